/*
 * Fans one incoming broadcast out to the other receivers of the app's own package that the package
 * manager resolves for its action. onReceive first maps the action through the alias table and
 * queries receivers for the result. createReceivers then builds each match by reflection.
 * invokeReceiver calls each one with the original intent, logging and swallowing failures so one
 * receiver cannot stop the rest.
 */
package com.talnemex.libapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.talnemex.utils.TvLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 *  Forwards a broadcast to the other receivers of this package that handle its action.
 *
 */
public class MultipleBroadcastReceiver extends BroadcastReceiver {

    // Maps a received action to the action used to look up the receivers
    private static final Hashtable<String, String> actionAliases = new Hashtable<>();

    static {
        // A referrer broadcast is matched against receivers declared for the _COMPAT action, while
        // those receivers still get the original intent with its original action.
        actionAliases.put("com.android.vending.INSTALL_REFERRER", "com.android.vending.INSTALL_REFERRER_COMPAT");
    }


    private List<BroadcastReceiver> createReceivers(List<ResolveInfo> resolveInfos, String action, String packageName) {
        List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
        String quitClassName = getClass().getName();
        for (ResolveInfo resolveInfo : resolveInfos) {
            // Skips receivers from other packages and this class itself; without the name check
            // this receiver would build a copy of itself and re-enter onReceive recursively.
            if (resolveInfo.activityInfo.packageName.equals(packageName) && !TextUtils.equals(quitClassName, resolveInfo.activityInfo.name)) {
                try {
                    Class<?> clazz = Class.forName(resolveInfo.activityInfo.name);
                    // newInstance needs a public no-argument constructor; a class without one, or
                    // one that is not a BroadcastReceiver, throws, and the throw is logged and
                    // that entry skipped.
                    BroadcastReceiver receiver = (BroadcastReceiver) clazz.newInstance();
                    receivers.add(receiver);
                } catch (Exception e) {
                    TvLog.debugArgs(this, e);
                }
            }
        }
        return receivers;
    }


    private boolean invokeReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        try {
            receiver.onReceive(context, intent);
            return true;
        } catch (Throwable throwable) {
            TvLog.errorArgs(this, "error in broadcast receiver - ", receiver, ". Exception - ", throwable);
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent taskIntent) {
        TvLog.debug(this, "Handle multiple broadcast receivers");

        String action = taskIntent.getAction();
        String packageName = context.getPackageName();
        if (actionAliases.containsKey(action)) {
            action = actionAliases.get(action);
        }

        PackageManager packageManager = context.getPackageManager();
        // Only the action is copied into the query intent, so the incoming intent's data,
        // categories and extras play no part in which receivers match.
        Intent searchingIntent = new Intent(action);
        List<ResolveInfo> resolveInfos = packageManager.queryBroadcastReceivers(searchingIntent, 0);
        List<BroadcastReceiver> receivers = createReceivers(resolveInfos, action, packageName);
        TvLog.debugArgs(this, "Handle multiple broadcast receivers. Found - ", receivers);

        for (BroadcastReceiver receiver : receivers) {
            invokeReceiver(receiver, context, taskIntent);
        }
    }

}
