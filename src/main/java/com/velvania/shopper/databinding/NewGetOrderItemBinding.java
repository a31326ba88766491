/*
 * Finds the three views of an order row once, in bind, and keeps them as public fields, so the row
 * is not searched again on each update; setItem only stores the order.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvania.pazarium.R;
import com.velvania.shopper.model.OrderItem;

/** Binding of item_new_get_order, written in the shape that data binding generates. */
public final class NewGetOrderItemBinding {
   public final LinearLayout moreLayout;
   public final TextView moreCount;
   public final ImageView secondImage;
   private OrderItem item;

   private NewGetOrderItemBinding(View root) {
      // findViewById returns null for an id absent from the given view, so bind must receive the
      // inflated item_new_get_order root.
      this.moreLayout = root.findViewById(R.id.more_layout);
      this.moreCount = root.findViewById(R.id.more_count);
      this.secondImage = root.findViewById(R.id.second_image);
   }

   public void setItem(OrderItem item) {
      this.item = item;
   }

   public static NewGetOrderItemBinding bind(View view) {
      return new NewGetOrderItemBinding(view);
   }
}
