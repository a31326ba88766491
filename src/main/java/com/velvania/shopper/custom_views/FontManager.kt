/*
 * Returns the platform's default bold and regular typefaces.
 */
package com.velvania.shopper.custom_views

import android.graphics.Typeface

object FontManager {
    fun boldFont(): Typeface = Typeface.DEFAULT_BOLD

    fun regularFont(): Typeface = Typeface.DEFAULT
}
