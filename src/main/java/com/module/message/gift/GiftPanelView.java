package com.module.message.gift;

import android.view.View;
import android.view.ViewGroup;

import com.module.message.R;
import com.sollelix.android.delegate.BaseActivity;

/** The gift panel with virtual gifts too: its "virtual gift" button sends the chosen gift as a virtual one. */
public class GiftPanelView extends GiftListPanel {
    public GiftPanelView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void attach(ViewGroup container) {
        super.attach(container);
        root.findViewById(R.id.gift_virtual).setVisibility(View.VISIBLE);
        root.findViewById(R.id.gift_reload).setVisibility(View.GONE);
    }

    public void setOnVirtualGiftClickListener(View.OnClickListener listener) {
        root.findViewById(R.id.gift_virtual).setOnClickListener(listener);
    }
}
