/*
 * Holds the main colour and the badge backgrounds; each background getter calls rounded, so every
 * read yields a new drawable with 8-pixel corners.
 */
package com.velvania.shopper.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** The app's colours; each badge background is a new drawable, as views must not share one. */
object ColorsAndBackgrounds {
    val appMainColor = Color.parseColor("#1565C0")
    val commonInStockBackground: Drawable get() = rounded("#2E7D32")
    val commonStockOutBackground: Drawable get() = rounded("#C62828")
    val commonDiscountBackground: Drawable get() = rounded("#E65100")

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    fun rounded(color: String) = GradientDrawable().apply {
        setColor(Color.parseColor(color))
        cornerRadius = 8f
    }
}
