/*
 * Routes the raw HTTP answer of the server list request back to ServerListProtocol. A non-200
 * status goes to the listener with its code and body. A 200 body is parsed into
 * GlobalDispatcherEntity. A parse failure or a transport failure goes through notifyError.
 */
package com.sollelix.android.protocols;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.global.GlobalDispatcherEntity;
import com.sollelix.android.okhttp.HttpRequestClient;
import com.sollelix.android.protocols.base.ErrorEntity;

/**
 * Turns the dispatcher's /serverList answer into the protocol's success or failure. An HTTP error keeps its status
 * and body, so the failure shows the server's code.
 */
final class ServerListResponseCallback implements HttpRequestClient.Callback {
    private final ServerListProtocol protocol;
    private final String url;

    ServerListResponseCallback(ServerListProtocol protocol, String url) {
        this.protocol = protocol;
        this.url = url;
    }

    @Override
    public void onResponse(int code, String body) {
        if (code != 200) {
            Logger.log(ServerListProtocol.TAG, "url: " + url + " code: " + code);
            // With no listener set, a non-200 answer is only logged.
            if (protocol.listener != null) {
                protocol.listener.onFailure(new ErrorEntity(code, body));
            }
            return;
        }
        GlobalDispatcherEntity entity = ServerListProtocol.parseGlobalDispatcher(body);
        // A null entity means the body did not parse. The body is added to the message to show
        // what came back.
        if (entity == null) {
            protocol.notifyError("server list does not parse: " + body);
            return;
        }
        ServerListProtocol.notifySuccess(protocol, entity);
    }

    @Override
    public void onFailure(Exception e) {
        protocol.notifyError(String.valueOf(e.getMessage()));
    }
}
