package com.jalmevik.sliders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmevik.socialnetgate.AppDataPref;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.SignupActivity;

/**
 * Intro slides shown on the first start: SplashScreen opens this while prefs1 "slider" holds fewer
 * than two characters. Skip, or Done on the last slide, stores "slider" and goes on as
 * SplashScreen would: SignupActivity without a stored userID, else HomeScreen.
 */
public class MainSlider extends FragmentActivity {

	private static final String[] TITLES = { "Contacts", "Publish",
			"Campaigns", "Engage", "Analytics" };
	private static final String[] TEXTS = {
			"Keep the contacts of your phone and your social networks in one place.",
			"Publish posts to your personal board and to your business pages.",
			"Run email, SMS and voice campaigns to your contacts.",
			"Read and answer the emails, texts and voice messages you receive.",
			"See how far your posts and campaigns reach." };

	private AppDataPref appDataPref;
	private ViewPager pager;
	private TextView textViewSkip, textViewNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_slider);
		appDataPref = new AppDataPref(this);

		pager = (ViewPager) findViewById(R.id.pager);
		textViewSkip = (TextView) findViewById(R.id.textViewSkip);
		textViewNext = (TextView) findViewById(R.id.textViewNext);

		pager.setAdapter(new SlidesAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showControls(position);
			}
		});
		showControls(0);

		textViewSkip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				done();
			}
		});
		textViewNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pager.getCurrentItem() < TITLES.length - 1) {
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				} else {
					done();
				}
			}
		});
	}

	/**
	 * The last slide hides Skip and turns Next into Done.
	 */
	private void showControls(int position) {
		if (position == TITLES.length - 1) {
			textViewSkip.setVisibility(View.INVISIBLE);
			textViewNext.setText("Done");
		} else {
			textViewSkip.setVisibility(View.VISIBLE);
			textViewNext.setText("Next");
		}
	}

	private void done() {
		appDataPref.setPrefs1("slider", "done");
		if (appDataPref.getPrefs("userID").length() == 0) {
			Intent i = new Intent(this, SignupActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			Intent i = new Intent(this, HomeScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}
		finish();
	}

	/**
	 * One page per title, each a title and a line of text.
	 */
	private class SlidesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(MainSlider.this).inflate(
					R.layout.main_slider_item, container, false);
			((TextView) view.findViewById(R.id.textViewSlideTitle))
					.setText(TITLES[position]);
			((TextView) view.findViewById(R.id.textViewSlideText))
					.setText(TEXTS[position]);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
