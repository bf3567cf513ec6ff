/*
 * Default CallListener that turns call results into UI: errors become long toasts, and the
 * recharge and rejection results show a confirm dialog that opens the top-up screen. After a
 * recharge top-up returns RESULT_OK, the call is placed again to CallRequester.lastCallee through
 * CallRequester.startCall, with this handler as listener, so a repeated shortage brings the dialog
 * back. The top-up screen opens only when the context is a BaseActivity.
 */
package com.sollelix.android.global.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollelix.android.R;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.view.dialog.widget.common.CommonDialog;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.delegate.BaseActivity;

public final class CallErrorHandler implements CallListener {
    /**
     * Used for toasts, dialogs and resources and, when it is a BaseActivity, for launching the
     * top-up screen.
     */
    private Context context;
    private int callFormType;

    public CallErrorHandler(Context context) {
        this.context = context;
        // 充值页来源类型
        this.callFormType = 19;
    }

    /**
     * No UI is needed on success, because the caller opens the chat screen itself.
     */
    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(String err) {
        ToastUtils.show(this.context, err, Toast.LENGTH_LONG);
    }

    @Override
    public final void onFatalError(String err) {
        ToastUtils.show(this.context, err, Toast.LENGTH_LONG);
    }

    @Override
    public final void onRechargeNeeded(final int callType) {
        // Only the confirm button is wired; confirming opens a non-VIP top-up that retries the
        // call when it returns RESULT_OK.
        CommonDialog.create(this.context).
                setTitle(this.getString(R.string.dialog_title)).
                setMessage(this.getString(R.string.recharge_hint)).
                setPositiveButton(this.getString(R.string.confirm), () -> goToTopup(callType)).show();
    }

    private void goToTopup(final int callType) {
        this.openTopup(false, () -> onRetry(callType));
    }

    @Override
    public final void onCallRejected(final CMessage message, final int callType) {
        CommonDialog.create(this.context).
                setTitle(this.getString(R.string.dialog_title)).
                setMessage(this.getString(R.string.vip_hint)).
                setPositiveButton(this.getString(R.string.confirm), new CommonDialog.OnConfirmListener() {
                    @Override
                    public final void onConfirm() {
                        // The VIP top-up here passes an empty callback, so a successful purchase
                        // does not place the call again.
                        CallErrorHandler.this.openTopup(true, new Runnable() {
                            @Override
                            public final void run() {
                            }
                        });
                    }
                }).show();
    }

    private void openTopup(Boolean isVipTopup, final Runnable onResult) {
        // For any other context type nothing is launched and onResult never runs.
        if (context instanceof BaseActivity) {
            Intent intent = new Intent();
            // The activity is named by a string within this app's package rather than by a class
            // reference.
            intent.setClassName(this.context.getPackageName(), "com.module.user.topup.TopupActivity");
            intent.putExtra("isVipTopup", isVipTopup);
            intent.putExtra("formType", this.callFormType);
            ((BaseActivity) this.context).startActivityWithCallback(intent, new BaseActivity.ActivityResultCallback() {
                @Override
                public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only RESULT_OK runs the callback, so a cancelled top-up leaves the call
                    // unretried.
                    if (resultCode == Activity.RESULT_OK) {
                        onResult.run();
                    }
                }
            });
        }
    }

    private String getString(int idRes) {
        return this.context.getResources().getString(idRes);
    }

    private void onRetry(int callType) {
        // lastCallee is static and also written by CallDispatcher, so the retry goes to whichever
        // callee was last sent, possibly a matched anchor, and always as a non-VIP startCall.
        if (CallRequester.lastCallee != null) {
            new CallRequester().startCall(callType, CallRequester.lastCallee, this);
        }
    }
}
