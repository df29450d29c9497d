/*
 * Builds each store row from a map. The duration text is set directly, and the image goes to the
 * adapter's ImageLoader, which shows the loading drawable at once and fills the view later from a
 * background fetch. Recycled rows reuse their holder through the view tag. When a row is rebound
 * to another url, the loader drops any image still arriving for the old one.
 */
package india.coupons;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds store images to list_row_p rows: the image at thumb_url and the store link in duration,
 * which Search's click reads back.
 */
public class LazyAdapterP extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;
	/**
	 * Each adapter makes its own loader, so the memory cache of fetched images lives as long as
	 * this adapter.
	 */
	public ImageLoader imageLoader;

	public LazyAdapterP(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(a.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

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
			vi = inflater.inflate(R.layout.list_row_p, null);
			holder = new UserHolder();
			holder.thumb_image = (ImageView) vi.findViewById(R.id.list_image);
			holder.duration = (TextView) vi.findViewById(R.id.duration);
			vi.setTag(holder);
		} else {
			holder = (UserHolder) vi.getTag();
		}

		HashMap<String, String> item = data.get(position);
		holder.duration.setText(item.get("duration"));
		// A missing or empty thumb_url leaves the loading drawable in place. A url that is already
		// in the loader's cache is shown without a fetch.
		imageLoader.DisplayImage(item.get("thumb_url"), holder.thumb_image,
				data, position);
		return vi;
	}

	static class UserHolder {
		ImageView thumb_image;
		TextView duration;
	}
}
