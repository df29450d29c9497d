/*
 * Drives the push receivers through broadcasts. A RECEIVE broadcast must post a notification whose
 * saved intent opens MessageReceivedActivity. A REGISTRATION broadcast must store the id that
 * decides whether a launch registers again. The main looper is idled after each broadcast, because
 * receivers run only when it does.
 */
package india.coupons;

import static india.coupons.AppHost.app;
import static india.coupons.AppHost.launch;
import static india.coupons.AppHost.nextStarted;
import static india.coupons.AppHost.start;
import static india.coupons.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gcm.MessageReceivedActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The extras carry the names the receiver reads. Idling the looper means the notification and
	 * the stored messages exist when this returns.
	 */
	static void push(String payload, String title, String link) {
		app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("payload", payload).putExtra("title", title).putExtra("link", link));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Notification posted() {
		NotificationManager manager = (NotificationManager) app()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) is the earliest notification posted during the test.
		return shadowOf(manager).getAllNotifications().get(0);
	}

	static void click(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void aPushPostsTheNotificationWhoseScreenOpensTheLinkedStore() {
		push("Big sale at Myntra", "Myntra sale", "http://www.coupondunia.in/myntra");
		Notification notification = posted();
		assertEquals("Myntra sale", shadowOf(notification).getContentText());

		// The PendingIntent's saved intent is started directly, as a tap on the notification would
		// start it.
		MessageReceivedActivity screen = start(shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals("Big sale at Myntra", text(screen.getWindow().getDecorView(), R.id.textViewMsg));
		click(screen, "Go");
		Intent store = nextStarted();
		assertEquals(Store.class.getName(), store.getComponent().getClassName());
		assertEquals("http://www.coupondunia.in/myntra", store.getStringExtra("STORE_LINK"));
		click(screen, "Close");
		assertEquals(true, screen.isFinishing());
	}

	@Test
	public void aMessageWithoutALinkSaysNotNow() {
		// With an empty link, Go shows a toast and starts nothing.
		push("Hello", "Hi", "");
		MessageReceivedActivity screen = start(shadowOf(posted().contentIntent).getSavedIntent());
		click(screen, "Go");
		assertEquals("Not now :p", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void theLastThreeMessagesAreKeptNewestFirst() {
		// After four pushes only three slots remain, newest first. Slot 1 holds message 4, slot 2
		// holds message 3 and slot 3 holds message 2, so 5 - slot gives each expected number.
		// Message 1 is gone and Msgno stays at 3.
		for (int i = 1; i <= 4; i++)
			push("message " + i, "title " + i, "link " + i);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
		assertEquals(3, prefs.getInt("Msgno", 0));
		for (int slot = 1; slot <= 3; slot++) {
			assertEquals("message " + (5 - slot), prefs.getString("Message" + slot, null));
			assertEquals("link " + (5 - slot), prefs.getString("Link" + slot, null));
		}
	}

	@Test
	public void aFirstLaunchRegistersAndTheStoredReplySkipsItNextTime() {
		// A first launch with no stored id starts the REGISTER service on the Google services
		// package with the sender extra. Once the reply is stored, a second launch starts no
		// service.
		launch();
		Intent register = shadowOf(app()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));

		app().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("registration_id", "reg-42"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("reg-42", PreferenceManager.getDefaultSharedPreferences(app())
				.getString("RegistrationId_Coupons_All", ""));
		launch();
		assertNull(shadowOf(app()).getNextStartedService());
	}
}
