/*
 * Stand-in for BaseViewHolder of the 2.x line of BaseRecyclerViewAdapterHelper, which no registry
 * serves here. Own code with only the members this module calls.
 */
package com.chad.library.adapter.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

   public BaseViewHolder(View view) {
      super(view);
   }

   @SuppressWarnings("unchecked")
   public <T extends View> T getView(int viewId) {
      // Searches the item view on every call, unlike the library, which caches views it has found
      // by id.
      return (T) itemView.findViewById(viewId);
   }

   public BaseViewHolder setText(int viewId, CharSequence value) {
      TextView view = getView(viewId);
      view.setText(value);
      return this;
   }

   public BaseViewHolder setVisible(int viewId, boolean visible) {
      getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      return this;
   }

   public BaseViewHolder setBackgroundColor(int viewId, int color) {
      getView(viewId).setBackgroundColor(color);
      return this;
   }

   public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
      ImageView view = getView(viewId);
      view.setImageDrawable(drawable);
      return this;
   }
}
