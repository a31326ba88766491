/*
 * Binds the product lines of an order. Each row gets its data-binding item, a product image, an
 * optional property line, a converted price and a quantity label. The constructor takes the
 * currency label and exchange rate once. convert uses them on every bind to turn the item's
 * selling price into that currency, formatted with Turkish separators and the decimal places from
 * the current app settings.
 */
package com.velvania.shopper.app_modules.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.pazarium.R;
import com.velvania.shopper.AppSettings;
import com.velvania.shopper.databinding.OrderProductItemBinding;
import com.velvania.shopper.model.OrderDetailItem;
import com.velvania.shopper.util.ExtensionKt;

import java.util.List;
import java.util.Locale;

public final class OrderProductsAdapter extends BaseQuickAdapter<OrderDetailItem, OrderProductsAdapter.CustomViewHolder> {
   private final String currency;
   /**
    * The divisor for every converted price. The selling price is first multiplied by the item's
    * own exchange rate, then divided by this value.
    */
   private final double exchangeRate;

   @Override
   protected void convert(
           OrderProductsAdapter.CustomViewHolder helper, final OrderDetailItem item) {
              OrderProductItemBinding binding = helper.getBinding();
              if (binding != null) {
                binding.setItem(item);
              }

              if (binding != null) {
                ImageView productImage = binding.productImage;
                if (productImage != null) {
                  String imageUrl;
                  // A null item or a null URL loads an empty string rather than null.
                  if (item == null || (imageUrl = item.getImageUrl()) == null) {
                    imageUrl = "";
                  }
                  ExtensionKt.loadUrl(productImage, imageUrl);
                }
              }

              CharSequence property1 = item != null ? item.getProperty1() : null;
              // A null property adds nothing. The space separator is added only when property1 is
              // non-empty, so a lone property2 has no leading space.
              String propertyStr = (property1 != null ? property1 : "") + (property1 != null && property1.length() > 0 ? " " : "") + (item != null && item.getProperty2() != null ? item.getProperty2() : "");
              // A property text of only spaces is hidden rather than shown blank. When it is
              // shown, it is also set visible again, since a recycled row may have been hidden.
              if (isBlank(propertyStr)) {
                if (binding != null) {
                  TextView propertyText = binding.propertyText;
                  if (propertyText != null) {
                    propertyText.setVisibility(View.GONE);
                  }
                }
              } else {
                if (binding != null) {
                  TextView propertyText = binding.propertyText;
                  if (propertyText != null) {
                    propertyText.setVisibility(View.VISIBLE);
                  }
                }

                if (binding != null) {
                  TextView propertyText = binding.propertyText;
                  if (propertyText != null) {
                    propertyText.setText(propertyStr);
                  }
                }
              }

              Double sellingPrice = item != null ? item.getSellingPrice() : null;
              Double sellingRate = item != null ? item.getSellingCurrencyExchangeRate() : null;
              // A missing price or item rate counts as zero, giving a price of 0. For example,
              // price 100 at item rate 30 with an adapter rate of 15 gives 100 × 30 / 15 = 200.
              double convertedPrice = (sellingPrice != null ? sellingPrice : 0.0)
                      * (sellingRate != null ? sellingRate : 0.0)
                      / this.exchangeRate;
              // The pattern is built at run time, so two decimal places give "%,.2f". The Turkish
              // locale groups digits with dots and uses a comma for decimals, so 1234.5 becomes
              // "1.234,50".
              String mainPriceString = String.format(new Locale("tr", "TR"), "%,." + AppSettings.current.getDecimalPlaces() + "f", convertedPrice);
              // The currency label follows after a single space, so 200 shows as "200,00" plus the
              // label.
              mainPriceString = mainPriceString + " " + this.currency;
              if (binding != null) {
                TextView priceText = binding.priceText;
                if (priceText != null) {
                  priceText.setText(mainPriceString);
                }
              }

              // Quantity and stock unit are joined by one space through string concatenation.
              String quantityStr = (item != null ? item.getQuantity() : null) + " " + (item != null ? item.getStockUnit() : null);
              if (binding != null) {
                TextView quantityText = binding.quantityText;
                if (quantityText != null) {
                  quantityText.setText(quantityStr);
                }
              }

            }

   // True when the text is empty or consists only of whitespace characters
   private static boolean isBlank(CharSequence text) {
      for (int i = 0; i < text.length(); i++) {
         char ch = text.charAt(i);
         // Checks both whitespace and Unicode space characters, so a no-break space, which
         // isWhitespace alone rejects, also counts as blank.
         if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
            return false;
         }
      }
      return true;
   }

   public final class CustomViewHolder extends BaseViewHolder {

      private final OrderProductItemBinding binding;

      public final OrderProductItemBinding getBinding() {
         return this.binding;
      }

      public CustomViewHolder(View v) {
         super(v);
         // The binding is created once per holder and reused by convert on every bind.
         this.binding = OrderProductItemBinding.bind(v);
      }
   }

   public OrderProductsAdapter(List<OrderDetailItem> items, String currency, double exchangeRate) {
      super(R.layout.item_order_product, items);
      this.currency = currency;
      this.exchangeRate = exchangeRate;
   }
}
