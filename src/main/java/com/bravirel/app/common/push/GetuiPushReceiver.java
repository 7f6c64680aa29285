/*
 * Handles push broadcasts by the integer "action" extra. For 10001 it decodes the byte payload as
 * JSON into a PushInfo, adds the task and message ids from the extras, and passes it to
 * PushNotifier.showNotification. For 10002 it reads the client id without using it, and it ignores
 * other actions.
 */
package com.bravirel.app.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bravirel.app.common.domain.PushInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            case 10001: // 透传消息数据

                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                if (payload != null) {
                    // Decodes the bytes with the platform's default charset.
                    String data =new String(payload);
                    PushInfo pushInfo = new PushInfo();
                    try {
                        // A payload that is not valid JSON makes this throw, and the catch below
                        // returns, so no notification is shown.
                        JSONObject json = new JSONObject(data);
                        // optString gives "" for a missing key, so absent fields become empty
                        // strings rather than null; a missing msg_id becomes 0, and a missing "s"
                        // becomes -1.
                        pushInfo.url = json.optString("url");
                        pushInfo.type = json.optString("type");
                        pushInfo.title = json.optString("title");
                        pushInfo.id = json.optString("id");
                        pushInfo.product = json.optString("p");
                        pushInfo.source = json.optString("source");
                        pushInfo.data = json.optString("data");
                        pushInfo.msgId = json.optLong("msg_id");
                        pushInfo.account_id = json.optString("account_id");
                        pushInfo.s = json.optInt("s",-1);
                        pushInfo.o = json.optString("o");
                        pushInfo.times = json.optString("times");
                        pushInfo.ut = json.optString("ut");
                        pushInfo.bank_id = json.optString("bank_id");
                        // bank_name arrives percent-encoded and is decoded with Uri.decode, so for
                        // example "%E4%B8%AD" becomes the matching UTF-8 character.
                        pushInfo.bank_name = Uri.decode(json.optString("bank_name"));
                        pushInfo.aid=json.optString("aid");
                    } catch (JSONException e) {
                        return;
                    }
                    // The task and message ids come from the broadcast extras, not from the JSON,
                    // and are set only after the parse succeeds.
                    pushInfo.taskId = taskid;
                    pushInfo.pushId = messageid;
                    PushNotifier.showNotification(context, pushInfo);
                }
                break;
            case 10002: // clientid
                bundle.getString("clientid");
                break;
            default:
                break;
        }

    }
}
