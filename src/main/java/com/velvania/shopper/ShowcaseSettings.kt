/*
 * Sets where each badge sits on the product photo, with hide as an option, plus a custom
 * out-of-stock text, all shared through a replaceable current instance.
 */
package com.velvania.shopper

import com.velvania.shopper.model.enum_.TagPosition

/** Badge placement and texts of the showcase grid; current is the one in force. */
class ShowcaseSettings {
    var newProductTagPosition = TagPosition.left_top
    var inStockTagPosition = TagPosition.right_top
    var outOfStockTagPosition = TagPosition.right_top
    var s1TagPosition = TagPosition.left_bottom
    var s2TagPosition = TagPosition.right_bottom
    /** Replaces the out_stock string when set. */
    var outOfStockText: String? = null

    companion object {
        var current = ShowcaseSettings()
    }
}
