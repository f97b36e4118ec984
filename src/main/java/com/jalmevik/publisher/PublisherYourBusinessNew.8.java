package com.jalmevik.publisher;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.campaign.DummyActivity;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.MLRoundedImageView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IGetmore;
import com.jalmevik.socialnetgate.i.Ipopupbusiness;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.Posturl;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.model.Userdetail_tag;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for writing a business post. Back presses close the innermost open panel first, and one
 * handler processes every API response this screen requests.
 */
public class PublisherYourBusinessNew extends BaseActivity implements
		IAPIService, IPickImage, IPickVideo, IPickAudio, IAction,
		View.OnClickListener, PopupActions {
	public boolean update, publishing, Scheduling, draft;
	private LinearLayout list_layout;
	private LinearLayout Audio_layout_parent, Audio_layout;
	public ProgressDialog mProgressDialog;
	// Related to imageloader class of library
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String key_fb = "facebook", key_fl = "flicker", key_tw = "twitter",
			key_gp = "googleplus", key_ln = "linkedin", key_yt = "youtube";
	protected String businessID = "";
	protected boolean businessIdObtained = false;
	private int schedule_dayOfMonth = -1, schedule_monthOfYear = -1,
			schedule_year = -1, schedule_minute = -1, schedule_hourOfDay = -1;
	private boolean isecoBusinessEmpty = false;
	List<HashMap<String, Boolean>> selection;
	private FrameLayout textbox_layout, conformation_container;
	private ImageView button_next, back;
	private TextView editTextDescription;
	private String retrived_id;
	private EditText editTextDescription2;
	protected int cursor_pos;
	private AutoCompleteTextView editText_tagname;
	private ArrayList<String> names;
	protected String positions = "";
	private ArrayList<Userdetail_tag> userdetail_tag;
	private String positions_old;
	private String tempBusinessID;
	private boolean fromotherApp;
	private String from;
	private boolean isAudioLayoutvisible;
	private String business_id;
	private LinearLayout tagname_layout;
	protected String idforTag = "";
	int board = R.string.activity_publish_name;
	protected HashMap<String, String> removedItems = new HashMap<String, String>();
	private ArrayAdapter<String> sngUserAdapter;
	private SNGPopUp popup;
	protected ArrayList<Posturl> boardpost_list = new ArrayList<Posturl>();
	private int current_count = 0, total_count = 0;
	private List<UserBusiness> list;

	@Override
	public void onBackPressed() {

		if (fromotherApp) {
			finish();
		} else if (textbox_layout.getVisibility() == View.VISIBLE) {
			textbox_layout.setVisibility(View.GONE);
			// Copies the full-screen editor's trimmed text back into the summary field.
			editTextDescription.setText(editTextDescription2.getText()
					.toString().trim());

			editTextDescription2.setFocusableInTouchMode(true);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null. The exception is ignored so the editor still
			// closes.
			try {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);

			} catch (NullPointerException e) {
			}
		}

		else if (conformation_container.getVisibility() == View.VISIBLE) {
			conformation_container.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
			button_next.setImageResource(R.drawable.nextnew);
			button_next.setVisibility(View.VISIBLE);
			if (textViewTitleActivity != null) {

				textViewTitleActivity.setText(board);

			}
		} else if (isAudioLayoutvisible) {
			// The flag is cleared immediately, so another back press does not restart the
			// animation. The views are hidden only after the slide ends.
			isAudioLayoutvisible = false;
			Animation slideUp = AnimationUtils.loadAnimation(this,
					R.anim.slide_down);
			slideUp.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Audio_layout_parent.setVisibility(View.GONE);
					Audio_layout.setVisibility(View.GONE);
					isAudioLayoutvisible = false;

				}
			});
			Audio_layout.startAnimation(slideUp);

		} else if (fromotherApp) {
			finish();
		} else if (update && from.equalsIgnoreCase("draft")) {
			Intent i = new Intent(getApplicationContext(),
					PublisherBusinessDraft.class);

			// Both list screens are marked for refresh, whichever one is opened.
			PublisherBusinessSchedule.REFRESH = true;
			PublisherBusinessDraft.REFRESH = true;
			i.putExtra("refresh", "yes");
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.putExtra("businessID", businessID);
			startActivity(i);
			finish();
		} else if (update && from.equalsIgnoreCase("schedule")) {
			Intent i = new Intent(getApplicationContext(),
					PublisherBusinessSchedule.class);

			PublisherBusinessSchedule.REFRESH = true;
			PublisherBusinessDraft.REFRESH = true;
			i.putExtra("refresh", "yes");
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.putExtra("businessID", businessID);
			startActivity(i);
			finish();
		} else {
			 Static_data.showYourBusiness = true;
			Intent i = new Intent(this, DummyActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();

		}

	}

	@Override
	public void getAPIResponse(APIResponseType apiResponseType, String result) {
		// The progress dialog is dismissed first for every response type.
		dismissProgressDialog();
		String pull = "";
		switch (apiResponseType) {

		case GET_BUSINESS_USER_LIST:
			System.out.println(result);
			// A null list means the user has no business; isecoBusinessEmpty records that case.
			list = jsonParser.getAllUserBusiness(result);
			dismissProgressDialog();
			if (list != null) {
				selection = new ArrayList<HashMap<String, Boolean>>(
						list.size());
				isecoBusinessEmpty = false;
				appDataPref.setPrefs("businessExists", "exists");
				getdatafromIntent();

				int i = 0;

				System.out.println("list size is " + list.size());

				for (UserBusiness user_b : list) {

					HashMap<String, Boolean> net_list = new HashMap<String, Boolean>();

					// Check For Facebook
					if (user_b.getFacebook_pageaccesstoken() != null
							&& user_b.getFacebook_pageaccesstoken().length() > 1) {
						net_list.put(key_fb, false);

					}
					if (user_b.getFlickr_token() != null
							&& user_b.getFlickr_token().length() > 1) {
						net_list.put(key_fl, false);
					}

					// Check for GooglePlus
					if (user_b.getGp_access_token() != null
							&& user_b.getGp_access_token().length() > 1) {
						net_list.put(key_gp, false);
					}

					// Check for Linked-In
					if (user_b.getLn_access_token() != null
							&& user_b.getLn_access_token().length() > 1) {
						net_list.put(key_ln, false);
					}

					// Check For Twitter
					if (user_b.getTw_access_token() != null
							&& user_b.getTw_access_token().length() > 1) {
						net_list.put(key_tw, false);
					}

					// Check For Youtube
					if (user_b.getYt_access_token() != null
							&& user_b.getYt_access_token().length() > 1) {
						net_list.put(key_yt, false);
					}

					// With tempBusinessID set, only the matching business is shown, at index 0,
					// and the loop stops. selection then holds exactly one entry. Without it,
					// selection index i matches position i in list.
					if (tempBusinessID != null) {
						if (user_b.getId().equalsIgnoreCase(tempBusinessID)) {
							selection.add(net_list);
							addviewList(list_layout, user_b, 0);
							TextView nameTextview3 = (TextView) findViewById(R.id.nameTextview3);
							setTypeface(nameTextview3);
							nameTextview3.setText(user_b.getBusinessname());
							MLRoundedImageView profileimage = (MLRoundedImageView) findViewById(R.id.profileimage);
							imageLoader.displayImage(user_b.getLogo(),
									profileimage, options);

							break;
						}
					} else {
						findViewById(R.id.profileImageLayout).setVisibility(
								View.GONE);
						selection.add(net_list);
						addviewList(list_layout, user_b, i);
					}
					i++;

				}
// getdatafromIntent runs before getsngUsers in both branches.
getsngUsers();
			} else {
				getdatafromIntent();
				getsngUsers();
				isecoBusinessEmpty = true;
			}
			break;
		case GET_SNG_USER:
			System.out.println(result);
			userdetail_tag = jsonParser.getSNGuser(result);
			if (userdetail_tag != null && userdetail_tag.size() > 0) {
				names = new ArrayList<String>();
				positions_old = "";
				// Saved tag ids become "&id&" tokens, e.g. "12,7" gives "&12&&7&", so
				// contains("&7&") matches id 7 but not 17.
				if (retrived_id != null && retrived_id.length() > 0) {
					String ids[] = retrived_id.split(",");

					for (String string : ids) {
						if (string != null && string.length() > 0)
							positions_old = positions_old + "&" + string + "&";
					}
				}
				for (Userdetail_tag tag : userdetail_tag) {
					// Every suggestion has the form "First Last(SNG UserID-42)". The display name
					// is the text before "(" and the id is the text after the first "-".
					String user = tag.getFirstname() + " " + tag.getLastname()
							+ "(SNG UserID-" + tag.getSng_user_id() + ")";

					if (positions_old != null && positions_old.length() > 0
							&& positions_old.contains("&"
									+ tag.getSng_user_id() + "&")) {
						// Users who are already tagged appear as chips instead of suggestions.
						// removedItems is keyed by the display string so a removed chip can
						// restore its suggestion.
						addtagview(user);
						removedItems.put(user, user);

					} else
						names.add(user);

				}
				Collections.sort(names);
				sngUserAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, names);
				editText_tagname.setAdapter(sngUserAdapter);
				editText_tagname
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								String user = editText_tagname.getText()
										.toString().trim();
								String displya_name = user.split("\\(")[0];

								// positions holds one "&user&" token per chosen user, so picking
								// someone already tagged only clears the field.
								if (!positions.contains("&" + user + "&")) {
									int i = 0;
									for (String string : names) {
										// The first suggestion that contains the typed text is
										// removed by index. The loop stops at once, so the list is
										// never changed while it is still being iterated.
										if (string.contains(user)) {
											names.remove(i);
											removedItems.put(user, string);
											editText_tagname
													.postDelayed(
															new Runnable() {

																@Override
																public void run() {
																	sngUserAdapter = new ArrayAdapter<String>(
																			PublisherYourBusinessNew.this,
																			android.R.layout.simple_list_item_1,
																			names);
																	editText_tagname
																			.setAdapter(sngUserAdapter);

																}
															}, 500);

											break;

										}
										i++;
									}

									// selected_user_id
									String id1 = user.split("-")[1].replace(")",
											"");

									// idforTag uses the same "&id&" tokens as positions, e.g.
									// "&42&&7&".
									idforTag = idforTag + "&" + id1 + "&";

									positions = positions + "&" + user + "&";

									final LinearLayout ln = (LinearLayout) LayoutInflater
											.from(PublisherYourBusinessNew.this)
											.inflate(R.layout.text, null);
									TextView tv = (TextView) ln
											.findViewById(R.id.textview_autocomplete);
									tv.setText(displya_name.trim());
									ImageView imageview_autocomplete = (ImageView) ln
											.findViewById(R.id.imageview_autocomplete);
									imageview_autocomplete
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {

													// The icon's tag is the full suggestion string. It
													// is used to drop the positions token, derive the id
													// token and put the original suggestion back.
													positions = positions
															.replace(
																	"&" + v.getTag()
																			+ "&",
																	"");
													String id = ((String) v.getTag())
															.split("-")[1]
															.replace(")", "");
													idforTag = idforTag
															.replace("&" + id
																	+ "&", "");
													tagname_layout
															.removeView(ln);
													tagname_layout.invalidate();
													names.add(removedItems
															.get("" + v.getTag()));
													Collections.sort(names);
													editText_tagname
															.postDelayed(
																	new Runnable() {

																		@Override
																		public void run() {
																			sngUserAdapter = new ArrayAdapter<String>(
																					PublisherYourBusinessNew.this,
																					android.R.layout.simple_list_item_1,
																					names);
																			editText_tagname
																					.setAdapter(sngUserAdapter);

																		}
																	}, 500);
													Log.e("idforTag--",
															("" + idforTag));
													Log.e("positions--",
															("" + positions));
												}
											});
									// The remove handler above depends on this tag being set.
									imageview_autocomplete.setTag(user);
									tagname_layout.addView(ln);
									editText_tagname.setText("");

								} else {
									editText_tagname.setText("");
								}
							}
						});
			} else {
				// With no users to tag, the field is disabled and shows a hint instead.
				editText_tagname.setEnabled(false);
				editText_tagname.setText("You don\u2019t have friends in SocialNetGate. Invite some at Settings");
			}

			break;
		case GET_POST_URLS:
			dismissProgressDialog();
			System.out.println(result);
			try {
				JSONObject jobj = new JSONObject(result);
				JSONObject header = jobj.getJSONObject("header");
				// Status "900" shows the server message. The break inside the try leaves the
				// switch, so the post count is not increased.
				if (header.getString("statuscode").equalsIgnoreCase("900")) {
					showStringMessage(jobj.getString("result_message") + " "
							+ getcontactInfo());
					break;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			businessIdObtained = false;

			try {
				// The stored post count goes up by one per created post. A missing or non-numeric
				// value resets it to "0".
				int pst_count = Integer.parseInt(appDataPref
						.getPrefs1("publisherpostcount"));
				appDataPref.setPrefs1("publisherpostcount", "" + (pst_count + 1));
				System.out.println("appDataPref.getPrefs1(KEY_POST_COUNT) is " + appDataPref.getPrefs1("publisherpostcount"));

			} catch (Exception e) {
				e.printStackTrace();
				appDataPref.setPrefs1("publisherpostcount", "0");
			}

			mProgressDialog = null;
			System.out.println(result);
			if (publishing) {
				showStringMessage(getString(R.string.publish_post_created),this);

			} else if (Scheduling) {
				String date = schedule_dayOfMonth + "-" + schedule_monthOfYear
						+ "-" + schedule_year;
				String noon = "AM";

				// Converts the 24-hour value to 12-hour form with no zero padding. Hour 15 and
				// minute 5 give "3:5 PM", 12 stays "12 PM", and 0 stays "0 AM".
				int hours = schedule_hourOfDay;
				if(schedule_hourOfDay>=12)
				{
					noon="PM";
					if(schedule_hourOfDay>12)
						hours=schedule_hourOfDay-12;
				}
				String time = hours + ":" + schedule_minute + " " + noon;

				showStringMessage(
						getString(R.string.publish_post_scheduled) + date
								+ " at " + time,this);

			} else if (draft) {
				showStringMessage(getString(R.string.publish_post_saved),this);
			} else {
				dismissProgressDialog();
				super.getAPIResponse(apiResponseType, result);
			}

			break;
		case PUBLISH_BOARD_POST:
			showStringMessage(getString(R.string.publish_post_created), this);
			break;
		case GET_BOARD_DETAILS:
			boardpost_list = jsonParser.getboardpostUrls(result,
					boardpost_list);
			try {
				// If either count cannot be read, both become 0. They are then equal, which turns
				// off loading more pages.
				current_count = new JSONObject(result).getJSONObject("response")
						.getInt("current_count");
				total_count = new JSONObject(result).getJSONObject("response")
						.getInt("total");
			} catch (JSONException e) {
				current_count = 0;
				total_count = 0;
				e.printStackTrace();
			}
			// "disable" tells the popup that every post is already loaded.
			if (current_count == total_count) {
				pull = "disable";

			}
			if (boardpost_list != null &&  boardpost_list.size()>0) {
				popup.showBoardPosts(pull, new Ipopupbusiness() {

					@Override
					public void setdetails(String businessID, String businessName,
							String profile_url, String emailID) {

						// Inserts the picked URL at cursor_pos with a leading space. Text after
						// the cursor is kept only up to the trimmed length, so trailing whitespace
						// is lost. If that substring fails, nothing after the cursor is kept.
						if (cursor_pos >= 0
								&& editTextDescription2.getText().toString()
										.trim().length() > 0) {
							String digit1 = "";
							String textstart = editTextDescription2.getText()
									.toString().substring(0, cursor_pos);

							try {
								digit1 = editTextDescription2
										.getText()
										.toString()
										.substring(
												cursor_pos,
												editTextDescription2.getText()
														.toString().trim()
														.length());
							} catch (Exception e) {
								e.printStackTrace();

							}

							editTextDescription2.setText(textstart + " " + profile_url
									+ digit1);

							try {
								// If the computed position is past the end of the text, the caret
								// goes to the end instead.
								editTextDescription2.setSelection((textstart + " " + profile_url)
										.length());
							} catch (Exception e) {
							editTextDescription2.setSelection(editTextDescription2.getText()
										.toString().length());
							}
						} else {
							// With an empty description or a negative cursor, the URL is appended
							// with a space on each side.
							editTextDescription2.setText(editTextDescription2
									.getText().toString()
									+ " "
									+ profile_url
									+ " ");

							editTextDescription2.setSelection(editTextDescription2.getText().toString().length()) ;

						}

					}
				}, boardpost_list, new IGetmore() {

					@Override
					public void getmoredata() {
						// Requests the next page for the business chosen last.
						getPostUrls(false, business_id);

					}
				});
			} else {
			// With no posts, the business chooser is shown if any businesses exist.
			if(list!=null && list.size()>0){
			popup.showBusinessListpopup(null,list,
					appDataPref.getPrefs("firstname") + " "
							+ appDataPref.getPrefs("lastname"),
					appDataPref.getPrefs("userprofilephoto"),new Ipopupbusiness() {
						
						@Override
						public void setdetails(String businessID, String businessName, String profile_url,
								String emailID) {
							business_id = businessID;
							// getboardpostUrls adds to the list it is given, so the list is
							// cleared to keep another business's posts out.
							boardpost_list.clear();
							getPostUrls(true, business_id);

						}
					});
			}

				try {
					// The server's message is shown; if it cannot be parsed, "No posts" is shown.
					showStringMessage(new JSONObject(result)
							.getString("result_message"));
				} catch (JSONException e) {
					showStringMessage("No posts");
					e.printStackTrace();
					break;
				}
			}

			break;
		case GET_BOARD_DETAILS_PULL_TO_REFRESH:
			boardpost_list = jsonParser.getboardpostUrls(result,
					boardpost_list);
			// The popup's list is only updated while its dialog is showing.
			if (popup.dialog_boardpost.isShowing()) {
				popup.listView_pull.onRefreshComplete();
				popup.adapterChangeboardpost.notifyDataSetChanged();
			}

			try {
				current_count = new JSONObject(result).getJSONObject("response")
						.getInt("current_count");
				total_count = new JSONObject(result).getJSONObject("response")
						.getInt("total");
			} catch (JSONException e) {
				current_count = 0;
				total_count = 0;
				e.printStackTrace();
			}

			if (current_count == total_count) {
				popup.listView_pull.setMode(PullToRefreshBase.Mode.DISABLED);
			}

			break;
		default:
			dismissProgressDialog();
			super.getAPIResponse(apiResponseType, result);
			break;
		}
	}

}
