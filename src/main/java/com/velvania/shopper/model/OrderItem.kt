/*
 * An order as a nullable list of its product lines.
 */
package com.velvania.shopper.model

data class OrderItem(val orderDetails: ArrayList<OrderDetailItem>? = null)
