/*
 * Shows the coupons listed on one store's web page. onCreate takes the page URL from the launching
 * intent and starts MyTask, which downloads and parses the page with Jsoup off the main thread and
 * fills couponList and imageList. MyTask's onPostExecute then attaches the two adapters, adds a
 * Refresh button when nothing was loaded, and requests an ad. Tapping a row stores its link, code
 * and share text in fields and opens a popup. The Go button, onShare and onCopy all read those
 * fields, so they act on whichever row was tapped last.
 */
package india.coupons;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Store extends Activity {

	
	ListView list1;
	ListView list2;
	/**
	 * The page URL passed in by the launching intent, kept so the Refresh button can fetch the
	 * same page again.
	 */
	String STORE_LINK;
	// keys of the coupon and image maps
	static final String KEY_TITLE = "title";
	/**
	 * Holds the coupon code, which MyTask reads from the code attribute of the strong element in
	 * each coupon block.
	 */
	static final String KEY_ARTIST = "artist";
	/**
	 * Holds the coupon's href, which a row tap stores in link and the Go button opens in the
	 * WebView.
	 */
	static final String KEY_DURATION = "duration";
	static final String KEY_THUMB_URL = "thumb_url";
	static final String KEY_ID = "id";
	
	/**
	 * Filled on MyTask's background thread and given to the adapters, which reach the lists only
	 * when onPostExecute attaches them.
	 */
	ArrayList<HashMap<String, String>> couponList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
	/**
	 * Set by the row tap handler and read later by the Go button, onShare and onCopy.
	 */
	String link,coupon,Sharetext;
	LazyAdapterCC adapterc;
	LazyAdapterP adapterp;
	FrameLayout webpopframe;
	ProgressBar Pbar;
	/**
	 * Stays true unless a fetch finds no coupons or throws. onPostExecute reads it to decide on
	 * the Refresh button, and the Refresh click sets it back to true.
	 */
	Boolean loaded=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);

		STORE_LINK = getIntent().getExtras().getString("STORE_LINK");
		MyTask myt = new MyTask();
		// The task starts before the lists are looked up. This order works because the adapters
		// are attached only in onPostExecute, which runs on the main thread after parsing ends.
		myt.execute(STORE_LINK);
		list1 = (ListView) findViewById(R.id.list1);
		list2 = (ListView) findViewById(R.id.list2);
		adapterp = new LazyAdapterP(this, imageList);
		adapterc = new LazyAdapterCC(this, couponList);

		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
								
				// Values are read back from the row's views instead of from couponList. The
				// duration view holds the link and the artist view holds the code.
				TextView duration = (TextView) view
						.findViewById(R.id.duration);
				link = (String)duration.getText();
				Log.e("Duration", link);
				
				TextView Artist = (TextView) view
						.findViewById(R.id.artist);
				coupon = (String)Artist.getText();
				Log.e("Artist", coupon);
				
				// A row with no code shows a prompt and hides button3. For example, code "SAVE10"
				// fills both coupon labels and shows button3.
				if(!coupon.equals("")){
				TextView txtcoupon = (TextView)findViewById(R.id.textViewCoupon);
				txtcoupon.setText(coupon);
				 // Reuses the variable to put the same code into the label of the web popup.
				 txtcoupon = (TextView)findViewById(R.id.textViewwebCoupon);
				txtcoupon.setText(coupon);
				Button go = (Button)findViewById(R.id.button3);
				go.setVisibility(View.VISIBLE);
				}else{
				TextView txtcoupon = (TextView)findViewById(R.id.textViewCoupon);
				txtcoupon.setText("Click Go to see");
				Button go = (Button)findViewById(R.id.button3);
				go.setVisibility(View.GONE);
				}
				
				FrameLayout f = (FrameLayout) findViewById(R.id.pop);
				f.setVisibility(View.VISIBLE);

				TextView Title = (TextView) view
						.findViewById(R.id.title);
				Sharetext = (String)Title.getText();
				// For title "Flat 10% off", code "SAVE10" and link L, this builds "Flat 10% off
				// Coupon code- SAVE10 @ L", followed by the app's store link.
				Sharetext = Sharetext + " Coupon code- " + Artist.getText();
				Sharetext = Sharetext + " @ " + duration.getText();
				Sharetext = Sharetext + "  via  -  https://play.google.com/store/apps/details?id=india.coupons ";

			}
		});
		ImageButton btnwebpop = (ImageButton) findViewById(R.id.imageButton3);
		btnwebpop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				webpopframe = (FrameLayout) findViewById(R.id.webpop);
				webpopframe.setVisibility(View.GONE);
			}
		});
		// A long press builds the same share text from the row and opens the share chooser
		// directly, without showing the popup.
		list1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int pos, long id) {
				
				String title,artist,shareduration;
				TextView Title = (TextView) view
						.findViewById(R.id.title);
				title = (String)Title.getText();
				TextView Artist = (TextView) view
						.findViewById(R.id.artist);
				artist = (String)Artist.getText();
				TextView Duration = (TextView) view
						.findViewById(R.id.duration);
				shareduration = (String)Duration.getText();
				title = title + " Coupon code- " + artist;
				title = title + " @ " + shareduration;
				
				// only share entries that carry a link
				if(title.contains("http:")){
					Intent i=new Intent(android.content.Intent.ACTION_SEND);
					 i.setType("text/plain");
					 i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hot-Offer ");
					 i.putExtra(android.content.Intent.EXTRA_TEXT, title + "  via  -  https://play.google.com/store/apps/details?id=india.coupons  ");
		             startActivity(Intent.createChooser(i, "Share via"));
				}
				
				// Returning true consumes the long press, so the normal tap handler does not also
				// open the popup.
				return true;
			}
		});
		// The WebView is set up again on every press, and then the link from the last tapped row
		// is loaded.
		Button btngo = (Button) findViewById(R.id.button2);
		btngo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				FrameLayout f = (FrameLayout) findViewById(R.id.pop);
				f.setVisibility(View.GONE);
				TextView txtcoupon = (TextView)findViewById(R.id.textViewwebCoupon);
				txtcoupon.setText(coupon);
				webpopframe = (FrameLayout) findViewById(R.id.webpop);
				webpopframe.setVisibility(View.VISIBLE);
				Pbar=(ProgressBar)findViewById(R.id.progressBarcWebpop);
				webview = (WebView) findViewById(R.id.webView1);
				webview.getSettings()
				.setAllowFileAccess(false);
				webview.requestFocus(View.FOCUS_DOWN);
				// Taking focus on press and release lets form fields in the page receive typing.
				// Returning false leaves the touch for the WebView to handle.
				webview.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:
							if (!v.hasFocus()) {
								v.requestFocus();
							}
							break;
						}
						return false;
					}
				});
				// Returning true in every branch keeps navigation inside this WebView. When
				// offline, the bundled asset page is shown instead.
				webview.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						Log.v("Times Loaded", " times");

						// If there is no connection show custom webpage
						if (!isNetworkAvailable(getBaseContext())) {
							webview.loadUrl("file:///android_asset/testpage.html");
							return true;
						}

						// A URL containing this string is not loaded at all. Any other URL shows a
						// toast and loads in place.
						if (!url.contains("http://m.dudamobile.com/?source=DM_DIRECT")) {
							Toast toast = Toast.makeText(
									getApplicationContext(),
									"Loading Please Wait", Toast.LENGTH_LONG);
							toast.show();

							view.loadUrl(url);

						}

						// Links are loaded inside this WebView
						return true;
					}

				});
				webview.setWebChromeClient(new WebChromeClient() {

					@Override
					public void onProgressChanged(WebView view, int progress) {
                        // The bar is visible while progress is below 100. For example, at progress
                        // 40 it is visible and shows 40, and at 100 it is hidden.
                        if (progress<100) {
						Pbar.setVisibility(View.VISIBLE);
                        }
						Pbar.setProgress(progress);
						
						if (progress == 100) {
							Pbar.setVisibility(View.GONE);							
						}
						
					}
				});
