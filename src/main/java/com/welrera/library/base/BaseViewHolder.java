/*
 * RecyclerView holder that caches each view it looks up by id, so rebinding a row does not search
 * the item tree again.
 */
package com.welrera.library.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Finds a view of the row by id; each lookup is cached.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A failed lookup stores null, and SparseArray.get then returns null again, so ids missing
        // from the row are searched on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
