package com.jalmevik.socialnetgate.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;

import java.util.ArrayList;

/**
 * Pages of HomeScreen's media viewer: one attached image per page, by URL.
 */
public class FullScreenImageAdapter extends PagerAdapter {

	private BaseActivity activity;
	private ArrayList<String> imagePaths;

	public FullScreenImageAdapter(BaseActivity activity, ArrayList<String> imagePaths) {
		this.activity = activity;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(activity).inflate(R.layout.fullscreen_image, container, false);
		ImageView imgDisplay = (ImageView) view.findViewById(R.id.imgDisplay);
		activity.imageLoader.displayImage(imagePaths.get(position), imgDisplay, activity.options);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
