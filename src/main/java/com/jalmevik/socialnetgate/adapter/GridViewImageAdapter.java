package com.jalmevik.socialnetgate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;

import java.util.ArrayList;

/**
 * Thumbnails of attached images for a grid, by URL: the grid companion of FullScreenImageAdapter.
 * HomeScreen declares a field of this type but lays its thumbnails out by hand (addview).
 */
public class GridViewImageAdapter extends BaseAdapter {

	private BaseActivity activity;
	private ArrayList<String> imagePaths;

	public GridViewImageAdapter(BaseActivity activity, ArrayList<String> imagePaths) {
		this.activity = activity;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.grid_image_item, null);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.gridImage);
		activity.imageLoader.displayImage(imagePaths.get(position), imageView, activity.options);
		return view;
	}
}
