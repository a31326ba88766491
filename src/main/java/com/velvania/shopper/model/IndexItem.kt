/*
 * Holds the showcase product model as the nested OptionsBean; toProductItem reads only its
 * numeric1 and target_currency.
 */
package com.velvania.shopper.model

/**
 * IndexItem has no members of its own and only scopes OptionsBean. Every OptionsBean field has a
 * default, so a product can be made with no arguments and then adjusted with apply, as the
 * showcase tests do.
 */
class IndexItem {

    /**
     * One showcase product. Flags come as "1" or "0"; deal_end_date is "dd.MM.yyyy HH:mm:ss" and
     * numeric1 is the price in the cart.
     */
    data class OptionsBean(
        var name: String? = null,
        var type_id: String? = null,
        var type: String? = null,
        var image: String? = null,
        var image_ratio: Float? = null,
        var price_sell: Double = 0.0,
        var price_not_discounted: Double = 0.0,
        var vat: Double = 0.0,
        var display_vat: String? = null,
        var s1: String? = null,
        var s2: String? = null,
        var s3: String? = null,
        var s4: String? = null,
        var s5: String? = null,
        var s6: String? = null,
        var s7: String? = null,
        var s8: String? = null,
        var s9: String? = null,
        var s10: String? = null,
        var is_new_product: String? = null,
        var is_discount_active: String? = null,
        var is_display_discounted_active: String? = null,
        var is_display_product: String? = null,
        var discount_percent: String? = null,
        var target_currency: String? = null,
        var in_stock: Boolean = false,
        var deal: Int = 0,
        var deal_end_date: String? = null,
        var numeric1: Double? = null
    )
}
