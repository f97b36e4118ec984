package com.jalmevik.publisher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.BusinessBoard;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.adapter.PagesListAdapter;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.FBPage;
import com.jalmevik.socialnetgate.model.Theme;
import com.jalmevik.socialnetgate.model.UserBusiness;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Set-up page of the business in pref "businessID": its social networks, its board and the
 * board's theme, with the way to edit the business. Extra "business" (UserBusiness), when given,
 * becomes that pref and shows the name while the details load. The bottom bar leads to the
 * business's publisher and users.
 */
public class PublisherBusinessSetup extends BaseActivity implements IAPIService {

	private String businessID, userID;
	private UserBusiness business;
	private List<NameValuePair> data;
	private ArrayList<Theme> themes;
	private ImageView imageView_business_logo;
	private TextView textview_business_name, textview_facebook,
			textview_twitter, textview_linkedin, textview_google,
			textview_youtube, textview_flickr, textview_board;
	private RadioGroup radiogroup_themes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publisher_business_setup);
		start();
		action();
		textViewTitleActivity.setText("Business Setup");

		business = (UserBusiness) getIntent().getSerializableExtra("business");
		// A caller that hands the business (PublisherBusinessEcoSystem) makes it the current one,
		// which the edit screen reads from the pref.
		if (business != null) {
			appDataPref.setPrefs("businessID", business.getId());
		}
		businessID = appDataPref.getPrefs("businessID");
		userID = appDataPref.getPrefs("userID");

		imageView_business_logo = (ImageView) findViewById(R.id.imageView_business_logo);
		textview_business_name = (TextView) findViewById(R.id.textview_business_name);
		textview_facebook = (TextView) findViewById(R.id.textview_facebook);
		textview_twitter = (TextView) findViewById(R.id.textview_twitter);
		textview_linkedin = (TextView) findViewById(R.id.textview_linkedin);
		textview_google = (TextView) findViewById(R.id.textview_google);
		textview_youtube = (TextView) findViewById(R.id.textview_youtube);
		textview_flickr = (TextView) findViewById(R.id.textview_flickr);
		textview_board = (TextView) findViewById(R.id.textview_board);
		radiogroup_themes = (RadioGroup) findViewById(R.id.radiogroup_themes);
		setTypeface(textview_business_name);
		setTypeface(textview_facebook);
		setTypeface(textview_twitter);
		setTypeface(textview_linkedin);
		setTypeface(textview_google);
		setTypeface(textview_youtube);
		setTypeface(textview_flickr);
		setTypeface(textview_board);

		if (business != null) {
			textview_business_name.setText(business.getBusinessname());
		}

		ImageView back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		OnClickListener rowListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to act on until the details have loaded.
				if (business == null) {
					return;
				}
				if (v.getId() == R.id.textview_edit) {
					Intent i = new Intent(getApplicationContext(),
							PublisherEditBusiness.class);
					i.putExtra("business", business);
					i.putExtra("userID", userID);
					startActivity(i);
				} else if (v.getId() == R.id.textview_board) {
					Intent i = new Intent(getApplicationContext(),
							BusinessBoard.class);
					i.putExtra("businessID", businessID);
					i.putExtra("userID", userID);
					i.putExtra("businessName", business.getBusinessname());
					i.putExtra("url", business.getSocialnetgateblog_url());
					i.putExtra("blog_url",
							isSet(business.getSocialnetgateblog_url()) ? "yes" : "no");
					startActivity(i);
				} else if (v.getId() == R.id.textview_facebook) {
					connectFacebook();
				} else if (v.getId() == R.id.textview_twitter) {
					showNotConnected("Twitter");
				} else if (v.getId() == R.id.textview_linkedin) {
					showNotConnected("LinkedIn");
				} else if (v.getId() == R.id.textview_google) {
					doSomeActionGplus("connect");
				} else if (v.getId() == R.id.textview_youtube) {
					doSomeActionYoutube();
				} else {
					doSomeActionFlicker();
				}
			}
		};
		findViewById(R.id.textview_edit).setOnClickListener(rowListener);
		textview_board.setOnClickListener(rowListener);
		textview_facebook.setOnClickListener(rowListener);
		textview_twitter.setOnClickListener(rowListener);
		textview_linkedin.setOnClickListener(rowListener);
		textview_google.setOnClickListener(rowListener);
		textview_youtube.setOnClickListener(rowListener);
		textview_flickr.setOnClickListener(rowListener);

		findViewById(R.id.publisher_layout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),
								PublisherYourBusinessNew.class);
						i.putExtra("businessID", businessID);
						if (business != null) {
							i.putExtra("businessName", business.getBusinessname());
						}
						startActivity(i);
					}
				});
		findViewById(R.id.UsersSetup).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), ListUsers.class);
				i.putExtra("businessID", businessID);
				if (business != null) {
					i.putExtra("businessName", business.getBusinessname());
				}
				startActivity(i);
			}
		});

		getThemes();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the edit or the board, the details may have changed.
		getBusinessDetails();
	}

	private void getBusinessDetails() {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("businessID", businessID));
		callAPI("business/getBusinessDetails", data,
				APIResponseType.GET_BUSINESS_DEATAILS);
	}

	private void getThemes() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("businessID", businessID));
		callAPI("publisher/getThemes", data, APIResponseType.GET_THEMES);
	}

	protected void switchTheme(String tname) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("businessID", businessID));
		data.add(new BasicNameValuePair("tname", tname));
		callAPI("publisher/switchTheme", data, APIResponseType.SWITCH_THEME);
	}

	private boolean isSet(String value) {
		return value != null && value.length() > 0;
	}

	/**
	 * A network counts as connected when the business holds its token.
	 */
	private void setNetwork(TextView textView, String network, String token) {
		if (isSet(token)) {
			textView.setText(network + ": connected");
		} else {
			textView.setText(network + ": not connected. Tap to connect.");
		}
	}

	private void setupUI() {
		textview_business_name.setText(business.getBusinessname());
		imageLoader.displayImage(business.getLogo(), imageView_business_logo,
				options);
		setNetwork(textview_facebook, "Facebook", business.getFacebook_pageaccesstoken());
		setNetwork(textview_twitter, "Twitter", business.getTw_access_token());
		setNetwork(textview_linkedin, "LinkedIn", business.getLn_access_token());
		setNetwork(textview_google, "Google+", business.getGp_access_token());
		setNetwork(textview_youtube, "YouTube", business.getYt_access_token());
		setNetwork(textview_flickr, "Flickr", business.getFlickr_token());
		if (isSet(business.getSocialnetgateblog_url())) {
			textview_board.setText("Board: " + business.getSocialnetgateblog_url());
		} else {
			textview_board.setText("Board: not created. Tap to create.");
		}
	}

	/**
	 * The themes as radio buttons, the current one (tdefault "yes") checked; checking another
	 * switches the board to it.
	 */
	private void setupThemes() {
		radiogroup_themes.setOnCheckedChangeListener(null);
		radiogroup_themes.removeAllViews();
		for (int i = 0; i < themes.size(); i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setId(i + 1);
			radioButton.setText(themes.get(i).getDisplayname());
			setTypeface(radioButton);
			radiogroup_themes.addView(radioButton);
			if ("yes".equalsIgnoreCase(themes.get(i).getTdefault())) {
				radiogroup_themes.check(i + 1);
			}
		}
		radiogroup_themes.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switchTheme(themes.get(checkedId - 1).getTname());
			}
		});
	}

	/**
	 * The business's page comes from the pages of the user's own Facebook account, so that account
	 * has to be connected (Settings, Connect) first.
	 */
	protected void connectFacebook() {
		if (appDataPref.getPrefs("fb_access_token").length() == 0) {
			showNotConnected("Facebook");
			return;
		}
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("access_token", appDataPref
				.getPrefs("fb_access_token")));
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		callAPI("user/getBusinessFacebookpageInfo", data,
				APIResponseType.GET_FACEBOOK_BUSINESS_DEATAILS);
	}

	protected void showFacebookPages(final ArrayList<FBPage> pages) {
		final PagesListAdapter adapter = new PagesListAdapter(this, pages);
		new AlertDialog.Builder(this).setTitle("Choose a Facebook page")
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						configFacebook(pages.get(which));
					}
				}).show();
	}

	protected void configFacebook(FBPage page) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("businessID", businessID));
		data.add(new BasicNameValuePair("facebook_pageid", page.getPage_id()));
		data.add(new BasicNameValuePair("facebook_pagename", page.getPage_name()));
		data.add(new BasicNameValuePair("facebook_pageaccesstoken", page
				.getPage_access_token()));
		data.add(new BasicNameValuePair("facebook_pageprofileimage", page
				.getPage_profile_image()));
		callAPI("user/businessfbPageConfig", data, APIResponseType.CONFIG_FB);
	}

	private void showNotConnected(String network) {
		showStringMessage(network
				+ " could not be connected. Please try again later.");
	}

	/**
	 * Google+, Flickr and YouTube are connected from the set-up page (also through
	 * JavscriptHandler); this app has no sign-in for them. The calls may come from a JavaScript
	 * thread, so the message goes to the UI thread.
	 */
	public void doSomeActionGplus(String action) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showNotConnected("Google+");
			}
		});
	}

	public void doSomeActionFlicker() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showNotConnected("Flickr");
			}
		});
	}

	public void doSomeActionYoutube() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showNotConnected("YouTube");
			}
		});
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) {
		case GET_BUSINESS_DEATAILS:
			System.out.println(result);
			UserBusiness details = jsonParser.getUserBusiness(result);
			if (details != null) {
				business = details;
				setupUI();
			} else {
				showToast(getString(R.string.try_again));
			}
			break;
		case GET_THEMES:
			System.out.println(result);
			themes = jsonParser.getThemesArray(result);
			if (themes != null) {
				setupThemes();
			}
			break;
		case SWITCH_THEME:
			System.out.println(result);
			showStringMessage(jsonParser.getResultMessage(result));
			break;
		case GET_FACEBOOK_BUSINESS_DEATAILS:
			System.out.println(result);
			ArrayList<FBPage> pages = jsonParser.getFacebookPagesList(result);
			if (pages != null) {
				showFacebookPages(pages);
			} else {
				showStringMessage("Your facebook account have no pages.");
			}
			break;
		case CONFIG_FB:
			System.out.println(result);
			// The business list shows the connection too.
			YourBusinessEcosystem.refreshBusiness = true;
			getBusinessDetails();
			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}
}
