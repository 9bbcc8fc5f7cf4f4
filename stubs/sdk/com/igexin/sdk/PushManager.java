// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which no registry serves.
// initialize makes this installation's client id once (32 hex digits) and keeps it in the
// SharedPreferences file "stub_getui"; getClientid returns it, or null before the first
// initialize. Push messages reach the app as the SDK delivers them: a broadcast to the receivers
// the manifest registers (service/PushReceiver, service/PushDemoReceiver) whose extras carry
// "action" = 10001 (int), "payload" (byte[], the message's JSON text), "taskid" and "messageid".
// This stand-in has no push server, so it sends none itself.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "stub_getui";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            String clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
        }
    }

    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }
}
