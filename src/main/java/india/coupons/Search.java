/*
 * Runs a coupon search for the term passed in the launching intent. A background task posts the
 * term as a "query" form field, parses the returned page with jsoup and sorts each ".thumb" link
 * into one of two row lists, shown in two side-by-side ListViews. The adapters built in onCreate
 * wrap those same lists and are attached only after the task finishes. Tapping a row opens Store
 * with that row's link. When no imaged entry is found or the request fails, a centred Refresh
 * button reruns the same search.
 */
package india.coupons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Search extends Activity {
	String Sharetext;
	// map keys
	static final String KEY_TITLE = "title";
	static final String KEY_ID = "id";
	static final String KEY_DURATION = "duration";
	static final String KEY_ARTIST = "artist";

	TextView txreveal;
	static final String KEY_THUMB_URL = "thumb_url";
	String coupon,currentinfo;
	ListView list1,list2;
    LazyAdapterP adapter1,adapter2;
	/**
	 * storeList1 takes entries whose raw result index is even and storeList2 those whose index is
	 * odd; each map holds the image src under KEY_THUMB_URL and the link href under KEY_DURATION.
	 */
	ArrayList<HashMap<String, String>> storeList1 = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> storeList2= new ArrayList<HashMap<String, String>>();
	View currentlistview;

	/**
	 * Starts true and is cleared by the task when nothing shows or the request fails;
	 * onPostExecute reads it to decide whether to add Refresh, and Refresh sets it back to true
	 * before rerunning.
	 */
	Boolean loaded=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// get the message from the intent
		Intent intent = getIntent();
		
		Bundle extras = intent.getExtras(); 
		String searchitem = extras.getString("searchitem");
		// set the text of search to search edittext
		EditText mEdit   = (EditText)findViewById(R.id.editText1);
		mEdit.setText(searchitem);
		
		// Starting the task before the lists and adapters exist works because onPostExecute runs
		// on the main thread, so it cannot run until onCreate has returned.
		MyTask myt = new MyTask();
		myt.execute(searchitem);
		
		
		list1=(ListView)findViewById(R.id.list1);
		list2=(ListView)findViewById(R.id.list2);

	  // Each adapter wraps the very list object the task fills, so the rows added in the
	  // background appear once the adapter is attached.
	  adapter1 = new LazyAdapterP(this, storeList1);
	  adapter2 = new LazyAdapterP(this, storeList2);
       
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				currentlistview=view;
				Intent storeintent = new Intent(getApplicationContext(),
						Store.class);
			
				// The link is read from the clicked row's duration TextView, not looked up in
				// storeList1 by position.
				TextView storelink = (TextView) view.findViewById(R.id.duration);
				// Starting new activity
				storeintent.putExtra("STORE_LINK", (String) storelink.getText());
				startActivity(storeintent);
			}
		});
		
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				currentlistview=view;
				Intent storeintent = new Intent(getApplicationContext(),
						Store.class);
			
				TextView storelink = (TextView) view.findViewById(R.id.duration);
				// Starting new activity
				storeintent.putExtra("STORE_LINK", (String) storelink.getText());
				startActivity(storeintent);
			}
		});
		
	}//oncreate
	
    /**
     * Starts a new Search activity with the edited term rather than rerunning the task in this
     * one.
     */
    public void onSearch(View view){
	

	  EditText mEdit= (EditText)findViewById(R.id.editText1);
	  

	
	     Intent searchIntent=new Intent(getApplicationContext(),Search.class);
	   
	     searchIntent.putExtra("searchitem",mEdit.getText().toString());
	
	 	
		startActivity(searchIntent);
	


}
    public void onClosepop(View view){
		FrameLayout pop=(FrameLayout)findViewById(R.id.pop);
			pop.setVisibility(View.GONE);


	}
    public void onShare(View view){
    	
    	// Going through a chooser makes the user pick the sending app each time.
    	Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hot-Offer ");
		i.putExtra(android.content.Intent.EXTRA_TEXT,this.Sharetext+"via- https://play.google.com/store/apps/details?id=com.coupons ");
		
		startActivity(Intent.createChooser(i, "Share via"));

    }
    /**
     * ClipboardManager from android.content and ClipData need API 11, so the lint warning for
     * newer APIs is suppressed.
     */
    @SuppressLint("NewApi")
	public void onCopy(View view){

		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", this.coupon);
		clipboard.setPrimaryClip(clip);

    }
    /**
     * Opens MainActivity as a new activity instead of finishing this one.
     */
    public void onBack(View view){
    	
    	Intent m=new Intent(getApplicationContext(),MainActivity.class);
    	startActivity(m);
    	
    }
	
