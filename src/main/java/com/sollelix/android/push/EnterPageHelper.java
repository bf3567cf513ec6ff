/*
 * Turns a tapped push notification into navigation. handleNotificationClick parses the intent's
 * "payload" extra as JSON into PayLoadInfo and reports the click upstream for messages marked
 * "fcm". It then routes by URL scheme: activity, http and https URLs either go to the call handler
 * or open a page in this package through an implicit intent. Any other scheme, including a missing
 * URL, starts the launcher activity. The method returns false only when the intent or payload is
 * missing or unparseable.
 */
package com.sollelix.android.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sollelix.android.arouter.provider.IPushCallService;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.protocols.base.BaseEntity;
import com.sollelix.android.protocols.base.GsonHolder;
import com.sollelix.android.protocols.entity.PushCallInfoEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送跳转
 */
public final class EnterPageHelper
{
    /**
     * A null scheme is never contained, so payloads without a URL or scheme fall through to the
     * launcher branch.
     */
    private static final List<String> ALLOWED_SCHEMES = new ArrayList<>();

    static
    {
        ALLOWED_SCHEMES.add("activity");
        ALLOWED_SCHEMES.add("http");
        ALLOWED_SCHEMES.add("https");
    }

    /**
     * Copies every extra of the incoming intent onto a new explicit intent for cls; a null
     * outerIntent gives an intent without extras.
     */
    public static Intent createIntent(Context context, Intent outerIntent, Class<?> cls)
    {
        Intent intent = new Intent(context, cls);
        if (outerIntent != null)
        {
            intent.putExtras(outerIntent);
        }
        return intent;
    }

    /**
     * 用户点击消息交互
     */
    public static boolean handleNotificationClick(Context context, Intent intent)
    {
        if (intent == null)
        {
            return false;
        }
        String payLoad = intent.getStringExtra("payload");
        if (StringUtils.isEmpty(payLoad))
        {
            return false;
        }
        EnterPageHelper.PayLoadInfo payLoadInfo = null;
        try
        {
            // Malformed JSON is logged and treated like a missing payload, and a null result from
            // Gson also makes the method return false.
            payLoadInfo = GsonHolder.getGson().fromJson(payLoad, EnterPageHelper.PayLoadInfo.class);
        }
        catch (JsonSyntaxException e)
        {
            Logger.logError("EnterPageHelper", e);
        }
        if (payLoadInfo == null)
        {
            return false;
        }
        //消息分析构建解析map
        String msgFrom = payLoadInfo.from;
        Map<String, String> from_map = new HashMap<>();
        if (intent != null && intent.getExtras() != null)
        {
            // Flattens each non-null extra to its toString form, so the FCM message ID and msg_id
            // can be read as strings.
            for (String k : intent.getExtras().keySet())
            {
                Object value = intent.getExtras().get(k);
                if (value != null)
                {
                    from_map.put(k, value.toString());
                }
            }
        }
        Logger.log("dd-PushMessageHandler", "onNotifyClicked from: " + msgFrom + " ,map: " + from_map.toString());

        if ("fcm".equalsIgnoreCase(msgFrom))
        {
            // FCMPushService sends the click back upstream with the message type "click".
            FCMPushService.sendUpstreamMessage(from_map.get("google.message_id"), from_map.get("msg_id"), "click");
        }
        String scheme = payLoadInfo.url == null ? null : Uri.parse(payLoadInfo.url).getScheme();
        if (ALLOWED_SCHEMES.contains(scheme))
        {
            // The call handler returns true for the call URL even when it cannot parse call info,
            // so no page intent is started in that case.
            boolean callHandled = handleCallActivity(context, payLoadInfo);
            if (!callHandled){
                Intent jumpIntent = new Intent();
                // Limiting resolution to this package means the action, DEFAULT category and data
                // URI can only match the app's own activities, even for http URLs.
                jumpIntent.setPackage(context.getPackageName());
                jumpIntent.setAction(payLoadInfo.action);
                jumpIntent.addCategory("android.intent.category.DEFAULT");
                jumpIntent.setData(Uri.parse(payLoadInfo.url));
                // The extra JSON is forwarded as a string, or "" when absent.
                jumpIntent.putExtra("enter_page_payload_extra", payLoadInfo.extra != null ? payLoadInfo.extra.toString() : "");
                context.startActivity(jumpIntent);
            }
        }
        else
        {
            Intent jumpIntent = new Intent(Intent.ACTION_MAIN);
            jumpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The launcher class name is looked up at runtime through DimensionUtil.
            jumpIntent.setClassName(context.getPackageName(), DimensionUtil.getLauncherClassName(context));
            context.startActivity(jumpIntent);
        }
        return true;
    }

    private static boolean handleCallActivity(Context context, PayLoadInfo info) {
        // The full URL must match exactly, ignoring case, so a URL with any added path or query is
        // not treated as a call.
        if (!"activity://com.module.message.call".equalsIgnoreCase(info.url)) {
            return false;
        }
        if (info.extra == null) {
            return true;
        }
        PushCallInfoEntity pushCallInfoEntity = null;
        try {
            // Reads the "call_info" member of extra and parses its string form as a
            // PushCallInfoEntity; on a syntax error the click still counts as handled.
            pushCallInfoEntity = GsonHolder.getGson().fromJson(info.extra.get("call_info").toString(), PushCallInfoEntity.class);
        } catch (JsonSyntaxException e) {
            Logger.logError("EnterPageHelper", e);
            return true;
        }
        // The push-call service is looked up through ARouter by the path "/msg/pushcall_provider"
        // and given the parsed entity.
        IPushCallService pcService = (IPushCallService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/msg/pushcall_provider").navigation();
        pcService.handlePushCall(context, pushCallInfoEntity);
        return true;
    }

    /**
     * 推送跳转页面相关信息
     */
    public static class PayLoadInfo implements BaseEntity
    {

        public String action;
        public String title;
        public String content;
        public String url;
        /**
         * Kept as a raw JSON object so call info and page extras can be read or forwarded without
         * a fixed type.
         */
        public JsonObject extra;
        public String from; //消息来源类型标识
    }

}
