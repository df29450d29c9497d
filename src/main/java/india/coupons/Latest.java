/*
 * Shows the latest coupons scraped from the coupon site's home page in a list, and lets the user
 * view a code, copy or share it, or open the offer in an in-app web view. onCreate starts MyTask,
 * which fetches and parses the page off the main thread into couponList and then attaches the
 * adapter on the main thread. A row tap saves that row's code, share text and offer address into
 * fields and shows a code popup. Go then hides the popup, shows the web popup and loads that
 * address, or a bundled page when offline. onShare, onCopy and the web popup all read those
 * fields, so they reflect the last tapped row.
 */
package india.coupons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

/**
 * NewApi suppresses lint's API-level warnings for the whole class, such as the ClipData use in
 * onCopy.
 */
@SuppressLint("NewApi")
public class Latest extends Activity {
	ListView list;
	LazyAdapterC adapter;
	ProgressBar progressBar;
	/**
	 * Map keys for each scraped row; LazyAdapterC looks the values up with the same literal
	 * strings, so changing a value here leaves that column blank in the rows.
	 */
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_ID = "id";
	static final String KEY_THUMB_URL = "thumb_url";
	/**
	 * Filled by MyTask on a background thread and passed by reference to the adapter in onCreate,
	 * so the adapter shows whatever the task added once it is attached; it is cleared only when
	 * the fetch throws.
	 */
	ArrayList<HashMap<String, String>> couponList = new ArrayList<HashMap<String, String>>();
	/**
	 * Offer address built by the last row tap and loaded when Go is pressed.
	 */
	String link;
	/**
	 * Stays true until a fetch fails or yields no rows; onPostExecute reads it to decide whether
	 * to add a Refresh button, and Refresh sets it back to true before retrying.
	 */
	Boolean loaded = true;
	/**
	 * These fields are reassigned from findViewById every time Go is pressed, and MyWebTask
	 * reassigns them too.
	 */
	WebView webview;
	ProgressBar Pbar;
	FrameLayout webpopframe;
	View currentlistview;
	TextView txreveal;
	String currentinfo;
	/**
	 * Code text of the last tapped row, empty when the offer has none; onCopy puts it on the
	 * clipboard.
	 */
	String coupon;
	/**
	 * Share message for the last tapped row, sent by onShare.
	 */
	String Sharetext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featured);
		// The task starts before list and adapter are assigned; this works because onPostExecute,
		// which uses both, runs on the main thread only after onCreate returns.
		MyTask myt = new MyTask();
		myt.execute();
		list = (ListView) findViewById(R.id.list);
		adapter = new LazyAdapterC(this, couponList);

		// Keeps focus off views inside rows, such as the more button.
		list.setItemsCanFocus(false);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentlistview = view;
				TextView duration = (TextView) view
						.findViewById(R.id.duration);
				link = (String) duration.getText();
				// Only the last five characters of the store href are kept and appended to the
				// load address, e.g. a href ending in 12345 gives the load address plus 12345;
				// text shorter than five characters makes substring throw.
				link = "http://www.coupondunia.in/load/"
						+ link.substring(link.length() - 5);
				Log.e("Duration", link);
				TextView artist = (TextView) view.findViewById(R.id.artist);
				// The artist view holds the scraped coupon code stored under KEY_ARTIST.
				coupon = (String) artist.getText();
				TextView title = (TextView) view.findViewById(R.id.title);
				// Example: title T and code ABC give "T Coupon code- ABC @ " followed by the load
				// address and the store-listing note.
				Sharetext = (String) title.getText();
				Sharetext += " Coupon code- ";
				Sharetext += artist.getText();
				Sharetext += " @ ";
				Sharetext += link;
				Sharetext += "   via  -  https://play.google.com/store/apps/details?id=india.coupons ";
				// The web popup's code label is set on every tap, whether the code is empty or
				// not.
				TextView txtcoupon1 = (TextView) findViewById(R.id.textViewwebCoupon);
				txtcoupon1.setText(coupon);
				// An empty code means the offer has no code. The popup then asks the user to press
				// Go, and button3 is hidden until a row with a code shows it again.
				if (!coupon.equals("")) {
					TextView txtcoupon = (TextView) findViewById(R.id.textViewCoupon);
					txtcoupon.setText(coupon);
					findViewById(R.id.button3).setVisibility(View.VISIBLE);
				} else {
					TextView txtcoupon = (TextView) findViewById(R.id.textViewCoupon);
					txtcoupon.setText("Click Go to see");
					findViewById(R.id.button3)
							.setVisibility(View.GONE);
				}
				// The popup stays visible until Go or onClosepop hides it.
				FrameLayout pop = (FrameLayout) findViewById(R.id.pop);
				pop.setVisibility(View.VISIBLE);
			}

		});

		// A long press shares at once, without the popup. It uses the raw store href rather than
		// the load address, and shares only when the text contains http:, so a row whose href
		// lacks it does nothing. Returning true in every case consumes the press, so no click
		// follows.
		list.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				String info;
				TextView title = (TextView) view.findViewById(R.id.title);
				info = (String) title.getText();
				info += " Coupon code- ";
				TextView artist = (TextView) view.findViewById(R.id.artist);
				info += artist.getText();
				info += " @ ";
				TextView duration = (TextView) view.findViewById(R.id.duration);
				info += duration.getText();
				if (info.contains("http:")) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT, "Hot-Offer ");
					i.putExtra(Intent.EXTRA_TEXT, info
							+ "  via  -  https://play.google.com/store/apps/details?id=india.coupons "
							+ " ");
					startActivity(Intent.createChooser(i, "Share via"));
				}

				return true;
			}
		});
		// Hides the web popup only; the WebView keeps its page and history, which onKeyDown uses
		// only while the popup is visible.
		ImageButton btnwebpop = (ImageButton) findViewById(R.id.imageButton3);
		btnwebpop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				webpopframe = (FrameLayout) findViewById(R.id.webpop);
				webpopframe.setVisibility(View.GONE);

			}
		});
		// Each press looks the views up again and installs new listeners and clients, replacing
		// those set by earlier presses.
		Button btngo = (Button) findViewById(R.id.button2);
		btngo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FrameLayout pop = (FrameLayout) findViewById(R.id.pop);
				pop.setVisibility(View.GONE);
				webpopframe = (FrameLayout) findViewById(R.id.webpop);
				webpopframe.setVisibility(View.VISIBLE);
				Pbar = (ProgressBar) findViewById(R.id.progressBarcWebpop);
				webview = (WebView) findViewById(R.id.webView1);
				webview.requestFocus(View.FOCUS_DOWN);
				// Requests focus on press and release so the WebView receives key input; returning
				// false leaves the touch to the WebView's own handling.
				webview.setOnTouchListener(new View.OnTouchListener() {
					@Override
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
				// Always returns true, so the WebView never navigates on its own. Any URL that
				// contains the marker string is dropped. When offline, only the asset page is
				// loaded.
				webview.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						Log.v("Times Loaded", " times");
						if (!isNetworkAvailable(getBaseContext())) {
							webview.loadUrl("file:///android_asset/testpage.html");
							return true;
						}
						// A URL containing the marker is neither loaded nor announced; every other
						// URL is loaded by hand with a toast.
						if (!url.contains("http://m.dudamobile.com/?source=DM_DIRECT")) {
							Toast.makeText(getApplicationContext(),
									"Loading Please Wait", Toast.LENGTH_LONG)
									.show();

							view.loadUrl(url);
						}

						return true;
					}
				});
				webview.setWebChromeClient(new WebChromeClient() {

					// Pbar is the bar looked up just above. It is shown below 100 and
					// hidden at exactly 100.
					public void onProgressChanged(WebView view, int progress) {

						if (progress < 100) {
							Pbar.setVisibility(View.VISIBLE);
						}
						Pbar.setProgress(progress);
						if (progress == 100) {
							Pbar.setVisibility(View.GONE);
						}
					}
				});

				// Only file-system access is turned off; android_asset pages, such as the offline
				// page below, still load.
				webview.getSettings().setAllowFileAccess(false);
				// Network state is checked again here, so going offline between the tap and Go
				// still shows the bundled page.
				if (isNetworkAvailable(getBaseContext())) {
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.setAcceptCookie(true);
					CookieSyncManager.createInstance(Latest.this);
					CookieSyncManager.getInstance().startSync();
					WebSettings webSettings = webview.getSettings();
					webSettings.setJavaScriptEnabled(true);
					// Clearing with true also drops disk-cached files, so every Go fetches the
					// offer afresh.
					webview.clearCache(true);
					webview.loadUrl(link);
				}
				else {
					// loading offline html from assets
					webview.loadUrl("file:///android_asset/testpage.html");
				}

			}
		});
	}

	public void onClosepop(View view) {
		FrameLayout pop = (FrameLayout) findViewById(R.id.pop);
		pop.setVisibility(View.GONE);
	}

	public void onClosewebpop(View view) {
		webpopframe = (FrameLayout) findViewById(R.id.webpop);
		webpopframe.setVisibility(View.GONE);
		Log.e("Close", "didnt close");
	}

	/**
	 * Sends the text built on the last row tap to a chooser of apps that accept plain text.
	 */
	public void onShare(View view) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "Hot-Offer ");
		i.putExtra(Intent.EXTRA_TEXT, Sharetext + " ");
		startActivity(Intent.createChooser(i, "Share via"));
	}

	@SuppressLint("NewApi")
	public void onCopy(View view) {
		// Copies the last tapped code, which is an empty string when that row has none.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", coupon);
		clipboard.setPrimaryClip(clip);
		Toast.makeText(getApplicationContext(), "Copied to Clipboard",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing service or network list
	 * counts as offline. Both web clients and the Go handler call it before each load.
	 */
	public boolean isNetworkAvailable(Context c) {
		ConnectivityManager connectivity = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// When button Back pressed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the web popup shows, Back steps through the web view's history first. Only when
		// the popup is hidden or there is no history does the activity handle it.
		WebView webview = (WebView) findViewById(R.id.webView1);
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()
				&& findViewById(R.id.webpop).getVisibility() == View.VISIBLE) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Downloads and parses the home page. doInBackground always returns an empty string, which
	 * onPostExecute ignores; results travel through couponList and loaded instead.
	 */
	class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String title = "";
			try {

				String URL = "http://www.coupondunia.in/";
				// Blocking network fetch with a fixed desktop user agent; running it here keeps it
				// off the main thread, and any I/O or HTTP error lands in the catch below.
				Document document = Jsoup
						.connect(URL)
						.userAgent(
								"Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
						.get();
				// Matches every div at least three levels under the latestCoupons block, so
				// wrapper divs can match too; the empty-title check in the loop drops those.
				Elements coupons = document
						.select("div[id=latestCoupons] div div div ");
				// No match at all marks a failure before the loop; the size check after the loop
				// also covers matches that were all dropped.
				if (coupons.size() == 0) {
					loaded = false;
				}
				for (int i = 0; i < coupons.size(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					times.isbigimage = false;
					// One map per block: thumbnail src, store href under the duration key, title
					// from the heading link and its span, and the code from the strong tag.
					map.put(KEY_THUMB_URL, coupons.get(i)
							.select("div.subject a img").attr("src")); // image
																		// link
					map.put(KEY_DURATION, coupons.get(i)
							.select("div.detail h5 a").attr("href")); // store
																		// link
					map.put(
							KEY_TITLE,
							coupons.get(i).select("div.detail h5 a").text()
									+ " "
									+ coupons.get(i).select("div.detail h5 a span")
											.text()); // Title

					map.put(KEY_ARTIST, coupons.get(i)
							.select("div.detail div div strong").text());
					if (!coupons.get(i).select("div.detail h5 a").text()
							.equals(""))
						couponList.add(map);
				}
				if (couponList.size() == 0) {
					loaded = false;
				}
			} catch (Exception e) {
				loaded = false;
				e.printStackTrace();
				couponList.clear();
			}
			return title;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread; the loading spinner is hidden whether or not the fetch
			// worked.
			findViewById(R.id.progressBarc)
					.setVisibility(View.GONE);
			if (!loaded) {
				// A task instance can only execute once, so Refresh hides itself, shows the
				// spinner and starts a new MyTask. The task fills couponList off the main thread,
				// so the list shows no adapter until onPostExecute attaches it again.
				final Button myButton = new Button(Latest.this);
				myButton.setText("Refresh");
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
				layout.addView(myButton);
				RelativeLayout.LayoutParams testLP = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				testLP.addRule(RelativeLayout.CENTER_IN_PARENT);
				myButton.setLayoutParams(testLP);
				myButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loaded = true;
						ProgressBar Pbar = (ProgressBar) findViewById(R.id.progressBarc);
						Pbar.setVisibility(View.VISIBLE);
						myButton.setVisibility(View.GONE);
						list.setAdapter(null);
						MyTask myt = new MyTask();
						myt.execute();
					}

				});

			}
			// Attached on success and failure alike; after a failure couponList is empty, so only
			// the Refresh button shows.
			list.setAdapter(adapter);
			// An ad request is sent after each load attempt, including each refresh.
			AdView adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Prepares the web popup in two steps: doInBackground shows the popup and installs the same
	 * URL rules as the Go handler, and onPostExecute sets progress tracking, cookies and
	 * JavaScript, loads link or the offline page, hides the popup spinner and fills in the code
	 * label.
	 */
	class MyWebTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String title = "";
			webpopframe = (FrameLayout) findViewById(R.id.webpop);
			webpopframe.setVisibility(View.VISIBLE);
			Pbar = (ProgressBar) findViewById(R.id.progressBarcWebpop);
			webview = (WebView) findViewById(R.id.webView1);
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.v("Times Loaded", " times");
					if (!isNetworkAvailable(getBaseContext())) {
						webview.loadUrl("file:///android_asset/testpage.html");
						return true;
					}
					if (!url.contains("http://m.dudamobile.com/?source=DM_DIRECT")) {
						Toast.makeText(getApplicationContext(),
								"Loading Please Wait", Toast.LENGTH_LONG).show();

						view.loadUrl(url);
					}

					return true;
				}
			});

			return title;
		}

		@Override
		protected void onPostExecute(String result) {
			final ProgressBar progressBar = new ProgressBar(Latest.this, null,
					android.R.attr.progressBarStyleSmall);
			progressBar.setVisibility(View.VISIBLE);
			// Only visibility follows progress here; unlike the Go handler, the bar's value is not
			// set.
			webview.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					if (progress < 100) {
						progressBar.setVisibility(View.VISIBLE);
					}
					if (progress == 100) {
						progressBar.setVisibility(View.GONE);
					}
				}
			});

			webview.getSettings().setAllowFileAccess(false);
			if (isNetworkAvailable(getBaseContext())) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				CookieSyncManager.createInstance(Latest.this);
				CookieSyncManager.getInstance().startSync();
				WebSettings webSettings = webview.getSettings();
				webSettings.setJavaScriptEnabled(true);
				// Unlike the Go handler, the cache is not cleared before this load.
				webview.loadUrl(link);
			}

			else {
				// loading offline html from assets
				webview.loadUrl("file:///android_asset/testpage.html");
			}
			// Failures while finding or updating these views are printed and ignored.
			try {
				findViewById(R.id.progressBarcWebpop)
						.setVisibility(View.GONE);
				TextView txtcoupon = (TextView) findViewById(R.id.textViewwebCoupon);
				txtcoupon.setText(coupon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
