package india.coupons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and, every LAUNCHES_UNTIL_PROMPT launches, invites the user to rate
 * the app on its store page. Rating or declining stops the prompts; dismissing it asks again after
 * the next set of launches.
 */
public class AppRater {
	private static final int LAUNCHES_UNTIL_PROMPT = 5;
	private static final String PREFS = "apprater";

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return;
		int launches = prefs.getInt("launch_count", 0) + 1;
		if (launches < LAUNCHES_UNTIL_PROMPT) {
			prefs.edit().putInt("launch_count", launches).commit();
			return;
		}
		// The count starts again, so a prompt dismissed without an answer returns later.
		prefs.edit().putInt("launch_count", 0).commit();

		final DialogInterface.OnClickListener stop = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + context.getPackageName())));
				}
			}
		};
		new AlertDialog.Builder(context)
				.setTitle("Rate Coupons")
				.setMessage("If you enjoy Coupons, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate Coupons", stop)
				.setNeutralButton("Remind me later", null)
				.setNegativeButton("No, thanks", stop)
				.show();
	}
}
