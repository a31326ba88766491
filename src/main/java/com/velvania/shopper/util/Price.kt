/*
 * Formats prices in tr-TR style and puts them on views. formatPrice feeds preparePriceText, which
 * setPriceText writes to a TextView. It also feeds specialDiscountInTheCart, which
 * showNumeric1Price wraps in HTML for a WebView, or else hides the container.
 * changeProductPriceTextSize sizes the three price views from a ProductGalleryConfig. Decimal
 * places are read from AppSettings.current on every call, so a change shows the next time a price
 * is formatted.
 */
package com.velvania.shopper.util

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.velvania.pazarium.R
import com.velvania.shopper.AppSettings
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryConfig
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.util.extensions.invisible
import java.util.Locale

/** The price in tr-TR with the AppSettings decimal places, a space and the currency. */
private fun formatPrice(price: Double, currency: String?) =
    String.format(Locale("tr", "TR"), "%,." + AppSettings.current.decimalPlaces + "f", price) + " " + currency

/**
 * Example: 1234.5, "TL" and no note give "1.234,50 TL", as tr-TR groups with dots and uses a
 * decimal comma; with the note, the plus_vat string follows after a space.
 */
fun preparePriceText(price: Double, currency: String, showVatNote: Boolean, context: Context): String {
    val text = formatPrice(price, currency)
    return if (showVatNote) text + " " + context.getString(R.string.plus_vat) else text
}

fun setPriceText(textView: TextView, price: Double, currency: String, showVatNote: Boolean) {
    textView.text = preparePriceText(price, currency, showVatNote, textView.context)
}

/** The price in the cart as a price text, or null when the product has none. */
fun specialDiscountInTheCart(product: ProductItem): String? {
    // A null cart price and any price of zero or less both give null.
    val price = product.numeric1 ?: return null
    return if (price > 0) formatPrice(price, product.currency) else null
}

fun showNumeric1Price(product: ProductItem, context: Context, webView: WebView, container: View) {
    val price = specialDiscountInTheCart(product)
    if (price == null) {
        // INVISIBLE hides the container but keeps its space in the layout.
        container.invisible()
        return
    }
    val html = "<p>" + context.getString(R.string.price_in_cart) + " <b>" + price + "</b></p>"
    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
}

/**
 * Sizes the price views from the config, the old price 2 sp below the sell price. When
 * showDiscountPrice is false the price in the cart stands beside them, so all three shrink by 2 sp.
 */
fun changeProductPriceTextSize(
    config: ProductGalleryConfig,
    discountPercent: TextView,
    priceNotDiscounted: TextView,
    priceSell: TextView,
    showDiscountPrice: Boolean?
) {
    // Example: textSize 14 and labelSize 12 give 12, 10 and 10 sp when showDiscountPrice is false,
    // but 14, 12 and 12 sp when it is true or null.
    val shrink = if (showDiscountPrice == false) 2 else 0
    priceSell.textSize = (config.textSize - shrink).toFloat()
    discountPercent.textSize = (config.labelSize - shrink).toFloat()
    priceNotDiscounted.textSize = (config.textSize - 2 - shrink).toFloat()
}
