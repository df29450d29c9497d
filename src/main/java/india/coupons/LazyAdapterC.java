/*
 * Binds each scraped map in the shared list to a list_row_c row: title, coupon code, store href
 * and a thumbnail handed to ImageLoader, plus a more button that opens Store with that row's href.
 * Rows are recycled through a UserHolder kept in the view tag, so findViewById runs only when a
 * row is first inflated.
 */
package india.coupons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterC extends BaseAdapter {

	private Activity activity;
	/**
	 * The same list object the activity fills, so getCount always reads its current size.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * The inflater of this adapter's activity.
	 */
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public LazyAdapterC(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the row's map.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		UserHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_row_c, null);
			holder = new UserHolder();
			holder.title = (TextView) vi.findViewById(R.id.title);
			holder.artist = (TextView) vi.findViewById(R.id.artist);
			holder.duration = (TextView) vi.findViewById(R.id.duration);
			holder.thumb_image = (ImageView) vi.findViewById(R.id.list_image);
			holder.btnmore = (Button) vi.findViewById(R.id.imageButtonmore);
			vi.setTag(holder);
		} else {
			holder = (UserHolder) vi.getTag();
		}

		HashMap<String, String> item = data.get(position);
		// Captured on each bind, so a recycled row's button opens the href of the row it now
		// shows.
		final String txtduration = item.get("duration");
		// Setting all values in listview
		holder.title.setText(item.get("title"));
		holder.artist.setText(item.get("artist"));
		holder.duration.setText(item.get("duration"));
		times.isbigimage = false;
		imageLoader.DisplayImage(item.get("thumb_url"), holder.thumb_image,
				data, position);
		holder.btnmore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent storeintent = new Intent(
						activity.getApplicationContext(), Store.class);
				storeintent.putExtra("STORE_LINK", txtduration);
				// Needed because the activity is started through the application context, not
				// through an activity.
				storeintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.getApplicationContext().startActivity(storeintent);

			}

		});
		return vi;
	}

	/**
	 * Caches a row's child views so reuse skips the lookups.
	 */
	static class UserHolder {
		TextView title;
		TextView artist;
		TextView duration;
		ImageView thumb_image;
		Button btnmore;

	}
}
