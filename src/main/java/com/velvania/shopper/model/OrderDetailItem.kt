package com.velvania.shopper.model

/** One product line of an order; the selling price is in the line's own currency and rate. */
data class OrderDetailItem(
    val imageUrl: String? = null,
    val property1: String? = "",
    val property2: String? = "",
    val sellingPrice: Double? = null,
    val sellingCurrencyExchangeRate: Double? = null,
    val quantity: Int = 0,
    val stockUnit: String = ""
)
