/*
 * Hosts three tabs, Top, Featured and Latest, each showing its own activity through an intent,
 * then checks GCM support and asks to register when no registration id is saved in preferences.
 * onSearch starts Search with the text typed in editText1.
 */
package india.coupons;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.google.android.gcm.GCMRegistrar;

public class MainActivity extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
        AppRater.app_launched(this);
		TabHost tabHost = getTabHost(); // The activity TabHost

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec top = tabHost.newTabSpec("Top");
		top.setIndicator("Top");
		Intent topIntent = new Intent(this, Top.class);
		top.setContent(topIntent);
		
		TabHost.TabSpec featured = tabHost.newTabSpec("Featured");
		featured.setIndicator("Featured");
		Intent featuredIntent = new Intent(this, Featured.class);
		featured.setContent(featuredIntent);
		
		TabHost.TabSpec latest = tabHost.newTabSpec("Latest");
		latest.setIndicator("Latest");
		Intent latestIntent = new Intent(this, Latest.class);
		latest.setContent(latestIntent);
		
		// Tabs appear in the order added, so Top is first and is shown by default.
		tabHost.addTab(top);
		tabHost.addTab(featured);
		tabHost.addTab(latest);
		 
		// checkDevice and checkManifest throw if the device or manifest cannot use GCM, which ends
		// onCreate at that point.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// The returned id is not used; the saved preference decides below.
		GCMRegistrar.getRegistrationId(this);
		String regid;
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		regid = prefs.getString("RegistrationId_Coupons_All", "");
		// An empty saved id means none is stored yet, so a registration request is sent; it
		// completes asynchronously.
		if (regid.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			Log.v("GCM", "Already registered");
			Log.v("Regid", regid);
		}
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	public void onSearch(View view) {
		EditText mEdit   = (EditText)findViewById(R.id.editText1);
		Intent searchIntent= new Intent(getApplicationContext(), Search.class);
		// Sends the text as typed, empty included, under the searchitem extra.
		searchIntent.putExtra("searchitem", mEdit.getText().toString());
		startActivity(searchIntent);
	}

}
