/*
 * Checks NotificationListAdapter rows: title, body and date text, the strip and icon colours for
 * read and unread items, and the image views for absent, empty and real image URLs.
 */
package com.velvania.shopper

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.velvania.pazarium.R
import com.velvania.shopper.app_modules.notification_center.NotificationListAdapter
import com.velvania.shopper.db.entity.NotificationItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class NotificationListAdapterTest {

    @Test
    fun showsEachNotificationWithItsReadStateAndImages() {
        val image = redImageUrl()
        // GregorianCalendar counts months from zero, so month 2 is the third month, which the row
        // shows as "05 March".
        val date = GregorianCalendar(2026, 2, 5, 12, 0).timeInMillis
        // The rows cover null, empty and real image URLs, and the first two are expected to look
        // alike.
        val list = newActivity().show(NotificationListAdapter(listOf(
            NotificationItem("Sale", "Half price", date, null, null, false),
            NotificationItem("Order", "Shipped", date, "", "", true),
            NotificationItem("News", "New season", date, image, image, false)
        )))
        val colors = list.resources

        val unread = list.row(0)
        assertEquals("Sale", unread.text(R.id.title))
        assertEquals("Half price", unread.text(R.id.body))
        assertEquals("05 March", unread.text(R.id.date))
        assertEquals(View.VISIBLE, unread.visibility(R.id.bottom_line))
        // Without a big image URL, the big image is GONE and the bottom line stays visible.
        assertEquals(View.GONE, unread.visibility(R.id.big_image))
        assertEquals(colors.getColor(R.color.notification_unread), stripColor(unread))
        // Icon colours are compared by the centre pixel of the icon's bitmap.
        assertEquals(0xFF1E88E5.toInt(), iconColor(unread))

        val read = list.row(1)
        assertEquals(View.VISIBLE, read.visibility(R.id.bottom_line))
        assertEquals(View.GONE, read.visibility(R.id.big_image))
        assertEquals(colors.getColor(R.color.notification_read), stripColor(read))
        assertEquals(0xFF9E9E9E.toInt(), iconColor(read))

        val withImages = list.row(2)
        // With images, the bottom line turns INVISIBLE and keeps its space, while the big image
        // shows.
        assertEquals(View.INVISIBLE, withImages.visibility(R.id.bottom_line))
        assertEquals(View.VISIBLE, withImages.visibility(R.id.big_image))
        withImages.findViewById<ImageView>(R.id.big_image).awaitBitmap()
        withImages.findViewById<ImageView>(R.id.item_notification_image).awaitBitmap()
        assertEquals(colors.getColor(R.color.notification_unread), stripColor(withImages))
    }

    /**
     * The strip's background is expected to be a plain ColorDrawable; any other drawable type
     * fails the cast.
     */
    private fun stripColor(row: View) = (row.findViewById<View>(R.id.colored_txt_end).background as ColorDrawable).color

    private fun iconColor(row: View): Int {
        val bitmap = (row.findViewById<ImageView>(R.id.item_notification_image).drawable as BitmapDrawable).bitmap
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    }
}