/**
 * doInBackground does the network call and fills the lists on a worker thread; onPostExecute
 * touches views on the main thread.
 */
class MyTask extends AsyncTask<String, Void, String> {
	@Override
	protected String doInBackground(String... Query) {
		String title = "";
		try {
	
		   String URL="http://www.coupondunia.in/search_query/";	
			Document doc1 = Jsoup
					.connect(URL)
					.userAgent(
							"Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
					.data("query",Query[0])
					.post();

			// Each match is expected to be a link wrapping an img, whose src and href become the
			// row fields.
			Elements el = doc1.select(".thumb");

           if(el.size()==0)
           {
        	   loaded=false;
           }
			
			// Parity uses the raw index, so for four matches where match 1 has no src, matches 0
			// and 2 go to storeList1, match 3 goes to storeList2, and match 1 is dropped.
			for (int i = 0; i < el.size(); i++) {
				Log.e("Coupon size",String.valueOf(el.size()));
				HashMap<String, String> map = new HashMap<String, String>();

				times.isbigimage=false;
				
				map.put(KEY_THUMB_URL, el.get(i).select("img").attr("src"));

				map.put(KEY_DURATION, el.get(i).attr("href"));
 
				Log.e("Coupon img",el.get(i).select("img").attr("src"));
				
				// entries without an image are skipped; the rest alternate between the two lists
				if(!el.get(i).select("img").attr("src").equals("")){
				if(i%2==0){

				storeList1.add(map);
				}
				else{
					storeList2.add(map);
				}}

			}// for
		 
		// Nothing loaded only when neither list got an imaged entry.
		if(storeList1.size()==0 && storeList2.size()==0)
		{
			loaded=false;
		}
		} catch (Exception ex) {
			loaded=false;
			ex.printStackTrace();
			// On failure both lists are emptied, so a Refresh does not add rows twice.
			storeList1.clear();
			storeList2.clear();
		}

		// The result is always empty and onPostExecute does not use it.
		return title;

	}// do in background

	@Override
	protected void onPostExecute(String result) {

		
			ProgressBar Pbar;
			Pbar = (ProgressBar) findViewById(R.id.progressBarc);
			// The spinner is hidden whether the search succeeded or not.
			Pbar.setVisibility(View.GONE);
        if(loaded==false)
        {
        	// A new button is built on each failed run; clicking it hides the button but does not
        	// remove it from the layout.
        	final Button myButton = new Button(Search.this);
        	myButton.setText("Refresh");

        	RelativeLayout layout = (RelativeLayout)findViewById(R.id.mainLayout);
        	layout.addView(myButton);

        	//Define the LayoutParams appropriately for each widget (Say height, width).
        	    
        	RelativeLayout.LayoutParams testLP = new RelativeLayout.LayoutParams(
        	        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	// Centres the button inside mainLayout, over the two lists.
        	testLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        	myButton.setLayoutParams(testLP);

        	myButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		loaded=true;
        		ProgressBar Pbar;
       		    Pbar = (ProgressBar)findViewById(R.id.progressBarc);
       		    Pbar.setVisibility(View.VISIBLE);
       		    myButton.setVisibility(View.GONE);
       		    // The new task fills the lists off the main thread; onPostExecute attaches the adapters again
       		    list1.setAdapter(null);
       		    list2.setAdapter(null);
        		MyTask myt = new MyTask();
        		// Retries use the term from the original intent, not whatever is now in the edit
        		// box.
        		myt.execute(getIntent().getExtras().getString("searchitem"));
        		}
        	});

        }
		// The adapters are attached on failure too, in which case both lists are empty.
		list1.setAdapter(adapter1);

		list2.setAdapter(adapter2);
		
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

	}
	
 }//async task
}
