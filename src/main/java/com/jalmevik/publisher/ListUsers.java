/*
 * Shows the users linked to a business and lets the owner add more from chosen contacts, switching
 * between a users tab and a business-ecosystem fragment. onCreate wires the views and click
 * handlers, and when a businessID extra is present it requests that business's users at once.
 * onResume shows or hides the fragment according to the shared Static_data.showYourBusiness flag,
 * then either shows a plan alert (basic or silver plans) or fetches users when refreshUser is set.
 * Every server request goes through callAPI, which starts an APIService or FileAPIService task.
 * The task reports back to getAPIResponse, which, keyed by APIResponseType, fills the list adapter
 * or shows the empty state. Chosen contacts return through onActivityResult, which either posts
 * them as users of the business or hands them to AddNewUser.
 */
package com.jalmevik.publisher;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.campaign.MentionSpanRenderer2;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.Board;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.InfluenceCalc;
import com.jalmevik.socialnetgate.Invite;
import com.jalmevik.socialnetgate.ProfileComplete;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.adapter.CustomUsersListtAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.ISpanClicker;
import com.jalmevik.socialnetgate.model.User;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.jmpergar.awesometext.AwesomeTextHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity passes itself as the IAPIService callback to each task it starts, so every response
 * for this screen arrives in getAPIResponse.
 */
public class ListUsers extends BaseActivity implements IAPIService {

	private ImageView next, back;

	private TextView textViewBusinessName;
	private LinearLayout layoutYou, layoutYourBusiness;
	private Button addContacts;
	/**
	 * A non-null businessID selects business mode; contactids is built in onActivityResult and
	 * read by addUsers.
	 */
	private String businessID, businessName, contactids;
	private ListView listviewUsers;
	/**
	 * Replaced on each GET_USERS or GET_USERS_BY_BUSINESS response; a null from the parser means
	 * no users.
	 */
	private List<User> activeusers;
	private CustomUsersListtAdapter adapter;
	private FrameLayout empty_layout;
	private TextView textview_assignuser, textview_business_alert;
	private LinearLayout layout_user_empty;
	private ImageView imageview_business, imageview_users;

