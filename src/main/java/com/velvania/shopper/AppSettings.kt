/*
 * Mutable display settings shared through current, so any change affects later reads.
 */
package com.velvania.shopper

/** The app's settings; current is the instance in force. */
class AppSettings {
    /** Decimal places of every printed price. */
    var decimalPlaces = 2
    /** Shows the price block even when InitData hides prices or stock. */
    var isUnavailableVisible = false

    companion object {
        /**
         * JvmField makes current a plain static field for Java callers.
         */
        @JvmField
        var current = AppSettings()
    }
}
