package gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import india.coupons.R;

public class C2DMMessageReceiver extends BroadcastReceiver {

	String payload;
	static String title,link;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.w("C2DM", "Message Receiver called");
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			Log.w("C2DM", "Received message");

			payload = intent.getStringExtra("payload");
			title=intent.getStringExtra("title");
			link=intent.getStringExtra("link");
			
			Log.d("C2DM", "dmControl: payload = " + payload);

			// Create a notification, which when clicked will launch our intent
			createNotification(context, payload,link);
			saveMessage(context,payload,link);
		}
	}

	public void createNotification(Context context, String msg,String link) {
		NotificationManager mNotificationMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		final CharSequence tickerText = "Coupons world notification";

		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		Notification n = new Notification(icon, tickerText, when);

		// Dismiss the notification once it has been clicked
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent intent = new Intent(context, MessageReceivedActivity.class);
		intent.putExtra("payload", msg);
		intent.putExtra("link", link);

		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(context, "Notification",title, pi);

		// Show the notification under a fixed id
		mNotificationMgr.notify(0, n);

	}

	private void saveMessage(Context context, String msg,String link) {

		// Get a SharedPreferences object for this app's default preferences
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		// Get an editor so that we can make changes
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		int msgno = myPrefs.getInt("Msgno", 0);
		msgno++;
		msgno = (msgno > 3) ? 3 : msgno;

		// Shift the stored messages down one slot, dropping the oldest
		for (int i = msgno; i >= 2; i--) {
			prefsEditor.putString("Message" + i,
					myPrefs.getString("Message" + (i - 1), null));
			prefsEditor.putString("Link" + i,
					myPrefs.getString("Link" + (i - 1), null));
		}
		prefsEditor.putString("Message1", msg);
		prefsEditor.putString("Link1", link);

		prefsEditor.putInt("Msgno", msgno);

		// save these changes out to the SharedPreferences file
		prefsEditor.commit();
	}

}
