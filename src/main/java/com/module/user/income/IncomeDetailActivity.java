/*
 * Shows the diamond history as a list. onCreate sets up the shared list screen and requests the
 * history, onHistory turns each entry into an IncomeDetailEntity and hands the rows to the
 * adapter, and the adapter fills one row layout per entry. A failed request shows a toast and
 * leaves the list as it was. The empty view appears whenever the converted list has no rows.
 */
package com.module.user.income;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.user.R;
import com.module.user.income.detail.IncomeDetailEntity;
import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.RecyclerItemViewHolder;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.callback.RequestCallback;
import com.sollelix.android.protocols.entity.DiamondHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The anchor's diamond history, the latest first: who, what, when and the signed amount (income green, the rest red).
 */
public class IncomeDetailActivity extends BaseActivity {
    private final AbsRecyclerAdapter<IncomeDetailEntity> adapter = new AbsRecyclerAdapter<IncomeDetailEntity>(this) {
        @Override
        public int getItemLayoutId(IncomeDetailEntity item) {
            return R.layout.module_user_income_item;
        }

        @Override
        public void onBindItem(RecyclerItemViewHolder holder, IncomeDetailEntity item, int position) {
            // The icon goes through DispatcherUrls before it is loaded, with default_avatar as the
            // placeholder.
            AppContextHolder.getImageLoader().loadImage(context, DispatcherUrls.resolveDownloadUrl(item.getIcon()),
                    holder.getView(R.id.item_image), R.drawable.default_avatar);
            holder.setText(R.id.item_title, item.getName());
            holder.setText(R.id.income_des, item.getDes());
            // getTime() is read as milliseconds since the epoch, which is what
            // DateUtils.formatDateTime takes.
            holder.setText(R.id.income_time, DateUtils.formatDateTime(context, item.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            // Only a positive amount gets a "+" added. A negative amount keeps the minus of its
            // own text form, and zero shows with no sign.
            holder.setText(R.id.item_detail, (item.getMoney() > 0 ? "+" : "") + item.getMoney());
            // The colour follows the entry's type, not the sign of the amount: only TYPE_IN rows
            // get income_in.
            holder.setTextColor(R.id.item_detail,
                    item.getType() == IncomeDetailEntity.TYPE_IN ? R.color.income_in : R.color.income_out);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_list_activity);
        ((TextView) findViewById(R.id.list_title)).setText(R.string.income_title);
        RecyclerView list = findViewById(R.id.list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        RequestCallback callback = new RequestCallback();
        callback.onSuccess(this::onHistory);
        callback.onError(error -> {
            showResponseToast(error, getString(R.string.requestFailed));
            // The handler is typed to return Kotlin Unit, so the Java lambda returns
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        new AccountApi().getDiamondHistory(callback);
    }

    private Unit onHistory(List<DiamondHistoryEntity> history) {
        List<IncomeDetailEntity> rows = new ArrayList<>();
        // A null history yields no rows, so the empty view shows.
        if (history != null) {
            for (DiamondHistoryEntity entity : history) {
                rows.add(IncomeDetailEntity.Companion.from(entity));
            }
        }
        adapter.setDataList(rows);
        findViewById(R.id.list_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }
}
