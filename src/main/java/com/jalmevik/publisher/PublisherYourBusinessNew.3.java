package com.jalmevik.publisher;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.campaign.DummyActivity;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.Board;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.SignupActivity;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.Ipopupbusiness;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.Posturl;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PublisherYourBusinessNew extends BaseActivity implements IAPIService, IPickImage, IPickVideo, IPickAudio, IAction,
															View.OnClickListener,PopupActions {

	private TextView textviewAudio_title1;

	
	private EditText editText_Title,editText_Synopsis;
	private AutoCompleteTextView editText_tagname;

	private ImageView button_next;

	private FrameLayout conformation_container;
	private HorizontalScrollView conformation_container2;
	private EditText editTextDescription2;

	private TextView button_done;

	protected boolean FACEBOOK = false;
	protected boolean LINKEDIN = false;
	protected boolean TWITTER = false;
	protected boolean BOARD = false;
	protected String businessID = "";

	private TextView textviewAudio_title;
	private TextView textviewimage_video_title;

	private TextView textviewimage_video_title1;

	private MediaPlayer mp;
	private ArrayList<Uri> audiofileUriList;
	
	private ArrayList<Uri> allfileURI;

	private TextView editTextDescription;
	private TextView textview_boardpost;
	protected int cursor_pos;
	protected ArrayList<Posturl> boardpost_list=new ArrayList<Posturl>();
	private TextView textView_description;
	private FrameLayout textbox_layout;
	private ImageView back;
	private LinearLayout layoutYou;
	private LinearLayout bottomlayout;
	private FrameLayout detectkeyboard;

	private LinearLayout layoutYourBusiness;

	private ImageView boardShare, facebookShare, twitterShare, linkedinhare;
	private String business_id;
	private CheckBox checkBoxTwitter, checkBoxBoard, checkBoxFacebook, checkBoxLinkedin;
	public String addditionallistbusiness_ids = "";
	private String addditionallistbusiness_idsandSN = "";
	private LinearLayout tagname_layout;

	private ImageView imageview_scheduled;
	private ImageView imageview_draft;
	private PublisherHistoryItem b;
	private DisplayImageOptions options_for_image;
	private Handler viewer;
	/**
	 * Title string restored when Back leaves the confirmation view.
	 */
	int board = R.string.activity_publish_name;


	/**
	 * True only when this screen was opened from a share intent of a supported type.
	 */
	public boolean isFromOtherApp() {
		return fromotherApp;
	}

	private boolean fromotherApp;
	private int total_count,current_count;

	private List<UserBusiness> list;
	private SNGPopUp popup;
	private Calendar c;
	private boolean isSNGbolg=false;
	private Cursor cursor;
	private String from;
	private String tempBusinessID;
	private SNGPopUp popUp;
	
	@Override
	public void action() {
		super.action();
	}

	
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publisher_your_business_new);
		start();
		action();
		popup=new SNGPopUp(this);
		// With no stored userID, hand over to sign-up and finish. The whole setup below sits in
		// the else branch because finish() does not stop onCreate.
		if (appDataPref.getPrefs("userID").length() == 0) {
			Intent i = new Intent(this, SignupActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		} else {
			try{ 
				// An "EditItems" extra means an existing post is being edited. A bad extra is
				// logged and the screen opens as a new post.
				b = (PublisherHistoryItem) getIntent().getSerializableExtra("EditItems");
				if(b!=null){
					showProgressDialog();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			icons.add(R.drawable.add_newpost_inactive);
			icons.add(R.drawable.schedule_icon_pb_inactive);
			icons.add(R.drawable.drafts_icon_pb_inactive);
			
			
			titles.add("Post");
			titles.add("Schedule");
			titles.add("Save");
		
			tempBusinessID =getIntent().getStringExtra("businessID");
			businessName =getIntent().getStringExtra("businessName");
			from =getIntent().getStringExtra("from");
			
			// Defaulted to "" so later comparisons need no null check.
			if(from == null)from="";
			
			textview_boardpost=(TextView) findViewById(R.id.textview_boardpost);
			textview_boardpost.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Store the caret position of editTextDescription2 before the popup opens over
					// it.
					cursor_pos= editTextDescription2.getSelectionStart();
					popup.showBusinessListpopup(v,list,appDataPref.getPrefs("firstname")+" "+appDataPref.getPrefs("lastname"),appDataPref.getPrefs("userprofilephoto"),new Ipopupbusiness() {
					@Override
					public void setdetails(String businessID,
							String businessName,String profile_url,String emailID) {
						business_id = businessID;
						
						// Reset the list and both counters before fetching, so the chosen
						// business's post URLs never mix with the previous one's.
						boardpost_list.clear();
						current_count=0;
						total_count=0;
						getPostUrls(true,business_id);
						
					}
				});	

					
				}
			});
			// Without a businessID extra the profile image is hidden. With one, it seeds both id
			// lists.
			if(tempBusinessID==null){
				findViewById(R.id.profileImageLayout).setVisibility(View.GONE);
			}else{
				addditionallistbusiness_ids = tempBusinessID;
				addditionallistbusiness_idsandSN = tempBusinessID;
				System.out.println(tempBusinessID + " businessID");
			}
			c=Calendar.getInstance();
			popUp = new SNGPopUp(this,this,this,this);
			
			// The publishing service is started on every onCreate that gets past the login check.
			Intent j = new Intent(this, ServicePublishYourBusiness.class);
			startService(j);
			allfileURI=new ArrayList<Uri>();
			audiofileUriList = new ArrayList<Uri>();
			// Loading, empty and failed images all show the same placeholder. RGB_565 takes 2
			// bytes per pixel instead of 4, so a 1000x1000 image needs about 2 MB instead of 4 MB.
			// Power-of-two sampling decodes at 1/2, 1/4 and so on.
			options_for_image = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image_available)
																 .showImageForEmptyUri(R.drawable.no_image_available)
																 .showImageOnFail(R.drawable.no_image_available)
																 .cacheInMemory(true)
																 .cacheOnDisc(true)
																 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
																 .bitmapConfig(Bitmap.Config.RGB_565)
																 .build();
			
			textViewTitleActivity.setText(R.string.activity_publish_name);
			
			conformation_container = (FrameLayout) findViewById(R.id.conformation_container);
			conformation_container2 = (HorizontalScrollView) findViewById(R.id.conformation_container2);
			textView_description = (TextView) findViewById(R.id.textView_description);
			editText_Synopsis = (EditText) findViewById(R.id.editText_Synopsis);
			editText_tagname = (AutoCompleteTextView) findViewById(R.id.editText_tagname);
			tagname_layout = (LinearLayout) findViewById(R.id.tagname_layout);
			back = (ImageView) footerLayout.findViewById(R.id.back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// While the confirmation container is shown, Back only returns to the edit
					// view and restores the Next button and title. Otherwise it leaves the
					// publisher and clears the task.
					if (conformation_container.getVisibility() == View.VISIBLE) {
						conformation_container.setVisibility(View.GONE);
						back.setVisibility(View.VISIBLE);
						button_next.setImageResource(R.drawable.nextnew);
						button_next.setVisibility(View.VISIBLE);
						if (textViewTitleActivity != null) {
							textViewTitleActivity.setText(board);
						}
						
					} else {

						Static_data.showYourBusiness = true;
						Intent intent = new Intent(PublisherYourBusinessNew.this, DummyActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				}
			});

			editTextDescription2 = (EditText) findViewById(R.id.editTextDescription2);
			textbox_layout = (FrameLayout) findViewById(R.id.textbox_layout);
			button_done = (TextView) findViewById(R.id.button_done);
			textviewAudio_title = (TextView) findViewById(R.id.textviewAudio_title);
			textviewimage_video_title = (TextView) findViewById(R.id.textviewimage_video_title);
			editText_Title = (EditText) findViewById(R.id.editText_Title);
			
			// A tap on the scrolling confirmation strip moves focus to the title field.
			conformation_container2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(!editText_Title.hasFocus()){
					editText_Title.requestFocus();
				}
					
				}
			});
			
			

			textviewAudio_title1 = (TextView) findViewById(R.id.textviewAudio_title1);
			textviewimage_video_title1 = (TextView) findViewById(R.id.textviewimage_video_title1);

			setTypeface(textviewimage_video_title1);
			setTypeface(textviewAudio_title1);
			setTypeface(textviewimage_video_title);
			setTypeface(textviewAudio_title);
			textviewimage_video_title1.setText("Photo & Video");
			textviewimage_video_title.setText("Photo & Video");

			 layoutYou = (LinearLayout) findViewById(R.id.layoutYou);
			 // An empty listener still makes the layout clickable, so taps on it are consumed
			 // here.
			 layoutYou.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							
						}
					});
			
			bottomlayout = (LinearLayout) findViewById(R.id.bottomlayout);
			detectkeyboard = (FrameLayout) findViewById(R.id.detectkeyboard);
			layoutYourBusiness = (LinearLayout) findViewById(R.id.layoutYourBusiness);
			 layoutYourBusiness.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
					}
				});
			imageview_scheduled = (ImageView) findViewById(R.id.imageview_scheduled);
			imageview_draft = (ImageView) findViewById(R.id.imageview_draft);


			imageview_scheduled.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getApplicationContext(), PublisherBusinessSchedule.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					if(fromotherApp)
					finish();
				}
			});
			
			imageview_draft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getApplicationContext(), PublisherBusinessDraft.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					if(fromotherApp)
					finish();
					
				}
			});

			// initView must run before this line because it assigns button_next and the share and
			// checkbox views used below.
			initView();

			button_next.setVisibility(View.GONE);
			
			// The board and network checkboxes are offered only when a blog user or blog URL is
			// stored.
			if (appDataPref.getPrefs("socialnetgateblog_user").length() >0 || appDataPref.getPrefs("blogURL").length() > 0) {
				
				
											isSNGbolg=true;
											checkBoxBoard.setVisibility(View.VISIBLE);
											// Unchecking the board also unchecks every network
											// box, and checking any network box below re-checks
											// the board, so FACEBOOK, TWITTER or LINKEDIN is only
											// ever true while BOARD is true.
											checkBoxBoard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
												@Override
												public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
													if (arg1) {
														BOARD = true;
													} else {
														checkBoxFacebook.setChecked(false);
														checkBoxLinkedin.setChecked(false);
														checkBoxTwitter.setChecked(false);
														BOARD = false;
													}
												}
											});

							/**
							 * Facebook
							 */

							if (appDataPref.getPrefs("fb_access_token").length() > 2) {
								checkBoxFacebook.setVisibility(View.VISIBLE);
								checkBoxFacebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
										if (arg1) {
											checkBoxBoard.setChecked(true);
											FACEBOOK = true;
										} else {
											FACEBOOK = false;
										}
									}
								});
								// Here "this" is the activity, not the checkbox listener, so its
								// onClick handles the share icon.
								facebookShare.setOnClickListener(this);
							}

							/**
							 * Twitter
							 */

							if (appDataPref.getPrefs("tw_access_token").length() > 2) {
								checkBoxTwitter.setVisibility(View.VISIBLE);
								checkBoxTwitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
										if (arg1) {
											checkBoxBoard.setChecked(true);
											TWITTER = true;
										} else {
											TWITTER = false;
										}
									}
								});
								twitterShare.setOnClickListener(this);
							}

							/**
							 * Linkedin
							 */

							if (appDataPref.getPrefs("ln_access_token").length() > 2) {
								checkBoxLinkedin.setVisibility(View.VISIBLE);
								checkBoxLinkedin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
										if (arg1) {
											checkBoxBoard.setChecked(true);
											LINKEDIN = true;
										} else {
											LINKEDIN = false;
										}
									}
								});
								linkedinhare.setOnClickListener(this);
							}

							boardShare.setOnClickListener(this);

						}

			mp = new MediaPlayer();

			TextView business = (TextView) findViewById(R.id.business);
			TextView personal = (TextView) findViewById(R.id.personal);
			setTypeface(business);
			setTypeface(personal);
			
			// The form is enabled only when the blog needs no rename or has been updated.
			// Otherwise the user is sent to Board with from="publisher".
			if (appDataPref.getPrefs("blog_rename").equalsIgnoreCase("No") || appDataPref.getPrefs("blog_update").equalsIgnoreCase("Yes")) {
				enableUI();
				
				try {
					 Intent intent = getIntent();
					    if (intent != null)
					    {
					      String action = intent.getAction();
					      String type = intent.getType();

					      // Only text/plain and image, video or audio types are accepted.
					      // fromotherApp marks a launch from another app, and then the Schedule
					      // and Drafts buttons close this screen after opening theirs.
					      if (Intent.ACTION_SEND.equals(action) && type != null )
					      {
					        if ("text/plain".equals(type))
					        {
					        	fromotherApp=true;
					          handleSendText(intent); // Handle text being sent

					        }
					        else if (type.startsWith("image/")||type.startsWith("video/")||type.startsWith("audio/"))
					        {
					        	fromotherApp=true;
					          handleSendImage(intent); // Handle single image being sent


					        }
					      }
					      else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type !=null )
					      {
					        if (type.startsWith("image/")||type.startsWith("video/")||type.startsWith("audio/"))
					        {
					        	fromotherApp=true;
					          handleSendMultipleImages(intent); //Multiple Images
					        }
					      }
					      
					      
					    }
				} catch (NullPointerException ne) {
					ne.printStackTrace();
				}
				
				// Media picked up from a shared intent is shown only after the intent has been
				// parsed above.
				if(appDataPref.getPrefs("userID").length() > 0){
					if(allfileURI!=null && allfileURI.size()>0){
						updateview(true);
					}
					
					if(audiofileUriList!=null && audiofileUriList.size()>0){
						updateAudioView();
					}
					
					if(sharedText!=null && sharedText.length()>0){
						editTextDescription.setText(sharedText);
					}
				}

				getAllBusiness();
				viewer=new Handler();
			} else {
				Intent intent = new Intent(this,Board.class);
				intent.putExtra("from", "publisher");
				startActivity(intent);
				finish();
			}
		}
	}
	
	
	/**
	 * Field initializers run before onCreate, so these lists exist when onCreate fills them. Icons
	 * and titles are parallel lists: index 0 is Post, 1 is Schedule, 2 is Save.
	 */
	private ArrayList<Integer> icons=new ArrayList<Integer>(3);

	private ArrayList<String> titles=new ArrayList<String>(3);

 private String businessName;
	

	private String sharedText;

	
	/**
	 * The new intent is not stored with setIntent, so getIntent() still returns the launching
	 * intent. Share data arriving here is not read.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		overridePendingTransition(R.anim.enter, R.anim.leave);
		super.onNewIntent(intent);
		
	}

	

	/**
	 * sharedText stays null when the share carries no EXTRA_TEXT.
	 */
	void handleSendText(Intent intent)
	{
	  sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	  if (sharedText != null)
	  {
		  System.out.println(sharedText + "");

	  }
	}
	
	
	/**
	 * Resolves a content URI to the MediaStore DATA path. On any failure (no cursor, no row,
	 * missing column) it falls back to contentUri.getPath(). The finally block closes the cursor
	 * after the return value has been read.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
	    try {
	        String[] proj = {MediaStore.Images.Media.DATA};
	        cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    }catch (NullPointerException e) {
			e.printStackTrace();
	    	return contentUri.getPath();
		}catch (Exception e) {
			e.printStackTrace();
	    	return contentUri.getPath();
		} finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
	
	/**
	 * Handles one EXTRA_STREAM item. Photos and mp4 videos go to allfileURI, mp3 files to
	 * audiofileUriList.
	 */
	void handleSendImage(Intent intent)
	{
	  Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
	  if (imageUri != null)
	  {
		  System.out.println(imageUri.getPath() + "");
		  System.out.println("uri1 is " + imageUri);
		  String fileUri=getRealPathFromURI(this, imageUri);
		  System.out.println(fileUri);
		  
		  // The suffix match is case-sensitive, so ".JPG" or ".MP3" is dropped. Any other
		  // extension is ignored silently.
		  if(fileUri.endsWith(".jpg")||fileUri.endsWith(".jpeg")||fileUri.endsWith(".png")||fileUri.endsWith(".mp4")){
			  allfileURI.add(Uri.parse(fileUri));
		  }else if(fileUri.endsWith(".mp3")){
			  audiofileUriList.add(Uri.parse(fileUri));
		  }
			  
	  }
	        
	}
	
	
	/**
	 * Same routing as handleSendImage, applied to each URI of a multiple share. A null list adds
	 * nothing.
	 */
	void handleSendMultipleImages(Intent intent)
	{
	  ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	  if (imageUris != null)
	  {
		  for(Uri uri:imageUris){
			  System.out.println("uri1 is " + uri);
			  System.out.println(uri.getPath() + "");
			  
			  String fileUri=getRealPathFromURI(this, uri);
			  System.out.println(fileUri);
			  
			  if(fileUri.endsWith(".jpg")||fileUri.endsWith(".jpeg")||fileUri.endsWith(".png")||fileUri.endsWith(".mp4")){
				  allfileURI.add(Uri.parse(fileUri));
			  }else if(fileUri.endsWith(".mp3")){
				  audiofileUriList.add(Uri.parse(fileUri));
			  }
		  }
	  }
	        
	}
	
	
	
	
}
