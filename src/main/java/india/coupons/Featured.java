/*
 * Lists featured coupons scraped from a web page and lets the user view, copy, share or open each
 * one. onCreate starts MyTask, whose background step parses the page with jsoup into couponList
 * maps. Its onPostExecute then attaches the adapter, or adds a Refresh button when nothing loaded.
 * Tapping an item fills the pop frame and the shared fields link, coupon and Sharetext. The Go
 * button then shows the webpop frame and loads link in the WebView, falling back to a bundled
 * asset page when offline. onCopy and onShare read the fields set by the last tap, so they hold
 * null until an item has been tapped.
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
import android.view.ViewGroup;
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
import org.jsoup.select.Elements;

@SuppressLint("NewApi")
public class Featured extends Activity {
	String Sharetext, coupon;
	FrameLayout webpopframe;
	/**
	 * MyTask clears this when scraping fails or yields no coupons, so that onPostExecute offers
	 * Refresh; the Refresh click sets it back to true.
	 */
	Boolean loaded = true;
	/**
	 * Keys of each couponList map: KEY_TITLE holds the offer title, KEY_ARTIST the coupon code,
	 * KEY_DURATION the scraped link href and KEY_THUMB_URL the image src.
	 */
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_ID = "id";
	static final String KEY_THUMB_URL = "thumb_url";
	ListView list;
	LazyAdapterC adapter;
	View currentlistview;
	/**
	 * Filled by MyTask off the main thread and read by the adapter once onPostExecute attaches it.
	 */
	ArrayList<HashMap<String, String>> couponList = new ArrayList<HashMap<String, String>>();
	String currentinfo;
	ProgressBar Pbar;
	WebView webview;
	/**
	 * The redirect URL built on an item tap; the Go button loads it.
	 */
	String link;
	ProgressBar progressBar;
	TextView txreveal;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.featured);
		


		MyTask myt = new MyTask();
		myt.execute();
		list = (ListView) findViewById(R.id.list);
		// Adapter over the scraped coupon list
		adapter = new LazyAdapterC(this, couponList);

		list.setItemsCanFocus(false);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The row's TextViews carry the map values: duration the link, artist the code and
				// title the offer. Only the link's last five characters are kept, so a link ending
				// in "12345" gives the fixed base plus "12345". A link shorter than five
				// characters makes substring throw.
				currentlistview=view;
				// getting values from selected ListItem
				
				link = (String) ((TextView) view.findViewById(R.id.duration)).getText();
				// Build the redirect URL from the last five characters of the coupon link
				link = "http://www.coupondunia.in/load/"
						+ link.substring(link.length() - 5);
				Log.e("Duration", link);
				coupon = (String) ((TextView) view.findViewById(R.id.artist))
						.getText();
				// Joins title, code, redirect URL and the store page so that onShare can send the
				// text later.
				Sharetext = (String) ((TextView) view.findViewById(R.id.title)).getText();
				Sharetext += " Coupon code- "
						+ ((TextView) view.findViewById(R.id.artist)).getText();
				Sharetext += " @ " + link;
				Sharetext += "  via  -  https://play.google.com/store/apps/details?id=india.coupons ";

				// The webpop coupon text is set even when it is empty. The pop frame shows the
				// code and the copy button (button3) only when there is one.
				TextView txt1 = (TextView) findViewById(R.id.textViewwebCoupon);
				txt1.setText(coupon);
				if (!coupon.equals("")) {
					TextView txt = (TextView) findViewById(R.id.textViewCoupon);
					txt.setText(coupon);
					findViewById(R.id.button3).setVisibility(View.VISIBLE);

				} else {
					((TextView) findViewById(R.id.textViewCoupon))
							.setText("Click Go to see");
					findViewById(R.id.button3).setVisibility(View.GONE);
				}

				FrameLayout frame;
				frame = (FrameLayout) findViewById(R.id.pop);
				frame.setVisibility(View.VISIBLE);
			}

		});
		// Long press shares the row at once and uses the raw scraped link, not the redirect URL.
		// Returning true consumes the long press, so the item click does not also fire.
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int pos, long id) {
				// STUFF THAT WILL HAPPEN WHEN YOU LONG PRESS THE LIST ITEM
				String info = (String) ((TextView) view.findViewById(R.id.title)).getText();

				info += " Coupon code- "
						+ ((TextView) view.findViewById(R.id.artist)).getText();
				info += " @ "
						+ ((TextView) view.findViewById(R.id.duration)).getText();
				// Rows whose text has no "http:" are not shared.
				if (info.contains("http:")) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT, "Hot-Offer ");
					i.putExtra(
							Intent.EXTRA_TEXT,
							info
									+ "  via  -  https://play.google.com/store/apps/details?id=india.coupons  ");
					startActivity(Intent.createChooser(i, "Share via"));
				}
				return true;
			}
		});

		// Only hides the webpop frame; the WebView keeps its page and history.
		ImageButton btnwebpop = (ImageButton) findViewById(R.id.imageButton3);
		btnwebpop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FrameLayout frame;
				frame = (FrameLayout) findViewById(R.id.webpop);
				webpopframe = frame;
				frame.setVisibility(View.GONE);

			}
		});

		// Each press swaps the pop frame for the webpop frame and sets up the WebView's listeners
		// and clients again before loading link.
		Button btngo = (Button) findViewById(R.id.button2);
		btngo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				findViewById(R.id.pop).setVisibility(View.GONE);

				FrameLayout frame;
				frame = (FrameLayout) findViewById(R.id.webpop);
				
				frame.setVisibility(View.VISIBLE);
				webpopframe = frame;

				Pbar = (ProgressBar) findViewById(R.id.progressBarcWebpop);

				webview = (WebView) findViewById(R.id.webView1);
				webview.requestFocus(View.FOCUS_DOWN);
				// Touch down and up request focus so the WebView can take key input. Returning
				// false lets the WebView still handle the touch itself.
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

				// Every navigation is handled here and returns true. When offline it shows the
				// asset page. A URL containing the fixed address is ignored, and any other URL
				// loads in this same WebView after a toast.
				webview.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						
						Log.v("Times Loaded", " times");
						if (!isNetworkAvailable(getBaseContext())) {
							webview.loadUrl("file:///android_asset/testpage.html");
							return true;
						}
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
					
					@Override
					public void onProgressChanged(WebView view, int progress) {

						// Pbar is shown while progress is below 100 and hidden once it reaches
						// 100.
						if (progress < 100) {
							Pbar.setVisibility(View.VISIBLE);
						}
						 Pbar.setProgress(progress);
						
						if (progress == 100) {
							Pbar.setVisibility(View.GONE);

						}
					}
				});
				// Cookies and JavaScript are enabled and the cache is cleared before link loads;
				// when offline the bundled asset page loads instead.
				if (isNetworkAvailable(getBaseContext())) {
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.setAcceptCookie(true);
					CookieSyncManager.createInstance(Featured.this);
					CookieSyncManager.getInstance().startSync();
					webview.getSettings().setJavaScriptEnabled(true);
					webview.clearCache(true);
					webview.loadUrl(link);
					webview.getSettings().setAllowFileAccess(true);

				} else {

					webview.loadUrl("file:///android_asset/testpage.html");
				}

			}
		});

	}

	public void onClosepop(View view) {
		FrameLayout frame;

		frame = (FrameLayout) findViewById(R.id.pop);
		frame.setVisibility(View.GONE);
	}

	public void onClosewebpop(View view) {
		FrameLayout frame;

		frame = (FrameLayout) findViewById(R.id.webpop);
		webpopframe = frame;
		frame.setVisibility(View.GONE);
			Log.e("Close", "didnt close");
	}

	
	public void onShare(View view) {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "Hot-Offer ");
		i.putExtra(Intent.EXTRA_TEXT, Sharetext);
		startActivity(Intent.createChooser(i, "Share via"));
	}

	@SuppressLint("NewApi")
	
	public void onCopy(View view) {

		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", coupon);
		clipboard.setPrimaryClip(clip);
		Toast.makeText(getApplicationContext(), "Copied to Clipboard",
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * Scrapes the featured block. Each matched div becomes a map of thumbnail src, link href,
	 * title (anchor text plus its span text) and coupon code. Rows whose anchor text is empty are
	 * skipped.
	 */
	class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String title = "";
			try {
				String URL = "http://www.coupondunia.in/";

				org.jsoup.nodes.Document doc = Jsoup.connect(URL)
						.userAgent(
								"Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
						.get();
				Elements coupons = doc
						.select("div[id=featuredCoupons] div div div ");
				if (coupons.size() == 0)
					loaded=false;
				for (int i = 0; i < coupons.size(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					times.isbigimage = false;
					String timg = coupons.get(i)
							.select("div.subject a img").attr("src");
					map.put(KEY_THUMB_URL, timg);
					String Link = coupons.get(i)
							.select("div.detail h5 a").attr("href");

					map.put(KEY_DURATION, Link);
					String title1 = coupons.get(i)
							.select("div.detail h5 a").text()
							+ " "
							+ coupons
									.get(i)
									.select("div.detail h5 a span")
									.text();
					map.put(KEY_TITLE, title1);

					map.put(KEY_ARTIST,
							coupons.get(i)
									.select("div.detail div div strong")
									.text());
					if (!coupons.get(i).select("div.detail h5 a").text()
							.equals(""))
						couponList.add(map);
				}
				// loaded stays true only if at least one row was added, so an empty selection and
				// an all-skipped result both clear it.
				if (couponList.size() == 0)
					loaded=false;
			} catch (Exception ex) {

				// Any network or parse failure clears loaded and drops rows already added, so the
				// list shows nothing.
				loaded=false;
				ex.printStackTrace();
				couponList.clear();
			}

			return title;
		}

		@Override
		protected void onPostExecute(String title) {

			// Runs on the main thread: hides the loading spinner, offers Refresh when loaded is
			// false, then attaches the adapter and requests an ad in either case.
			findViewById(R.id.progressBarc)
					.setVisibility(View.GONE);
			if (!loaded) {
				// A new Refresh button, centred in mainLayout, is added on each failed load.
				final Button myButton = new Button(Featured.this);
				myButton.setText("Refresh");

				RelativeLayout l = ((RelativeLayout) findViewById(R.id.mainLayout));
				l.addView(myButton);
				RelativeLayout.LayoutParams testLP = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				testLP.addRule(RelativeLayout.CENTER_IN_PARENT);
				myButton.setLayoutParams(testLP);
				myButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// loaded is reset before the retry; the new task clears it again only if
						// that attempt also fails.
						loaded = true;
						ProgressBar Pbar = (ProgressBar) findViewById(R.id.progressBarc);
						Pbar.setVisibility(View.VISIBLE);
						myButton.setVisibility(View.GONE);
						// The new task fills couponList off the main thread; onPostExecute attaches the adapter again
						list.setAdapter(null);
						MyTask myt = new MyTask();
						myt.execute();

					}
				});
			}

			list.setAdapter(adapter);
			AdView adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager or
	 * network list counts as offline.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * doInBackground looks up the webpop views and sets a WebViewClient like the Go button's,
	 * without the toast. onPostExecute adds progress tracking through a local small ProgressBar,
	 * loads link or the asset page, hides the webpop spinner and shows the coupon.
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
						view.loadUrl(url);
					}

					return true;
				}
			});

			return title;
		}

		@Override
		protected void onPostExecute(String title) {
			final ProgressBar progressBar = new ProgressBar(Featured.this, null, 
                    android.R.attr.progressBarStyleSmall);
			progressBar.setVisibility(View.VISIBLE);

			webview.setWebChromeClient(new WebChromeClient() {
				
				@Override
				public void onProgressChanged(WebView view, int progress) {

					if (progress < 100) {
						progressBar.setVisibility(View.VISIBLE);
					}
					if (progress == 100) {
						progressBar.setVisibility(View.GONE);
					}
				}
			});
			if (isNetworkAvailable(getBaseContext())) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				CookieSyncManager.createInstance(Featured.this);
				CookieSyncManager.getInstance().startSync();
				webview.getSettings().setJavaScriptEnabled(true);
				webview.loadUrl(link);
				webview.getSettings().setAllowFileAccess(true);

			} else {

				webview.loadUrl("file:///android_asset/testpage.html");
			}
			// Failures while hiding the spinner or setting the coupon text are printed and
			// ignored.
			try {

				findViewById(R.id.progressBarcWebpop)
						.setVisibility(View.GONE);

				TextView txt = (TextView) findViewById(R.id.textViewwebCoupon);
				txt.setText(coupon);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The WebView is looked up on each key press, so this works even before Go has set the
		// webview field.
		WebView mWebView = (WebView) findViewById(R.id.webView1);
		// Check if the key event was the Back button and if there's history in the shown web popup
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()
				&& findViewById(R.id.webpop).getVisibility() == View.VISIBLE) {
			mWebView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up
		// to the default system behavior
		return super.onKeyDown(keyCode, event);
	}
}
