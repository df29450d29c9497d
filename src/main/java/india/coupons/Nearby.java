/*
 * Shows a list of nearby deals scraped from a cached web page, and opens a details popup and an
 * in-app browser for the deal a user taps. On creation MyTask fetches and parses the listing off
 * the main thread into dealList, and its onPostExecute binds the adapter. A tap reads the row's
 * link and runs MyTaskCheckout, which scrapes the detail page into the shared Elements fields and
 * fills the popup views. The go button swaps that popup for a WebView that loads the same link.
 * The loaded flag is shared by both tasks: either may clear it on failure, which makes its
 * onPostExecute add a Refresh button that sets the flag back and reruns that task.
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
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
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
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.jsoup.select.NodeVisitor;

@SuppressLint("NewApi")
public class Nearby extends Activity{
	
	// Keys of each deal entry in dealList
	static final String KEY_ARTIST = "artist";
	static final String KEY_TITLE = "title";
	/**
	 * MyTask stores the deal's link href under KEY_DURATION and the short description joined with
	 * the location under KEY_ARTIST.
	 */
	static final String KEY_DURATION = "duration";
	static final String KEY_ID = "id";
	static final String KEY_THUMB_URL = "thumb_url";
	
	TextView txreveal;
	ProgressBar Pbar;

	ListView list;
	LazyAdapterNearby adapter;
	/**
	 * Starts true and is cleared by either task when a fetch throws or no deals are in dealList;
	 * only a Refresh click sets it back to true.
	 */
	Boolean loaded = true;
	String Sharetext;
	String coupon;
	FrameLayout webpopframe;
	/**
	 * URL of the last tapped deal, read from its row; the checkout task, the go button's WebView
	 * and the details Refresh all use it.
	 */
	String link;
	String currentinfo;
	View currentlistview;
	/**
	 * Written by MyTaskCheckout on its background thread and read in its onPostExecute on the main
	 * thread.
	 */
	Elements buttonlink;
	Elements terms;
	Elements cost;
	Elements map;
	Elements phone;
	
	/**
	 * Filled by MyTask in doInBackground; the same list object is passed to LazyAdapterNearby in
	 * onCreate.
	 */
	ArrayList<HashMap<String, String>> dealList = new ArrayList<HashMap<String, String>>();
	ProgressBar progressBar;
	WebView webview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby);
		
        // Started before list and adapter are assigned, which works because onPostExecute runs on
        // the main thread and cannot run until onCreate has returned.
        MyTask myt = new MyTask();
        myt.execute();
		
		list = (ListView) findViewById(R.id.list);	
		adapter=new LazyAdapterNearby(this, dealList);

		// Keeps row children from taking focus, so taps and long taps reach the item listeners
		// below.
		list.setItemsCanFocus(false);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's duration text view holds the deal URL; the spinner shown here is
				// hidden again in MyTaskCheckout.onPostExecute.
				link = (String) ((TextView) view.findViewById(R.id.duration)).getText();
				
		        MyTaskCheckout mytc = new MyTaskCheckout();
		        mytc.execute(link);
		        ProgressBar Pbar=(ProgressBar)findViewById(R.id.progressBarc);
		         Pbar.setVisibility(View.VISIBLE);
			}
		});
		
		list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int pos,
					long id) {
				// Builds the share text as the title, then " Coupon code- " and the artist text,
				// then " @ " and the link text; a title "Spa" and artist "Half off - Pune" give
				// "Spa Coupon code- Half off - Pune @ " followed by the link.
				String info = (String) ((TextView) view.findViewById(R.id.title)).getText();
				info = info + " Coupon code- " + ((TextView) view.findViewById(R.id.artist)).getText();
				info = info + " @ " + ((TextView) view.findViewById(R.id.duration)).getText();
				// Only text that contains "http:" is shared; returning true consumes the long
				// click either way, so no item click follows it.
				if (info.contains("http:")) {
					
			        Intent i = new Intent(android.content.Intent.ACTION_SEND);
			        i.setType("text/plain");
			        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hot-Offer ");
			        i.putExtra(android.content.Intent.EXTRA_TEXT, info + "  via" + "  -  https://play.google.com/store/apps/details?id=india.coupons  ");
			        startActivity(Intent.createChooser(i, "Share via"));
			        
			        	}
				
				return true;
			}
		});
		
		ImageButton btnwebpop=(ImageButton) findViewById(R.id.imageButton3);
		btnwebpop.setOnClickListener(new OnClickListener()
        {
            public void onClick(final View v)
            {
                // Hides the web popup but leaves the WebView's page loaded.
                webpopframe = (FrameLayout) findViewById(R.id.webpop);
                webpopframe.setVisibility(View.GONE);
  
            }
        });
		
		Button btngo=(Button) findViewById(R.id.button2);
		btngo.setOnClickListener(new OnClickListener()
        {
            public void onClick(final View v)
            {
            // Hides the details popup first, so only the web popup is showing.
            FrameLayout f1 = (FrameLayout) findViewById(R.id.pop);
            f1.setVisibility(View.GONE);
            
            webpopframe = (FrameLayout) findViewById(R.id.webpop);
            webpopframe.setVisibility(View.VISIBLE);
            Pbar=(ProgressBar)findViewById(R.id.progressBarcWebpop);
            webview = (WebView) findViewById(R.id.webView1);
            webview.requestFocus(View.FOCUS_DOWN);
            
            // Gives the WebView focus on each press and release so page input fields can take the
            // keyboard; returning false still lets the WebView handle the touch.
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
            
            webview.setWebViewClient(new WebViewClient(){
				 @Override
			     public boolean shouldOverrideUrlLoading(WebView view, String url){
			        	
			        	Log.v("Times Loaded"," times");
			        	// When no network is connected, any link is replaced by the bundled asset
			        	// page.
			        	if(!isNetworkAvailable(getBaseContext())){
			      		webview.loadUrl("file:///android_asset/testpage.html");
			      		return true;
			        	}
			        	// A URL that contains the fixed redirect string is swallowed: returning
			        	// true without loading it keeps the current page. Every other URL loads
			        	// inside this WebView, with a toast.
			        	if(!url.contains("http://m.dudamobile.com/?source=DM_DIRECT")){
			      	   Toast.makeText(getApplicationContext(), "Loading Please Wait", Toast.LENGTH_LONG).show();
	   				   view.loadUrl(url);}
	   				   
	   					return true;
			     }
			});
            
            
            webview.setWebChromeClient(new WebChromeClient() 
            {
            	@Override
            	public void onProgressChanged(WebView view, int progress) 
            	{
            		// Shows the popup bar while progress is below 100 and hides it at 100.
            		if(progress < 100)
            		{
            			Pbar.setVisibility(View.VISIBLE);
            		}
            		Pbar.setProgress(progress);
            		if(progress == 100) 
            		{
            			Pbar.setVisibility(View.GONE);
            		}
            	}
           
            });
            
            // Cookies and JavaScript are enabled and the cache is cleared before link loads; when
            // offline, the local asset page is shown instead.
            if (isNetworkAvailable(getBaseContext()))
       	 {  
       	   	   CookieManager cookieManager = CookieManager.getInstance();
       	  	   cookieManager.setAcceptCookie(true);
       	  	   CookieSyncManager.createInstance(Nearby.this);
       	  	   CookieSyncManager.getInstance().startSync();
       	  	   webview.getSettings().setJavaScriptEnabled(true);
       	       webview.clearCache(true);
       	       
       	 		webview.loadUrl(link);
       	 		  webview.getSettings().setAllowFileAccess(true);
           		}
            else{
       	 		webview.loadUrl("file:///android_asset/testpage.html");
            	}
            }
        });
		
	}
	
   public void onClosepop(View view){
	   // Hides only the details popup; the scraped fields and the web popup stay as they are.
	   FrameLayout f1 = (FrameLayout) findViewById(R.id.pop);
       f1.setVisibility(View.GONE);   
   }
   
   public void onClosewebpop(View view){
  
	   // Hides the web popup without stopping or clearing its page.
	   webpopframe = (FrameLayout) findViewById(R.id.webpop);
       webpopframe.setVisibility(View.GONE); 
       Log.e("Close", "didnt close");
   }
   
   public void onShare(View view){
       // Sends the Sharetext field as plain text through the system chooser.
       Intent i = new Intent(android.content.Intent.ACTION_SEND);
       i.setType("text/plain");
       i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hot-Offer ");
       i.putExtra(android.content.Intent.EXTRA_TEXT, Sharetext);
       startActivity(Intent.createChooser(i, "Share via"));   
   }
   
   @SuppressLint("NewApi")
