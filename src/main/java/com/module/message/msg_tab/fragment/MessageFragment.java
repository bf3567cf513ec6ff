/*
 * Lists conversations from MessageBoxDataHelper in a RecyclerView. Each time the fragment becomes
 * visible, including the first lazy load, the whole list is reloaded and the hint's visibility is
 * updated. Event 8203 carries new messages, and only their peers' rows are rebuilt: rows already
 * shown are updated in place and new ones are prepended. The empty view follows the list's size
 * after every change. A context-menu delete removes the row from the list, the stored conversation
 * and the adapter together.
 */
package com.module.message.msg_tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.module.message.MessageRes;
import com.module.message.R;
import com.module.message.databinding.ModuleMessageFragmentBinding;
import com.module.message.msg_tab.adapter.MessageMainAdapter;
import com.module.message.msg_tab.helper.HintVisibilityController;
import com.module.message.msg_tab.helper.MessageBoxDataHelper;
import com.module.message.msg_tab.helper.MessageBoxDataHelper.InnerUIEntity;
import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.database.DatabaseManager;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.delegate.BaseLazyFragment;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The Messages tab: the conversations (newest first, with the unread count), kept up to date as messages come in;
 * a tap opens the chat, a long press offers to delete the conversation. Some users see a hint above.
 */
public class MessageFragment extends BaseLazyFragment implements MessageMainAdapter.ItemClickListener {
    private ModuleMessageFragmentBinding binding;
    /**
     * Passed to the adapter at creation. The fragment edits it and then notifies the adapter.
     */
    private final List<InnerUIEntity> items = new ArrayList<>();
    private MessageMainAdapter adapter;
    private HintVisibilityController hintController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.module_message_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MessageMainAdapter(getActivity(), items);
        adapter.setItemClickListener(this);
        binding.messageRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.messageRecycler.setAdapter(adapter);
        // A long press on the list now raises a context menu. onContextItemSelected reads the
        // pressed row from adapter.getSelectedPosition().
        registerForContextMenu(binding.messageRecycler);
        hintController = new HintVisibilityController(binding.hintView);
    }

    @Override
    protected void onLazyLoad() {
        // The first load does the same full reload as every later return to view.
        onVisible();
    }

    @Override
    protected void onVisible() {
        // Clear followed by addAll makes the list mirror the stored conversations, with no stale
        // rows left behind.
        items.clear();
        items.addAll(MessageBoxDataHelper.load());
        adapter.notifyDataSetChanged();
        showEmptyView();
        hintController.updateVisibility();
    }

    private void showEmptyView() {
        binding.emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onEvent(EventWrapper event) {
        // A null adapter means onViewCreated has not run, so events that arrive before the view
        // exists are dropped.
        if (event.getEventCode() != 8203 || adapter == null) {
            return;
        }
        // A LinkedHashSet means a peer with several messages is looked up once, in the order of
        // first appearance. For example, messages from users 7, 9 and 7 give the peers 7 and 9.
        Set<Integer> peers = new LinkedHashSet<>();
        for (CMessage message : (List<CMessage>) event.getData()) {
            peers.add(message.getUserId());
        }
        List<InnerUIEntity> added = new ArrayList<>();
        for (int peer : peers) {
            // Looks up the peer as stored for the current user. A peer with no stored user, or no
            // entity built from it, is skipped.
            CUser user = DatabaseManager.getInstance().getUser(UserManager.getUserId(), peer);
            InnerUIEntity entity = user == null ? null : MessageBoxDataHelper.load(user);
            if (entity == null) {
                continue;
            }
            // indexOf matches an existing row through InnerUIEntity's equals.
            int index = items.indexOf(entity);
            if (index >= 0) {
                adapter.updateItem(index, entity);
            } else {
                added.add(entity);
            }
        }
        if (!added.isEmpty()) {
            // New conversations go to the top in one batch, in peer order.
            adapter.prependItems(added);
        }
        showEmptyView();
    }

    /**
     * Opens the chat for the row's user id through the IChatService registered at /msg/provider.
     */
    @Override
    public void onItemClick(InnerUIEntity entity) {
        ((IChatService) ARouter.getInstance().build("/msg/provider").navigation()).openChat(entity.userId);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position is -1 when there is no adapter. Together with the bounds check, a missing
        // or out-of-range position passes the menu item to super instead of removing anything.
        int position = adapter == null ? -1 : adapter.getSelectedPosition();
        if (item.getItemId() != MessageRes.id.message_menu_item || position < 0 || position >= items.size()) {
            return super.onContextItemSelected(item);
        }
        // The steps run in order: remove the row from the list, delete the stored conversation for
        // the current user and this peer, announce the removal at the same position, then update
        // the empty view.
        InnerUIEntity entity = items.remove(position);
        DatabaseManager.getInstance().deleteConversation(UserManager.getUserId(), entity.userId);
        adapter.notifyItemRemoved(position);
        showEmptyView();
        return true;
    }
}
