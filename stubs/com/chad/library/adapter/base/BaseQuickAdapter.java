/*
 * Stand-in for BaseQuickAdapter of the 2.x line of BaseRecyclerViewAdapterHelper, which no registry
 * serves here. Own code with only the members this module calls: it inflates one row layout,
 * creates the adapter's holder type and binds each item through convert.
 */
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
   private final int layoutResId;
   private final List<T> data;

   public BaseQuickAdapter(int layoutResId, List<T> data) {
      this.layoutResId = layoutResId;
      this.data = data;
   }

   protected abstract void convert(K helper, T item);

   @Override
   public K onCreateViewHolder(ViewGroup parent, int viewType) {
      return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
   }

   @Override
   public void onBindViewHolder(K holder, int position) {
      convert(holder, data.get(position));
   }

   @Override
   public int getItemCount() {
      // Counts only the items, unlike the library, which also counts header, footer, empty and
      // load-more rows.
      return data == null ? 0 : data.size();
   }

   // K is read from the subclass's type arguments; an inner holder class takes the adapter too.
   @SuppressWarnings("unchecked")
   private K createViewHolder(View view) {
      Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
      try {
         if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
            return (K) type.getDeclaredConstructor(type.getEnclosingClass(), View.class).newInstance(this, view);
         }
         return (K) type.getDeclaredConstructor(View.class).newInstance(view);
      } catch (ReflectiveOperationException e) {
         // A failure throws here, while the library falls back to a plain BaseViewHolder.
         throw new IllegalStateException("Cannot create " + type.getName(), e);
      }
   }
}
