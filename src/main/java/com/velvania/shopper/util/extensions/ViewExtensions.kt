/*
 * show and invisible set a view's visibility; invisible hides the view but keeps its layout space,
 * unlike GONE.
 */
package com.velvania.shopper.util.extensions

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
