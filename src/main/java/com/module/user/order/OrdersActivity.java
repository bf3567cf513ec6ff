/*
 * Lists the user's orders. onCreate sets up the shared list screen and requests the orders,
 * onOrders hands the response straight to the adapter, and each row shows a title and a price. A
 * failed request shows a toast and leaves the list unchanged.
 */
package com.module.user.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.user.R;
import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.RecyclerItemViewHolder;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.callback.RequestCallback;
import com.sollelix.android.protocols.entity.OrderEntity;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * The signed-in user's purchases: coins or VIP.
 */
public class OrdersActivity extends BaseActivity {
    private final AbsRecyclerAdapter<OrderEntity> adapter = new AbsRecyclerAdapter<OrderEntity>(this) {
        @Override
        public int getItemLayoutId(OrderEntity item) {
            return R.layout.module_user_list_item;
        }

        @Override
        public void onBindItem(RecyclerItemViewHolder holder, OrderEntity order, int position) {
            // The constant comes first, so a null type counts as a coin order and does not throw.
            boolean vip = "vip".equals(order.type);
            holder.setText(R.id.item_title, vip ? order.vip_desc : getString(R.string.me_order_coins, order.coins));
            // VIP rows show no price. Locale.US keeps a dot as the decimal separator on any
            // device, and %.2f rounds to two places: currency "$" with price 4.5 prints "$4.50".
            holder.setText(R.id.item_detail, vip ? "" : String.format(Locale.US, "%s%.2f", order.currency, order.price));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_list_activity);
        ((TextView) findViewById(R.id.list_title)).setText(R.string.me_orders);
        RecyclerView list = findViewById(R.id.list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        RequestCallback callback = new RequestCallback();
        callback.onSuccess(this::onOrders);
        callback.onError(error -> {
            showResponseToast(error, getString(R.string.requestFailed));
            return Unit.INSTANCE;
        });
        new AccountApi().getOrders(callback);
    }

    private Unit onOrders(List<OrderEntity> orders) {
        adapter.setDataList(orders);
        // Checks the adapter's count and not the list itself, so the empty view follows whatever
        // the adapter holds after setDataList.
        findViewById(R.id.list_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }
}
