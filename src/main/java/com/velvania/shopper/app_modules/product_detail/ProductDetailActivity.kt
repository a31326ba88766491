/*
 * Opens a product screen from an intent made by createIntent, which carries the product and
 * session ids as string extras; onCreate reads back only the product id and shows it as the title.
 */
package com.velvania.shopper.app_modules.product_detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/** The product detail screen; it shows the product id as its title. */
class ProductDetailActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_PRODUCT_ID)
    }

    companion object {
        const val EXTRA_PRODUCT_ID = "product_id"
        const val EXTRA_SESSION_ID = "session_id"

        /** Null when there is no product to open. */
        fun createIntent(context: Context, productId: String?, sessionId: String): Intent? {
            // isNullOrBlank also rejects an id of only spaces.
            if (productId.isNullOrBlank()) return null
            return Intent(context, ProductDetailActivity::class.java)
                .putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_SESSION_ID, sessionId)
        }
    }
}
