/*
 * Receives push-service broadcasts, logs each one with a dump of its extras, and acts on two kinds
 * of them. When the user taps a notification, MainActivity starts with the push's EXTRA JSON. A
 * custom message is parsed as JSON by processCustomMessage, which builds a notification that opens
 * MainActivity carrying the raw message. Content actions get a notification ID per message, while
 * private and sys messages reuse a fixed ID, pass a count to Application and send an update
 * broadcast. Registration, notification-received, rich-push and connection broadcasts are only
 * logged.
 */
package com.ez.android.broadcast;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.base.Application;
import com.telvitia.common.kit.log.TLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom receiver which receive JPush message.
 *
 */
public class JPushReceiver extends BroadcastReceiver {
	/**
	 * Log tag passed to every TLog.log call in this class.
	 */
	private static final String TAG = "JPush";
	/**
	 * These codes are compared with the integer "action" field of a custom message's JSON in
	 * processCustomMessage. Codes with no case, such as 7 or 12, and any value outside 200 to 299
	 * that reaches the default branch, produce no notification.
	 */
	public static final int ACTION_MESSAGE = 0;
	public static final int ACTION_ARTICLE = 1;
	public static final int ACTION_VIDEO = 2;
	public static final int ACTION_QIUXIE = 3;
	public static final int ACTION_QIUYI = 4;
	public  static final int ACTION_MARKET = 5;
	public static final int ACTION_DAPEI = 6;
	public static final int ACTION_EQUIPMENT = 10;
	public static final int ACTION_THREAD = 11;
	public static final int ACTION_URL = 99;
	public static final int ACTION_PRIVATE_MSG =100;
	/**
	 * A public no-argument constructor lets the system create this receiver when it is declared in
	 * the manifest.
	 */
	public JPushReceiver() {
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Every broadcast is logged with its action and all extras before any branch runs, so
		// unhandled actions still leave a full record.
		TLog.log(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// The literal is on the left of each equals call, so a null action never throws and falls
		// through to the final else branch.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			// The registration ID is only logged; nothing here stores or forwards it.
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			TLog.log(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                        
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			TLog.log(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			
			// This is the only branch that goes on to post a notification of its own, through
			// processCustomMessage.
			processCustomMessage(context, bundle.getString("cn.jpush.android.MESSAGE"));
		  
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			TLog.log(TAG, "[MyReceiver] 接收到推送下来的通知");
			// Bundle.getInt yields 0 when the key is absent.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			TLog.log(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			TLog.log(TAG, "[MyReceiver] 用户点击打开了通知");
			
                        // MainActivity receives the push's EXTRA JSON as key_message, not the
                        // message text. key_from is set to 1, the same value processCustomMessage
                        // uses.
                        String jsonExtra = bundle.getString("cn.jpush.android.EXTRA");
                        String message = bundle.getString("cn.jpush.android.MESSAGE");
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.putExtra("key_from", 1);
                        intent2.putExtra("key_message", jsonExtra);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                        // receiver's context, which is not an activity. CLEAR_TOP finishes any
                        // activities above an existing MainActivity in its task.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        context.startActivity(intent2);
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			TLog.log(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        	
		}else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// The flag is read straight from the intent, with false as the default when the extra
			// is missing.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			TLog.log(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			// Any other action is only logged.
			TLog.log(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the getter for its known type: the notification ID as an int, the
		// connection flag as a boolean, EXTRA expanded entry by entry from its JSON, and every
		// other key as a string.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if(key.equals("cn.jpush.android.EXTRA")){
				// An empty EXTRA string adds nothing to the dump; a log line notes it and the loop
				// moves on to the next key.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					TLog.log(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					// Example: an EXTRA of {"action":1,"id":"5"} appends
					// "key:cn.jpush.android.EXTRA, value: [action - 1]" and a matching line for
					// id. optString renders non-string values as text.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + 
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// A malformed EXTRA only logs an error, and the remaining bundle keys are
					// still added to the dump.
					TLog.error("Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		// Each entry begins with a newline, so an empty bundle yields an empty string.
		return sb.toString();
	}
	
	// Shows a notification for a custom message that opens MainActivity
        private void processCustomMessage(Context context, String message) {
                // The cast keeps only the low 32 bits of the millisecond clock, so the ID can be
                // negative. Two messages handled in the same millisecond share an ID, and the
                // later notification replaces the earlier one.
                int notificationId = (int) System.currentTimeMillis();
		// A null or empty message posts nothing and the method simply returns.
		if (!TextUtils.isEmpty(message)) {
			 try {
				// A parse failure here, or a missing "action" or "count" key read with getInt
				// below, throws JSONException. The catch at the end handles it and no notification
				// is shown.
				JSONObject jMessage = new JSONObject(message);
				
				String title = null;
				String content = null;
                                // title and content are always empty at this point, so they are
                                // filled from the JSON "title" and "desc" keys. optString gives an
                                // empty string when a key is absent.
                                if(TextUtils.isEmpty(title)){
                                    title = jMessage.optString("title");
                                }
                                if(TextUtils.isEmpty(content)){
                                    content = jMessage.optString("desc");
                                }
                                // The title is used as both ticker and content title. Auto-cancel
                                // removes the notification once it is tapped.
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setTicker(title).setContentTitle(title)
					.setContentText(content).setAutoCancel(true)
                                     .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_notify_large_icon))
					.setSmallIcon(R.mipmap.app_notify_icon);
                                
                                 // setDefaults replaces the whole defaults mask, so when vibration
                                 // is enabled this later call clears the sound default. Each case
                                 // ORs DEFAULT_SOUND back in after build().
                                 if(Application.isPushSoundEnable()){
                                    builder.setDefaults(Notification.DEFAULT_SOUND);
                                }
                                if(Application.isPushVibrateEnable()){
                                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                                }
                                // Every case below builds the same tap target: MainActivity with
                                // key_from 1, the full raw message as key_message, and the
                                // brought-to-front flag.
                                int action = jMessage.getInt("action");
                                switch (action) {
                                    case ACTION_MESSAGE:{
                                       Intent intent = new Intent(context, MainActivity.class);
                                       intent.putExtra("key_from", 1);
                                       intent.putExtra("key_message", message);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                       // The notification ID is used as the request code, so each
                                       // of these notifications gets its own PendingIntent and
                                       // FLAG_CANCEL_CURRENT does not cancel the older ones.
                                       PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                        builder.setContentIntent(pi);
                                        Notification notification = builder.build();
                                        if(Application.isPushSoundEnable()){
                                            notification.defaults |= Notification.DEFAULT_SOUND;
                                        }
                                        // Posting under the per-message notificationId makes each
                                        // message a separate entry in the shade.
                                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                                        notificationManagerCompat.notify(notificationId, notification);
                                        break;
                                    }
                                    // These five codes share one branch, which does exactly what
                                    // ACTION_MESSAGE does.
                                    case ACTION_ARTICLE:
                                    case ACTION_QIUXIE:
                                    case ACTION_DAPEI:
                                    case ACTION_MARKET:
                                    case ACTION_QIUYI:{
                                        Intent intent = new Intent(context, MainActivity.class);
                                       intent.putExtra("key_from", 1);
                                       intent.putExtra("key_message", message);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                       PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                        builder.setContentIntent(pi);
                                        Notification notification = builder.build();
                                        if(Application.isPushSoundEnable()){
                                            notification.defaults |= Notification.DEFAULT_SOUND;
                                        }
                                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                                        notificationManagerCompat.notify(notificationId, notification);
                                        break;
                                    }
                                    // ACTION_THREAD, ACTION_VIDEO, ACTION_EQUIPMENT and ACTION_URL
                                    // repeat the same steps in separate cases, so a change to the
                                    // shared tap intent or notify step must be made in every case.
                                    case ACTION_THREAD:{
                                        Intent intent = new Intent(context, MainActivity.class);
                                       intent.putExtra("key_from", 1);
                                       intent.putExtra("key_message", message);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                       PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                        builder.setContentIntent(pi);
                                        Notification notification = builder.build();
                                        if(Application.isPushSoundEnable()){
                                            notification.defaults |= Notification.DEFAULT_SOUND;
                                        }
                                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                                        notificationManagerCompat.notify(notificationId, notification);
                                        break;
                                    }
                                    case ACTION_VIDEO:{
                                        Intent intent = new Intent(context, MainActivity.class);
                                        intent.putExtra("key_from", 1);
                                        intent.putExtra("key_message", message);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,
                                            intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                         builder.setContentIntent(pendingIntent);
                                        Notification notification = builder.build();
                                        if(Application.isPushSoundEnable()){
                                            notification.defaults |= Notification.DEFAULT_SOUND;
                                        }
                                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                                        notificationManagerCompat.notify(notificationId, notification);
                                        break;
                                    }
                                    case ACTION_EQUIPMENT:{
                                        Intent intent = new Intent(context, MainActivity.class);
                                       intent.putExtra("key_from", 1);
                                       intent.putExtra("key_message", message);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                       PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                        builder.setContentIntent(pi);
                                        Notification notification = builder.build();
                                        if(Application.isPushSoundEnable()){
                                            notification.defaults |= Notification.DEFAULT_SOUND;
                                        }
                                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                                        notificationManagerCompat.notify(notificationId, notification);
                                        break;
                                    }
                                    case ACTION_URL:{
                                        Intent intent = new Intent(context, MainActivity.class);
                                       intent.putExtra("key_from", 1);
                                       intent.putExtra("key_message", message);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                       PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                        builder.setContentIntent(pi);
                                        Notification notification = builder.build();
                                        if(Application.isPushSoundEnable()){
                                            notification.defaults |= Notification.DEFAULT_SOUND;
                                        }
                                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                                        notificationManagerCompat.notify(notificationId, notification);
                                        break;
                                    }
                                    case ACTION_PRIVATE_MSG:{
                                        // The JSON "count" is handed to Application before the
                                        // notification is built. A missing count throws and skips
                                        // the notification entirely.
                                        int totalPrivateMsgCount = jMessage.getInt("count");
                                        Application.setUnReadPrivateMsgCount(totalPrivateMsgCount);
                                        Intent intent = new Intent(context, MainActivity.class);
                                       intent.putExtra("key_from", 1);
                                       intent.putExtra("key_message", message);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                       // The fixed request code and notification ID 200000 make
                                       // each new private message replace the previous
                                       // notification and its tap intent, rather than stacking
                                       // beside it.
                                       PendingIntent pi = PendingIntent.getActivity(context, 200000, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                        builder.setContentIntent(pi);
                                        Notification notification = builder.build();
                                        if(Application.isPushSoundEnable()){
                                            notification.defaults |= Notification.DEFAULT_SOUND;
                                        }
                                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                                        notificationManagerCompat.notify(200000, notification);
                                        // Sent after posting, this broadcast carries only its
                                        // action string and no extras.
                                        context.sendBroadcast(new Intent("com.ez.android.intent_action_update_msg_tip"));
                                        break;
                                    }
                                    default:
                                        // Only codes from 200 up to 299 take this path. For
                                        // example, 250 posts a notification here, while 300 or 7
                                        // fall through and post nothing.
                                        if(action >= 200 && action < 300){
                                            final int totalSysMsgCount = jMessage.getInt("count");
                                            Application.setUnReadSysMsgCount(totalSysMsgCount);
                                            Intent intent = new Intent(context, MainActivity.class);
                                           intent.putExtra("key_from", 1);
                                           intent.putExtra("key_message", message);
                                           intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                           // The fixed ID 100000 differs from the private-message
                                           // ID 200000. One notification of each kind can coexist,
                                           // and each new one replaces only its own predecessor.
                                           PendingIntent pi = PendingIntent.getActivity(context, 100000, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                            builder.setContentIntent(pi);
                                            Notification notification = builder.build();
                                            if(Application.isPushSoundEnable()){
                                                notification.defaults |= Notification.DEFAULT_SOUND;
                                            }
                                            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                                            notificationManagerCompat.notify(100000, notification);
                                            context.sendBroadcast(new Intent("com.ez.android.intent_action_update_sys_msg_tip"));
                                        }
                                        break;
                                    }
			} catch (JSONException e) {
				// The failure only prints a stack trace and no notification is posted.
				e.printStackTrace();
			}
		}
	}

}