if(isNetworkAvailable(getBaseContext())){
			CookieManager cookieManager = CookieManager
					.getInstance();
			cookieManager.setAcceptCookie(true);

			// CookieSyncManager.createInstance must come before getInstance, which fails if no
			// instance exists yet.
			CookieSyncManager.createInstance(Store.this);
			CookieSyncManager.getInstance().startSync();
			webview.getSettings()
					.setJavaScriptEnabled(true);
			webview.clearCache(true);
			webview.loadUrl(link);
} else {
	webview.loadUrl("file:///android_asset/testpage.html");
}				
					
			}
		});

	}
	

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the service is
	 * missing, when the array is null, or when no network is connected.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean res = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
			// check if we have any network
			if (allNetworkInfo != null) {
				for (int i = 0; i < allNetworkInfo.length; i++) {
					if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						res = true;
						break;
					}
				}
			}
		}
		return res;
	}

	public void onClosepop(View view) {
		FrameLayout f = (FrameLayout) findViewById(R.id.pop);
		f.setVisibility(View.GONE);
	}
	

	/**
	 * Shares the text built by the last row tap.
	 */
	public void onShare(View view) {
		
		Intent i=new Intent(android.content.Intent.ACTION_SEND);
		 i.setType("text/plain");
		 i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hot-Offer ");
		 i.putExtra(android.content.Intent.EXTRA_TEXT, Sharetext + "");
         startActivity(Intent.createChooser(i, "Share via"));
		
		}
	/**
	 * ClipData and this ClipboardManager need API 11, so the annotations tell lint that the call
	 * is intended.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCopy(View view) {
		
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
		ClipData clip = ClipData.newPlainText("label", coupon);
		clipboard.setPrimaryClip(clip);
		 Toast.makeText(getApplicationContext(),
		                   "Copied to Clipboard",
		                   Toast.LENGTH_SHORT).show();

	}
	/**
	 * Back steps through the WebView's history only while the web popup is visible and there is a
	 * page to return to. Otherwise it uses the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		WebView mWebView = (WebView) findViewById(R.id.webView1);
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()
				&& findViewById(R.id.webpop).getVisibility() == View.VISIBLE) {
			mWebView.goBack();
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}
	public void onBack(View view) {

		finish();
	}
	/**
	 * Assigned only when the Go button is pressed. onKeyDown looks the view up by id instead of
	 * using this field.
	 */
	WebView webview;
	
	
	/**
	 * doInBackground fetches and parses the page and fills the shared lists. onPostExecute then
	 * updates the views on the main thread.
	 */
	class MyTask extends AsyncTask<String, Void, String> {

		
		
		@Override
		protected String doInBackground(String... params) {
			String title1 = "";
			String URL = params[0];
			Document doc;
			try {
				// The request is sent with a fixed browser user-agent string, and get() blocks
				// until the page is parsed.
				doc = Jsoup
						.connect(URL)
						.userAgent(
								"Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
						.get();
				
				// Each div.detail block becomes one coupon map. Only the first header image is
				// used later.
				Elements coupons = doc.select("div.detail");
				Elements images = doc.select(".header-coupons-image");
				
				if (coupons.size() == 0){
				loaded = false;
			}
				for (int i = 0; i < coupons.size(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Log.e("COupon size", String.valueOf(coupons.size()));
					Log.e("COupon ", coupons.get(i).select(".crux a").text());
					
					map.put(KEY_DURATION, coupons.get(i).select(".crux a").attr("href"));
					map.put(KEY_TITLE, coupons.get(i).select(".crux a").text());
					
					map.put(KEY_ARTIST, coupons.get(i).select(".crux div strong ").attr("code"));
					map.put("TEXT_REVEAL", coupons.get(i).select("p a").text()+" "+"Click to see");
					// Blocks whose .crux anchor text is empty are dropped. This check also decides
					// the count tested below.
					if (!coupons.get(i).select(".crux a").text().equals("")) {
							couponList.add(map);			
					}
				}
				// A page without a header image still lists its coupons
				if (images.size() > 0) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(KEY_THUMB_URL, images.get(0).select("img").attr("src"));
					imageList.add(map);
				}
				// Catches the case where blocks were found but every one of them was dropped.
				if (couponList.size() == 0) {
				loaded = false;
				
			}
				
			} catch (Exception ex) {
				// Clearing the list means a page that failed partway shows no coupons at all.
				loaded = false;
				ex.printStackTrace();
				couponList.clear();
			}
			
			// Always returns an empty string, and onPostExecute ignores its result.
			return title1;
			
		}

		
		@Override
		protected void onPostExecute(String result) {

            ProgressBar pbar = (ProgressBar)findViewById(R.id.progressBarc);
            pbar.setVisibility(View.GONE);
			if (!loaded){
				// The button is added to mainLayout, centred, and only when loading failed. Its
				// click hides it and runs a new MyTask for the same link.
				final Button myButton = new Button(Store.this);
				myButton.setText("Refresh");
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
				layout.addView(myButton);
				RelativeLayout.LayoutParams testLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				testLP.addRule(RelativeLayout.CENTER_IN_PARENT);
				myButton.setLayoutParams(testLP);
				myButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						loaded = true;
						ProgressBar Pbar;
						Pbar=(ProgressBar)findViewById(R.id.progressBarc);
						Pbar.setVisibility(View.VISIBLE);
						myButton.setVisibility(View.GONE);
						// The new task fills the lists off the main thread; onPostExecute attaches the adapters again
						list1.setAdapter(null);
						list2.setAdapter(null);
						MyTask myt = new MyTask();
						myt.execute(STORE_LINK);
					}
				});
			}
		
		// The adapters are attached even when nothing loaded, so the lists then show empty.
		list1.setAdapter(adapterc);
		list2.setAdapter(adapterp);
		
		// A new ad request is made each time a task finishes, including after each Refresh.
		AdView adView = (AdView) findViewById(R.id.adView);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();

		
		// Load the adView with the ad request.
		adView.loadAd(adRequest);
		
}

	}
}
