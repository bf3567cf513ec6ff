/*
 * Backs an AdapterView with the public labels list, which callers may read or replace. Each cell
 * is one inflated TextView showing the label's name, with its selected state taken from isSelect.
 * Changing isSelect and calling notifyDataSetChanged redraws the pick.
 */
package com.module.user.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.module.user.R;
import com.sollelix.android.protocols.entity.LableItem;

import java.util.List;

/**
 * The label grid: one cell per label, drawn selected when the label is picked.
 */
public class LabelAdapter extends BaseAdapter {
    public List<LableItem> labels;
    private final LayoutInflater inflater;

    public LabelAdapter(Context context, List<LableItem> labels) {
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid, and at count 0 the other methods, which assume a list,
        // are not asked for any position.
        return labels == null ? 0 : labels.size();
    }

    @Override
    public LableItem getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return labels.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; the cast holds only while the item layout's root
        // is a TextView.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.module_user_item_label, parent, false));
        LableItem label = labels.get(position);
        view.setText(label.name);
        // Set on every bind, so a recycled cell never keeps the previous label's state.
        view.setSelected(label.isSelect);
        return view;
    }
}
