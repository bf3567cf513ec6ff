package com.sollelix.android.global.bill;

import android.app.Activity;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;

/**
 * Charges that the app reports to the server itself (the auto video call's teaser). A failure gives the server's
 * status: 811, the balance is too low.
 */
public final class BillLogic extends BaseProtocol {
    public interface BillLogicCallback {
        void onSuccess();

        void onFailed(int status, String msg);
    }

    /** Reports the video shown with the user hostId (0: none) in the bill scene; the server charges its price. */
    public static void reportVideoCharge(Activity activity, String title, int hostId, int scene, final BillLogicCallback callback) {
        SortedMap params = new SortedMap();
        params.put("title", title);
        params.put("host_id", String.valueOf(hostId));
        params.put("scene", String.valueOf(scene));
        new BillLogic().request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/call/videoCharge", params, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity error) {
                callback.onFailed(error.code, error.message);
            }

            @Override
            public void onSuccess(ResultEntity result) {
                callback.onSuccess();
            }
        });
    }
}
