/*
 * Shows a list of YoutubeVideo help entries as rows with a thumbnail and a bold caption taken from
 * about_the_link. ArrayAdapter holds the list for counting and getItem, and getView reads the same
 * list through its pages field. Thumbnails load through the shared ImageLoader instance using
 * options built once in the constructor.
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
import com.jalmevik.socialnetgate.model.HelpContent.YoutubeVideo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HelpYoutubeVideoAdapter extends ArrayAdapter<YoutubeVideo>
{
	protected RadioButton old;
	private List<YoutubeVideo> pages;
	private DisplayImageOptions options;
	private ImageLoader downloader;
	private Context context;
	private BaseActivity activity;

	public HelpYoutubeVideoAdapter(BaseActivity activity, List<YoutubeVideo> fbPages)
	{
		super(activity, R.layout.listview_youtube_video_item, fbPages);
		this.context = activity;
		this.activity = activity;
		this.downloader = ImageLoader.getInstance();
		// Thumbnails are kept in the memory cache and decoded as RGB_565, two bytes per pixel.
		// That is half of ARGB_8888, at the cost of transparency.
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		this.pages = fbPages;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group)
	{
		ViewHolder holder;
		if (view == null)
		{
			// Inflated without a parent, so the root's layout_ attributes receive no parent
			// LayoutParams at inflation.
			view = LayoutInflater.from(this.context).inflate(
					R.layout.listview_youtube_video_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view
					.findViewById(R.id.videoview);
			holder.label = (TextView) view.findViewById(R.id.textView1);
			// Sets the caption only on first inflation. The bind below sets it again for every
			// row.
			holder.label.setText(getItem(position).getAbout_the_link());

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		// Runs on every call, so recycled rows get this position's thumbnail and caption rather
		// than stale ones.
		if (pages != null)
		{
			YoutubeVideo page = (YoutubeVideo) this.pages.get(position);
			System.out.println(page);
			if (holder.imageView != null)
			{
				downloader.displayImage(page.getThumb_url(),
						holder.imageView, options);
			}

			holder.label.setText(page.getAbout_the_link());
			// Bold style is applied over the activity's default typeface on each bind.
			holder.label.setTypeface(activity.getDeafaultTypeface(),
					Typeface.BOLD);
		}

		return view;
	}

	class ViewHolder
	{
		public ImageView imageView;
		public TextView label;
	}
}
