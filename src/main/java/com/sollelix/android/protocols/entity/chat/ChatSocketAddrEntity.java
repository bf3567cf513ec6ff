/*
 * Holds a chat WebSocket server and path, and joins them into a wss address, returning an empty
 * string when either part is missing.
 */
package com.sollelix.android.protocols.entity.chat;

import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.protocols.base.BaseEntity;

//获取聊天WebSocket地址
public class ChatSocketAddrEntity implements BaseEntity
{
    public String server;
    public String path;

    public String getWebSocketAddr()
    {
        if (StringUtils.isNotEmpty(server) && StringUtils.isNotEmpty(path))
        {
            return "wss://" + server + path;
        }
        return "";
    }
}
