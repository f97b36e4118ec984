/*
 * Builds the screen for a voice campaign: the user records a clip of up to 20 seconds, picks
 * contacts, adds a title, and then sends, schedules or saves the campaign as a draft. A recording
 * goes into a local file, and a push-to-talk button drives a MediaRecorder while a Timer thread
 * updates the on-screen counter. Sending first uploads a local clip, which returns a URL, and then
 * posts the campaign with that URL. Responses from both calls come back through getAPIResponse.
 * Shared flags (SCHEDULE, DRAFT, UPDATE, CHECK_ALL) are set by the popup menu and by setdata, and
 * createCampaign reads them to decide which request fields to send.
 */
package com.jalmevik.campaign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.adapter.CampaignSmsListAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IActionWithMessageID;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.Campaign_model;
import com.jalmevik.socialnetgate.model.Campaign_sms_model;
import com.jalmevik.socialnetgate.utils.SessionIdentifierGenerator;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as the listener for its own API calls, the audio picker, the
 * send/schedule/save popup and message confirmations, so most flows leave through an async call
 * and resume in one of the callback methods below.
 */
public class CampaignVoice extends Fragment implements IAPIService, IPickAudio,
		PopupActions,IAction, IActionWithMessageID {

	private View view;
	private Campaign activity;
	private ImageView imageview_showpopup;
	/**
	 * Player used only for local recordings; it is set back to idle with reset after each playback
	 * or failure so setDataSource can be called again, and it is released in onDestroyView.
	 */
	private MediaPlayer mp;
	/**
	 * Non-null only between start_rec and stop_rec; stop_rec releases it and sets it back to null.
	 */
	private MediaRecorder recorder;
	private Campaign_model campaign_model;

	private int currentDay;
	private int currentMonth;
	private int currentYear;
	private Calendar c;
	
	protected Integer schedule_hourOfDay;
	protected Integer schedule_minute;
	protected int schedule_dayOfMonth;
	protected int schedule_monthOfYear;
	protected int schedule_year;
	protected int currentHour;
	protected int currentMinute;
	protected int currentNoon;

	private LinearLayout Audio_layout;
	public LinearLayout Audio_layout_parent;
	private FrameLayout layout_audio;
	private LinearLayout layout_list;
	private TextView textview_valid;
	private ListView listview_valid;
	private TextView textview_invalid;
	private ListView listview_invalid;
	private TextView textview_choosecontacts;
	private CampaignSmsListAdapter valid_adapder;
	
	private TextView publisher_home_recording;
	private ImageView publisher_home_record_button;
	private TextView publisher_home_timer;

	private ImageView primary_image;
	private ImageView delete_image;
	private TextView textview_checkall;

	/**
	 * Request parameters, rebuilt from scratch before each API call, so no call depends on what an
	 * earlier call left here.
	 */
	private ArrayList<NameValuePair> data;

	
	/**
	 * True when the whole tagged or searched audience is selected instead of individual contacts;
	 * createCampaign then sends bulk=Yes with the search, business and tag filters, and uploadfile
	 * skips its phone checks.
	 */
	private boolean CHECK_ALL;
	/**
	 * Comma-separated phone IDs of the contacts that pass the number check in uploadfile, which
	 * rebuilds it before each upload and which createCampaign sends as "contacts".
	 */
	private String contactsID;
	private String business_ids;
	private String tag_ids;
	private String search;
	private String total;
	private String tagname;
	private String businessname;

	/**
	 * In bulk mode this holds one empty placeholder model, so that the size checks that show the
	 * next button and the popup pass.
	 */
	ArrayList<Campaign_sms_model> selected_contacts = new ArrayList<Campaign_sms_model>();
	private Campaign_list_screeen pager_frag;
	/**
	 * SCHEDULE and DRAFT are never both true: clickeditem sets them as a pair, and someAction
	 * reads them after a successful save to choose which page to show.
	 */
	private boolean SCHEDULE=false;
	/**
	 * True while the date dialog's OK button reads "Invalid Date"; isvalidDate sets it, and the
	 * dialog's OK handler refuses to go on while it is set.
	 */
	protected boolean isTitlechanged;
	
	private AlertDialog datePickerDialog;
	private AlertDialog timePickerDialog;
	private EditText editTexttitle;
	/**
	 * Same role as isTitlechanged, for the time dialog's OK button.
	 */
	protected boolean isTimeTitlechanged;
	private boolean DRAFT =false;
	/**
	 * True when an existing campaign is being edited, so createCampaign posts to the update
	 * endpoint with campaign_id.
	 */
	private boolean UPDATE=false;
	/**
	 * Parallel lists: index 0, 1 and 2 (Send, Schedule, Save) match the positions handled in
	 * clickeditem.
	 */
	protected ArrayList<String> titles= new ArrayList<String>();
	protected ArrayList<Integer> icons = new ArrayList<Integer>();
	/**
	 * Read by the Timer thread as its loop condition; start_rec sets it and stop_rec clears it.
	 */
	private boolean isrecording;
	/**
	 * Volatile so the Timer thread sees a replacement timer and its loop ends; each recording
	 * creates a new one.
	 */
	private volatile Timer recordTimer;
	protected boolean isTodaySelected;
	private String DIRECTORY_NAME="SocialNetGate";

	/**
	 * Holds either a local file path from a recording or an http URL from a saved campaign; the
	 * play, delete and upload paths branch on the "http" prefix.
	 */
	private String audiofileUri="";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a Campaign; any other activity fails this cast.
		this.activity = (Campaign) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Cleared before refilling because onCreateView can run again on the same instance, for
		// example when the fragment returns from the back stack.
		titles.clear();
		icons.clear();
		titles.add("Send");
		titles.add("Schedule");
		titles.add("Save");
		// If the list screen cannot be reached, the fragment clears the whole back stack and
		// returns no view, because recordAudio, hideAudiolayout and someAction all depend on
		// pager_frag.
		try{
			pager_frag = activity.campaignmainscreen.fr_campaign_listscreen;
		}catch(Exception e){
			e.printStackTrace();
			getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			return null;
		}
		
		// Icons are added in the same order as the titles above, so each popup entry gets the
		// matching icon.
		icons.add(R.drawable.camp_send_icon_inactive);
		icons.add(R.drawable.camp_schedule_icon_inactive);
		icons.add(R.drawable.camp_save_icon_inactive);

		// The date and time pickers measure "today" from this instance, which showDatePicker
		// refreshes each time it opens.
		c = Calendar.getInstance();

		view = inflater.inflate(R.layout.campaignvoice, container, false);
		textview_checkall = (TextView) view.findViewById(R.id.textview_checkall);
		
		((Campaign) activity).setUIKeyHide(view);
		editTexttitle = (EditText) view.findViewById(R.id.editTexttitle);
		imageview_showpopup = (ImageView) view.findViewById(R.id.imageview_showpopup);

		// Opens the recording panel; hiding the keyboard first stops it from covering the slide-up
		// panel.
		imageview_showpopup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				activity.hideSoftKeyboard(activity);
				recordAudio();
				
			}
		});

		Audio_layout_parent = (LinearLayout) view.findViewById(R.id.Audio_layout_parent);
		// An empty click listener on the overlay parent consumes taps so they do not reach the
		// views underneath while the panel is open.
		Audio_layout_parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		Audio_layout = (LinearLayout) view.findViewById(R.id.Audio_layout);
		publisher_home_recording = (TextView) view.findViewById(R.id.publisher_home_recording);
		publisher_home_record_button = (ImageView) view.findViewById(R.id.publisher_home_record_button);
		publisher_home_timer = (TextView) view.findViewById(R.id.publisher_home_timer);
		// Push-to-talk: recording starts on ACTION_DOWN and stops on ACTION_UP; returning true
		// consumes every event, so the same view also receives the ACTION_UP.
		publisher_home_record_button.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					Log.e("Audio record", "Audio record strated");
					publisher_home_recording.setText("Release to stop");
					publisher_home_record_button
							.setBackgroundResource(R.drawable.circle_orange);
					publisher_home_record_button.setImageResource(R.drawable.mike_gray_03);
					// Stops the parent (such as the pager) from taking over the gesture while the
					// button is held, which would otherwise lose the ACTION_UP and leave the
					// recorder running.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					// Failures are only logged, so a failed start leaves the button looking as if
					// it is recording until it is released.
					try {
						start_rec();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						
					} catch (IOException e) {
						
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case MotionEvent.ACTION_UP:
					Log.e("Audio record", "Audio record ended");
					// Gives touch interception back to the parent once the finger lifts.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					
					publisher_home_record_button.setBackgroundResource(R.drawable.circle_white);
					publisher_home_record_button.setImageResource(R.drawable.mike_brown_03);
					publisher_home_recording.setText("Hold to record (Max 20 Sec)");
					publisher_home_timer.setText("00:00");
					
					// stop_rec also swaps the panel for the player view and slides the panel down.
					try {
						stop_rec();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						
					} catch (IOException e) {
						e.printStackTrace();
					}  catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return true;
			}
		});

		layout_audio = (FrameLayout) view.findViewById(R.id.layout_audio);
		primary_image = (ImageView) view.findViewById(R.id.primary_image);
		delete_image = (ImageView) view.findViewById(R.id.delete_image);
		// Created once for each view; the completion listener returns the play icon and resets the
		// player so the next tap can load the file again.
		mp = new MediaPlayer();
		mp.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				primary_image.setImageResource(R.drawable.play);
				primary_image.setContentDescription("play");
				// After stop and reset the player is idle, ready for a fresh setDataSource in
				// playAudio.
				mp.stop();
				mp.reset();
			}
		});

		textview_choosecontacts = (TextView) view.findViewById(R.id.textview_choosecontacts);
		textview_choosecontacts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Passes the current filters, the bulk flag and the current selection to the
				// chooser; the result returns to the host activity under Campaign.contact_chooser.
				Intent i = new Intent(activity,ChooseContactsCampaign.class);
				i.putExtra("search", search);
				i.putExtra("businessID", business_ids);
				i.putExtra("tagID", tag_ids);
				i.putExtra("checkall", CHECK_ALL?"yes":"no");
				i.putExtra("businessname", businessname);
				i.putExtra("tagname", tagname);
				i.putExtra("viewADSearch", "Yes");
				i.putExtra("selected_contacts", selected_contacts);
				activity.startActivityForResult(i, Campaign.contact_chooser);
			}
		});

		layout_list = (LinearLayout) view.findViewById(R.id.layout_list);
		textview_valid = (TextView) view.findViewById(R.id.textview_valid);
		listview_valid = (ListView) view.findViewById(R.id.listview_valid);
		textview_invalid = (TextView) view.findViewById(R.id.textview_invalid);
		listview_invalid = (ListView) view.findViewById(R.id.listview_invalid);
		
		// When setdata ran before the view existed, editing mode is restored here: the contacts
		// are fetched and the saved audio and title are shown.
		if(campaign_model != null){
			UPDATE = true;
			loadChosenContacts();
			audiofileUri = campaign_model.getAudio();
			editTexttitle.setText(campaign_model.getTitle());
			
			enableAudioView();
			
		}
		
		return view;

	}

	
	/**
	 * Fetches the contacts attached to an existing campaign; the reply arrives in getAPIResponse
	 * as GET_CONTACTS, which fills selected_contacts and the list.
	 */
	private void loadChosenContacts() {
		
		activity.showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("ctype", campaign_model.getType()));
		data.add(new BasicNameValuePair("campaign_id", campaign_model.getId()));
		callAPI("campaign/get_contacts_campaign_new",data,APIResponseType.GET_CONTACTS);
		
	
	}

	
	
	
	/**
	 * Called on button release; clears isrecording first so the Timer loop ends, then stops the
	 * recorder.
	 */
	protected void stop_rec() throws IllegalStateException, IOException,
			Exception {
		
		isrecording = false;
		// MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
		// example on a very short press; the finally block still resets and releases the recorder
		// in that case.
		try {
			recorder.stop();
		} finally {
			recorder.reset();
			recorder.release();
		}
	
		// Reached only when stop did not throw; the player view and panel changes then follow.
		recorder = null;
		enableAudioView();
		hideAudiolayout();

	}

	/**
	 * Shows the player in place of the record button and (re)binds the play and delete handlers to
	 * the current audiofileUri.
	 */
	private void enableAudioView() {
		
		imageview_showpopup.setVisibility(View.GONE);
		layout_audio.setVisibility(View.VISIBLE);
		textview_choosecontacts.setVisibility(View.VISIBLE);
		primary_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A remote URL, as on a saved campaign, is handed to an external app with
				// ACTION_VIEW, while a local recording plays in place through mp.
				if(audiofileUri.toString().startsWith("http")){
					try {
						Intent tostart = new Intent(Intent.ACTION_VIEW);
						tostart.setDataAndType(Uri.parse(audiofileUri), "audio/*");
						startActivity(tostart);
						
					} catch (ActivityNotFoundException e) {
						activity.showToast("Music App not founded in this device");
					}
				}else{
					playaudiofile(audiofileUri, v);
				}
			}
		});

		// Delete stops any playback, restores the record button, removes the local file and clears
		// the path; it also unbinds itself, and enableAudioView binds it again.
		delete_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(mp!=null && mp.isPlaying()){
					primary_image.setImageResource(R.drawable.play);
					primary_image.setContentDescription("play");
					mp.stop();
					mp.reset();
				}
				imageview_showpopup.setVisibility(View.VISIBLE);
				layout_audio.setVisibility(View.GONE);
				delete_image.setOnClickListener(null);
				
				// A remote URL does not exist as a local file, so for a saved campaign only the
				// stored path is cleared.
				if(audiofileUri!=null && audiofileUri.length()>0){
					File f = new File(audiofileUri);
					if(f!=null && f.exists()){
						f.delete();
					}
				}
				audiofileUri = "";
			}
		});
	}

	/**
	 * Slides the panel down and hides it only when the animation ends, so the views stay visible
	 * while they animate.
	 */
	public void hideAudiolayout() {

		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_down);
		animation.setAnimationListener(new AnimationListener() {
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

				// Paging is turned back on here because recordAudio turns it off while the panel
				// is open.
				pager_frag.viewPager.setPagingEnabled(true);
			}
		});
		Audio_layout.startAnimation(animation);
	}

	
	/**
	 * Toggles playback: a tap while playing stops and resets the player, and any other tap loads
	 * and starts audiofileUri, switching the icon to pause first.
	 */
	protected void playaudiofile(String audioPath, View v) {

		if (mp.isPlaying()) {
			primary_image.setImageResource(R.drawable.play);
			primary_image.setContentDescription("play");
			mp.stop();
			mp.reset();
		} else {
			((ImageView) v).setImageResource(R.drawable.pause);
			v.setContentDescription("pause");

			// Any failure while loading or starting puts the icon back and resets the player
			// through onPlayFailed.
			try {
				playAudio(Uri.parse(audiofileUri));
				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				onPlayFailed(v);
			} catch (SecurityException e) {
				e.printStackTrace();
				onPlayFailed(v);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				onPlayFailed(v);
			} catch (IOException e) {
				e.printStackTrace();
				onPlayFailed(v);
			}
		}

	}

	/**
	 * reset puts the player back in the idle state after a failed setDataSource or prepare, so the
	 * next tap can try again.
	 */
	private void onPlayFailed(View v) {
		mp.reset();
		((ImageView) v).setImageResource(R.drawable.play);
		v.setContentDescription("play");
	}

	/**
	 * Must start from an idle player: setDataSource, then prepare, then start, which is why the
	 * stop and failure paths all call reset.
	 */
	protected void playAudio(Uri audiofileUri)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {

			mp.setDataSource(audiofileUri.getPath());
			mp.prepare();
			mp.start();
	}

	//audio recording
	protected void start_rec() throws IllegalStateException, IOException,
			Exception {

		

        // A new recorder for each press; MediaRecorder requires this order: source, format,
        // encoder, output file, prepare, start.
        recorder = new MediaRecorder();
        
        
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // The recorder stops itself at 20000 ms, but the file is only closed when stop_rec runs on
        // release.
        recorder.setMaxDuration(20000);
        
        
		// A null result, when the folder cannot be made, skips prepare and start, so no file path
		// is stored for this attempt.
		File audiofile = (getOutputMediaFile(MEDIA_TYPE_AUDIO));
		if (audiofile == null) {
			activity.showToast(getString(R.string.file_not_created));
		} else {

			System.out.println(audiofile.getAbsolutePath());
			// The path is stored before recording begins, so the play, delete and upload steps can
			// use it.
			audiofileUri = audiofile.getPath();

			recorder.setOutputFile(audiofileUri);
			recorder.prepare();
			recorder.start();
			// isrecording must be true before the Timer starts, since the thread's loop checks it
			// on its first pass.
			isrecording = true;
			recordTimer = new Timer();
			recordTimer.start();

		}

	}

	/**
	 * Releases the player with the view, because onCreateView creates a new one each time.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		activity.back.setVisibility(View.GONE);

	}
	
	/**
	 * Refreshes the toolbar each time the fragment returns: the next button is shown only once
	 * contacts exist, and its handler validates the form before opening the popup.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {

			activity.next.setImageResource(R.drawable.menu_dots);
			
			// Restores the chooser label and next button to match any contacts chosen while the
			// fragment was paused.
			if(selected_contacts!=null && selected_contacts.size()>0){
				textview_choosecontacts.setText("Add more contacts");
				activity.next.setVisibility(View.VISIBLE);
			}else{
				textview_choosecontacts.setText("Choose Contacts");
				activity.next.setVisibility(View.GONE);
				
			}
			
			activity.next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					activity.hideSoftKeyboard(activity);
					// Checked in this order: title, then audio (a path longer than two
					// characters), then contacts; only when all pass does the send/schedule/save
					// popup open.
					if (editTexttitle.getText().toString().trim().length() <= 0) {
						activity.showStringMessage("Add Title to proceed");
					} else if (audiofileUri != null && audiofileUri.length() > 2) {

						if(selected_contacts!=null && selected_contacts.size()>0 ){
							activity.popup.showPopupMenu(v, null, "Popup", titles, icons, CampaignVoice.this);
						}else{
							activity.showStringMessage("Add Contacts to proceed");
						}
						
					} else {
						activity.showStringMessage("Add Audio to proceed");
					}
				}
			});

			activity.back.setVisibility(View.VISIBLE);
			activity.back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					activity.onBackPressed();
				}
			});

		} catch (Exception e) {
			// If any toolbar view is missing, the Campaign activity is started again instead of
			// leaving a broken screen.
			activity.startActivity(new Intent(activity,Campaign.class));
		}
	}
	/**
	 * Single entry point for all API replies; the type passed to callAPI decides which branch
	 * runs, and any other type is handed to the activity.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {

		System.out.println(result);
		activity.dismissProgressDialog();
		activity.dismissProgressDialog();

		switch (type) {
		case GET_CONTACTS:
			
			activity.dismissProgressDialog();
			activity.dismissProgressDialog();
			// The parsed list replaces the current selection; on a null or empty result, a fresh
			// empty list is set so later size checks and loops do not hit null.
			selected_contacts  = activity.jsonParser.getUserContactsCampaign(result);
			if(selected_contacts!=null && selected_contacts.size()>0 ){
				
				layout_list.setVisibility(View.VISIBLE);
				
				textview_choosecontacts.setText("Add more contacts");
				activity.next.setVisibility(View.VISIBLE);
				
				valid_adapder = new CampaignSmsListAdapter(activity, selected_contacts, "Phone" ,this);
				listview_valid.setAdapter(valid_adapder);
				textview_valid.setVisibility(View.VISIBLE);
				listview_valid.setVisibility(View.VISIBLE);
				listview_invalid.setBackgroundColor(Color.parseColor("#00000000"));
				textview_invalid.setVisibility(View.GONE);
				listview_invalid.setVisibility(View.GONE);
					
			}else{
				selected_contacts = new ArrayList<Campaign_sms_model>();
			}
			
			
			
			break;
			
		case FILE_UPLOAD:
			
			
			try{
				
				// The upload reply must carry a URL longer than two characters; createCampaign
				// then posts the campaign with it, and any other result shows a retry toast.
				String fileurl = activity.jsonParser.getAudioURL1(result);
				if(fileurl!=null && fileurl.length()> 2){
					createCampaign(fileurl);
					
				}else{
					activity.showToast("Got error. Please try again.");
				}
				
			}catch(Exception e){
				activity.showToast("Got error. Please try again.");
				
			}
			
			break;
		case UPDATE_PHONE:
			activity.dismissProgressDialog();
			activity.dismissProgressDialog();
			
			break;
		// Handles replies from both the create and the update endpoint, since createCampaign tags
		// both as CREATE_CAMPAIGN.
		case CREATE_CAMPAIGN:
			
			activity.dismissProgressDialog();
			activity.dismissProgressDialog();
			
			try {
				// Status code "900" shows the server message and the contact info without a
				// follow-up action, so the form is not reset; a parse failure falls through to the
				// success path.
				String statuscode = new JSONObject(result).getJSONObject("header").getString("statuscode");
				if(statuscode.equalsIgnoreCase("900")){
					
					String message="";
					try {
						 message = new JSONObject(result).getString("result_message");
					} catch (JSONException e2) {
						message=result;
						e2.printStackTrace();
					}
					activity.showStringMessage(message+" "+activity.getcontactInfo());
					break;
				}
				
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			
			// On success, shows result_message, or a built message if that field is missing, and
			// passes this fragment as the action, whose someAction resets the form.
			String message="";
			try {
				 message = new JSONObject(result).getString("result_message");
			} catch (JSONException e1) {
				 message = "Campaign "+editTexttitle.getText().toString().trim()+ " created";
				 
				e1.printStackTrace();
			}
			
			activity.showStringMessage(message,this);

			break;
		case UPDATE_CAMPAIGN:
			
			activity.dismissProgressDialog();
			activity.dismissProgressDialog();
			
			String message1="";
			try {
				 message1 = new JSONObject(result).getString("result_message");
			} catch (JSONException e1) {
				 message1 = "Campaign "+editTexttitle.getText().toString().trim()+ " updated";
				 
				e1.printStackTrace();
			}
			
			activity.showStringMessage(message1,this);

			break;
			
		default:
			
			activity.getAPIResponse(type, result);
				
			break;
		}
	
		
	}

	/**
	 * Uploads go through FileAPIService and every other call through APIService; both report back
	 * to this fragment's getAPIResponse or its error methods.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data, APIResponseType type) {

		if(type == APIResponseType.FILE_UPLOAD){
			TaskHelper.execute(new FileAPIService(activity, this, data,APiFunction, type));
		}else{
			TaskHelper.execute(new APIService(activity, this, data,APiFunction, type));
		}
			
	}

	@Override
	public void onApiError(String api) {
		activity.onApiError(api);
	}
	
	@Override
	public void onNetworkError() {
		activity.onNetworkError();
	}

	/**
	 * Shows the recording panel and turns off pager swiping, so a drag on the record button does
	 * not change pages; hideAudiolayout turns it back on.
	 */
	@Override
	public void recordAudio() {
		
		Audio_layout_parent.setVisibility(View.VISIBLE);
		Audio_layout.setVisibility(View.VISIBLE);
		pager_frag.viewPager.setPagingEnabled(false);
		Animation slide_up = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
		Audio_layout.startAnimation(slide_up);
		
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds and pads minutes and seconds to two
	 * digits; for example, 65000 gives 1 minute and 5 seconds, so "01:05". Hours are shown
	 * unpadded and only when non-zero: 3725000 leaves 125000 after the hour, which is 2 minutes
	 * and 5 seconds, so "1:02:05".
	 */
	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";
		String secondsString = "";
		String minutesString = "";

		// Convert total duration into time

		int hours = (int) (milliseconds / (1000 * 60 * 60));

		// The modulo removes whole hours before dividing by 60000, so the minutes stay in the 0 to
		// 59 range.
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);

		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		// Add hours if there

		if (hours > 0) {

			finalTimerString = hours + ":";

		}

		// Prepending 0 to seconds if it is one digit

		if (minutes < 10) {

			minutesString = "0" + minutes;

		} else {

			minutesString = "" + minutes;

		}

		if (seconds < 10) {

			secondsString = "0" + seconds;

		} else {

			secondsString = "" + seconds;

		}

		finalTimerString = finalTimerString + minutesString + ":" + secondsString;

		// return timer string

		return finalTimerString;

	}

	/**
	 * Background counter for one recording; it posts each label change to the UI thread, because
	 * views may only be touched there.
	 */
	class Timer extends Thread {
		private int progress = 0;

		@Override
		public void run() {
			super.run();
			System.out.println("inside thread");
			while (isrecording && recordTimer == this) {
				System.out.println("inside thread");

				// The display cap is 21000 ms, one tick above the recorder's 20000 ms limit, so
				// the counter can reach "00:20" before the loop ends itself. Each pass sleeps 1000
				// ms, so the label steps 00:00, 00:01, and so on. The loop also ends as soon as
				// stop_rec clears isrecording or a newer timer replaces this one.
				if (progress >= 21000) {
					isrecording = false;
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							publisher_home_timer.setText(milliSecondsToTimer(progress));
						}
					});
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					progress += 1000;
				}

			}
		}

	}
	
	/**
	 * Returns a new file path under a folder on external storage, or null when the folder cannot
	 * be created or the type is unknown; the file itself is created later by whoever writes to it.
	 */
	private File getOutputMediaFile(int type) {
		
		File mediaFile = null;
		
		// mkdirs is tried only when the folder is missing, and the file path is built only when
		// the folder exists or was just made.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), DIRECTORY_NAME);
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){

			 
			activity.showToast("Failed to create " + DIRECTORY_NAME + " directory in external storage");
			Log.d(DIRECTORY_NAME, "Oops! Failed create "+ DIRECTORY_NAME + " directory");
			return null;
		}else{
			
			// A random session ID makes each file name unique, so recordings do not overwrite one
			// another.
			String timeStamp = new SessionIdentifierGenerator().nextSessionId();
			if (type == MEDIA_TYPE_IMAGE){
			    mediaFile = new File(mediaStorageDir.getPath() + File.separator +
			        "IMG_"+ timeStamp + ".jpg");
			} else if(type == MEDIA_TYPE_VIDEO) {
			    mediaFile = new File(mediaStorageDir.getPath() + File.separator +
			        "VID_"+ timeStamp + ".mp4");
			}else if(type == MEDIA_TYPE_AUDIO) {
			    mediaFile = new File(mediaStorageDir.getPath() + File.separator +
			        "AUD_"+ timeStamp + ".mp3");
			}else {
				return null;
			}
		}
		return mediaFile;
	}

	private static final int MEDIA_TYPE_IMAGE = 1;
	private static final int MEDIA_TYPE_VIDEO = 2;
	private static final int MEDIA_TYPE_AUDIO = 3;


	/**
	 * Applies a contact list from the chooser: a non-empty list is shown and enables next, while
	 * an empty list in bulk mode becomes the one placeholder entry with a summary line.
	 */
	public void setcontacts(ArrayList<Campaign_sms_model> list) {

		textview_choosecontacts.setText("Choose Contacts");
		if(list!=null && list.size()>0){
			layout_list.setVisibility(View.VISIBLE);
			selected_contacts = list;

			textview_choosecontacts.setText("Add more contacts");
			if(selected_contacts.size()>0){
				activity.next.setVisibility(View.VISIBLE);
				valid_adapder = new CampaignSmsListAdapter(activity, selected_contacts, "Phone",this);
				listview_valid.setAdapter(valid_adapder);
				textview_valid.setVisibility(View.VISIBLE);
				listview_valid.setVisibility(View.VISIBLE);
			}

			listview_invalid.setBackgroundColor(Color.parseColor("#00000000"));
			textview_invalid.setVisibility(View.GONE);
			listview_invalid.setVisibility(View.GONE);

		}else{
			// An empty list outside bulk mode leaves the current selection as it is, and only the
			// chooser label is changed.
			if(CHECK_ALL){

				selected_contacts = new ArrayList<Campaign_sms_model>();
				selected_contacts.add(new Campaign_sms_model());
				String message= "All Tagged Contacts are selected.";
				textview_checkall.setText(Html.fromHtml(message));
				layout_list.setVisibility(View.VISIBLE);
				listview_valid.setVisibility(View.GONE);
				textview_valid.setVisibility(View.VISIBLE);
				activity.next.setVisibility(View.VISIBLE);
				listview_invalid.setBackgroundColor(Color.parseColor("#00000000"));
				textview_invalid.setVisibility(View.GONE);
				listview_invalid.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Popup choice: 0 sends now, 1 schedules through the date and time dialogs, 2 saves a draft;
	 * sending and saving go straight to uploadfile.
	 */
	@Override
	public void clickeditem(int position) {

		switch (position) {
		case 0:
			SCHEDULE = false;
			DRAFT  = false;
			
			uploadfile();
			
			break;
			
		case 1:
			// Users on the "basic" plan get a message instead of the scheduler.
			if(activity.appDataPref.getPrefs("plan").equalsIgnoreCase("basic")){
				activity.showStringMessage(getString(R.string.publish_no_schedule)+" "+activity.getcontactInfo());
			}else{
				SCHEDULE= true;
				DRAFT  = false;
				showDatePicker();
			}
			break;
		case 2:
			DRAFT = true;
			SCHEDULE= false;
			
			uploadfile();
			break;
			
		
		}

	}

	/**
	 * Refreshes today's year, month and day, which isvalidDate compares against, then builds a
	 * spinner-only date picker whose title follows the chosen date.
	 */
	private void showDatePicker() {
		isTitlechanged = false;
		c = Calendar.getInstance();
		
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		
		// The picker opens on today, so opening and confirming at once selects today.
		DatePicker datePicker = new DatePicker(activity);
		datePicker.init(currentYear, currentMonth,
				currentDay, new DatePicker.OnDateChangedListener()
				{
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				
				// Invalid (past) dates keep the title on today and switch the OK button's label
				// through isvalidDate.
				boolean isvalid = isvalidDate(year, monthOfYear, dayOfMonth);

				if(isvalid){
					datePickerDialog.setTitle(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
				}else{
					
					datePickerDialog.setTitle("Today is "+currentDay+"/"+(currentMonth+1)+"/"+currentYear);
				}
				
					}
		});

		// The calendar view appeared on API 11, so it is hidden there to leave only the spinners.
		if (Build.VERSION.SDK_INT >= 11) {
			datePicker.setCalendarViewShown(false);
		}
		datePicker.setSpinnersShown(true);

		datePickerDialog = new AlertDialog.Builder(activity)
		.setTitle(currentDay+"/"+(currentMonth+1)+"/"+currentYear)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{

				// Goes on only when the last chosen date was valid; the time dialog opens on the
				// current time.
				if (!isTitlechanged) {
					
					schedule_dayOfMonth = datePicker.getDayOfMonth();
					// Stored 1-based for the request, while currentMonth stays 0-based, so the
					// same-day check below subtracts 1.
					schedule_monthOfYear = datePicker.getMonth() + 1;
					schedule_year = datePicker.getYear();
					
					System.out.println(currentMonth+" currentMonth");
					
					// Marks today as chosen, which turns on the time dialog's past-time checks.
					if((currentYear==schedule_year) && (currentMonth==(schedule_monthOfYear-1)) &&  (currentDay==schedule_dayOfMonth)  ){
						isTodaySelected = true;
					}
						// The time dialog's checks compare against this hour and minute, captured
						// when the date is confirmed.
						Calendar c = Calendar.getInstance();
						currentHour = c.get(Calendar.HOUR_OF_DAY);
						currentMinute = c.get(Calendar.MINUTE);
						currentNoon = c.get(Calendar.AM_PM);
						showTimePicker(currentHour,currentMinute,currentNoon);

					
				} else {
					activity.showToast("Date is invalid");
				}
				
			}
		})
		.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				Log.d("Picker", "Cancelled!");
			}
		}).setView(datePicker)
		.show();
	}
	
	/**
	 * Builds a 12-hour time picker set to the given time; when today is the chosen day, each
	 * change is checked against currentHour and currentMinute.
	 */
	protected void showTimePicker(int hour, int minute, int noon) {
		isTimeTitlechanged = false;
		
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(false);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

						@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,int minute) {
				
				// Future days allow any time, so only a same-day choice is checked.
				if(isTodaySelected){
					
					// A past hour is invalid, and within the same hour a past minute is invalid;
					// with the time captured at 14:30, choosing 14:20 marks the dialog invalid and
					// choosing 15:00 restores OK.
					if(currentHour>hourOfDay){
						if(!isTimeTitlechanged){
							isTimeTitlechanged = true;
							timePickerDialog.setTitle("Set time to schedule(Invalid)");
							timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("Invalid Time");
						}
					}else if(currentHour==hourOfDay){
						
						if(currentMinute>minute){
							
							if(!isTimeTitlechanged){
								isTimeTitlechanged = true;
								timePickerDialog.setTitle("Set time to schedule(Invalid)");
								timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("Invalid Time");
							}
						}else{
							
							if(isTimeTitlechanged){
								isTimeTitlechanged = false;
								timePickerDialog.setTitle("Set time to schedule");
								Button buttontime = timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
								buttontime.setText(android.R.string.ok);
							}
						}
						
					}else{
						
						if(isTimeTitlechanged){
							isTimeTitlechanged = false;
							timePickerDialog.setTitle("Set time to schedule");
							Button buttontime = timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
							buttontime.setText(android.R.string.ok);
						}
					}
				}
			}
		});

		// On OK, the chosen time is stored; a same-day past time shows a toast instead of
		// uploading.
		timePickerDialog = new AlertDialog.Builder(activity)
		.setTitle("Set time to schedule")
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{

				schedule_hourOfDay = timePicker.getCurrentHour();
				schedule_minute = timePicker.getCurrentMinute();

				if (isTodaySelected) {
					
					if(!isTimeTitlechanged){
						uploadfile();
					}else{
						activity.showToast("Invalid!.\nPlease choose correct time for Schedule");
					}
				} else {
					uploadfile();
				}
			}
		})
		.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				Log.d("Picker", "Cancelled!");
			}
		}).setView(timePicker)
		.show();
		
	}
	/**
	 * Builds contactsID from the valid numbers, then either blocks with a message, asks to confirm
	 * when some numbers are missing, or starts the upload right away.
	 */
	protected void uploadfile() {
		int i=0;
		contactsID = "";
		boolean someMissing = false;
		for(Campaign_sms_model contact_model : selected_contacts ){
			// A number counts only if it is present, has a "+", and is 8 to 17 characters after
			// trimming; "+4712345678" (11 characters) passes, while "12345678" has no "+" and is
			// counted as missing.
			if(contact_model.getPhonenumber()!=null && contact_model.getPhonenumber().trim().length()>7 && contact_model.getPhonenumber().trim().length()<18 && contact_model.getPhonenumber().contains("+")){
				if(i==0){
					contactsID=contact_model.getPh_id();
				}else{
					contactsID=contactsID+","+contact_model.getPh_id();
				}
				i++;
			}else{
				someMissing = true;
			}
		}

		// The CHECK_ALL checks let a bulk selection through even when no listed number passes.
		if(i==0  && ! CHECK_ALL){
			if(selected_contacts.size() == 1){
				activity.showStringMessage(getString(R.string.campaign_all_invalid_phone_single));
			}else {
				activity.showStringMessage(getString(R.string.campaign_all_invalid_phone));
			}
		}else if(someMissing && ! CHECK_ALL){
			// When only some numbers are invalid, the user must confirm with "Proceed" before the
			// same upload steps as below run.
			activity.showStringMessage(getString(R.string.campaign_missing_phone),  new IAction() {
				@Override
				public void someAction() {
					
					activity.showProgressDialog();
					// A remote URL is already uploaded, so the campaign is created straight away;
					// a local path is posted first, and the FILE_UPLOAD reply goes on to
					// createCampaign.
					if(audiofileUri.startsWith("http")){
						createCampaign(audiofileUri);
						
					}else{
						data = new ArrayList<NameValuePair>();
						data.add(new BasicNameValuePair("uploadedfile",audiofileUri));
						data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
						data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));
						data.add(new BasicNameValuePair("app_ref",  "1"));
						callAPI("files/postAudiofile", data, APIResponseType.FILE_UPLOAD);
					}
				}
			}, "Proceed");
		}else{
			activity.showProgressDialog();
			if(audiofileUri.startsWith("http")){
				createCampaign(audiofileUri);
			}else{
				
				data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("uploadedfile",audiofileUri));
				data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
				data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));
				data.add(new BasicNameValuePair("app_ref",  "1"));
				callAPI("files/postAudiofile", data, APIResponseType.FILE_UPLOAD);
			}
		}
		return;
	}
	
	/**
	 * Compares the picked date with today's currentYear, currentMonth and currentDay: it returns
	 * false for a past date and true otherwise. It sets isTodaySelected for today and flips the OK
	 * button label only when isTitlechanged changes. For example, if today is day 10, picking day
	 * 9 of the same month and year returns false and day 10 marks today.
	 */
	protected boolean isvalidDate(int year, int monthOfYear, int dayOfMonth) {
		
		// Reset on every change, so only the latest pick can mark today.
		isTodaySelected = false;
		// An earlier year always sets the flag and the "Invalid Date" label, without checking
		// first whether the label was already set.
		if(currentYear>year){
			isTitlechanged=true;
			datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("Invalid Date");
			return false;
		}else{
			if(currentYear==year){
				if(currentMonth>monthOfYear){
					if(!isTitlechanged){
						isTitlechanged=true;
						datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("Invalid Date");
					}
					return false;
				}else{
					if(currentMonth==monthOfYear){
						if(currentDay>dayOfMonth){
							if(!isTitlechanged){
								isTitlechanged = true;
								datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("Invalid Date");
							}
							return false;
						}else{
							if(currentDay==dayOfMonth){
								isTodaySelected = true;
							}
							if(isTitlechanged){
								isTitlechanged = false;
								Button button = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
								button.setText(android.R.string.ok);
							}
						}
					}else{
						if(isTitlechanged){
							isTitlechanged = false;
							Button button = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
							button.setText(android.R.string.ok);
						}
					}
				}
			}else{
				if(isTitlechanged){
					isTitlechanged = false;
					Button button = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
					button.setText(android.R.string.ok);
				}
			}
		}



		return true;
	}

	/**
	 * Runs after the success message: drafts show page 2 and scheduled campaigns page 1, both
	 * followed by a reset of the form, while a sent campaign returns to HomeScreen with the task
	 * cleared and does not reset.
	 */
	@Override
	public void someAction() {
		// Success message
		
		if (DRAFT) {
			pager_frag.viewPager.setCurrentItem(2, true);
		}else if(SCHEDULE){
			pager_frag.viewPager.setCurrentItem(1, true);
		}else {
			Intent i = new Intent(activity,HomeScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(i);
			activity.finish();
			return;
		}
		
		
		// successfully created campaign, reset data
		
		activity.showProgressDialog();
		
		// Puts the form back to empty: the record button, a hidden player, no contacts and no
		// title or audio, ready for a new campaign.
		imageview_showpopup.setVisibility(View.VISIBLE);
		layout_audio.setVisibility(View.GONE);
		
		textview_choosecontacts.setText("Choose Contacts");
		textview_choosecontacts.setVisibility(View.GONE);
		activity.next.setVisibility(View.GONE);
		layout_list.setVisibility(View.GONE);
		
		
		
		selected_contacts = new ArrayList<Campaign_sms_model>();
		if(valid_adapder != null){
			valid_adapder.notifyDataSetChanged();
		}
		editTexttitle.setText("");
		
		
		audiofileUri="";
		
		( (CampaignList) pager_frag.slides.get(2)).sentlistAction("voice", true);
		( (CampaignList) pager_frag.slides.get(1)).sentlistAction("voice", true);
		
		// The action flags are cleared last so the next campaign starts as a new send, and swiping
		// and navigation are turned back on.
		SCHEDULE=false;
		DRAFT=false;
		UPDATE=false;
		
		pager_frag.viewPager.setPagingEnabled(true);
		pager_frag.layout_navigation.setVisibility(View.VISIBLE);

	}

	/**
	 * Applies a phone number edited for the contact at position, then passes it to the adapter
	 * with the contact's phone ID.
	 */
	@Override
	public void someAction(String data,int position) {

		valid_adapder.last_updated_position = position;
		
		Campaign_sms_model uc = selected_contacts.get(position);
		uc.setPhonenumber(data);
		
		valid_adapder.notifyDataSetChanged();
		valid_adapder.updatePhonumber(uc.getPh_id(), uc.getPhonenumber());
	}

	/**
	 * Removes one contact; when the last one goes, the list, next button and chooser label go back
	 * to the empty state.
	 */
	@Override
	public void removeAction(String data,int position) {
		selected_contacts.remove(position);
		if(selected_contacts.size()>0){
			valid_adapder.notifyDataSetChanged();
		}else{
			textview_choosecontacts.setText("Choose Contacts");
			activity.next.setVisibility(View.GONE);
			layout_list.setVisibility(View.GONE);
			selected_contacts = new ArrayList<Campaign_sms_model>();
			valid_adapder.notifyDataSetChanged();
		}

	}
	
	
	/**
	 * Posts the campaign with the audio URL and the flags set earlier; text fields are sent empty,
	 * and the choice between create and update depends on UPDATE.
	 */
	public void createCampaign(String url){

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",activity.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID",activity.appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("ctype", "voice"));
		data.add(new BasicNameValuePair("title",editTexttitle.getText().toString().trim()));
		data.add(new BasicNameValuePair("sms_txt", ""));
		data.add(new BasicNameValuePair("email_txt", ""));
		data.add(new BasicNameValuePair("email_subject",""));
		
		if (DRAFT) {
			data.add(new BasicNameValuePair("draft", "Yes"));
		}else{
			data.add(new BasicNameValuePair("draft", "No"));
		}
		
		// campaign_date is built from the picked parts as year-month-day hour:minute:00 without
		// zero padding, so a month of 3 and a minute of 5 appear as "-3-" and ":5:00".
		if (SCHEDULE){
			data.add(new BasicNameValuePair("scheduled", "Yes"));
			data.add(new BasicNameValuePair("campaign_date", schedule_year + "-"
					+ schedule_monthOfYear + "-" + schedule_dayOfMonth
					+ " " + schedule_hourOfDay + ":"
					+ schedule_minute + ":" + "00"));
		}else{
			data.add(new BasicNameValuePair("scheduled","No"));
			data.add(new BasicNameValuePair("campaign_date", ""));
		}
		
		// Bulk mode sends the filters instead of individual contacts, while contactsID still holds
		// whatever uploadfile collected.
		if(CHECK_ALL){
			data.add(new BasicNameValuePair("bulk", "Yes"));
			data.add(new BasicNameValuePair("searchCriteriaText", search));
			data.add(new BasicNameValuePair("business", business_ids));
			data.add(new BasicNameValuePair("tags", tag_ids));
		}else{
			data.add(new BasicNameValuePair("bulk", "No"));
			data.add(new BasicNameValuePair("searchCriteriaText", ""));
			data.add(new BasicNameValuePair("business", ""));
			data.add(new BasicNameValuePair("tags", ""));
		}
		
		data.add(new BasicNameValuePair("audio_url", url));
		data.add(new BasicNameValuePair("contacts",contactsID));
		
		// Edits need the existing campaign's ID; both branches report under CREATE_CAMPAIGN.
		if(UPDATE){
			// update campaign
			data.add(new BasicNameValuePair("campaign_id",campaign_model.getId()));
			callAPI("campaign/update_campaign_new", data, APIResponseType.CREATE_CAMPAIGN);
		}else{
			callAPI("campaign/create_campaign_new", data, APIResponseType.CREATE_CAMPAIGN);
		}

		
	}
	
	
	/**
	 * Loads an existing campaign for editing, or clears the flags when given null. It touches the
	 * views directly, so it must run after onCreateView; if the model is set before the view
	 * exists, onCreateView repeats the contact fetch and audio setup.
	 */
	public void setdata(Campaign_model campaign_model) {
		this.campaign_model = campaign_model;
		SCHEDULE= false;
		DRAFT  = false;
		UPDATE = false;
		if(campaign_model!= null){
			UPDATE = true;
			
			// A bulk campaign restores the filters and the placeholder selection; the stored IDs
			// also fill the name fields, and total is set to "0".
			if (campaign_model.getBulk() != null && campaign_model.getBulk().equalsIgnoreCase("yes")) {
				CHECK_ALL = true;
				business_ids = campaign_model.getBusiness();
				businessname = business_ids;
				tag_ids = campaign_model.getTags();
				tagname = tag_ids;
				total = "0";
				
				selected_contacts = new ArrayList<Campaign_sms_model>();
				selected_contacts.add(new Campaign_sms_model());
				String message= "All Tagged Contacts are selected.";
				textview_checkall.setText(Html.fromHtml(message));
				search = campaign_model.getSearchCriteriaText();
				layout_list.setVisibility(View.VISIBLE);
				listview_valid.setVisibility(View.GONE);
				textview_valid.setVisibility(View.VISIBLE);
				activity.next.setVisibility(View.VISIBLE);
				listview_invalid.setBackgroundColor(Color.parseColor("#00000000"));
				textview_invalid.setVisibility(View.GONE);
				listview_invalid.setVisibility(View.GONE);
			}else{
				// An individually targeted campaign clears the filters and fetches its contacts
				// from the server.
				layout_list.setVisibility(View.VISIBLE);
				listview_valid.setVisibility(View.VISIBLE);
				CHECK_ALL = false;
				business_ids = "";
				businessname = "";
				tag_ids = "";
				tagname = "";
				total = "";
				loadChosenContacts();
				
			}
			
			audiofileUri = campaign_model.getAudio();
			editTexttitle.setText(campaign_model.getTitle());
			enableAudioView();
		}
	}


	/**
	 * Blanks the number for one contact, so uploadfile later counts that contact as missing.
	 */
	public void removedata(String data, int position) {
		selected_contacts.get(position).setPhonenumber("");
		valid_adapder.notifyDataSetChanged();
		
	}

	public void setTagIDs(String tag_ids,String tagname) {
		this.tag_ids = tag_ids;
		this.tagname = tagname;
	}

	/**
	 * Sets the search text and the bulk flag; turning bulk off also clears the business and tag
	 * filters so they are not sent.
	 */
	public void setSearchText(String search, boolean b) {
		this.search = search;
		this.CHECK_ALL=b;
		if(!b){
			business_ids = "";
			businessname = "";
			tag_ids = "";
			tagname = "";
		}
		
	}

	public void setBusinessIDs(String business_ids,String businessname) {
		this.business_ids = business_ids;
		this.businessname = businessname;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	

}