public void onCopy(View view){
		    // Puts the coupon field on the clipboard as plain text under the label "label", then
		    // confirms with a short toast.
		    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    ClipData clip = ClipData.newPlainText("label", coupon);
		    clipboard.setPrimaryClip(clip);
		
		Toast.makeText(getApplicationContext(), "Copied to Clipboard" ,Toast.LENGTH_SHORT).show();
   }
   
  /**
   * Returns true as soon as any network reports CONNECTED; a null connectivity service or a null
   * network array gives false.
   */
  public boolean isNetworkAvailable(Context context) {
       ConnectivityManager connectivity = (ConnectivityManager)
               context.getSystemService(Context.CONNECTIVITY_SERVICE);
       
       if (connectivity != null) {
           NetworkInfo[] info = connectivity.getAllNetworkInfo();
           
           if (info != null) {
               
               for (int i = 0; i < info.length; i++) {
                   
                   if (info[i].getState() == NetworkInfo.State.CONNECTED){
                       return true;
                   }
               }
           }
       }
       return false;
   } 
  
  @Override
  public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
      
      WebView webview = (WebView)findViewById(R.id.webView1);
      // Back steps through the WebView history only while the web popup is visible and has a page
      // to return to; otherwise the default handling runs, such as finishing the activity.
      if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && webview.canGoBack()
              && findViewById(R.id.webpop).getVisibility() == View.VISIBLE) {
          webview.goBack();
          return true;
      }
      return super.onKeyDown(keyCode, event);
  }

   
   
   /**
    * Scrapes the deal listing into dealList in doInBackground and binds it in onPostExecute; the
    * String result is always empty.
    */
   class MyTask extends AsyncTask<String, Void, String> {
   	
        @Override
        
        protected String doInBackground(String... params) {
           
            Document doc = null;
            String title1="";
            
            try {
            	
                 String URL = "http://webcache.googleusercontent.com/search?q=cache:http://www.dealsfry.com/";
            	// Jsoup sends a fixed desktop user agent; get() throws on network or HTTP errors,
            	// which ends in the catch below.
            	doc = Jsoup.connect(URL).userAgent("Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10").get();
            	
                Log.e("Code", doc.html());
	            // Each element matched here is treated as one deal.
	            Elements coupons = doc.select(".other-deal-img");
	            
	            if(coupons.size()==0){
	            	loaded=false;
	            }
	            
                for(int i=0; i < coupons.size(); i++)  
                {     
                    // This local map shadows the Elements field of the same name.
                    HashMap<String, String> map = new HashMap<String, String>();
                  
                    times.isbigimage = false;
                    // Images and anchors are taken from all deals at once with a stride of two, so
                    // deal 0 uses the first of each and deal 1 the third. Fewer than two per deal
                    // makes get throw; the catch then clears dealList and marks the load as
                    // failed.
                    map.put(KEY_THUMB_URL,  coupons.select("img").get(i*2).attr("src"));
                    map.put(KEY_DURATION,  coupons.select("a").get(i*2).attr("href"));
                    map.put(KEY_TITLE, coupons.get(i).select(".productdescription").text());
                    // Both parts empty still give " - ".
                    map.put(KEY_ARTIST, coupons.get(i).select(".short_description").text()+" - "+coupons.get(i).select(".location").text());
                  
                 // adding HashList to ArrayList
                    dealList.add(map); 
                    
                }
                
                if(dealList.size()==0){
	            	loaded=false;
	            }

            } catch (Exception ex) {
	            	Log.e("Code", "ailed");
	            	loaded=false;
	                ex.printStackTrace();
	                
	                // Discards any deals added before the failure, so a partial list is never
	                // shown.
	                dealList.clear();
            }

            return title1;
        }
        @SuppressLint("NewApi")
		@Override
        protected void onPostExecute(String result) {
        	// Hides the main spinner on both success and failure.
        	ProgressBar Pbar=(ProgressBar)findViewById(R.id.progressBarc);
	         Pbar.setVisibility(View.GONE);
	         // On failure a Refresh button is added centred in the main layout, and nothing else
	         // changes on screen.
	         if(loaded==false){
	        	 final Button myButton = new Button(Nearby.this);
	        	 myButton.setText("Refresh");
	        	 
	        	 
	        	 
	        	 RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
	        	 layout.addView(myButton);
	        	 
	        	 RelativeLayout.LayoutParams testLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	 testLP.addRule(RelativeLayout.CENTER_IN_PARENT);
	        	 myButton.setLayoutParams(testLP);
	        	 
	        	 myButton.setOnClickListener(new OnClickListener()
	               {
	                   public void onClick(final View v)
	                   {
	                       // Resets the flag, shows the spinner, hides this button and detaches
	                       // the list before running a fresh MyTask; that task's onPostExecute
	                       // attaches the adapter again.
	                       loaded=true;
	                       ProgressBar Pbar=(ProgressBar)findViewById(R.id.progressBarc);
	                       Pbar.setVisibility(View.VISIBLE);
				           myButton.setVisibility(View.GONE);
				           // The new task fills dealList off the main thread; onPostExecute attaches the adapter again
				           list.setAdapter(null);
	                       MyTask myt = new MyTask();
				           myt.execute();
	                   }
	               });
	         }
	         
            // Binding data
	         
	         
            list.setAdapter(adapter);
            // The adapter is attached even after a failure, and a new ad request is made on every
            // completion, including each refresh.
            AdView adView = (AdView)findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest();
            adView.loadAd(adRequest);
        }
    }
   

   
   
   /**
    * Scrapes the tapped deal's cached detail page into the activity's Elements fields;
    * onPostExecute writes them into the popup views.
    */
   class MyTaskCheckout extends AsyncTask<String, Void, String> {
	   
	        @Override
	        
	        protected String doInBackground(String... params) {
	           
	            Document doc = null;
	            String title1="";
	            // params[0] is the tapped link, prefixed with the cache query.
	            String URL="http://webcache.googleusercontent.com/search?q=cache:"+params[0];
	            
	            try {
	        
	            	doc = Jsoup.connect(URL).userAgent("Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10").get();
	            	
	            	// Selects the deal button, the term paragraphs, every table on the page and
	            	// the address anchors.
	            	buttonlink = doc.select(".button-groupdeals");
	            	
	            	terms = doc.select(".deal-detail-list p");
	            	
	                cost = doc.select("table");
	                Log.e("cost",cost.html());
	                
	                map = doc.select(".adress-box a");
	                
	                
	                // The contact details are read from HTML comments: the text of every comment
	                // node is joined in document order, then parsed as a document of its own with
	                // the cache URL as its base.
	                final StringBuffer commentData = new StringBuffer();

	                // collect the data of all comments in the page
	                doc.traverse(new NodeVisitor() {
	                        @Override
	                        public void head(Node node, int depth) {
	                                if (node instanceof Comment) {
	                                        Comment comment = (Comment) node;
	                                        commentData.append(comment.getData());
	                                }
	                        }

	                        @Override
	                        public void tail(Node node, int depth) {
	                                // nothing to do anymore
	                        }
	                });

	                // parse with JSoup the new document containing only the comments
	                Document docFromComments = Jsoup.parse(commentData.toString(), URL);
	                
	            	phone = docFromComments.select(".social-links");

		            // Apart from an exception, the only failure check here is on the listing in
		            // dealList, not on anything scraped from this page.
		            if(dealList.size()==0){
		            	loaded=false;
		            }
	
	            } catch (Exception ex) {
		            	Log.e("Code", "ailed");
		            	loaded=false;
		                ex.printStackTrace();
	            }
	
	            return title1;
	        }
	        @SuppressLint("NewApi")
			@Override
	        protected void onPostExecute(String result) {
	        	// Hides the spinner shown by the item click.
	        	ProgressBar Pbar=(ProgressBar)findViewById(R.id.progressBarc);
		         Pbar.setVisibility(View.GONE);
		         
		         // A failed details load shows only the Refresh below
		         if(loaded){
		         //Popup on
		        FrameLayout f1 = (FrameLayout) findViewById(R.id.pop);
	            // Only runs when loaded is true, so a failed load shows the Refresh button and no
	            // popup.
	            f1.setVisibility(View.VISIBLE);
	            //cost
	            WebView detailswebView =(WebView)findViewById(R.id.webViewDetails);
	            detailswebView.getSettings().setJavaScriptEnabled(true);
	            // cost.html() joins the inner HTML of every table on the page, so all their rows
	            // end up inside one table. Jsoup.clean then keeps only tags and attributes on the
	            // relaxed whitelist, with style, border and height added for table.
	            String htmlStringc = "<html><body><h3><table style=\"margin-left: 20px; text-align: left;\" border=\"0\" width=\"460\" height=\"180\">"+cost.html()+"</table></h3></body></html>";
	            htmlStringc = Jsoup.clean(htmlStringc, Whitelist.relaxed().addAttributes("table", "style", "border", "height"));
	            detailswebView.loadDataWithBaseURL(null, htmlStringc, "text/html", "UTF-8",null);
	            
	            //Terms
	            TextView termstextView=(TextView) findViewById(R.id.textViewTerms);
                // The link phrases are removed, and each "&gt" becomes a newline, leaving its
                // semicolon behind; the next line turns every semicolon into a line break as well.
                String s=Html.fromHtml(terms.html().replaceAll("Click here to view Discount Details","").replaceAll("Click here for", "").replace("&gt", "\n")).toString();
                s=s.replace(";", "\n");
                
                
                
                termstextView.setText(s);
                
                //PHone
                String phonetext=phone.text().replaceAll("Company Website Facebook Email Phone:","").replaceAll("Mobile:","").replaceAll("Email","").replaceAll("Company","").replaceAll("Website","").replaceAll("Facebook","").replaceAll("Phone","").replaceAll(":","");
                
                // phonetext drops the label words from the social-links text and then every colon;
                // "Phone: 123" becomes " 123". replaceAll takes regexes, but none of these
                // patterns has special characters.
                Log.e("Phonetext",phonetext);
                
                TextView phonetextView=(TextView) findViewById(R.id.textViewPhone);
                phonetextView.setText(phonetext);
                
                //ADdress
                TextView addresstextView=(TextView) findViewById(R.id.textViewAddress);
                // Elements.text() joins the text of every address anchor with spaces.
                addresstextView.setText(map.text());
		         }
        		            

		        
		        
		        // Refresh reruns the checkout for the current link; it also sets the loaded flag
		        // that the listing uses.
		        if(loaded==false){
		        	 
		        	 final Button myButton = new Button(Nearby.this);
		        	 myButton.setText("Refresh");

		        	 RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
		        	 layout.addView(myButton);
		        	 
		        	 RelativeLayout.LayoutParams testLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        	 testLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		        	 myButton.setLayoutParams(testLP);
		        	 
		        	 myButton.setOnClickListener(new OnClickListener()
		               {
		                   public void onClick(final View v)
		                   {
		                       loaded=true;
		                       ProgressBar Pbar=(ProgressBar)findViewById(R.id.progressBarc);
		                       Pbar.setVisibility(View.VISIBLE);
					           myButton.setVisibility(View.GONE);
		                       MyTaskCheckout myt = new MyTaskCheckout();
					           myt.execute(link);
		                   }
		               });
		         }
	        }
	    }
   
   /**
    * Opens the web popup on link and shows the coupon field in it: doInBackground finds the popup
    * views and installs a URL filter like the go button's but without a toast, and onPostExecute
    * sets up progress, cookies and the page load.
    */
   class MyWebTask extends AsyncTask<String, Void, String> {

	        @Override
	        protected String doInBackground(String... params) {
	            String title1="";
	            webpopframe = (FrameLayout) findViewById(R.id.webpop);
	            webpopframe.setVisibility(View.VISIBLE);
	            Pbar=(ProgressBar)findViewById(R.id.progressBarcWebpop);
	            webview = (WebView) findViewById(R.id.webView1);

	            webview.setWebViewClient(new WebViewClient(){
					 @Override
				     public boolean shouldOverrideUrlLoading(WebView view, String url){
				        	
				        	Log.v("Times Loaded"," times");
				        	if(!isNetworkAvailable(getBaseContext())){
				      		webview.loadUrl("file:///android_asset/testpage.html");
				      		return true;
				        	}
				        	if(!url.contains("http://m.dudamobile.com/?source=DM_DIRECT")){
		   				   view.loadUrl(url);}
		   				   
		   					return true;
				     }
				});
	            return title1;
	        }

	        @Override
	        protected void onPostExecute(String result) {
	            final ProgressBar progressBar=new ProgressBar(Nearby.this, null, android.R.attr.progressBarStyleSmall);
	            progressBar.setVisibility(View.VISIBLE);

	            webview.setWebChromeClient(new WebChromeClient() 
	            {
	            	@Override
	            	public void onProgressChanged(WebView view, int progress) 
	            	{
	            		if(progress < 100)
	            		{
	            			progressBar.setVisibility(View.VISIBLE);
	            		}
	            		if(progress == 100) 
	            		{
	            			progressBar.setVisibility(View.GONE);
	            		}
	            	}
	            });

	            // Like the go button's load, but the cache is not cleared first.
	            if (isNetworkAvailable(getBaseContext()))
	            {
	            	CookieManager cookieManager = CookieManager.getInstance();
	            	cookieManager.setAcceptCookie(true);
	            	CookieSyncManager.createInstance(Nearby.this);
	            	CookieSyncManager.getInstance().startSync();
	            	webview.getSettings().setJavaScriptEnabled(true);
	            	webview.loadUrl(link);
	            	webview.getSettings().setAllowFileAccess(true);
	            }
	            else{
	            	webview.loadUrl("file:///android_asset/testpage.html");
	            }

	            // Hides the popup spinner and shows the coupon text; any error while finding or
	            // filling these views is printed and ignored.
	            try {
	            	ProgressBar Pbar=(ProgressBar)findViewById(R.id.progressBarcWebpop);
	            	Pbar.setVisibility(View.GONE);

	            	TextView txtcoupon = (TextView) findViewById(R.id.textViewwebCoupon);
	            	txtcoupon.setText(coupon);
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }
	    }
   
}
