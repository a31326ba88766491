package com.velvania.shopper.model

/** The product as the price helpers read it; numeric1 is the price in the cart. */
data class ProductItem(val numeric1: Double?, val currency: String?)