	private ImageView layout_users, layout_business;
	private FrameLayout yourbusiness_container;
	/**
	 * Created lazily on the first request to show the business tab, or recovered from the
	 * FragmentManager after recreation.
	 */
	protected YourBusinessEcosystem business;
	FrameLayout Board_frame, Connect_frame, Invite_frame, profile_frame;
	/**
	 * Static so it survives between instances. onCreate sets it, and onResume spends it on a
	 * single getUsers() call for plans other than basic or silver, when no business was given.
	 */
	public static boolean refreshUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_active_inactive_users);
		enablebottombar();
		start();
		action();
		// Set here so that the first onResume after creation runs the one-off getUsers() fetch.
		refreshUser = true;

		textViewTitleActivity.setText(R.string.activity_settings_name);

		// With businessID set, back and the ecosystem tab finish the screen and users load for
		// that business; with it null, users load in onResume instead.
		businessID = getIntent().getStringExtra("businessID");
		businessName = getIntent().getStringExtra("businessName");

		TextView history = (TextView) findViewById(R.id.historyTextView);
		layoutYou = (LinearLayout) findViewById(R.id.layoutYou);
		textViewBusinessName = (TextView) findViewById(R.id.textViewBusinessName);

		if (businessName != null) {
			textViewBusinessName.setText(businessName);
		}

		layoutYourBusiness = (LinearLayout) findViewById(R.id.layoutYourBusiness);
		addContacts = (Button) findViewById(R.id.addContacts);
		listviewUsers = (ListView) findViewById(R.id.listviewUsers);

		layoutYou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		yourbusiness_container = (FrameLayout) findViewById(R.id.yourbusiness_container);
		// After recreation the framework restores the fragment that was added earlier; looking it
		// up keeps business pointing at it, so it is not added a second time.
		if (savedInstanceState != null) {
			business = (YourBusinessEcosystem) getFragmentManager()
					.findFragmentById(R.id.yourbusiness_container);
		}

		layout_users = (ImageView) findViewById(R.id.layout_users);
		layout_business = (ImageView) findViewById(R.id.layout_business);

		imageview_users = (ImageView) findViewById(R.id.imageview_users);
		imageview_business = (ImageView) findViewById(R.id.imageview_business);

		layout_users.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag is shared with onResume, so clearing it keeps the users tab shown when
				// this screen resumes.
				Static_data.showYourBusiness = false;
				if (business != null)
					removeFragment(business);
				// textview_business_alert is assigned further down in onCreate, which finishes
				// before any click can run this handler.
				AwesomeTextHandler awesomeEditTextHandler = new AwesomeTextHandler();

				// "@a" tags start a call, "#a" tags open an e-mail
				awesomeEditTextHandler
						.addViewSpanRenderer(
								"(@a[\\p{L}0-9-_]+)",
								new MentionSpanRenderer2(
										new ISpanClicker() {

											@Override
											public void onclick(
													String label) {
												// Drops the tag prefix before dialing, e.g. the
												// label "@a5551234" is passed to startCall as
												// "5551234".
												startCall(label.replace("@a",
														""));

											}
										}))
						.addViewSpanRenderer(
								"(#a[\\p{L}0-9-_]+)",
								new MentionSpanRenderer2(
										new ISpanClicker() {

											@Override
											public void onclick(
													String label) {

												// A failure in newEmailIntent or startActivity shows
												// a not-found toast and leaves the screen running.
												try {
													Intent intent = newEmailIntent(
															ListUsers.this,
															label.replace(
																	"#a", ""),
															"", "", "");
													startActivity(intent);

												} catch (Exception e) {

													showToast(getString(R.string.not_found_email));
												}

											}
										}))
						.setView(textview_business_alert);
			}
		});

		textview_assignuser = (TextView) findViewById(R.id.textview_assignuser);
		textview_assignuser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Contacts can only be chosen once a business exists; otherwise an alert is shown
				// instead.
				if (!Static_data.isBusinessempty) {

					// Both branches open ChooseContactsForUsers with request 8089; the only
					// difference is the "from"="publisher" extra, added unless the stored
					// percentage equals "100" (case ignored).
					if (appDataPref.getPrefs("profilecomplete_percentage")
							.equalsIgnoreCase("100")) {
						Intent intent = new Intent(getApplicationContext(),
								ChooseContactsForUsers.class);
						// onActivityResult does not check the request code, so any RESULT_OK
						// return is treated as a contact selection.
						startActivityForResult(intent, 8089);
					} else {
						Intent intent = new Intent(getApplicationContext(),
								ChooseContactsForUsers.class);
						intent.putExtra("from", "publisher");
						startActivityForResult(intent, 8089);
					}
				} else {
					showAlertemptyBusiness();
				}
			}
		});
		empty_layout = (FrameLayout) findViewById(R.id.empty_layout);
		// An empty listener still makes the overlay clickable, so taps on it are consumed and do
		// not reach the views underneath.
		empty_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		layout_user_empty = (LinearLayout) findViewById(R.id.layout_user_empty);
		textview_business_alert = (TextView) findViewById(R.id.textview_business_alert);

		layout_business.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Static_data.showYourBusiness = true;
				// The first tap adds the fragment; later taps only unhide the same instance, so
				// the container never holds two copies.
				if (business == null) {
					business = new YourBusinessEcosystem();
					initFragment(business);
				} else {

					showFragment(business);

				}
			}
		});

		Connect_frame = (FrameLayout) findViewById(R.id.Connect_frame);
		profile_frame = (FrameLayout) findViewById(R.id.Profile_frame);
		Board_frame = (FrameLayout) findViewById(R.id.Board_frame);
		Invite_frame = (FrameLayout) findViewById(R.id.Invite_frame2);
		Invite_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						Invite.class);
				// REORDER_TO_FRONT brings an existing Invite instance forward instead of stacking
				// a new one.
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);

			}
		});
		Connect_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						InfluenceCalc.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});
		profile_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),

				ProfileComplete.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);

			}
		});
		Board_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						Board.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);

			}
		});

		// footerLayout comes from BaseActivity; the forward arrow is made visible here because
		// this screen uses it to open Invite.
		next = (ImageView) footerLayout.findViewById(R.id.next);
		next.setVisibility(View.VISIBLE);

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
				Invite.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});

		addContacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same gate and request as textview_assignuser, so both controls lead to one
				// result path.
				if (!Static_data.isBusinessempty) {

					if (appDataPref.getPrefs("profilecomplete_percentage")
							.equalsIgnoreCase("100")) {
						Intent intent = new Intent(getApplicationContext(),
								ChooseContactsForUsers.class);
						startActivityForResult(intent, 8089);
					} else {
						Intent intent = new Intent(getApplicationContext(),
								ChooseContactsForUsers.class);
						intent.putExtra("from", "publisher");
						startActivityForResult(intent, 8089);
					}
				} else {
					showAlertemptyBusiness();
				}

			}
		});

		layoutYourBusiness.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		back = (ImageView) footerLayout.findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow acts only in business mode; without a businessID a tap does
				// nothing.
				if (businessID != null) {
					finish();
				}
			}
		});

		// In business mode the list loads now; otherwise onResume decides whether to call
		// getUsers().
		if (businessID != null) {
			getBusinessUsers(businessID);
		}
		// Set last, so the onResume that follows creation shows the business fragment, adding it
		// unless it was restored above.
		Static_data.showYourBusiness = true;

	}

	/**
	 * Posts with an empty function name under CHECK_USER; getAPIResponse has no case for that
	 * type, so the reply only dismisses the progress dialog.
	 */
	protected void checkUser() {

		showProgressDialog();
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		callAPI("", data, APIResponseType.CHECK_USER);

	}

	@Override
	protected void onNewIntent(Intent intent) {

		// Plays the enter and leave animations when an existing instance is brought back, for
		// example by a REORDER_TO_FRONT intent from another screen.
		overridePendingTransition(R.anim.enter, R.anim.leave);
		super.onNewIntent(intent);

	}

	@Override
	protected void onResume() {

		super.onResume();
		processImageProfilePicNames();

		// Follows the flag the tab handlers and onCreate set, so the tab chosen last is restored
		// on every resume.
		if (Static_data.showYourBusiness) {
			if (business == null) {
				business = new YourBusinessEcosystem();
				initFragment(business);
			} else {
				showFragment(business);

			}

		} else {
			if (business != null) {
				removeFragment(business);
			}

		}

		// Basic and silver plans skip fetching users and show the business alert with contact
		// details in the empty overlay.
		if (appDataPref.getPrefs("plan").equalsIgnoreCase("basic")
				|| appDataPref.getPrefs("plan").equalsIgnoreCase("silver")) {
			dismissProgressDialog();

			dismissProgressDialog();

			empty_layout.setVisibility(View.VISIBLE);
			layout_user_empty.setVisibility(View.GONE);
			textview_business_alert.setVisibility(View.VISIBLE);

			String total_msg = appDataPref.getPrefs("business_alert");

			// The text is the stored business_alert plus a space and getcontactInfo(); the "@a"
			// and "#a" tokens in it become call and e-mail links below.
			textview_business_alert.setText(total_msg + " " + getcontactInfo());

			AwesomeTextHandler awesomeEditTextHandler = new AwesomeTextHandler();

			awesomeEditTextHandler
					.addViewSpanRenderer(
							"(@a[\\p{L}0-9-_]+)",
							new MentionSpanRenderer2(
									new ISpanClicker() {

										@Override
										public void onclick(
												String label) {
											startCall(label.replace("@a", ""));

										}
									}))
					.addViewSpanRenderer(
							"(#a[\\p{L}0-9-_]+)",
							new MentionSpanRenderer2(
									new ISpanClicker() {

										@Override
										public void onclick(
												String label) {

											try {
												Intent intent = newEmailIntent(
														ListUsers.this,
														label.replace("#a",
																""), "",
														"", "");
												startActivity(intent);

											} catch (Exception e) {

												showToast(getString(R.string.not_found_email));
											}

										}
									})).setView(textview_business_alert);

		} else {
			// Clearing the flag limits the fetch to the first resume after onCreate; later resumes
			// keep the list as it is.
			if (refreshUser) {
				refreshUser = false;
				// In business mode the list was already requested by getBusinessUsers in onCreate.
				if (businessID == null)
					getUsers();
			}
			layout_user_empty.setVisibility(View.VISIBLE);
			textview_business_alert.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the fragment into the container and swaps the tab icons so the business tab is marked
	 * active.
	 */
	protected void initFragment(Fragment fragment) {
		imageview_business.setImageResource(R.drawable.bus_ecosystem_active);
		imageview_users.setImageResource(R.drawable.bus_user_inactive);

		yourbusiness_container.setVisibility(View.VISIBLE);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(yourbusiness_container.getId(), fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Unlike initFragment this does not add anything; it only unhides a fragment that is already
	 * attached.
	 */
	protected void showFragment(Fragment fragment) {
		imageview_business.setImageResource(R.drawable.bus_ecosystem_active);
		imageview_users.setImageResource(R.drawable.bus_user_inactive);
		yourbusiness_container.setVisibility(View.VISIBLE);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();

	}

	/**
	 * Hides rather than removes, so the same instance and its state stay attached and showFragment
	 * can bring them back.
	 */
	protected void removeFragment(Fragment fragment) {
		imageview_business.setImageResource(R.drawable.bus_ecosystem_inactive);
		imageview_users.setImageResource(R.drawable.bus_user_active);
		yourbusiness_container.setVisibility(View.GONE);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.hide(fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

	}

	/**
	 * The reply is handled as GET_USERS_BY_BUSINESS, which only fills the list or shows a "No
	 * Users" toast.
	 */
	private void getBusinessUsers(String businessID_) {

		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("businessID", businessID_));
		callAPI("business/getBPMusersbyBusiness", data,
				APIResponseType.GET_USERS_BY_BUSINESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed selection is ignored; the extras are read only after RESULT_OK.
		if (resultCode == RESULT_OK) {

			@SuppressWarnings("unchecked")
			ArrayList<UserContact> contacts = (ArrayList<UserContact>) data
					.getSerializableExtra("selectedContacts");

			if (businessID != null) {
				Iterator<UserContact> iterator = contacts.iterator();

				// Reset on each selection so ids from an earlier pick are not sent again.
				contactids = "";

				// comma-separated list of the selected contact ids
				while (iterator.hasNext()) {
					UserContact cardContact = iterator.next();

					// Example: ids "12", "7" and "30" give "12", then "12,7", then "12,7,30".
					if (contactids.length() > 0) {
						contactids += "," + cardContact.getId();
					} else {
						contactids = cardContact.getId();
					}
				}
				// addUsers reads the contactids and businessID fields, so both must be set before
				// this call.
				addUsers();
			} else {
				// With no business, the whole selected list goes to AddNewUser as a serializable
				// extra.
				Intent i = new Intent(getApplicationContext(),

				AddNewUser.class);
				i.putExtra("selectedContacts", contacts);
				startActivity(i);
			}

		}
	}

	/**
	 * Uses the inherited data field rather than a local list; the ADD_USER reply triggers a fresh
	 * getBusinessUsers call.
	 */
	protected void addUsers() {

		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		// The business id is sent under the key "bprofiles".
		data.add(new BasicNameValuePair("bprofiles", businessID));
		data.add(new BasicNameValuePair("contactids", contactids));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		callAPI("business/createBPMusersbycontact", data,
				APIResponseType.ADD_USER);

	}

	/**
	 * Same endpoint as getBusinessUsers but without a businessID; the GET_USERS reply also drives
	 * the empty-state overlay.
	 */
	private void getUsers() {

		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		callAPI("business/getBPMusersbyBusiness", data,
				APIResponseType.GET_USERS);
	}

	/**
	 * Handlers for the bottom tabs: in business mode the ecosystem tab closes this screen and the
	 * publisher tab replaces it; without a businessID neither does anything.
	 */
	private void enablebottombar() {
		LinearLayout ecosystem_layout = (LinearLayout) findViewById(R.id.ecosystem_layout);
		LinearLayout publisher_layout = (LinearLayout) findViewById(R.id.publisher_layout);

		LinearLayout layout = (LinearLayout) findViewById(R.id.UsersSetup);
		ecosystem_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (businessID != null) {
					finish();
				}
			}
		});
		publisher_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (businessID != null) {
					// finish() does not return from the method, so the intent below still starts
					// after this screen is marked to close.
					finish();

					// The same businessID and businessName extras are passed on, so the publisher
					// screen opens for this business.
					Intent i = new Intent(getApplicationContext(),

					PublisherYourBusinessNew.class);
					i.putExtra("businessID", businessID);
					i.putExtra("businessName", businessName);

					startActivity(i);
				}

			}
		});
	}

	/**
	 * FILE_UPLOAD requests go to FileAPIService and every other type to APIService; TaskHelper
	 * runs the task, and its result returns to getAPIResponse.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {

		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(this, this, data,
					APiFunction, type));
		} else {
			TaskHelper.execute(new APIService(this, this, data, APiFunction,
					type));
		}
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		dismissProgressDialog();
		dismissProgressDialog();
		System.out.println(result);

		switch (type) {
		// Only redraws the current adapter from the in-memory list; nothing is fetched again.
		case CHANGE_USER_STATE:
			System.out.println(result);
			if (adapter != null)
				adapter.notifyDataSetChanged();
			break;

		case ADD_USER:

			// Re-queries the business list so the new users appear; addUsers is only reached in
			// business mode, so businessID is set here.
			getBusinessUsers(businessID);
			System.out.println("User added successfully");
			showToast("User added successfully");
			break;
		case GET_USERS:

			// A null result shows the empty overlay; a non-null list hides it and replaces the
			// adapter.
			activeusers = jsonParser.getActiveUsers(result);
			if (activeusers != null) {
				empty_layout.setVisibility(View.GONE);
				adapter = new CustomUsersListtAdapter(this, activeusers);
				listviewUsers.setAdapter(adapter);
			} else {
				empty_layout.setVisibility(View.VISIBLE);
				// Same alert rendering as in onResume, so users on basic or silver plans see the
				// same message whichever path empties the list.
				if (appDataPref.getPrefs("plan").equalsIgnoreCase("basic")||appDataPref.getPrefs("plan").equalsIgnoreCase("silver")) {
					layout_user_empty.setVisibility(View.GONE);
					textview_business_alert.setVisibility(View.VISIBLE);

					String total_msg = appDataPref.getPrefs("business_alert");

					textview_business_alert.setText(total_msg + " "
							+ getcontactInfo());

					AwesomeTextHandler awesomeEditTextHandler = new AwesomeTextHandler();

					awesomeEditTextHandler
							.addViewSpanRenderer(
									"(@a[\\p{L}0-9-_]+)",
									new MentionSpanRenderer2(
											new ISpanClicker() {

												@Override
												public void onclick(
														String label) {
													startCall(label.replace(
															"@a", ""));

												}
											}))
							.addViewSpanRenderer(
									"(#a[\\p{L}0-9-_]+)",
									new MentionSpanRenderer2(
											new ISpanClicker() {

												@Override
												public void onclick(
														String label) {

													try {
														Intent intent = newEmailIntent(
																ListUsers.this,
																label.replace(
																		"#a",
																		""), "",
																"", "");
														startActivity(intent);

													} catch (Exception e) {

														showToast(getString(R.string.not_found_email));
													}

												}
											})).setView(textview_business_alert);

				} else {
					layout_user_empty.setVisibility(View.VISIBLE);
					textview_business_alert.setVisibility(View.GONE);
				}
			}

			break;

		case GET_USERS_BY_BUSINESS:

			// Business mode never touches the empty overlay; an empty result only shows a toast.
			activeusers = jsonParser.getActiveUsers(result);
			if (activeusers != null) {
				adapter = new CustomUsersListtAdapter(this, activeusers);
				listviewUsers.setAdapter(adapter);
			} else {
				showToast("No Users");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * RESEND_PUSH goes to business/resendPush and any other type to business/resendEmail; the
	 * user's id is sent as "refid" with their email.
	 */
	public void resendInvite(User user, APIResponseType type) {

		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("email", user.getEmail()));
		data.add(new BasicNameValuePair("refid", user.getId()));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		if (type == APIResponseType.RESEND_PUSH) {
			callAPI("business/resendPush", data, type);
		} else {
			callAPI("business/resendEmail", data, type);
		}

	}

	/**
	 * Sends whatever user.getStatus() returns at call time; a CHANGE_USER_STATE reply redraws the
	 * adapter from the same User objects.
	 */
	public void changeUserState(User user, APIResponseType type) {

		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("status", user.getStatus()));
		data.add(new BasicNameValuePair("refid", user.getId()));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		callAPI("business/statuschangeBPMuser", data, type);

	}

	/**
	 * super is not called: business mode just closes, while general mode resets the tab flag and
	 * goes back to HomeScreen.
	 */
	@Override
	public void onBackPressed() {
		if (businessID != null) {
			finish();

		} else {
			Static_data.showYourBusiness = true;
			finish();
			Intent i = new Intent(this, HomeScreen.class);
			// NEW_TASK with CLEAR_TASK discards the current task, so HomeScreen starts as the only
			// activity in a new one.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(i);
			
		}
	}

}
