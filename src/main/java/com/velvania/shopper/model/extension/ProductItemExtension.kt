/*
 * Narrows a showcase product to the cart price and currency that the price helpers read.
 */
package com.velvania.shopper.model.extension

import com.velvania.shopper.model.IndexItem
import com.velvania.shopper.model.ProductItem

fun IndexItem.OptionsBean.toProductItem() = ProductItem(numeric1, target_currency)
