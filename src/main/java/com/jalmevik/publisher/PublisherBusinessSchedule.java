/*
 * Shows the scheduled posts of one business and lets the user inspect or delete them. Every server
 * request goes through callAPI, and each answer returns to getAPIResponse, which branches on the
 * APIResponseType. getPublisherHistory fills the list. The list also gets placeholder rows for
 * entries still pending in the "remainingbusiness" preference list. Tapping a row stores the row
 * and asks for its per-network status, and updatelistview then collapses the old row and expands
 * the new one. Several fields carry state from a request to its answer: temp_position,
 * current_view, position and the media flags.
 */
package com.jalmevik.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jalmevik.campaign.DummyActivity;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.SignupActivity;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.adapter.CustomPublishBusinessScheduleArrayAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.model.PublisherHistoryDeatil;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to APIService as the IAPIService that receives answers, and to
 * SNGPopUp and the empty-schedule message as the IAction.
 */
public class PublisherBusinessSchedule extends BaseActivity implements
		IAPIService, IAction {
	/**
	 * Index of the last tapped row; updatelistview copies it into selected_position only after
	 * that row's details arrive.
	 */
	protected int temp_position;
	private List<PublisherHistoryItem> publishitems;
	/**
	 * Per-network publishing statuses of the last tapped post, replaced by each
	 * GET_PUBLISHER_DETAILS answer and read by updatelistview.
	 */
	public List<PublisherHistoryDeatil> publishdetail;
	private SwipeMenuListView publisher_history_list_view;
	/**
	 * Row views used by updatelistview: previous_view is the row expanded before and is restyled
	 * as collapsed, then current_view becomes the new previous_view.
	 */
	public View previous_view = null;
	public View current_view = null;
	/**
	 * A value of -1 means no row is expanded; getPublisherHistory resets it because a reload
	 * rebuilds every row.
	 */
	public int selected_position = -1;
	/**
	 * Media flags from the result_media object of the details answer; a row shows the audio, video
	 * or camera icon when the flag equals "yes", ignoring case.
	 */
	public String video = "", image = "", audio = "";
	private String businessID = "", businessName = "";
	private LinearLayout layoutYourBusiness, layoutYou;
	private FrameLayout business_list;
	private TextView txt_businessname;
	private Button button_change_business;
	private List<UserBusiness> list;
	private SNGPopUp popup;
	/**
	 * Broadcast action that triggers a reload through broadcastReceiver while the activity is
	 * resumed.
	 */
	private static final String FILE_DATA_HISTORY = "com.jalmevik.publisher.historyforbusiness";
	/**
	 * Static flag that makes onNewIntent reload even without a "refresh" extra; it is cleared as
	 * soon as it is used.
	 */
	public static boolean REFRESH = false;
	/**
	 * Row index of the post being deleted, saved by showremove and read when the REMOVE_POST
	 * answer arrives, so only one delete can be tracked at a time.
	 */
	private int position;
	/**
	 * Strings loaded from the "remainingbusiness" preference list; only entries that contain
	 * keySchedule become placeholder rows.
	 */
	public ArrayList<String> remaingitems;
	public int remaingitems_count = 0;
	/**
	 * Request parameters, rebuilt from scratch by each method that calls the server.
	 */
	private ArrayList<NameValuePair> data;
	public String keyDraft = "~com.jalmevik.publisher.business.draft";
	/**
	 * Marker that tags a pending scheduled entry; for "Spring sale" followed by this marker, split
	 * yields r[0] = "Spring sale", which becomes the placeholder's title and message.
	 */
	public String keySchedule = "~com.jalmevik.publisher.business.schedule";
	public String keyPublish = "~com.jalmevik.publisher.business.publish";
	private ImageView back,imageview_publisher,imageview_draft,imageview_scheduled;
	private CustomPublishBusinessScheduleArrayAdapter adapter;
	/**
	 * Becomes true only when a history load adds at least one pending placeholder, and only then
	 * does broadcastReceiver reload the list.
	 */
	private boolean refresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.publisher_business_history);

		start();
		action();
		popup = new SNGPopUp(this, this);
		// Without a stored userID the activity closes and opens signup, and none of the views
		// below get wired.
		if (appDataPref.getPrefs("userID").length() == 0) {

			finish();
			Intent i = new Intent(PublisherBusinessSchedule.this,
					SignupActivity.class);
			startActivity(i);

		} else {
			business_list = (FrameLayout) findViewById(R.id.business_list);
			textViewTitleActivity.setText(R.string.activity_schedule_name);
 
			back = (ImageView)footerLayout.findViewById(R.id.back);
			back.setVisibility(View.VISIBLE); 
			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					// Clears the task and restarts at DummyActivity. This matches onBackPressed,
					// except that Static_data.showYourBusiness is left unchanged here.
					Intent i = new Intent(PublisherBusinessSchedule.this, DummyActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
				}
			});
			layoutYou = (LinearLayout) findViewById(R.id.layoutYou); 
			layoutYou.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

				}
			});
			imageview_publisher = (ImageView)findViewById(R.id.imageview_publisher);
			imageview_scheduled = (ImageView)findViewById(R.id.imageview_scheduled_icon);
			imageview_draft = (ImageView)findViewById(R.id.imageview_draft);
			
			imageview_publisher.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),
							PublisherYourBusinessNew.class);
					// REORDER_TO_FRONT brings an existing instance of the target activity forward
					// instead of stacking a new one.
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);

				}
			});
			imageview_draft.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),
							PublisherBusinessDraft.class);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
					
				}
			});
			
			// Highlights the scheduled tab in the row of section icons.
			imageview_scheduled.setImageResource(R.drawable.schedule_icon_pb);
			layoutYourBusiness = (LinearLayout) findViewById(R.id.layoutYourBusiness);
			layoutYourBusiness.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

				}
			});

			TextView textviewtitle = (TextView) findViewById(R.id.textViewTitleActivity);
			textviewtitle.setText("Scheduled");
			publisher_history_list_view = (SwipeMenuListView) findViewById(R.id.publisher_history_list_view);
			// The row index and view are kept before the request because the details answer comes
			// back later and must know which row to expand.
			publisher_history_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped row is expanded by updatelistview once its status arrives.
					temp_position = position;
					current_view = view;
					try {
						// An out-of-range index from publishitems.get is caught here, so a bad tap
						// only prints a stack trace.
						getpublishdetails(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			txt_businessname = (TextView) findViewById(R.id.txt_businessname);
			button_change_business = (Button) findViewById(R.id.button_change_business);
			button_change_business.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// A cached business list opens the chooser at once. Otherwise the list is
					// fetched, and the GET_BUSINESS answer either opens the chooser or
					// auto-selects the first business.
					if (list != null && list.size() > 0) {
						Point p = new Point();
						p.x = width / 2;
						p.y = height / 2;
						popup.showBusinessListpopup(p, list, 2); 
					} else { 
						getBusiness();
					}

				}
			});

			enablebottombar();

			// First load, sent with the current businessID, which stays at its initial value until
			// a business is chosen.
			getPublisherHistory();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		overridePendingTransition(R.anim.enter, R.anim.leave);
		try {
			String refresh = intent.getStringExtra("refresh");
			// A reload happens when the intent carries "refresh" equal to "yes" in any case, or
			// when the static REFRESH flag was set elsewhere.
			if ((refresh != null && refresh.equalsIgnoreCase("yes")) || REFRESH) {
				REFRESH = false;
				getPublisherHistory();
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onNewIntent(intent);
	}

	/**
	 * Wires the bottom bar; of its three sections only UsersSetup navigates, closing this screen
	 * and opening ListUsers.
	 */
	private void enablebottombar() {
		LinearLayout ecosystem_layout = (LinearLayout) findViewById(R.id.ecosystem_layout);
		LinearLayout publisher_layout = (LinearLayout) findViewById(R.id.publisher_layout);
		LinearLayout UsersSetup = (LinearLayout) findViewById(R.id.UsersSetup);

		ecosystem_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		publisher_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		UsersSetup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent in = new Intent(getApplicationContext(), ListUsers.class);
				startActivity(in);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered in onResume and unregistered in onPause, so broadcasts reach
		// it only while the screen is in the foreground and each registration is balanced.
		registerReceiver(broadcastReceiver, new IntentFilter(FILE_DATA_HISTORY));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Asks for the user's businesses; the answer is handled under GET_BUSINESS.
	 */
	private void getBusiness() {

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		callAPI("business/userBusiness", data,
				APIResponseType.GET_BUSINESS);

	}

	/** Update the listview for latest detail **/
	private void updatelistview() {
		// Example: tapping row 3 and then row 5. The first answer finds previous_view null, sets
		// it to row 3 and expands row 3. The second answer restyles row 3 as collapsed, sets
		// previous_view to row 5 and expands row 5.
		selected_position = temp_position;
		// The adapter's network flags are cleared and then set again only for the networks in the
		// new publishdetail.
		adapter.SNG_Blog = false;
		adapter.Facebook = false;
		adapter.Twitter = false;
		adapter.Linkedin = false;
		adapter.Flicker = false;
		adapter.Youtube = false;

		if (previous_view == null) {
			previous_view = current_view;
		} else {

			// Returns the previous row to its collapsed look: default colours and icon, media
			// icons hidden, expanded area gone.
			ImageView historyicon = (ImageView) previous_view
					.findViewById(R.id.pub_his_item_historyicon);
			TextView textviewTitle = (TextView) previous_view
					.findViewById(R.id.pub_his_item_username_textview);
			textviewTitle.setTypeface(typeFace, Typeface.BOLD);

			TextView time_textview = (TextView) previous_view
					.findViewById(R.id.pub_his_item_time_textview);
			time_textview.setTypeface(typeFace);
			TextView description_textview = (TextView) previous_view
					.findViewById(R.id.pub_his_item_description_textview);
			description_textview.setTypeface(typeFace);

			LinearLayout parent_linear = (LinearLayout) previous_view
					.findViewById(R.id.publisher_history_item_parent_linear);
			LinearLayout expand_layout = (LinearLayout) previous_view
					.findViewById(R.id.pub_his_item_exp);
			ImageView imageViewAudio = (ImageView) previous_view
					.findViewById(R.id.pub_his_item_imageViewAudio);
			ImageView imageViewCamera = (ImageView) previous_view
					.findViewById(R.id.pub_his_item_imageViewCamera);
			ImageView imageViewVideo = (ImageView) previous_view
					.findViewById(R.id.pub_his_item_imageViewVideo);

			imageViewAudio.setVisibility(View.GONE);
			imageViewCamera.setVisibility(View.GONE);
			imageViewVideo.setVisibility(View.GONE);
 
			historyicon.setImageResource(R.drawable.history_icon);

			textviewTitle.setTextColor(Color.parseColor("#f89c2b"));
			time_textview.setTextColor(Color.parseColor("#80000000"));
			description_textview
					.setTextColor(Color.parseColor("#40000000"));
			parent_linear.setBackgroundColor(Color.parseColor("#fafafa"));

			expand_layout.setVisibility(View.GONE);
			// Moves the expanded-row marker to the new row so the next tap collapses this one.
			previous_view = current_view;
		}

		if (publishdetail != null) {

			ImageView historyicon = (ImageView) current_view
					.findViewById(R.id.pub_his_item_historyicon);
			TextView textviewTitle = (TextView) current_view
					.findViewById(R.id.pub_his_item_username_textview);

			TextView time_textview = (TextView) current_view
					.findViewById(R.id.pub_his_item_time_textview);
			TextView description_textview = (TextView) current_view
					.findViewById(R.id.pub_his_item_description_textview);

			LinearLayout parent_linear = (LinearLayout) current_view
					.findViewById(R.id.publisher_history_item_parent_linear);
			LinearLayout expand_layout = (LinearLayout) current_view
					.findViewById(R.id.pub_his_item_exp);
			ImageView imageViewAudio = (ImageView) current_view
					.findViewById(R.id.pub_his_item_imageViewAudio);
			ImageView imageViewCamera = (ImageView) current_view
					.findViewById(R.id.pub_his_item_imageViewCamera);
			ImageView imageViewVideo = (ImageView) current_view
					.findViewById(R.id.pub_his_item_imageViewVideo);
 
			// Gives the expanded row its highlighted look: white text on a grey background and the
			// alternate history icon.
			historyicon.setImageResource(R.drawable.history_iocn);

			textviewTitle.setTextColor(Color.parseColor("#ffffff"));
			time_textview.setTextColor(Color.parseColor("#ffffff"));
			description_textview.setTextColor(Color.parseColor("#ffffff"));
			parent_linear.setBackgroundColor(Color.parseColor("#c5c5c5"));

			// Each status entry is matched by network name, ignoring case, and names that match no
			// branch are skipped. A match shows that network's section, colours its status button,
			// stores the colour on the adapter and makes its icon open the post's URL.
			for (int i = 0; i < publishdetail.size(); i++) {
				final PublisherHistoryDeatil pu = publishdetail.get(i);
				if (pu.getSocialmedia_name().equalsIgnoreCase("SNG Blog")) {
					adapter.SNG_Blog = true;
					LinearLayout pub_his_item_wordpress_layout = (LinearLayout) current_view
							.findViewById(R.id.pub_his_item_wordpress_layout);
					pub_his_item_wordpress_layout.setVisibility(View.VISIBLE);

					Button pub_his_item_wordpress_button = (Button) current_view
							.findViewById(R.id.pub_his_item_wordpress_button);
					adapter.SNG_Blog_color = changeColorAndStatus(pu,
							pub_his_item_wordpress_button);

					System.out.println(pu.getSocialurl());
					ImageView wordpress_imageview = (ImageView) current_view
							.findViewById(R.id.wordpress_imageview);

					wordpress_imageview
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									// The blog icon needs a URL longer than 10 characters and
									// ignores a null URL without a message. The other networks
									// need more than 2 characters and show a toast when the URL is
									// null.
									if (pu.getSocialurl() != null && pu.getSocialurl().length() > 10) {
										adapter.SNG_Blog_url = pu.getSocialurl();
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(pu.getSocialurl()));
										startActivity(i);
									}

								}
							});

				} else if (pu.getSocialmedia_name().equalsIgnoreCase(
						"Facebook")) {
					adapter.Facebook = true;
					LinearLayout pub_his_item_wordpress_layout = (LinearLayout) current_view
							.findViewById(R.id.pub_his_item_facebook_layout);
					pub_his_item_wordpress_layout.setVisibility(View.VISIBLE);
					Button pub_his_item_wordpress_button = (Button) current_view
							.findViewById(R.id.pub_his_item_facebook_button);
					adapter.Facebook_color = changeColorAndStatus(pu,
							pub_his_item_wordpress_button);

					ImageView facebook_imageview = (ImageView) current_view
							.findViewById(R.id.facebook_imageview);

					facebook_imageview
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (pu.getSocialurl() == null) {
										showToast("Socialurl is empty");
									} else if (pu.getSocialurl().length() > 2) {
										// The URL is saved on the adapter only when the icon is
										// tapped, not when the row expands.
										adapter.Facebook_url= pu.getSocialurl();
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(pu.getSocialurl()));
										startActivity(i);
									}
								}
							});

				} else if (pu.getSocialmedia_name().equalsIgnoreCase(
						"LinkedIn")) {
					adapter.Linkedin = true;
					LinearLayout pub_his_item_linkedin_layout = (LinearLayout) current_view
							.findViewById(R.id.pub_his_item_linkedin_layout);
					pub_his_item_linkedin_layout.setVisibility(View.VISIBLE);
					Button pub_his_item_linkedin_button = (Button) current_view
							.findViewById(R.id.pub_his_item_linkedin_button);
					adapter.Linkedin_color = changeColorAndStatus(pu,
							pub_his_item_linkedin_button);

					System.out.println();
					ImageView linkedin_imageview = (ImageView) current_view
							.findViewById(R.id.linkedin_imageview);
					linkedin_imageview
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (pu.getSocialurl() == null) {
										showToast("Socialurl is empty");
									} else if (pu.getSocialurl().length() > 2) {
										adapter.Linkedin_url= pu.getSocialurl();
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(pu.getSocialurl()));
										startActivity(i);
									}
								}
							});

				} else if (pu.getSocialmedia_name().equalsIgnoreCase("Twitter")) {
					adapter.Twitter = true;
					LinearLayout pub_his_item_wordpress_layout = (LinearLayout) current_view
							.findViewById(R.id.pub_his_item_twitter_layout);
					pub_his_item_wordpress_layout.setVisibility(View.VISIBLE);
					Button pub_his_item_wordpress_button = (Button) current_view
							.findViewById(R.id.pub_his_item_twitter_button);
					adapter.Twitter_color = changeColorAndStatus(pu,
							pub_his_item_wordpress_button);

					ImageView twitter_imageview = (ImageView) current_view
							.findViewById(R.id.twitter_imageview);
					twitter_imageview.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (pu.getSocialurl() == null) {
								showToast("Socialurl is empty");
							} else if (pu.getSocialurl().length() > 2) {
								adapter.Twitter_url= pu.getSocialurl();
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(pu.getSocialurl()));
								startActivity(i);
							}
						}
					});

				} else if (pu.getSocialmedia_name().equalsIgnoreCase("Flicker")) {
					adapter.Flicker = true;
					LinearLayout flicker_layout = (LinearLayout) current_view
							.findViewById(R.id.pub_his_item_flicker_layout);
					flicker_layout.setVisibility(View.VISIBLE);
					Button flicker_button = (Button) current_view
							.findViewById(R.id.pub_his_item_flicker_button);
					adapter.Flicker_color = changeColorAndStatus(pu,
							flicker_button);

					ImageView flicker_imageview = (ImageView) current_view
							.findViewById(R.id.flicker_imageview);
					flicker_imageview
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (pu.getSocialurl() == null) {
										showToast("Socialurl is empty");
									} else if (pu.getSocialurl().length() > 2) {
										adapter.Flicker_url = pu.getSocialurl();
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(pu.getSocialurl()));
										startActivity(i);
									}
								}
							});

				} else if (pu.getSocialmedia_name().equalsIgnoreCase("Youtube")) {
					adapter.Youtube = true;
					LinearLayout flicker_layout = (LinearLayout) current_view
							.findViewById(R.id.pub_his_item_youtube_layout);
					flicker_layout.setVisibility(View.VISIBLE);
					Button youtube_button = (Button) current_view
							.findViewById(R.id.pub_his_item_youtube_button);
					adapter.Youtube_color = changeColorAndStatus(pu,
							youtube_button);

					ImageView youtube_imageview = (ImageView) current_view
							.findViewById(R.id.youtube_imageview);
					youtube_imageview
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (pu.getSocialurl() == null) {
										showToast("Socialurl is empty");
									} else if (pu.getSocialurl().length() > 2) {
										adapter.Youtube_url= pu.getSocialurl();
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(pu.getSocialurl()));
										startActivity(i);
									}
								}
							});

				}
			}

			// The media icons reflect the flags parsed from the same details answer that produced
			// publishdetail.
			if (audio.equalsIgnoreCase("yes")) {
				imageViewAudio.setVisibility(View.VISIBLE);
			}
			if (video.equalsIgnoreCase("yes")) {
				imageViewVideo.setVisibility(View.VISIBLE);
			}
			if (image.equalsIgnoreCase("yes")) {
				imageViewCamera.setVisibility(View.VISIBLE);
			}

			expand_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps a network status to the button's label and background and returns a colour name for the
	 * adapter. "inprocess" or "processing" give blue "In process", "hold" or "inhold" give gray
	 * "Hold", "failed" or "Token Error" give red "Failed", and "success" gives green "Published".
	 * Any other status returns "none" and leaves the button unchanged. Example: "TOKEN ERROR"
	 * matches ignoring case and returns "red".
	 */
	private String changeColorAndStatus(PublisherHistoryDeatil ph, Button button) {
		String status = ph.getStatus();
		String color = "";
		final String url = ph.getSocialurl();

		if (status.equalsIgnoreCase("inprocess")) {
			System.out.println(status);
			button.setBackgroundResource(R.drawable.publisher_bg_blue);
			button.setText("In process");
			color = "blue";
		} else if (status.equalsIgnoreCase("processing")) {
			System.out.println(status);
			button.setBackgroundResource(R.drawable.publisher_bg_blue);
			button.setText("In process");
			color = "blue";
		} else if (status.equalsIgnoreCase("hold")
				|| status.equalsIgnoreCase("inhold")) {
			System.out.println(status);
			button.setBackgroundResource(R.drawable.publisher_bg_gray);
			button.setText("Hold");
			color = "gray";
		} else if (status.equalsIgnoreCase("failed")
				|| status.equalsIgnoreCase("Token Error")) {
			System.out.println(status);
			button.setBackgroundResource(R.drawable.publisher_bg_red);
			button.setText("Failed");
			color = "red";
		} else if (status.equalsIgnoreCase("success")) {
			System.out.println(status);
			button.setBackgroundResource(R.drawable.publisher_bg_green);
			button.setText("Published");

			// Only a published post's button opens its URL, and only when the URL is longer than
			// 10 characters.
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (url != null && url.length() > 10) {
						Intent i = new Intent(getOpenFacebookIntent(
								getApplicationContext(), url));
						startActivity(i);
					}

				}
			});
			color = "green";
		} else {
			color = "none";
		}
		return color;
	}

	/**
	 * Tries to look up the package named in the code. If the lookup succeeds, it returns a view
	 * intent for the given URL. Any exception, including the package not being installed, returns
	 * a view intent for the fixed web address instead. changeColorAndStatus calls this for every
	 * network's published button.
	 */
	public static Intent getOpenFacebookIntent(Context context, String url) {

		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana",
					0);
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} catch (Exception e) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
		}
	}

	/**
	 * Requests the publishing status of the post at the given list position.
	 */

	protected void getpublishdetails(int i) throws Exception {

		PublisherHistoryItem pb = publishitems.get(i);

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("postID", pb.getId()));
		callAPI("publisher/getSPStatusbypost_personal", data,
				APIResponseType.GET_PUBLISHER_DETAILS);
	}

	/**
	 * Loading the scheduled posts of the user
	 */

	private void getPublisherHistory() {

		// Clears expansion state because the rows are about to be replaced.
		previous_view = null;
		selected_position = -1;

		publishitems = new ArrayList<PublisherHistoryItem>();
		remaingitems = new ArrayList<String>();
		// Pending entries are read before the request so the answer can merge them into the server
		// list; refresh stays false unless that merge adds something.
		remaingitems = appDataPref.getList("remainingbusiness");
		System.out.println(remaingitems.size());
		remaingitems_count = 0;
		refresh = false;
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("businessID", businessID));
		callAPI("publisher/getschedulelistNew", data,
				APIResponseType.GET_PUBLISHER_HISTORY);
	}

	/**
	 * Shows the progress dialog, which getAPIResponse dismisses first on every answer. FILE_UPLOAD
	 * goes through FileAPIService and every other type through APIService, both run by TaskHelper.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		showProgressDialog();
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(this, this, data,
					APiFunction, type));
		} else {
			TaskHelper.execute(new APIService(this, this, data, APiFunction,
					type));
		}
	}

	/**
	 * Get API response here
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) { 
		case GET_BUSINESS: 
			System.out.println(result);
			// A null parse result shows the no-business alert. Otherwise the chooser opens if a
			// business is already selected, or the first business is selected and its schedule is
			// loaded.
			list = jsonParser.getAllUserBusiness(result);

			if (list != null) {
				if (businessID != null && businessID.length() > 0) {
					Point p = new Point();
					p.x = width / 2;
					p.y = height / 2;
					popup.showBusinessListpopup(p, list, 2);
				} else {
					businessID = list.get(0).getId();
					businessName = list.get(0).getBusinessname();

					// A null business name shows as a single space.
					txt_businessname.setText(businessName == null ? " "
							: businessName);
					getPublisherHistory();
				}
			} else {
				showAlertemptyBusiness();
			}

			break;
		case GET_PUBLISHER_DETAILS:
			System.out.println(result);
			publishdetail = jsonParser.getHistoryDetails(result);

			// An empty or unparsable detail list shows a message and leaves the rows as they are.
			if (publishdetail != null && publishdetail.size() > 0) {
				try {
					// The media flags come from result_media in the raw answer. A missing key
					// throws JSONException, which is caught, so the row is not expanded.
					JSONObject o = new JSONObject(result);
					JSONObject result_media_obj = o
							.getJSONObject("result_media");
					video = result_media_obj.getString("video");
					image = result_media_obj.getString("image");
					audio = result_media_obj.getString("audio");

					updatelistview();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				showStringMessage("No details about this post");
			}
			break;
		case GET_PUBLISHER_HISTORY:
			System.out.println(result);
			publishitems = jsonParser.getPublishHistoryItem(result);

			// to get the remaining publishing data
			if (remaingitems != null && remaingitems.size() > 0) {
				for (int i = 0; i < remaingitems.size(); i++) {
					String title = remaingitems.get(i);
					if (title.contains(keySchedule)) {
						remaingitems_count++;
						refresh = true;
						String[] r = title.split(keySchedule);
						PublisherHistoryItem pb = new PublisherHistoryItem();
						pb.setTitle(r[0]);
						pb.setMessage(r[0]);
						pb.setPublishing(true);
						System.out.println("remaining " + r[0]);
						if (publishitems != null) {
							publishitems.add(0, pb);
						} else {
							publishitems = new ArrayList<PublisherHistoryItem>();
							publishitems.add(pb);
						}
					}
				}

			}
			// The adapter and swipe menu are rebuilt on every load, so rows and listeners always
			// match the newest list.
			if (publishitems != null && publishitems.size() > 0) {
				adapter = new CustomPublishBusinessScheduleArrayAdapter(this,
						publishitems, this);
				publisher_history_list_view.setAdapter(adapter);
				
				
				
				// Every row gets the same one-item swipe menu: a 90 dp delete button with a red
				// background and the delete icon.
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
						// create "delete" item
						SwipeMenuItem deleteItem = new SwipeMenuItem(
								getApplicationContext());

						// set item background
						deleteItem.setBackground(new ColorDrawable(Color.rgb(
								0xF9, 0x3F, 0x25)));

						// set item width
						deleteItem.setWidth(dp2px(90));

						// set a icon
						deleteItem.setIcon(R.drawable.delete_icon);

						// add to menu
						menu.addMenuItem(deleteItem);
					}
				};

				publisher_history_list_view.setMenuCreator(creator);

				publisher_history_list_view.setOnMenuItemClickListener(new com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
						switch (index) {
						case 0:
							// delete
							PublisherHistoryItem item = adapter.pub_his_items.get(position);
							showremove(item, position);
							break;
						}
						// false : close the menu; true : not close the menu
						return false;
					}
				});

			} else {
				// An empty answer still sets an empty adapter, so rows from an earlier business
				// are cleared before the message is shown.
				publishitems = new ArrayList<PublisherHistoryItem>();

				adapter = new CustomPublishBusinessScheduleArrayAdapter(this,
						publishitems, this);
				publisher_history_list_view.setAdapter(adapter);
				showStringMessage(getString(R.string.schedule_empty), this);
			}
			break;
		case REMOVE_POST:
			System.out.println(result);
			// Failure is detected by the raw answer text containing "error" or "failed"; anything
			// else counts as success.
			if (result.contains("error") || result.contains("failed")) {
				showStringMessage(result);
			} else {
				showStringMessage("Post has been deleted");
				// Removes the row at the index saved by showremove, then redraws the list.
				adapter.pub_his_items.remove(position);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}

	/**
	 * Sends the delete request as soon as the swipe item is tapped, without asking for
	 * confirmation, and remembers the row index for the answer.
	 */
	protected void showremove(PublisherHistoryItem item, int position) {

		this.position = position;

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("postID", item.getId()));
		callAPI("publisher/draft_schedule_remove", data,
				APIResponseType.REMOVE_POST);
	}

	/** Business list item click method **/
	public void listclicked(int item) {
		System.out.println(item);
		businessID = list.get(item).getId();
		businessName = list.get(item).getBusinessname();

		txt_businessname.setText(businessName == null ? " " : businessName);

		getPublisherHistory();
	}

	@Override
	public void onBackPressed() {
		// Sets the shared flag before clearing the task, so DummyActivity starts in its business
		// view.
		Static_data.showYourBusiness = true;
		Intent i = new Intent(PublisherBusinessSchedule.this, DummyActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	/**
	 * Reloads only when the last load added pending placeholders, which keeps refreshing the list
	 * while some posts are still being handled.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context appContext, Intent intent) {
			if (refresh) {
				getPublisherHistory();
			}
		}
	};

	@Override
	public void someAction() {
		Static_data.showYourBusiness = true;
		Intent i = new Intent(PublisherBusinessSchedule.this,
				PublisherYourBusinessNew.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		finish();

	}

}
