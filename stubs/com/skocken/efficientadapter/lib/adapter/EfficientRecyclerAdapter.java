// Stand-in for com.skocken:efficientadapter.lib (EfficientRecyclerAdapter), which no registry
// serves: a RecyclerView adapter over a caller-owned list that inflates one layout, makes one
// EfficientViewHolder subclass per row and reports item clicks and long clicks.
package com.skocken.efficientadapter.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.lang.reflect.Constructor;
import java.util.List;

public class EfficientRecyclerAdapter<T> extends RecyclerView.Adapter<EfficientViewHolder<T>> {

    public interface OnItemClickListener<T> {
        void onItemClick(EfficientRecyclerAdapter<T> adapter, View view, T object, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onLongItemClick(EfficientRecyclerAdapter<T> adapter, View view, T object, int position);
    }

    private final int layoutResId;
    private final Class<? extends EfficientViewHolder<? extends T>> viewHolderClass;
    private final List<T> objects;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;

    public EfficientRecyclerAdapter(int layoutResId,
                                    Class<? extends EfficientViewHolder<? extends T>> viewHolderClass,
                                    List<T> objects) {
        this.layoutResId = layoutResId;
        this.viewHolderClass = viewHolderClass;
        this.objects = objects;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return objects == null ? 0 : objects.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public EfficientViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        EfficientViewHolder<T> holder;
        try {
            Constructor<?> constructor = viewHolderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            holder = (EfficientViewHolder<T>) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + viewHolderClass.getName(), e);
        }
        // The listeners are read at click time, so they may be set after the adapter is attached.
        if (holder.isClickable()) {
            view.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, v, objects.get(pos), pos);
                }
            });
        }
        if (holder.isLongClickable()) {
            view.setOnLongClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (onItemLongClickListener == null || pos == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemLongClickListener.onLongItemClick(this, v, objects.get(pos), pos);
                return true;
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(EfficientViewHolder<T> holder, int position) {
        holder.onBindView(objects.get(position));
    }
}
