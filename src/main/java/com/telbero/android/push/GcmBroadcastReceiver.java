package com.telbero.android.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * <b>Receives a GCM message and hands it to {@link GcmIntentService}, holding a wake lock meanwhile.</b>
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        WakefulBroadcastReceiver.startWakefulService(context, intent.setComponent(service));
        this.setResultCode(Activity.RESULT_OK);
    }
}
