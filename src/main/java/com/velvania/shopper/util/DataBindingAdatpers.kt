/*
 * Styles badge TextViews: setNewTag, setS1Tag and setS2Tag each pick a text and a colour. setTag
 * then applies them with white text, a fresh rounded background and padding scaled to the column
 * count.
 */
package com.velvania.shopper.util

import android.graphics.Color
import android.widget.TextView
import com.velvania.pazarium.R
import com.velvania.shopper.InitData

/** Badge texts and backgrounds; the padding narrows as the grid gets more columns. */
object DataBindingAdatpers {
    fun setNewTag(view: TextView, columnCount: Int) =
        setTag(view, view.context.getString(R.string.new_product), "#6A1B9A", columnCount)

    fun setS1Tag(view: TextView, columnCount: Int) =
        setTag(view, InitData.current.s1Tag?.name, "#00838F", columnCount)

    fun setS2Tag(view: TextView, columnCount: Int) =
        setTag(view, InitData.current.s2Tag?.name, "#4E342E", columnCount)

    private fun setTag(view: TextView, text: String?, color: String, columnCount: Int) {
        view.text = text
        view.background = ColorsAndBackgrounds.rounded(color)
        view.setTextColor(Color.WHITE)
        // Example: density 2 and 2 columns give 2 × 8 / 2 = 8 px, so 8 px top and bottom and 16 px
        // at the sides; 4 columns give 4 and 8.
        val padding = (view.resources.displayMetrics.density * 8 / columnCount).toInt()
        view.setPadding(padding * 2, padding, padding * 2, padding)
    }
}
