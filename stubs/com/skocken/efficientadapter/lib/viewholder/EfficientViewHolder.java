// Stand-in for com.skocken:efficientadapter.lib (EfficientViewHolder), which no registry serves:
// a RecyclerView holder that binds one object, caches the views it looks up and marks itself
// clickable for EfficientRecyclerAdapter's item listeners.
package com.skocken.efficientadapter.lib.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EfficientViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public EfficientViewHolder(View itemView) {
        super(itemView);
    }

    /** Called by the adapter for each bind. */
    public void onBindView(T object) {
        updateView(itemView.getContext(), object);
    }

    protected abstract void updateView(Context context, T object);

    public boolean isClickable() {
        return true;
    }

    public boolean isLongClickable() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewByIdEfficient(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = findViewByIdEfficient(viewId);
        view.setText(text);
    }

    public Resources getResources() {
        return itemView.getResources();
    }
}
