/*
 * Shows the gift picker inside the chat screen, passes the chosen gift to the hosting ChatActivity
 * and plays gift animations in response to bus events. bindView must run first: it builds one of
 * two panel kinds, wires their send listeners and the chat input's gift button, and creates the
 * GiftAnimator. Before bindView, and again after onDestroy nulls both fields, every panel or
 * animation call is skipped by its null check. Gift resources are requested on construction and
 * again whenever a list panel asks for a reload.
 */
package com.module.message.gift;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.gift.GiftResCache;
import com.sollelix.android.global.gift.GiftResEntity;
import com.sollelix.android.global.gift.GiftResLoader;
import com.sollelix.android.global.user.UserManager;
import com.module.message.MessageRes;
import com.module.message.chat.activity.ChatActivity;
import com.module.message.chat.view.ChatInput;
import com.module.message.gift.animation.GiftAnimator;

public final class GiftPanelDelegate extends BaseDelegate {
    private GiftPanel panel;
    private GiftAnimator giftAnimator;

    public GiftPanelDelegate(BaseActivity baseActivity) {
        super(baseActivity);
        // Gift resources are requested as soon as the delegate exists, before bindView has built
        // any panel.
        GiftResLoader.getInstance().load();
    }

    @Override
    public final void bindView(ViewDataBinding binding) {
        super.bindView(binding);
        View view = binding.getRoot();
        ViewGroup viewGroup = view.findViewById(MessageRes.id.gift_panel_container);
        // The flag is read once per bind. When it is on, the panel offers both a virtual-gift
        // action and a send action; when it is off, a list panel that can request a reload is used
        // instead.
        if (UserManager.virtualGiftEnabled) {
            GiftPanelView giftPanelView = new GiftPanelView(getActivity());
            giftPanelView.attach(viewGroup);
            giftPanelView.setOnVirtualGiftClickListener(clicked -> sendVirtualGift(giftPanelView, clicked));
            giftPanelView.setOnSendClickListener(clicked -> sendGift(giftPanelView, clicked));
            this.panel = giftPanelView;
        } else {
            GiftListPanel giftListPanel = new GiftListPanel(getActivity());
            giftListPanel.attach(viewGroup);
            giftListPanel.setOnReloadListener(() -> reloadGifts());
            giftListPanel.setOnSendClickListener(clicked -> sendGiftFromList(giftListPanel, clicked));
            this.panel = giftListPanel;
        }
        // This runs after panel is assigned, so either kind of panel starts with no gift selected.
        clearSelection();
        ((ChatInput) view.findViewById(MessageRes.id.chat_input)).setOnGiftClickListener(clicked -> onPanelClick(clicked));
        this.giftAnimator = new GiftAnimator(getActivity(), view.findViewById(MessageRes.id.gift_animation_container));
    }

    private void onPanelClick(View view) {
        showPanel();
    }

    /**
     * Hides the soft keyboard before opening the panel; does nothing until bindView has set a
     * panel.
     */
    private void showPanel() {
        if (this.panel != null) {
            DimensionUtil.hideKeyboard(getActivity());
            this.panel.show();
        }
    }

    private static void reloadGifts() {
        GiftResLoader.getInstance().load();
    }

    /**
     * The three send handlers differ only in which panel they read the selection from and which
     * ChatActivity method they call; in any other host activity the click does nothing.
     */
    private void sendGift(GiftPanelView giftPanelView, View view) {
        GiftResEntity gift = giftPanelView.getSelectedGift();
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).sendGift(gift);
        }
    }

    private void sendVirtualGift(GiftPanelView giftPanelView, View view) {
        GiftResEntity gift = giftPanelView.getSelectedGift();
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).sendVirtualGift(gift);
        }
    }

    private void sendGiftFromList(GiftListPanel giftListPanel, View view) {
        GiftResEntity gift = giftListPanel.getSelectedGift();
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).sendGift(gift);
        }
    }

    private void clearSelection() {
        if (this.panel != null) {
            this.panel.setSelection(null);
        }
    }

    /**
     * Selects a gift by id and name from outside the panel; ignored before bindView.
     */
    public final void setSelectedGift(int id, String name) {
        if (this.panel != null) {
            this.panel.setSelection(new GiftPanel.Selection(id, name));
        }
    }

    @Override
    public final void onEventReceived(EventWrapper eventWrapper) {
        super.onEventReceived(eventWrapper);
        // The numeric codes are matched as they stand: most only drop the current selection, while
        // the others also animate a gift or open the panel and preselect one.
        switch (eventWrapper.getEventCode()) {
            case 8223:
            case 8224:
            case 8226:
            case 8229:
            case 8230:
                clearSelection();
                return;
            case 8225:
                clearSelection();
                // Here the gift id comes from arg1, whereas the later animation case takes it from
                // the event's data.
                playGiftAnimation(eventWrapper.arg1);
                return;
            case 8227:
                // The panel opens even when the data is not an Integer; only the preselection is
                // skipped then.
                showPanel();
                Object data = eventWrapper.getData();
                if (this.panel != null && data instanceof Integer) {
                    this.panel.selectGift((Integer) data);
                    return;
                }
                return;
            case 8228:
                playGiftAnimation((Integer) eventWrapper.getData());
                return;
            default:
                return;
        }
    }

    /**
     * Ids missing from GiftResCache are dropped, as are events that arrive before bindView or
     * after onDestroy, while giftAnimator is null.
     */
    private void playGiftAnimation(int giftId) {
        if (this.giftAnimator != null) {
            GiftResEntity gift = GiftResCache.getInstance().getGift(giftId);
            if (gift != null) {
                this.giftAnimator.enqueueGift(gift);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both fields are released and nulled so that events still delivered after destruction
        // fall through the null checks.
        if (this.panel != null) {
            this.panel.release();
            this.panel = null;
        }
        if (this.giftAnimator != null) {
            this.giftAnimator.stop();
            this.giftAnimator = null;
        }
    }
}
