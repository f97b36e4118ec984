package com.jalmevik.publisher;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublisherYourBusinessNew extends BaseActivity implements IAPIService,IPickImage,IPickVideo,IPickAudio,IAction,View.OnClickListener,PopupActions{
	private EditText	
	editTextDescription2,
	editText_Title,
	editText_Synopsis;
	
	/**
	 * icons and titles are parallel lists passed together to the menu popup.
	 */
	private ArrayList<Integer> icons=new ArrayList<Integer>(3);
	private ArrayList<String> titles=new ArrayList<String>(3);
	
	// Selected tags, each wrapped as "&tag&"
	protected String positions = "";
	
	private ImageView 
	imageViewCamera,
	imageViewVideo,
	imageViewAudio,
	back,
	publisher_home_record_button;

	private TextView 
	textViewCamera,
	textViewVideo,
	textViewAudio,
	publisher_home_recording,
	textView_description,
	button_done,
	publisher_home_timer;
	
	private Button 
	buttonPublish,
	buttonSchedule,
	buttondraft;

	protected boolean BOARD = false;

	private FrameLayout 
	textbox_layout,
	conformation_container;

	protected boolean PERSONAL_ONLY;
	
	private TextView editTextDescription;
	
	protected View previousView;

	public boolean update;

	private LinearLayout Audio_layout_parent,Audio_layout;
	
	private boolean isAudioLayoutvisible;

	private ArrayList<Uri> allfileURI;
	private ArrayList<Uri> audiofileUriList;
	
	private LinearLayout tagname_layout;
	
	private AutoCompleteTextView editText_tagname;
	
	private List<UserBusiness>list;
	
	private ArrayList<String> names;
	
	private ArrayAdapter<String> sngUserAdapter;

	private SNGPopUp popUp;

	int postConformation=R.string.activity_publish_name_post;
	
	private ImageView button_next;
	private ScrollView customScrollview;
	private ArrayList<NameValuePair> data;
	private String from;
	private MediaPlayer mp;
	/**
	 * -1 means nothing is playing, and playback completion sets it back to this.
	 */
	protected int PLAY_INDEX = -1;
	
	/**
	 * Expects a tag shaped like "name(prefix-id)". The text before the first '(' is shown, and the
	 * text between the first and second '-', with ')' removed, is the id. For example "Ann (u-42)"
	 * shows "Ann" and stores id "42".
	 */
	private void addtagview(String tag) {
		final String tagdata=tag.split("\\(")[0];
		
		// The '&' wrappers make contains() match only whole tags, so "&ab&" never matches "&a&". A
		// tag that is already selected only clears the input.
		if(positions.contains("&"+tag+"&"))
			editText_tagname.setText("");
		else
		{
			String id=tag.split("-")[1].replace(")", "");
			idforTag+="&"+id+"&";
			positions+="&"+tag+"&";
			
			final LinearLayout tagLayout=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.text, null);
			TextView textView_autocomplete=(TextView)tagLayout.findViewById(R.id.textview_autocomplete);
			textView_autocomplete.setText(tagdata.trim());
			
			ImageView imageview_autocomplete=(ImageView)tagLayout.findViewById(R.id.imageview_autocomplete);
			imageview_autocomplete.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The view's tag is the full tag string set below, so the same "&tag&" and
					// "&id&" wrappers are removed here.
					positions=positions.replace("&"+v.getTag()+"&", "");
					String id=((String)v.getTag()).split("-")[1].replace(")", "");
					idforTag=idforTag.replace("&"+id+"&", "");
					tagname_layout.removeView(tagLayout);
					tagname_layout.invalidate();

					// Puts the entry stored in removedItems for this tag back into the suggestions
					// and keeps them sorted.
					names.add(removedItems.get(v.getTag()+""));
					Collections.sort(names);
					
					// Rebuilds the adapter over the updated names list 500 ms later.
					editText_tagname.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							sngUserAdapter = new ArrayAdapter<String>(PublisherYourBusinessNew.this,android.R.layout.simple_list_item_1, names);
							editText_tagname.setAdapter(sngUserAdapter);
						}
					}, 500);
					
					Log.e("idforTag--", idforTag+"");
					Log.e("positions--", positions+"");
				}
			});
			imageview_autocomplete.setTag(tag);
			
			tagname_layout.addView(tagLayout);			
			editText_tagname.setText("");
		}
	}
	/**
	 * Maps a selected tag to the suggestion entry restored when that tag is removed.
	 */
	protected HashMap<String, String> removedItems=new HashMap<String, String>();
	// Selected tag ids, each wrapped as "&id&"
	protected String idforTag="";
	/**
	 * The response comes back through the API callback as GET_SNG_USER_TAG.
	 */
	private void getsngUsers() {
		data=new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));			
		callAPI("publisher/get_Tag_SNGUsers",data,APIResponseType.GET_SNG_USER_TAG);		
	}	
	/**
	 * Wires all listeners. mp and every view field must already be set, or this throws.
	 */
	private void enableUI()
	{
		editTextDescription.setEnabled(true);

		// An empty listener makes the overlay clickable, so taps on it do not reach the views
		// underneath.
		textbox_layout.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {}
		});

		// Opens the full editor with the current text and puts the cursor at the end.
		editTextDescription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textbox_layout.setVisibility(View.VISIBLE);
				editTextDescription2.setText(editTextDescription.getText().toString().trim());
				editTextDescription2.setFocusableInTouchMode(true);
				editTextDescription2.requestFocus();
				editTextDescription2.setSelection(editTextDescription2.getText().toString().length());
			}
		});

		button_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textbox_layout.setVisibility(View.GONE);
				editTextDescription.setText(editTextDescription2.getText().toString().trim());
				editTextDescription2.setFocusableInTouchMode(true);

				// getCurrentFocus() can be null. The NullPointerException is caught so closing the
				// editor still works.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				try
				{inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);}
				catch(NullPointerException e)
				{}
			}
		});

		buttonPublish.setBackgroundResource(R.drawable.publish_schedule_blue_bg_corner);
		buttonSchedule.setBackgroundResource(R.drawable.publish_schedule_green_bg_corner);
		buttondraft.setBackgroundResource(R.drawable.publish_schedule_orange_bg_corner);


		imageViewCamera.setImageResource(R.drawable.camera_orange);
		imageViewVideo.setImageResource(R.drawable.video_orange);
		imageViewAudio.setImageResource(R.drawable.audio_orange);

		textViewVideo.setTextColor(Color.parseColor("#f89c2b"));
		textViewCamera.setTextColor(Color.parseColor("#f89c2b"));
		textViewAudio.setTextColor(Color.parseColor("#f89c2b"));

		buttonSchedule.setTextColor(Color.parseColor("#ffffff"));
		buttonPublish.setTextColor(Color.parseColor("#ffffff"));
		buttondraft.setTextColor(Color.parseColor("#ffffff"));

		// Draft, schedule and publish start hidden even though their listeners are set.
		buttondraft.setVisibility(View.GONE);

		buttondraft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				draftAction();
			}
		});
		
		
		button_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first press opens the confirmation view and pre-fills the synopsis and
				// title. Once that view is visible, a press opens the menu instead.
				if(conformation_container.getVisibility()!=View.VISIBLE)
				{
					conformation_container.setVisibility(View.VISIBLE);
					// The synopsis is the first 120 characters of the description, so a
					// 300-character description gives 120 characters.
					if(editTextDescription.getText().toString().length()>120)
					{
						String trim = editTextDescription.getText().toString().trim().substring(0, 120);
						// When update is true, the existing synopsis and title are kept and not
						// overwritten.
						if(update==false)
						{
							editText_Synopsis.setText(trim);
						}
						
					}
					else
					{
						if(update==false)
						{
							editText_Synopsis.setText(editTextDescription.getText().toString().trim());
						}
						
					}
					
					back.setVisibility(View.VISIBLE);
					button_next.setImageResource(R.drawable.menu_dots);
					if(textViewTitleActivity!=null)
					{
						textViewTitleActivity.setText(postConformation);
					}
					
				
					// Every space- or newline-separated word starting with '#' becomes a title
					// word, with all '#' removed and a space after it. Media words come after the
					// hashtags in the order photo, video, audio. For example "Sale #summer #deals"
					// with one jpg gives "summer deals photo ".
					String trim = editTextDescription.getText().toString().trim();
					String trim1 = trim.replace("\n", " ");
					
					String[] split = trim1.split(" ");
					List<String>  titleString=new ArrayList<String>();
					if(split!=null)
					{
						for (String string : split) {
							
							String trim2 = string.replace(" ", "");
							if(trim2.startsWith("#"))
							{
								titleString.add(trim2.replace("#", "")+" ");
							}
						}
					}
					
					String titletext="";
					
					boolean hasMp4=false;
					boolean hasPic=false;
					boolean hasAudio=false;
					// Media type is taken only from the URI string's suffix, and the match is
					// case-sensitive. Only mp3 counts for audio, and only from audiofileUriList.
					for (Uri uri : allfileURI) {
						
						if(uri.toString().endsWith("mp4"))
						{
							hasMp4=true;
						}

						if(uri.toString().endsWith("jpg")||
								uri.toString().endsWith("jpeg")||
								uri.toString().endsWith("png"))
						{
							hasPic=true;
						}
					}
					
					for (Uri uri : audiofileUriList) {
						
						
						 if(uri.toString().endsWith("mp3"))
						{
							hasAudio=true;
						}
					}
					
						if(titleString.size()>0)
						{
							
							for (String string : titleString) {
								titletext+=string;
							}
						}
						
						if(hasPic)
						{
							titletext+="photo ";
						}
						
						if(hasMp4)
						{
							titletext+="video ";
						}
						
						if(hasAudio)
						{
							titletext+="audio ";
						}
						
						if(update==false)
						{
							editText_Title.setText(titletext);
						}
						
					
					
					
					
				}
				else
				{
					popUp.showPopupMenu(button_next, null, "", titles, icons, PublisherYourBusinessNew.this);
				}
			}
		});
		
		buttonSchedule.setVisibility(View.GONE);
		buttonSchedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {                      
                scheduleAction();
			}
		});

		imageViewCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard(PublisherYourBusinessNew.this);
				Point p=new Point();
				p.x=(int) imageViewCamera.getX();
				p.y=(int) imageViewCamera.getY();
				popUp.showImageSelectorPopup(p,1,PublisherYourBusinessNew.this);
			}
		});

		imageViewVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard(PublisherYourBusinessNew.this);
				Point p=new Point();
				p.x=(int) imageViewVideo.getX();
				p.y=(int) imageViewVideo.getY();
				popUp.showImageSelectorPopup(p,2, PublisherYourBusinessNew.this);
			}
		});

		imageViewAudio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard(PublisherYourBusinessNew.this);
				Point p=new Point();
				p.x=(int) imageViewAudio.getX();
				p.y=(int) imageViewAudio.getY();
				popUp.showImageSelectorPopup(p,3, PublisherYourBusinessNew.this);
				
				
			}
		});


		

		
		editTextDescription.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				customScrollview.scrollTo(0, editTextDescription.getTop());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				customScrollview.scrollTo(0, editTextDescription.getTop());
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				
				// The next button is hidden only when the description is blank and there are no
				// files and no recorded audio. Null lists count as empty.
				if(editTextDescription.getText().toString().trim().length()<=0 && (allfileURI==null||allfileURI.size()<=0) && (audiofileUriList==null|| audiofileUriList.size()<=0))
				{
					button_next.setVisibility(View.GONE);
				
				}
				else
				{
					button_next.setVisibility(View.VISIBLE);
				}
				customScrollview.scrollTo(0, editTextDescription.getTop());
				textView_description.setText(editTextDescription.getText().toString().trim());
			}
		});

		// Clears the play state and turns the last pressed icon back to "play". Then stop() and
		// reset() return the player to idle so it can be given a new source.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {			
			@Override
			public void onCompletion(MediaPlayer mp) {
				PLAY_INDEX=-1;
				if(previousView!=null){
					((ImageView) previousView).setImageResource(R.drawable.play);
					previousView.setContentDescription("play");
					previousView=null;
				}
				mp.stop();
				mp.reset();
			}
		});

		// Hold to record, release to stop
		publisher_home_record_button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.e("Audio record", "Audio record strated");
					publisher_home_recording.setText("Release to stop");
					publisher_home_record_button.setBackgroundResource(R.drawable.circle_orange);
					publisher_home_record_button.setImageResource(R.drawable.mike_gray_03);
					// Stops the scroll parent from taking over the hold. If it did, this view
					// would get ACTION_CANCEL, which the switch ignores, so stop_rec() would never
					// run.
					v.getParent().requestDisallowInterceptTouchEvent(true);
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
					v.getParent().requestDisallowInterceptTouchEvent(false);
					publisher_home_record_button.setBackgroundResource(R.drawable.circle_white);
					publisher_home_record_button.setImageResource(R.drawable.mike_brown_03);
					publisher_home_recording.setText("Hold to record (Max 15 Sec)");
					publisher_home_timer.setText("00:00");
					imageViewAudio.setImageResource(R.drawable.audio_green);
					try {
						stop_rec();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				
				}
				// Consuming ACTION_DOWN is what lets ACTION_UP reach this listener.
				return true;
			}
		});

		// Consumes taps inside the sheet so they do not reach Audio_layout_parent, which would
		// close it.
		Audio_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		// A tap outside the sheet slides it down. The views are hidden only once the animation
		// ends.
		Audio_layout_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAudioLayoutvisible=false;
				Animation animation = AnimationUtils.loadAnimation(PublisherYourBusinessNew.this, R.anim.slide_down);
				animation.setAnimationListener(new Animation.AnimationListener() {	
					@Override
					public void onAnimationStart(Animation animation) { 
					}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						Audio_layout_parent.setVisibility(View.GONE);
						Audio_layout.setVisibility(View.GONE);
						isAudioLayoutvisible=false;
					}
				});
				Audio_layout.startAnimation(animation);
			}
		});	
		
		
		buttonPublish.setVisibility(View.GONE);
		buttonPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				publishAction();
			}
		});			
	}
	/**
	 * If a business is checked outside board mode, scheduling stops with a message, which depends
	 * on whether businesses are listed. In board mode a checked business sets PERSONAL_ONLY.
	 */
	protected void scheduleAction() {
		PERSONAL_ONLY=false;
		boolean isbusinessSelected = getAllBusinessChecked();
		if (isbusinessSelected
				&& !BOARD) {
			if(list!=null&&list.size()>0)
			{
				
				showStringMessage(getString(R.string.publish_sel_prb));
			}
			else
			{
				showStringMessage(getString(R.string.publish_sel_p));
			}
		} else {
			if(isbusinessSelected && BOARD)
			{
				PERSONAL_ONLY=true;
			}

			String sampleTitle;
			// allfileURI and audiofileUriList must be non-null here. With no files a non-blank
			// description is required. With files, the untrimmed description is used even if it is
			// empty.
			if(allfileURI.size()<=0 && audiofileUriList.size()<=0)
			{
				if(editTextDescription.getText().toString().trim().length()>0)
				{
					sampleTitle=editTextDescription.getText().toString().trim();
					addTitleSchedule(sampleTitle);
				}
				else
				{
					showStringMessage(getString(R.string.publish_add_des_r_file));
				}
			}
			else
			{
				sampleTitle=editTextDescription.getText().toString();
				addTitleSchedule(sampleTitle);
			}
		}
	}	

	
}
