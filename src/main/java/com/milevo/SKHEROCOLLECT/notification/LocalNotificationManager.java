/*
 * Schedules and cancels alarm-driven local notifications for AP and BP recovery and bonus time.
 * Each message string is both the map key for its notification ID and the intent type that keeps
 * its alarm separate. Alarms reach DoActionReceiver, and the clear methods rebuild the identical
 * intent to cancel them.
 */
package com.milevo.SKHEROCOLLECT.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.milevo.SKHEROCOLLECT.game.Config;
import com.milevo.SKHEROCOLLECT.game.UserData;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;

public class LocalNotificationManager {
	/**
	 * Keys must match the scheduled message text exactly, because DoActionReceiver and the clear
	 * methods look messages up here; the values 1 to 3 are notification IDs.
	 */
	public static HashMap<String, Integer> notifications =
			new HashMap<String, Integer>() {{
			    put("AP가 회복되었습니다! 자, 다시 모험을 시작합시다!", 1);
			    put("BP가 회복되었습니다! 배틀에서 승리합시다!", 2);
			    put("보너스 타임 시작!", 3);
			}};

	public static void scheduleNotificationWithDate(Date _date, String _message) {
		if(Config.getInstance().isLocalNotice()) {
			Date nowDate = Calendar.getInstance().getTime();
		    // Skipped when local notices are off in Config or the date is not ahead. For example,
		    // a date 600000 ms ahead gives a positive difference and is scheduled, while a past
		    // date is dropped.
		    if(_date.getTime() - nowDate.getTime() > 0) {
				Context ctx = CCDirector.sharedDirector().getActivity().getApplicationContext();
				Intent intent = new Intent(ctx, DoActionReceiver.class);

				String returnText = _message;
				// Android matches PendingIntents by type but not by extras, so each message gets
				// its own alarm. Scheduling the same message again reuses that PendingIntent, and
				// the new time replaces the old alarm.
				intent.setType(returnText);

				intent.putExtra("GMSG_LOCAL_NOTICE", returnText);
				PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);

				AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
				am.set(AlarmManager.RTC_WAKEUP, _date.getTime(), sender);
		    }
		}
	}
	public static void scheduleNotifications() {
		// AP, BP 로컬 푸시 저장하기
		// 0. ap가 만땅차지 않았을 때
		UserData user = UserData.getInstance();
		// An alarm is set only for a gauge below its maximum whose full-recovery time is still
		// ahead.
		if(user.getActionp() < user.getMaxActionp()) {
			// 1. 만땅까지 시간이 얼마나 남았는지?
			Date fireDate = user.getActionpAllRecoveryDate();
			if(fireDate.getTime() - Calendar.getInstance().getTimeInMillis() > 0) {
				scheduleNotificationWithDate(user.getActionpAllRecoveryDate(), "AP가 회복되었습니다! 자, 다시 모험을 시작합시다!");
			}
		}
		// 2. bp가 만땅차지 않았을 때
		if(user.getBattlep() < user.getMaxBattlep()) {
			// 1. 만땅까지 시간이 얼마나 남았는지?
			Date fireDate = user.getBattlepAllRecoveryDate();
			if(fireDate.getTime() - Calendar.getInstance().getTimeInMillis() > 0) {
				scheduleNotificationWithDate(user.getBattlepAllRecoveryDate(), "BP가 회복되었습니다! 배틀에서 승리합시다!");
			}
		}
	}

	public static void clearApAndBpNotifications() {
		Context ctx = CCDirector.sharedDirector().getActivity().getApplicationContext();
		AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		NotificationManager nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		for(String key : notifications.keySet() ) {
			// Only the AP and BP entries are cancelled; the bonus-time alarm and notification are
			// left alone.
			if(key.equals("보너스 타임 시작!") == false) {

				Intent intent = new Intent(ctx, DoActionReceiver.class);
				intent.setType(key);
				PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);

				am.cancel(sender);
				nm.cancel(notifications.get(key));
			}
		}
	}

	public static void clearAllNotifications() {
		Context ctx = CCDirector.sharedDirector().getActivity().getApplicationContext();
		AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		NotificationManager nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		for(String key : notifications.keySet() ) {

			Intent intent = new Intent(ctx, DoActionReceiver.class);
			intent.setType(key);
			PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);

			am.cancel(sender);
		}
		// Cancels every notification this app has shown, not only the IDs in the map.
		nm.cancelAll();
	}
}
