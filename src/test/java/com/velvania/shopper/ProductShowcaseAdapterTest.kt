/*
 * Checks ProductShowcaseAdapter cells on a 320 dp wide screen. It covers badge placement and
 * texts, VAT and discount prices, the deal countdown, the price in the cart, the photo ratio, the
 * hiding settings and taps. Each test starts from fresh settings singletons with the s1 and s2
 * tags named. Each product is built from one default, a 200 TL lamp with id 42, 18 percent VAT
 * shown, in stock and not discounted. Prices are expected in tr-TR form with two decimals.
 */
package com.velvania.shopper

import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvania.pazarium.R
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.showcase.ProductShowcaseAdapter
import com.velvania.shopper.model.IndexItem
import com.velvania.shopper.model.enum_.TagPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h1600dp")
class ProductShowcaseAdapterTest {
    /**
     * One activity is made per test instance, and JUnit builds a new instance for each test.
     */
    private val activity = newActivity()

    @Before
    fun resetSettings() {
        AppSettings.current = AppSettings()
        ShowcaseSettings.current = ShowcaseSettings()
        // The mode is set back here, because appConfig always returns the same object.
        ApplicationsManager.appConfig().mode = ApplicationsManager.Mode.Default
        InitData.current = InitData().apply {
            s1Tag = InitData.Tag("Gift", "s1")
            s2Tag = InitData.Tag("Fast", "s2")
        }
    }

