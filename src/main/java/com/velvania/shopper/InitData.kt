/*
 * Start-up flags and tags, held in a replaceable current instance; most are nullable, and they
 * start as false or zero.
 */
package com.velvania.shopper

/** The data that the app receives at start; current is the one in force. */
class InitData {
    /**
     * Its name becomes the s1 badge text; a null tag leaves that badge without text.
     */
    var s1Tag: Tag? = null
    var s2Tag: Tag? = null
    var showDiscountPrice: Boolean? = false
    /** Percent taken off the sell price for the CC line; 0 shows a single price. */
    var discountRate: Double? = 0.0
    var isPriceHidden: Boolean? = false
    var isStockHidden: Boolean? = false
    var isOutOfStockHidden: Boolean? = false
    var minImageRatio: Float? = 0f
    var isDealEnabled = false

    /** A product tag: its shown name and the s1..s10 flag it follows. */
    data class Tag(val name: String?, val relationTag: String?)

    companion object {
        var current = InitData()
    }
}
