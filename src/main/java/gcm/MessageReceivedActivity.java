/*
 * Displays the payload text carried by the notification's intent and acts on its link. onGo opens
 * Store with the link, onShare sends message and link through a share chooser, and onClose ends
 * the activity. The share subject reads the static title that C2DMMessageReceiver last stored, not
 * an intent extra.
 */
package gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import india.coupons.R;
import india.coupons.Store;

public class MessageReceivedActivity extends Activity {

	/**
	 * Both stay null when the intent has no extras, and onGo and onShare then see null.
	 */
	String message,link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.msg);

		// Get the extras (if there are any)
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			message = extras.getString("payload");
			link = extras.getString("link");
			
				// With a null or empty payload the TextView keeps its layout text.
				if (message!=null) {if (message.length() > 0) {

				// Change the text of the TextView to reflect the message
				TextView tv = (TextView) findViewById(R.id.textViewMsg);
				tv.setText(message);
			}
			} }
		super.onCreate(savedInstanceState);
	}

	public void onGo(View view) {
		// A missing or empty link shows a toast instead of opening Store.
		if(link != null && !link.equals("")){
		Intent myIntent = new Intent(getApplicationContext(),Store.class);
		myIntent.putExtra("STORE_LINK", link);
		startActivity(myIntent);
		}
		else
			Toast.makeText(getApplicationContext(), "Not now :p", Toast.LENGTH_SHORT).show();
	}

	public void onClose(View view) {
		finish();
	}

	
	public void onShare(View view) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, C2DMMessageReceiver.title);
		// A null message or link is joined into the text as the word "null".
		i.putExtra(Intent.EXTRA_TEXT, message + "  " + link+ "  - MANIT Android app");
		startActivity(Intent.createChooser(i, "Share via"));

	}
}