    @Test
    fun cellsShowBadgesPricesDealAndPhoto() {
        InitData.current.isDealEnabled = true
        // With minImageRatio 0.8, the first product's photo is expected at ratio 0.8 rather than
        // its own 0.5.
        InitData.current.minImageRatio = 0.8f
        val items = arrayListOf(
            product {
                // The file name holds Turkish letters, and the photo must still load from it.
                image = redImageUrl("ürün.png"); image_ratio = 0.5f; is_new_product = "1"; s1 = "1"
                is_discount_active = "1"; is_display_discounted_active = "1"; discount_percent = "20"
                price_not_discounted = 250.0
            },
            product { in_stock = false; display_vat = "0"; price_sell = 100.0 },
            product { is_display_product = "1" },
            product { deal = 1; deal_end_date = dealEnd(TimeUnit.DAYS.toMillis(2)) },
            product { numeric1 = 50.0 }
        )
        // Two columns on a 320 dp screen; the first row's width is expected at 320 / 2.25, that is
        // 142.
        val list = activity.show(ProductShowcaseAdapter(items, 2, activity, View.GONE), 2)

        val discounted = list.row(0)
        assertEquals((320 / 2.25).toInt(), discounted.layoutParams.width)
        // textSize is read in pixels; with no density qualifier, the test runs at one pixel per
        // sp.
        assertEquals(14f, discounted.findViewById<TextView>(R.id.title).textSize)
        assertEquals(listOf("left", "top"), pins(discounted, R.id.new_product))
        assertEquals(View.VISIBLE, discounted.visibility(R.id.new_product))
        assertEquals(listOf("top", "right"), pins(discounted, R.id.stock))
        assertEquals("In stock", discounted.text(R.id.stock))
        assertEquals(listOf("left", "bottom"), pins(discounted, R.id.s1))
        assertEquals("Gift", discounted.text(R.id.s1))
        assertEquals(View.GONE, discounted.visibility(R.id.s2))
        // 200 with 18 percent VAT added is 236, and the struck-through old price is 250 × 1.18 =
        // 295.
        assertEquals("236,00 TL", discounted.text(R.id.price_sell))
        val oldPrice = discounted.findViewById<TextView>(R.id.price_not_discounted)
        assertEquals("295,00 TL", oldPrice.text.toString())
        assertTrue(oldPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("%20", discounted.text(R.id.discount_percent))
        // With numeric1 null there is no cart price, so its container is INVISIBLE.
        assertEquals(View.INVISIBLE, discounted.visibility(R.id.special_discount_in_the_cart_container))
        // A product with no deal has its countdown GONE, whereas a deal that has ended is later
        // expected INVISIBLE.
        assertEquals(View.GONE, discounted.visibility(R.id.deal_container_linear_layout))
        val photo = discounted.findViewById<ImageView>(R.id.photo)
        // H,1.25 sets the height at 1.25 times the width, which is 1 / 0.8.
        assertEquals("H,1.25", (photo.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        photo.awaitBitmap()

        val outOfStock = list.row(1)
        assertEquals("Out of stock", outOfStock.text(R.id.stock))
        assertEquals(View.GONE, outOfStock.visibility(R.id.new_product))
        // With display_vat "0", the VAT is not added and the plus_vat note follows the price
        // instead.
        assertEquals("100,00 TL + VAT", outOfStock.text(R.id.price_sell))
        assertEquals(View.INVISIBLE, outOfStock.visibility(R.id.discount_percent))
        assertEquals(View.INVISIBLE, outOfStock.visibility(R.id.price_not_discounted))

        // A product with is_display_product "1" has its price block INVISIBLE.
        assertEquals(View.INVISIBLE, list.row(2).visibility(R.id.layout_price_container))

        val deal = list.row(3)
        assertEquals(View.VISIBLE, deal.visibility(R.id.deal_container_linear_layout))
        // The end is two days ahead, but time passes before binding, so the countdown reads 1 day,
        // 23 hours and 59 minutes.
        assertEquals(listOf("1", "23", "59"), listOf(R.id.day_of_remaining, R.id.hour_of_remaining, R.id.minute_of_remaining).map { deal.text(it) })

        val inCart = list.row(4)
        val webView = inCart.findViewById<WebView>(R.id.special_discount_in_the_cart)
        // The cart price reaches the WebView as HTML and is checked in the last loaded data.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("50,00 TL"))
        // The cell with a cart price expects its sell price 2 sp smaller than the discounted
        // cell's.
        assertEquals(10f, inCart.findViewById<TextView>(R.id.price_sell).textSize)
        assertEquals(12f, discounted.findViewById<TextView>(R.id.price_sell).textSize)
    }

    @Test
    fun tagSettingsMoveOrHideBadges() {
        ShowcaseSettings.current.apply {
            newProductTagPosition = TagPosition.right_bottom
            // hide leaves a badge GONE, while a moved badge is pinned to its new sides of the
            // photo.
            inStockTagPosition = TagPosition.hide
            outOfStockTagPosition = TagPosition.left_top
            outOfStockText = "Tükendi"
            s1TagPosition = TagPosition.hide
            s2TagPosition = TagPosition.right_top
        }
        val items = arrayListOf(product { is_new_product = "1"; s1 = "1"; s2 = "1" }, product { in_stock = false })
        val list = activity.show(ProductShowcaseAdapter(items, 2, activity, View.GONE), 2)

        val inStock = list.row(0)
        assertEquals(listOf("right", "bottom"), pins(inStock, R.id.new_product))
        assertEquals(View.VISIBLE, inStock.visibility(R.id.new_product))
        assertEquals(View.GONE, inStock.visibility(R.id.stock))
        assertEquals(View.GONE, inStock.visibility(R.id.s1))
        assertEquals(listOf("top", "right"), pins(inStock, R.id.s2))
        assertEquals(View.VISIBLE, inStock.visibility(R.id.s2))
        val outOfStock = list.row(1)
        assertEquals(listOf("left", "top"), pins(outOfStock, R.id.stock))
        // The out-of-stock row shows the custom text in its moved place.
        assertEquals("Tükendi", outOfStock.text(R.id.stock))
    }

    @Test
    fun vatAndDiscountSettingsChangeThePrices() {
        // In VipBrands mode, a product with display_vat "0" is expected with VAT added, 100 × 1.18
        // = 118, and with no note.
        ApplicationsManager.appConfig().mode = ApplicationsManager.Mode.VipBrands
        InitData.current.showDiscountPrice = true
        val items = arrayListOf(
            product { display_vat = "0"; price_sell = 100.0 },
            product { is_discount_active = "1"; is_display_discounted_active = "1"; price_not_discounted = 250.0 },
            product { is_discount_active = "1"; is_display_discounted_active = "0" }
        )
        val list = activity.show(ProductShowcaseAdapter(items, 3, activity, View.GONE), 3)

        assertEquals("118,00 TL", list.row(0).text(R.id.price_sell))
        assertEquals(View.VISIBLE, list.row(1).visibility(R.id.price_not_discounted))
        // The old price shows, yet the percent badge stays INVISIBLE in this mode.
        assertEquals(View.INVISIBLE, list.row(1).visibility(R.id.discount_percent))
        // is_display_discounted_active "0" hides the old price even though the discount is active.
        assertEquals(View.INVISIBLE, list.row(2).visibility(R.id.price_not_discounted))

        // A discount rate above zero turns the single price into a two-line pair, COD and CC.
        InitData.current.discountRate = 10.0
        list.rebind()
        val price = list.row(0).findViewById<TextView>(R.id.price_sell)
        assertEquals(2, price.maxLines)
        assertTrue(price.text.contains("COD: 118,00 TL"))
        // The CC line takes 10 percent off: 118 × 0.9 = 106.20. The two no-break spaces are part
        // of the expected text.
        assertTrue(price.text.contains("CC\u00A0\u00A0 : 106,20 TL"))
        // Once prices take two lines, the discounted row's old price is expected INVISIBLE.
        assertEquals(View.INVISIBLE, list.row(1).visibility(R.id.price_not_discounted))
    }

    @Test
    fun hidingSettingsAndPastDealsHideThePriceBlockAndCountdown() {
        InitData.current.isDealEnabled = true
        InitData.current.isOutOfStockHidden = true
        val items = arrayListOf(
            product { deal = 1; deal_end_date = dealEnd(-TimeUnit.MINUTES.toMillis(1)) },
            product { in_stock = false }
        )
        val list = activity.show(ProductShowcaseAdapter(items, 2, activity, View.INVISIBLE), 2)
        assertEquals(View.VISIBLE, list.row(0).visibility(R.id.layout_price_container))
        // A deal that ended a minute ago leaves the price block visible but hides the countdown.
        assertEquals(View.INVISIBLE, list.row(0).visibility(R.id.deal_container_linear_layout))
        // With isOutOfStockHidden set, the out-of-stock product's price block is hidden.
        assertEquals(View.INVISIBLE, list.row(1).visibility(R.id.layout_price_container))

        InitData.current.isPriceHidden = true
        list.rebind()
        // isPriceHidden hides the price block of an in-stock product too.
        assertEquals(View.INVISIBLE, list.row(0).visibility(R.id.layout_price_container))

        AppSettings.current.isUnavailableVisible = true
        list.rebind()
        // isUnavailableVisible outweighs isPriceHidden and shows the block again.
        assertEquals(View.VISIBLE, list.row(0).visibility(R.id.layout_price_container))
    }

    @Test
    fun aRecycledCellKeepsOnlyItsOwnCountdown() {
        InitData.current.isDealEnabled = true
        // This deal ends in 2 seconds. It is then replaced by one ending in two days and rebound
        // into the same cell.
        val items = arrayListOf(product { deal = 1; deal_end_date = dealEnd(TimeUnit.SECONDS.toMillis(2)) })
        val list = activity.show(ProductShowcaseAdapter(items, 1, activity, View.INVISIBLE))
        items[0] = product { deal = 1; deal_end_date = dealEnd(TimeUnit.DAYS.toMillis(2)) }
        list.rebind()

        // Five seconds pass, well after the first deal's end, and the cell must still show the
        // second deal's countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val deal = list.row(0)
        assertEquals(View.VISIBLE, deal.visibility(R.id.deal_container_linear_layout))
        assertEquals("1", deal.text(R.id.day_of_remaining))
    }

    @Test
    fun tapReportsPositionTracksAndOpensTheProduct() {
        val taps = mutableListOf<Int>()
        val items = arrayListOf(product { }, product { type_id = null })
        // The lambda collects the position of every tap.
        val list = activity.show(ProductShowcaseAdapter(items, 2, activity, View.GONE) { taps += it }, 2)

        list.row(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("42", opened.getStringExtra(ProductDetailActivity.EXTRA_PRODUCT_ID))
        val session = opened.getStringExtra(ProductDetailActivity.EXTRA_SESSION_ID)
        // The logged line is the event's data-class text, so a change to any field alters it.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").any {
            it.msg == "ProductClickEvent(name=Lamp, productId=42, type=product, source=katalog)"
        })
        // Starting the detail screen with the captured intent shows the id as its title.
        assertEquals("42", Robolectric.buildActivity(ProductDetailActivity::class.java, opened).setup().get().title)

        list.row(0).performClick()
        // A second tap must carry the same session id as the first.
        assertEquals(session, shadowOf(activity).nextStartedActivity.getStringExtra(ProductDetailActivity.EXTRA_SESSION_ID))
        list.row(1).performClick()
        // With a null type_id, no activity starts.
        assertNull(shadowOf(activity).nextStartedActivity)
        // The callback still fires for the tap that opened nothing, giving positions 0, 0 and 1.
        assertEquals(listOf(0, 0, 1), taps)
    }

    /**
     * Builds a product from the shared defaults, then applies the test's changes.
     */
    private fun product(build: IndexItem.OptionsBean.() -> Unit) = IndexItem.OptionsBean(
        name = "Lamp", type_id = "42", type = "product", price_sell = 200.0, vat = 18.0, display_vat = "1",
        target_currency = "TL", in_stock = true, is_discount_active = "0"
    ).apply(build)

    /**
     * Formats the end time in the local time zone as "dd.MM.yyyy HH:mm:ss", with no milliseconds.
     */
    private fun dealEnd(fromNow: Long) = SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(Date(System.currentTimeMillis() + fromNow))

    /** The photo's sides that the badge is pinned to. */
    private fun pins(cell: View, badge: Int): List<String> {
        val params = cell.findViewById<View>(badge).layoutParams as ConstraintLayout.LayoutParams
        // Keeps the sides, in left, top, right and bottom order, whose constraint targets the
        // photo.
        return listOf("left" to params.leftToLeft, "top" to params.topToTop, "right" to params.rightToRight, "bottom" to params.bottomToBottom)
            .filter { it.second == R.id.photo }.map { it.first }
    }
}
