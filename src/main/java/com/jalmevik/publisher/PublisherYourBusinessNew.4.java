package com.jalmevik.publisher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This screen composes a post with images, video and audio. It can publish it, save it as a draft,
 * or schedule it through date and time pickers that store their choice in the schedule_* fields.
 */
public class PublisherYourBusinessNew extends BaseActivity implements
		IAPIService, IPickImage, IPickVideo, IPickAudio, IAction,
		View.OnClickListener, PopupActions {

	private ArrayList<Uri> allfileURI;
	private ImageView imageViewCamera, imageViewVideo, imageViewAudio;
	private TextView textViewCamera, textViewVideo, textViewAudio;
	private Button buttonPublish, buttondraft, buttonSchedule;
	private EditText editTextTitle;
	protected TimePickerDialog tpd;
	public boolean publishing;
	public boolean Scheduling;
	public boolean draft;
	private ArrayList<NameValuePair> data;
	private LinearLayout thumb_layout1;
	private LinearLayout thumb_layout;
	private HorizontalScrollView Audio_layout_scroll1;
	private HorizontalScrollView Audio_layout_scroll;
	private LinearLayout Audio_layout_parent;
	private ImageView button_next;
	List<HashMap<String, Boolean>> selection;
	private TextView publisher_home_recording, publisher_home_timer;
	private ImageView publisher_home_record_button;
	private LinearLayout list_layout, list_layout_parent;
	String key_board = "board";
	String key_fb = "facebook";
	String key_fl = "flicker";
	String key_tw = "twitter";
	String key_gp = "googleplus";
	String key_ln = "linkedin";
	String key_yt = "youtube";
	protected ArrayList<String> arrayListLocalURLS;
	private TextView editTextDescription;
	protected boolean isdescription;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private Calendar c; // Calendar object to get the current date.
	private DatePickerDialog dpd;
	/**
	 * -1 means no schedule has been picked yet.
	 */
	private int schedule_dayOfMonth = -1;
	private int schedule_monthOfYear = -1;
	private int schedule_year = -1;
	private int schedule_minute = -1;
	private int schedule_hourOfDay = -1;
	protected int currentHour;
	protected int currentMinute;
	protected int currentNoon;
	private AlertDialog datePickerDialog;
	protected boolean isTimeTitlechanged;
	protected boolean isTitlechanged = false;// variable to check data picker
												// title chnaged
	private AlertDialog timePickerDialog;
	private boolean isTodaySelected = false;
	private ArrayList<Uri> audiofileUriList;
	private LinearLayout Audio_layout, linear_Audio_layout,
			linear_Audio_layout1;
	private String gotoClass = "";
	private boolean show = false;
	private ScrollView customScrollview;
	private ImageView facebookShare;
	private ImageView twitterShare;
	private ImageView linkedinhare;
	private ImageView boardShare;
	private CheckBox checkBoxBoard;
	private CheckBox checkBoxFacebook;
	private CheckBox checkBoxTwitter;
	private CheckBox checkBoxLinkedin;

	// initialise the view
	private void initView() {
		imageViewCamera = (ImageView) findViewById(R.id.imageViewCamera);
		imageViewVideo = (ImageView) findViewById(R.id.imageViewVideo);
		imageViewAudio = (ImageView) findViewById(R.id.imageViewAudio);
		textViewVideo = (TextView) findViewById(R.id.textViewVideo);
		textViewAudio = (TextView) findViewById(R.id.textViewAudio);
		textViewCamera = (TextView) findViewById(R.id.textViewphoto);
		buttonPublish = (Button) findViewById(R.id.buttonPublish);
		buttondraft = (Button) findViewById(R.id.buttondraft);
		buttonSchedule = (Button) findViewById(R.id.buttonSchedule);
		// The next button lives in footerLayout, not in the content view, so it must be looked up
		// there.
		button_next = (ImageView) footerLayout.findViewById(R.id.next);
		buttonPublish.setTypeface(typeFace, Typeface.BOLD);
		buttondraft.setTypeface(typeFace, Typeface.BOLD);
		buttonSchedule.setTypeface(typeFace, Typeface.BOLD);

		editTextDescription = (TextView) findViewById(R.id.editTextDescription);
		editTextDescription.setTypeface(typeFace, Typeface.BOLD);
		// The description is not directly editable but stays focusable in touch mode.
		editTextDescription.setEnabled(false);
		editTextDescription.setFocusableInTouchMode(true);
		editTextTitle = (EditText) findViewById(R.id.editTextTitle);
		editTextTitle.setTypeface(typeFace, Typeface.BOLD);
		publisher_home_recording = (TextView) findViewById(R.id.publisher_home_recording);
		publisher_home_record_button = (ImageView) findViewById(R.id.publisher_home_record_button);
		publisher_home_timer = (TextView) findViewById(R.id.publisher_home_timer);
		thumb_layout = (LinearLayout) findViewById(R.id.thumb_layout);
		thumb_layout1 = (LinearLayout) findViewById(R.id.thumb_layout1);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		list_layout_parent = (LinearLayout) findViewById(R.id.list_layout_parent);
		Audio_layout_parent = (LinearLayout) findViewById(R.id.Audio_layout_parent);
		Audio_layout = (LinearLayout) findViewById(R.id.Audio_layout);
		customScrollview = (ScrollView) findViewById(R.id.customScrollview);

		Audio_layout_scroll = (HorizontalScrollView) findViewById(R.id.Audio_layout_scroll);
		linear_Audio_layout = (LinearLayout) findViewById(R.id.linear_Audio_layout);

		Audio_layout_scroll1 = (HorizontalScrollView) findViewById(R.id.Audio_layout_scroll1);
		linear_Audio_layout1 = (LinearLayout) findViewById(R.id.linear_Audio_layout1);
		checkBoxBoard=(CheckBox)findViewById(R.id.Share_to_social_network_checkBox_board);
		checkBoxFacebook=(CheckBox)findViewById(R.id.Share_to_social_network_checkBox_facebook);
		checkBoxLinkedin=(CheckBox)findViewById(R.id.Share_to_social_network_checkBox_linkedin);
		checkBoxTwitter=(CheckBox)findViewById(R.id.Share_to_social_network_checkBox_twitter);
		boardShare=(ImageView)findViewById(R.id.boardShare);
		facebookShare=(ImageView)findViewById(R.id.facebookShare);
		twitterShare=(ImageView)findViewById(R.id.twitterShare);
		linkedinhare=(ImageView)findViewById(R.id.linkedinhare);
		// The share checkboxes start hidden.
		checkBoxBoard.setVisibility(View.INVISIBLE);
		checkBoxFacebook.setVisibility(View.INVISIBLE);
		checkBoxTwitter.setVisibility(View.INVISIBLE);
		checkBoxLinkedin.setVisibility(View.INVISIBLE);
	}

	/**
	 * Both branches build arrayListLocalURLS in the same order: image and video URIs first, then
	 * audio. A URI whose text contains "http" is kept whole, and any other URI is reduced to its
	 * path. The list is appended to, not cleared, so entries from earlier calls stay in place.
	 */
	protected void senddata(boolean isdescription) {
		if (isdescription) {
			for (int j = 0; j < allfileURI.size(); j++) {
				if (allfileURI.get(j).toString().contains("http")) {
					arrayListLocalURLS.add(allfileURI.get(j).toString());
				} else {
					arrayListLocalURLS.add(allfileURI.get(j).getPath());
				}
			}
			if (!audiofileUriList.isEmpty()) {
				for (Uri uri : audiofileUriList) {
					if (uri.toString().contains("http")) {
						arrayListLocalURLS.add(uri.toString());
					} else {
						arrayListLocalURLS.add(uri.getPath());
					}
					System.out.println(uri.toString());
				}
			}
			// If there are files, the upload starts at index 0. With a description and no files,
			// the post is created directly.
			if (allfileURI.size() > 0 || audiofileUriList.size() > 0)
				uploadFiles(0, true, false);
			else
				createBlogPost(true, false);
		} else {
			for (int i = 0; i < allfileURI.size(); i++) {
				if (allfileURI.get(i).toString().contains("http")) {
					arrayListLocalURLS.add(allfileURI.get(i).toString());
				} else {
					arrayListLocalURLS.add(allfileURI.get(i).getPath());
				}
			}
			if (!audiofileUriList.isEmpty()) {
				for (Uri uri : audiofileUriList) {
					if (uri.toString().contains("http")) {
						arrayListLocalURLS.add(uri.toString());
					} else {
						arrayListLocalURLS.add(uri.getPath());
					}
					System.out.println(uri.toString());
				}
			}

			// Without a description, nothing is sent unless at least one image, video or audio URI
			// exists.
			if (allfileURI.size() > 0 || audiofileUriList.size() > 0)
				uploadFiles(0, true, false);
		}
	}

	// function to show the datapicker update the title in on change listener of
	// data picker
	void showDatePicker() {
		// The flag is reset so that a stale invalid state from an earlier dialog does not block
		// OK. The date fields are read from the field c, which must already be set.
		isTitlechanged = false;
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		final DatePicker datePicker = new DatePicker(this);
		datePicker.init(currentYear, currentMonth, currentDay,
				new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						boolean isvalid = isvalidDate(year, monthOfYear,
								dayOfMonth);
						if (isvalid)
							datePickerDialog.setTitle(dayOfMonth + "/"
									+ (monthOfYear + 1) + "/" + year);
						else {
							datePickerDialog.setTitle("Today is " + currentDay
									+ "/" + (currentMonth + 1) + "/"
									+ currentYear);
						}
					}
				});
		// setCalendarViewShown exists only from API 11. Older devices skip the call and keep their
		// default layout.
		if (Build.VERSION.SDK_INT >= 11) {
			datePicker.setCalendarViewShown(false);
		}
		datePicker.setSpinnersShown(true);
		datePickerDialog = new AlertDialog.Builder(this)
				.setTitle(
						currentDay + "/" + (currentMonth + 1) + "/"
								+ currentYear)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// isTitlechanged is true only while the shown date is earlier than
								// today. In that case the schedule fields are left untouched.
								if (!isTitlechanged) {
									schedule_dayOfMonth = datePicker
											.getDayOfMonth();
									// DatePicker months are 0-based, so the stored month is
									// 1-based. Picking the third month gives getMonth() 2 and
									// schedule_monthOfYear 3. The today check below subtracts 1
									// again.
									schedule_monthOfYear = datePicker
											.getMonth() + 1;
									schedule_year = datePicker.getYear();
									System.out.println(currentMonth
											+ " currentMonth");
									if (currentYear == schedule_year
											&& currentMonth == schedule_monthOfYear - 1
											&& currentDay == schedule_dayOfMonth) {
										isTodaySelected = true;
									}
									// This local Calendar shadows the field c so that the hour and
									// minute are read at the moment OK is pressed, not when c was
									// created.
									Calendar c = Calendar.getInstance();
									currentHour = c.get(Calendar.HOUR_OF_DAY);
									currentMinute = c.get(Calendar.MINUTE);
									currentNoon = c.get(Calendar.AM_PM);
									showTimePicker(currentHour, currentMinute,
											currentNoon);
								} else {
									showToast(getString(R.string.publish_invalid_date));
								}
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("Picker", "Cancelled!");
							}
						}).setView(datePicker).show();
	}

	/*
	 * ckecking the date is valid or not
	 */
	boolean isvalidDate(int year, int monthOfYear, int dayOfMonth) {
		// Dates are compared year, then month, then day against
		// currentYear/currentMonth/currentDay, which showDatePicker reads. Both months are 0-based
		// here. An earlier date sets isTitlechanged and relabels OK as "Invalid Date", and the OK
		// handler then refuses to go on. A later or equal date clears the flag and restores the OK
		// label.
		isTodaySelected = false;
		if (currentYear > year) {
			isTitlechanged = true;
			((android.app.AlertDialog) datePickerDialog)
					.getButton(DatePickerDialog.BUTTON_POSITIVE)
					.setText("Invalid Date");
			return false;
		} else if (currentYear == year) {
			if (currentMonth > monthOfYear) {
				if (!isTitlechanged) {
					isTitlechanged = true;
					((android.app.AlertDialog) datePickerDialog)
							.getButton(DatePickerDialog.BUTTON_POSITIVE)
							.setText("Invalid Date");
				}
				return false;
			} else if (currentMonth == monthOfYear) {
				if (currentDay > dayOfMonth) {
					if (!isTitlechanged) {
						isTitlechanged = true;
						((android.app.AlertDialog) datePickerDialog)
								.getButton(DatePickerDialog.BUTTON_POSITIVE)
								.setText("Invalid Date");
					}
					return false;
				} else {
					if (currentDay == dayOfMonth) {
						// isTodaySelected is cleared at the top of every check and set only on an
						// exact match. It decides whether the time picker enforces a
						// not-earlier-than-now rule.
						isTodaySelected = true;
					}
					if (isTitlechanged) {
						isTitlechanged = false;
						Button button = ((android.app.AlertDialog) datePickerDialog)
								.getButton(DatePickerDialog.BUTTON_POSITIVE);
						button.setText(android.R.string.ok);
					}
				}
			} else {
				if (isTitlechanged) {
					isTitlechanged = false;
					Button button = ((android.app.AlertDialog) datePickerDialog)
							.getButton(DatePickerDialog.BUTTON_POSITIVE);
					button.setText(android.R.string.ok);
				}
			}
		} else {
			if (isTitlechanged) {
				isTitlechanged = false;
				Button button = ((android.app.AlertDialog) datePickerDialog)
						.getButton(DatePickerDialog.BUTTON_POSITIVE);
				button.setText(android.R.string.ok);
			}
		}

		return true;
	}

	// function showTimePicker() for time picker
	protected void showTimePicker(int currentHour2, int currentMinute2,
			int currentNoon2) {
		final TimePicker timePicker = new TimePicker(this);
		timePicker.setIs24HourView(false);
		timePicker.setCurrentHour(currentHour2);
		timePicker.setCurrentMinute(currentMinute2);
		timePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						// The time is checked only when today was picked. The hour and minute are
						// compared against currentHour/currentMinute, which were captured when the
						// date dialog's OK was pressed.
						if (isTodaySelected) {
							if (currentHour > hourOfDay) {
								if (!isTimeTitlechanged) {
									isTimeTitlechanged = true;
									((android.app.AlertDialog) timePickerDialog)
											.setTitle("Set time to schedule(Invalid)");
									// DatePickerDialog.BUTTON_POSITIVE is the inherited
									// DialogInterface constant, so it names this AlertDialog's OK
									// button too.
									Button timebutton = ((android.app.AlertDialog) timePickerDialog)
											.getButton(DatePickerDialog.BUTTON_POSITIVE);
									timebutton.setText("Invalid Time");
								}
							} else if (currentHour == hourOfDay) {
								if (currentMinute > minute) {
									if (!isTimeTitlechanged) {
										isTimeTitlechanged = true;
										((android.app.AlertDialog) timePickerDialog)
												.setTitle("Set time to schedule(Invalid)");
										Button timebutton = ((android.app.AlertDialog) timePickerDialog)
												.getButton(DatePickerDialog.BUTTON_POSITIVE);
										timebutton.setText("Invalid Time");
									}
								} else {
									if (isTimeTitlechanged) {
										isTimeTitlechanged = false;
										((android.app.AlertDialog) timePickerDialog)
												.setTitle("Set time to schedule");
										Button timebutton = ((android.app.AlertDialog) timePickerDialog)
												.getButton(DatePickerDialog.BUTTON_POSITIVE);
										timebutton.setText(android.R.string.ok);

									}
								}
							} else {
								if (isTimeTitlechanged) {
									isTimeTitlechanged = false;
									((android.app.AlertDialog) timePickerDialog)
											.setTitle("Set time to schedule");
									Button timebutton = ((android.app.AlertDialog) timePickerDialog)
											.getButton(DatePickerDialog.BUTTON_POSITIVE);
									timebutton.setText(android.R.string.ok);
								}
							}
						}
					}
				});
		timePickerDialog = new AlertDialog.Builder(this)
				.setTitle("Set time to schedule")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// getCurrentHour returns 0-23 even though the picker shows a
								// 12-hour view.
								schedule_hourOfDay = timePicker
										.getCurrentHour();
								schedule_minute = timePicker.getCurrentMinute();
								// For today, an earlier time shows a toast and nothing is sent.
								// Any other day sends without checking the time.
								if (isTodaySelected) {
									if (!isTimeTitlechanged) {
										senddata(isdescription);
									} else {
										showToast(getString(R.string.publish_invalid_time));
									}
								} else {
									senddata(isdescription);

								}

							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("Picker", "Cancelled!");
							}
						}).setView(timePicker).show();
	}

	/**
	 * This flow uses the platform date and time dialogs. It runs no past-date or past-time check,
	 * so any date and time reach senddata.
	 */
	protected void showDatePickerDialog() {
		int mYear = c.get(Calendar.YEAR); // current year
		int mMonth = c.get(Calendar.MONTH); // current month
		int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

		DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

			// called when a date is set in the dialog
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				schedule_dayOfMonth = dayOfMonth;
				// Stored 1-based, the same as in showDatePicker.
				schedule_monthOfYear = monthOfYear + 1;
				schedule_year = year;
				Calendar c = Calendar.getInstance(); // Calendar object to get
														// the current date.
				int mHour = c.get(Calendar.HOUR_OF_DAY); // current hour of the
															// day
				int mMinute = c.get(Calendar.MINUTE); // current minute
				tpd = new TimePickerDialog(PublisherYourBusinessNew.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								// hourOfDay is 0-23 even though the dialog is created with
								// is24HourView false.
								schedule_hourOfDay = hourOfDay;
								schedule_minute = minute;
								// store schedule time and send post to
								// back-end.
								senddata(isdescription);
							}
						}, mHour, mMinute, false);
				tpd.show(); // launch time dialog box
			}
		};

		dpd = new DatePickerDialog(PublisherYourBusinessNew.this,
				datePickerListener, mYear, mMonth, mDay);

		dpd.show(); // launch data dialog
	}

	// returns true when no business is selected
	private boolean getAllBusinessChecked() {
		if (selection != null) {
			for (int it = 0; it < selection.size(); it++) {
				HashMap<String, Boolean> net_map = selection.get(it);
				boolean state = getAnyBusinessChecked(net_map);
				if (state)
					return false;
			}
		}
		return true;

	}

	@Override
	protected void onResume() {
		// The null check must come before length(). someAction runs only when a target is set and
		// a publish, schedule or draft action is pending, and it runs before super.onResume.
		if (gotoClass != null && gotoClass.length() > 0
				&& (publishing || Scheduling || draft))
			someAction();
		super.onResume();
	}

	/**
	 * Known network keys map to their ID strings, so "twitter" gives "6". Any other key, including
	 * "board", returns key_board's value "board" rather than a number.
	 */
	protected String getIdSocialMedia(String social) {
		return social.equals(key_fb) ? "5" : social.equals(key_ln) ? "8"
				: social.equals(key_gp) ? "7"
						: social.equals(key_tw) ? "6"
								: social.equals(key_yt) ? "11"
										: social.equals(key_fl) ? "9" : key_board;
	}

	// get all businesses of the user from the server
	private void getAllBusiness() {
		// A new list replaces whatever data held before. The response arrives through the
		// IAPIService callback tagged GET_BUSINESS.
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		callAPI("business/userBusiness", data, APIResponseType.GET_BUSINESS);
	}

}
