/*
 * Finds the image, property, price and quantity views of an order product line once, in bind, and
 * keeps them as public fields; setItem only stores the line.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvania.pazarium.R;
import com.velvania.shopper.model.OrderDetailItem;

/** Binding of item_order_product, written in the shape that data binding generates. */
public final class OrderProductItemBinding {
   public final ImageView productImage;
   public final TextView propertyText;
   public final TextView priceText;
   public final TextView quantityText;
   private OrderDetailItem item;

   private OrderProductItemBinding(View root) {
      // Each field is null when its id is not inside the given view, so bind must be called on the
      // inflated item_order_product root.
      this.productImage = root.findViewById(R.id.product_image);
      this.propertyText = root.findViewById(R.id.property_text);
      this.priceText = root.findViewById(R.id.price_text);
      this.quantityText = root.findViewById(R.id.quantity_text);
   }

   public void setItem(OrderDetailItem item) {
      this.item = item;
   }

   public static OrderProductItemBinding bind(View view) {
      return new OrderProductItemBinding(view);
   }
}
