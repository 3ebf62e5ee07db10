/*
 * Turns a fired alarm broadcast into a status-bar notification that opens StartActivity when
 * tapped. The message text comes from the intent, and its entry in
 * LocalNotificationManager.notifications gives the notification ID.
 */
package com.milevo.SKHEROCOLLECT.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.milevo.SKHEROCOLLECT.R;
import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;

public class DoActionReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent _intent) {
		SNGUtil.logD("onReceive start-------------------");
		// The scheduler puts the same message in both the extra and the intent type, so the type
		// is the fallback when the extra is absent.
		String text = _intent.getStringExtra("GMSG_LOCAL_NOTICE");
		if(text == null) {
			text = _intent.getType();
		}

		Intent intent = new Intent(ctx, StartActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent, 0);

        Notification notification = new NotificationCompat.Builder(ctx)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.icon)
                .setTicker(text)
                .setContentTitle("용자퀘스트")
                .setContentText(text)
                .setAutoCancel(true)
                .build();

        NotificationManager nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Using the per-message ID means a repeat of the same message replaces the earlier
        // notification, and the clear methods can cancel it by ID.
        nm.notify(LocalNotificationManager.notifications.get(text), notification);
	}
}
