package gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Stores the registration id that the push service sends back, under the key MainActivity reads,
 * so the next launch skips registering.
 */
public class C2DMRegistrationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("RegistrationId_Coupons_All",
						intent.getStringExtra("registration_id"))
				.commit();
	}
}
