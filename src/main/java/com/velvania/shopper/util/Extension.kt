/*
 * Loads an image from a URL into the ImageView through Glide; the circle variant crops it to a
 * circle, leaving the corners transparent.
 */
package com.velvania.shopper.util

import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.loadUrl(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.loadCircleUrl(url: String?) {
    Glide.with(this).load(url).circleCrop().into(this)
}
