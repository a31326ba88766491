/*
 * Binds notification rows in a quick-adapter list. Each bind fills the title, the body and a
 * day-month date, and hides the divider on the last row. It also shows or hides a large image and
 * picks a read or unread colour and icon. The constructor passes the list and row layout to the
 * base adapter and keeps its own reference to the list. convert reads that list on every bind to
 * decide whether the row is last. A missing title or body is written as an empty string, so a
 * recycled row never keeps old text.
 */
package com.velvania.shopper.app_modules.notification_center;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.pazarium.R;
import com.velvania.shopper.db.entity.NotificationItem;
import com.velvania.shopper.util.ExtensionKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class NotificationListAdapter extends BaseQuickAdapter<NotificationItem, BaseViewHolder> {
   /**
    * Read on every bind rather than cached, so the last-row check follows the list's current size
    * and last element.
    */
   private final List<NotificationItem> items;
   private final String datePattern;

   public NotificationListAdapter(List<NotificationItem> items) {
      super(R.layout.item_notifications, items);

      this.items = items;
      this.datePattern = "dd MMMM";
   }

   @Override
   protected void convert(BaseViewHolder helper, NotificationItem item) {
      // The default locale decides the month name, so the fifth of March shows as "05 March" in
      // English. A null item formats 0 ms, the epoch date.
      SimpleDateFormat df = new SimpleDateFormat(this.datePattern, Locale.getDefault());
      String dateText = df.format(item != null ? item.getDate() : 0L);
      // An empty list gives null here, so only a null item would then count as last.
      NotificationItem lastItem = this.items.isEmpty() ? null : this.items.get(this.items.size() - 1);
      // Uses equals rather than identity, so any item equal to the final element also counts as
      // last.
      boolean isLast = Objects.equals(lastItem, item);
      if (helper != null) {
         String title = item != null ? item.getTitle() : null;
         helper.setText(R.id.title, title != null ? title : "");
      }

      if (helper != null) {
         String body = item != null ? item.getBody() : null;
         helper.setText(R.id.body, body != null ? body : "");
      }

      if (helper != null) {
         helper.setText(R.id.date, dateText);
      }

      if (helper != null) {
         // The divider is hidden only for the last row. Every other row sets it visible again,
         // which matters when a holder is recycled from a former last row.
         helper.setVisible(R.id.bottom_line, !isLast);
      }

      CharSequence bigImageUrl = item != null ? item.getBigImageUrl() : null;
      // A null or empty URL hides the big image with GONE, so it takes no layout space.
      if (bigImageUrl == null || bigImageUrl.length() == 0) {
         if (helper != null) {
            ImageView bigImage = helper.getView(R.id.big_image);
            if (bigImage != null) {
               bigImage.setVisibility(View.GONE);
            }
         }
      } else {
         // Visibility is reset to VISIBLE on every bind because a recycled holder may still be
         // GONE from an earlier row.
         if (helper != null) {
            ImageView bigImage = helper.getView(R.id.big_image);
            if (bigImage != null) {
               bigImage.setVisibility(View.VISIBLE);
            }
         }
         if (helper != null) {
            ImageView bigImage = helper.getView(R.id.big_image);
            if (bigImage != null) {
               // The URL is read from the item again rather than from bigImageUrl. The outer check
               // has already ensured it is non-empty.
               ExtensionKt.loadUrl(bigImage, String.valueOf(item != null ? item.getBigImageUrl() : null));
            }
         }
      }

      // Without an image the default read/unread icon is shown, otherwise the notification's own image
      CharSequence imageUrl = item != null ? item.getImageUrl() : null;
      boolean noImage = imageUrl == null || imageUrl.length() == 0;

      // The four branches cover read or unread, with or without an image. The colour strip depends
      // only on read state, and the icon source depends only on whether an image URL exists. A
      // null item matches no branch, so the holder keeps whatever colour and icon it last showed.
      if (noImage && item != null && item.isRead()) {
         if (helper != null) {
            helper.setBackgroundColor(R.id.colored_txt_end, helper.itemView.getResources().getColor(R.color.notification_read));
         }

         if (helper != null) {
            helper.setImageDrawable(R.id.item_notification_image, helper.itemView.getResources().getDrawable(R.drawable.ic_icon_read));
         }
      } else if (noImage && item != null && !item.isRead()) {
         if (helper != null) {
            helper.setBackgroundColor(R.id.colored_txt_end, helper.itemView.getResources().getColor(R.color.notification_unread));
         }

         if (helper != null) {
            helper.setImageDrawable(R.id.item_notification_image, helper.itemView.getResources().getDrawable(R.drawable.ic_icon_unread));
         }
      } else if (!noImage && item != null && item.isRead()) {
         if (helper != null) {
            helper.setBackgroundColor(R.id.colored_txt_end, helper.itemView.getResources().getColor(R.color.notification_read));
         }

         if (helper != null) {
            ImageView imageView = helper.getView(R.id.item_notification_image);
            if (imageView != null) {
               ExtensionKt.loadUrl(imageView, item.getImageUrl());
            }
         }
      } else if (!noImage && item != null && !item.isRead()) {
         if (helper != null) {
            helper.setBackgroundColor(R.id.colored_txt_end, helper.itemView.getResources().getColor(R.color.notification_unread));
         }

         if (helper != null) {
            ImageView imageView = helper.getView(R.id.item_notification_image);
            if (imageView != null) {
               ExtensionKt.loadUrl(imageView, item.getImageUrl());
            }
         }
      }
   }
}
