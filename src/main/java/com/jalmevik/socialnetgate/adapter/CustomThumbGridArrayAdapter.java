/*
 * Shows a grid of local file Uris. Each row is inflated from the layout resource the caller
 * passes, and its two image views are cached in a ViewHolder tag. Only the primary image is
 * loaded, through the Universal Image Loader singleton, which must be initialized before the first
 * getView.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.jalmevik.socialnetgate.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomThumbGridArrayAdapter extends ArrayAdapter<Uri> {

	private Context context;
	private int resource;
	private ImageLoader downloader;
	private Typeface typeFace;
	private LayoutInflater mInflater;

	protected RadioButton old;
	private List<Uri> fileUri;

	private DisplayImageOptions options;

	public CustomThumbGridArrayAdapter(Context context, int resource,
			List<Uri> allfilelist) {
		super(context, resource, allfilelist);
		this.context = context;
		this.resource = resource;
		downloader = ImageLoader.getInstance();

		// One options object shared by all rows turns on memory and disk caching.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		this.fileUri = allfilelist;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			// Passing the parent with attach false applies the root's layout params without adding
			// the row, which the adapter returns instead.
			row = mInflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.primary_image = (ImageView) row
					.findViewById(R.id.primary_image);
			holder.secondary_image = (ImageView) row
					.findViewById(R.id.secondary_image);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		downloader.displayImage("file://" + fileUri.get(position).getPath(),
				holder.primary_image, options);

		return row;

	}

	static class ViewHolder {
		public ImageView primary_image;
		public ImageView secondary_image;
	}
}
