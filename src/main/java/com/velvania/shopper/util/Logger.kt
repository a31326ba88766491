/*
 * Passes debug messages straight to Android's Log.d.
 */
package com.velvania.shopper.util

import android.util.Log

object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
