/*
 * Owns one adapter, built with the activity, and attaches it to the list once bindBinding hands
 * over the view binding; every other view method needs that binding first. setDynamics replaces
 * the rows with a copy of a page, and appendDynamics adds a later page to that copy.
 * onOffsetChanged fades the title bar in as the app bar collapses.
 */
package com.module.user.profile;

import android.text.format.DateUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.module.user.R;
import com.module.user.databinding.ModuleUserProfileActivityBinding;
import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.RecyclerItemViewHolder;
import com.sollelix.android.protocols.entity.UserDynamicList;
import com.sollelix.android.protocols.entity.UserProfileEntity;

import java.util.ArrayList;

/**
 * The profile page's dynamics list, and its title bar: the user's name, shown as the app bar collapses.
 */
public class UserProfilePresenter {
    private final AbsRecyclerAdapter<UserDynamicList.Dynamic> adapter;
    private ModuleUserProfileActivityBinding binding;

    public UserProfilePresenter(UserProfileActivity activity, UserProfileDataLoader dataLoader) {
        adapter = new AbsRecyclerAdapter<UserDynamicList.Dynamic>(activity) {
            @Override
            public int getItemLayoutId(UserDynamicList.Dynamic item) {
                return R.layout.module_user_profile_dynamic_item;
            }

            @Override
            public void onBindItem(RecyclerItemViewHolder holder, UserDynamicList.Dynamic item, int position) {
                holder.setText(R.id.dynamic_content, item.content);
                // getRelativeTimeSpanString reads its argument as epoch milliseconds and formats
                // it relative to now, such as "5 minutes ago".
                holder.setText(R.id.dynamic_time, DateUtils.getRelativeTimeSpanString(item.create_time).toString());
            }
        };
    }

    public void bindBinding(ModuleUserProfileActivityBinding binding) {
        this.binding = binding;
        binding.dynamicList.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
        binding.dynamicList.setAdapter(adapter);
    }

    /** verticalOffset: how far the app bar is collapsed (0 open, -its scroll range closed). */
    public void onOffsetChanged(int verticalOffset) {
        int range = binding.appBar.getTotalScrollRange();
        // Alpha runs from 0 when open to 1 when fully collapsed: with a range of 400 px and an
        // offset of -200 it is 0.5. A zero range keeps the bar hidden instead of dividing by zero.
        binding.titleBar.setAlpha(range == 0 ? 0 : -verticalOffset / (float) range);
    }

    public void bindUser(UserProfileEntity profile) {
        binding.title.setText(profile.user_info.nick_name);
    }

    public void setDynamics(UserDynamicList list) {
        // A copy, so the later addAll in appendDynamics changes the adapter's own list and not the
        // parsed answer; a null answer clears the adapter with null.
        adapter.setDataList(list == null ? null : new ArrayList<>(list.dynamics));
    }

    public void appendDynamics(UserDynamicList list) {
        if (list != null) {
            // Adds to the list setDynamics stored, so that must have run with a non-null answer
            // first; the whole list is then redrawn.
            adapter.getDataList().addAll(list.dynamics);
            adapter.notifyDataSetChanged();
        }
    }
}
