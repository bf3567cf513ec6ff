/*
 * onCreate sets up the list and asks AccountApi for the visitors. On success, onVisitors fills the
 * adapter and sets whether the empty view shows. A failed request only shows a toast, so the list
 * stays empty and list_empty keeps the visibility the layout gives it.
 */
package com.module.user.visitors;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.user.R;
import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.RecyclerItemViewHolder;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.user.UserEntity;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.callback.RequestCallback;

import java.util.List;

import kotlin.Unit;

/**
 * The users who looked at the signed-in user's profile, the latest first.
 */
public class RecentVisitorsActivity extends BaseActivity {
    /**
     * Every row uses the same layout, filled with avatar, nickname and age.
     */
    private final AbsRecyclerAdapter<UserEntity> adapter = new AbsRecyclerAdapter<UserEntity>(this) {
        @Override
        public int getItemLayoutId(UserEntity item) {
            return R.layout.module_user_list_item;
        }

        @Override
        public void onBindItem(RecyclerItemViewHolder holder, UserEntity user, int position) {
            // The stored avatar path goes through resolveDownloadUrl before the image loader gets
            // it.
            AppContextHolder.getImageLoader().loadImage(context, DispatcherUrls.resolveDownloadUrl(user.avatar),
                    holder.getView(R.id.item_image), R.drawable.default_avatar);
            holder.setText(R.id.item_title, user.nick_name);
            // String.valueOf turns the age into plain digits, so 24 shows as "24".
            holder.setText(R.id.item_detail, String.valueOf(user.age));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_list_activity);
        ((TextView) findViewById(R.id.list_title)).setText(R.string.me_visitors);
        RecyclerView list = findViewById(R.id.list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        RequestCallback callback = new RequestCallback();
        // Both handlers return Unit.INSTANCE because RequestCallback takes Kotlin functions that
        // return Unit.
        callback.onSuccess(this::onVisitors);
        callback.onError(error -> {
            showResponseToast(error, getString(R.string.requestFailed));
            return Unit.INSTANCE;
        });
        // The request is sent once per onCreate, so a recreated activity asks again.
        new AccountApi().getVisitors(callback);
    }

    private Unit onVisitors(List<UserEntity> visitors) {
        adapter.setDataList(visitors);
        // This runs after setDataList, so an empty reply shows list_empty and any visitor hides
        // it.
        findViewById(R.id.list_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }
}
