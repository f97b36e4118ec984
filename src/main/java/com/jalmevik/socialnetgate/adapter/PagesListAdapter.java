/*
 * Binds Facebook pages to rows that show the page name in bold and the profile picture loaded
 * through Universal Image Loader. Views are reused through a ViewHolder stored in the row tag. The
 * name, font and picture are set again on every bind whenever the page list is non-null, so
 * recycled rows do not keep the previous page.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.FBPage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PagesListAdapter extends ArrayAdapter<FBPage> {
	private Context context;
	private List<FBPage> pages;
	private ImageLoader downloader;
	private DisplayImageOptions options;

	protected RadioButton old;
	private BaseActivity activity;

	public PagesListAdapter(BaseActivity activity, List<FBPage> entries) {
		super(activity, R.layout.list_item_fbpage, entries);
		this.context = activity;
		this.activity = activity;
		downloader = ImageLoader.getInstance();

		// Pictures are kept in the memory cache and decoded as RGB_565, two bytes per pixel
		// instead of four, which halves bitmap memory but drops transparency.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		pages = entries;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_fbpage, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.imageViewPic);
			holder.label = (TextView) view.findViewById(R.id.textViewName);
			// Set again further down whenever pages is non-null, so this value only stays on a new
			// row when pages is null.
			holder.label.setText(getItem(position).getPage_name());
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (pages != null) {
			final FBPage page = pages.get(position);
			System.out.println(page);
			if (holder.imageView != null) {
				// The image view is handed to the loader, which sets the bitmap once the URL has
				// been loaded.
				downloader.displayImage(page.getPage_profile_image(),
						holder.imageView, options);
			}
			holder.label.setText(page.getPage_name());
			// Bold style is applied on top of the activity's default typeface on each bind.
			holder.label.setTypeface(activity.getDeafaultTypeface(),
					Typeface.BOLD);
		}
		return view;
	}

	class ViewHolder {
		public TextView label;
		public ImageView imageView;
	}
}
