/*
 * Checks the two order adapters. Order rows with one, two or four lines are tested, and so are
 * product lines with converted prices, joined properties, quantities and a change of decimal
 * places.
 */
package com.velvania.shopper

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.velvania.pazarium.R
import com.velvania.shopper.app_modules.order.NewGetOrderAdapter
import com.velvania.shopper.app_modules.order.OrderProductsAdapter
import com.velvania.shopper.model.OrderDetailItem
import com.velvania.shopper.model.OrderItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderAdaptersTest {

    @After
    fun resetSettings() {
        AppSettings.current = AppSettings()
    }

    @Test
    fun orderRowsShowTheSecondThumbnailOrTheCounter() {
        val image = redImageUrl()
        fun order(details: Int) = OrderItem(ArrayList(List(details) { OrderDetailItem(imageUrl = image) }))
        // Orders of 1, 2 and 4 lines cover the three cases: no extra, a second thumbnail, and a
        // counter.
        val list = newActivity().show(NewGetOrderAdapter(arrayListOf(order(1), order(2), order(4))))

        assertEquals(View.GONE, list.row(0).visibility(R.id.more_layout))

        val two = list.row(1)
        assertEquals(View.VISIBLE, two.visibility(R.id.more_layout))
        assertEquals(View.GONE, two.visibility(R.id.more_count))
        val thumbnail = two.findViewById<ImageView>(R.id.second_image).awaitBitmap()
        // A circular crop leaves the corner pixel transparent.
        assertEquals("cropped round", Color.TRANSPARENT, thumbnail.getPixel(0, 0))

        val four = list.row(2)
        assertEquals(View.VISIBLE, four.visibility(R.id.more_count))
        // Four lines give "+3", the lines beyond the first one.
        assertEquals("+3", four.text(R.id.more_count))
        assertEquals(View.GONE, four.visibility(R.id.second_image))
    }

    @Test
    fun productLinesShowConvertedPricePropertiesAndQuantity() {
        val lines = listOf(
            OrderDetailItem(redImageUrl(), "Red", "XL", 100.0, 30.0, 2, "pcs"),
            OrderDetailItem(null, " ", "", 1234.5, 40.0, 1, "kg"),
            OrderDetailItem(null, null, "XL", 1.0, 1.0, 1, "pcs"),
            OrderDetailItem(null, null, null, 1.0, 1.0, 1, "pcs")
        )
        val list = newActivity().show(OrderProductsAdapter(lines, "TL", 40.0))

        val first = list.row(0)
        // 100 at rate 30 is expected at rate 40 as 100 × 30 / 40 = 75.
        assertEquals("75,00 TL", first.text(R.id.price_text))
        assertEquals("Red XL", first.text(R.id.property_text))
        assertEquals("2 pcs", first.text(R.id.quantity_text))
        first.findViewById<ImageView>(R.id.product_image).awaitBitmap()
        // A blank first property with an empty second one hides the property text.
        assertEquals(View.GONE, list.row(1).visibility(R.id.property_text))
        assertEquals("1.234,50 TL", list.row(1).text(R.id.price_text))
        // A null first property is left out, giving just "XL".
        assertEquals("XL", list.row(2).text(R.id.property_text))
        assertEquals(View.GONE, list.row(3).visibility(R.id.property_text))

        AppSettings.current.decimalPlaces = 3
        list.rebind()
        // The new decimal place count shows only after rebinding, so it is read at bind time.
        assertEquals("75,000 TL", list.row(0).text(R.id.price_text))
    }
}
