/*
 * Binds order rows. Each bind hands the order to the row's data binding, then adjusts a preview of
 * the order's detail items by their count. The custom holder creates the binding once from the row
 * view, and convert reuses it, checking the binding and each view for null first. With one detail
 * or none, the extra views are hidden. With exactly two, the second item's image is shown in a
 * circle. With more than two, a "+n" count label is shown instead.
 */
package com.velvania.shopper.app_modules.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.pazarium.R;
import com.velvania.shopper.databinding.NewGetOrderItemBinding;
import com.velvania.shopper.model.OrderDetailItem;
import com.velvania.shopper.model.OrderItem;
import com.velvania.shopper.util.ExtensionKt;

import java.util.ArrayList;

public final class NewGetOrderAdapter extends BaseQuickAdapter<OrderItem, NewGetOrderAdapter.CustomViewHolder> {
   @Override
   protected void convert(
           NewGetOrderAdapter.CustomViewHolder helper, OrderItem item) {
            NewGetOrderItemBinding binding = helper.getBinding();
            if (binding != null) {
              binding.setItem(item);
            }

            int size;
            ArrayList<OrderDetailItem> orderDetails;
            // A null order or a null detail list counts as zero details, which hides all the extra
            // views below.
            if (item == null || (orderDetails = item.getOrderDetails()) == null) {
              size = 0;
            } else {
              size = orderDetails.size();
            }

            if (binding != null) {
              LinearLayout moreLayout = binding.moreLayout;
              if (moreLayout != null) {
                moreLayout.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
              }
            }

            if (binding != null) {
              TextView moreCount = binding.moreCount;
              if (moreCount != null) {
                moreCount.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
              }
            }

            if (binding != null) {
              ImageView secondImage = binding.secondImage;
              if (secondImage != null) {
                // Visible only for exactly two details. For three or more, the count label takes
                // its place.
                secondImage.setVisibility(size != 2 ? View.GONE : View.VISIBLE);
              }
            }

            if (size == 2 && binding != null) {
              ImageView secondImage = binding.secondImage;
              if (secondImage != null) {
                String imageUrl = null;
                if (item != null) {
                  ArrayList<OrderDetailItem> details = item.getOrderDetails();
                  if (details != null) {
                    OrderDetailItem secondItem = details.size() > 1 ? details.get(1) : null;
                    if (secondItem != null) {
                      imageUrl = secondItem.getImageUrl();
                    }
                  }
                }
                // A missing second image URL is passed as an empty string rather than null.
                if (imageUrl == null) {
                  imageUrl = "";
                }

                ExtensionKt.loadCircleUrl(secondImage, imageUrl);
              }
            }

            if (size > 2) {
              // Counts every detail after the first, so five details give "+4". The text is set
              // only when size exceeds two, the same case that makes the label visible.
              String more = "+" + (size - 1);
              if (binding != null) {
                TextView moreCount = binding.moreCount;
                if (moreCount != null) {
                  moreCount.setText(more);
                }
              }
            }

         }

   public final class CustomViewHolder extends BaseViewHolder {

      private final NewGetOrderItemBinding binding;

      public final NewGetOrderItemBinding getBinding() {
         return this.binding;
      }

      public CustomViewHolder(View v) {
         super(v);
         // The binding is created once per holder, so convert reaches the row views without
         // repeated lookups.
         this.binding = NewGetOrderItemBinding.bind(v);
      }
   }

   public NewGetOrderAdapter(ArrayList<OrderItem> items) {
      super(R.layout.item_new_get_order, items);
   }
}
