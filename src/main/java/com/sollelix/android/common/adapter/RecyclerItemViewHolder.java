/*
 * Sets a row's views by their ids, for AbsRecyclerAdapter. Every setter looks the view up again
 * and casts it, so the id has to exist in the row and have the expected view type.
 */
package com.sollelix.android.common.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose views are set by id.
 */
public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {

    public RecyclerItemViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The caller chooses T. A wrong type only fails when the result is assigned, with a
        // ClassCastException.
        return (T) itemView.findViewById(id);
    }

    public void setVisible(int id, boolean visible) {
        itemView.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(int id, String text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    public void setImageBitmap(int id, Bitmap bitmap) {
        ((ImageView) itemView.findViewById(id)).setImageBitmap(bitmap);
    }

    /**
     * colorRes is a colour resource id, not a colour value. It is turned into a colour through the
     * row's Resources.
     */
    public void setTextColor(int id, int colorRes) {
        ((TextView) itemView.findViewById(id)).setTextColor(itemView.getResources().getColor(colorRes));
    }
}
