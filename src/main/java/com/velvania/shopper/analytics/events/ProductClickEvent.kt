/*
 * A click record whose data-class toString is the exact line that gets logged.
 */
package com.velvania.shopper.analytics.events

data class ProductClickEvent(val name: String?, val productId: String?, val type: String?, val source: String)
