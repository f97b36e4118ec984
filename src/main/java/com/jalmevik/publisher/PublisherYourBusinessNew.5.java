package com.jalmevik.publisher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.InternalStorageContentProvider;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.FileUpload;
import com.jalmevik.socialnetgate.utils.SessionIdentifierGenerator;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublisherYourBusinessNew extends BaseActivity implements
		IAPIService, IPickImage, IPickVideo, IPickAudio, IAction,
		View.OnClickListener, PopupActions
{

	/**
	 * The same value names the storage folder and tags the log line.
	 */
	private String DIRECTORY_NAME = "SocialNetGate";
	protected boolean FACEBOOK = false;
	protected boolean LINKEDIN = false;
	protected boolean TWITTER = false;
	protected boolean BOARD = false;

	protected ArrayList<String> arrayListLocalURLS;
	protected ArrayList<String> arrayListUploadedURLS;

	protected String businessID = "";
	protected boolean businessIdObtained = false;
	protected String primary = "";
	private String additionalecoinfo = "";
	private int schedule_dayOfMonth = -1;
	private int schedule_monthOfYear = -1;
	private int schedule_year = -1;
	private int schedule_minute = -1;
	private int schedule_hourOfDay = -1;
	private EditText editText_Synopsis;
	private Uri lastMediafileUri;
	private String postID = "";
	protected String idforTag = "";

	private LinearLayout Audio_layout;
	private LinearLayout Audio_layout_parent;

	private boolean fromotherApp;
	private String tempBusinessID;

	protected boolean TITLE;
	private String synopsis;

	private String view_user_id;

	protected void uploadFiles(final int arrayIndex, final boolean isSchedule,
	                         final boolean isDraft)
	{

		// Schedule takes precedence over draft, so isSchedule and isDraft both true broadcasts a
		// scheduled, non-draft post.
		if (isSchedule)
		{
			sendFilesViaBroadcast(true, false);
		}
		else
		{

			if (isDraft)
			{
				sendFilesViaBroadcast(false, true);
			}
			else
			{
				sendFilesViaBroadcast(false, false);
			}

		}

		try
		{

			// A missing or non-numeric stored count makes parseInt throw, and the catch then
			// resets the counter to "0" rather than 1.
			int post_count = Integer.parseInt(appDataPref
					.getPrefs1("publisherpostcount"));


			appDataPref.setPrefs1("publisherpostcount",
					(post_count + 1) + "");

			System.out
					.println("appDataPref.getPrefs1(KEY_POST_COUNT) is "
							+ appDataPref
							.getPrefs1("publisherpostcount"));

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			appDataPref.setPrefs1("publisherpostcount", "0");

		}

		// Only the first true mode runs, in the order publishing, Scheduling, draft. These public
		// flags, not the isSchedule and isDraft arguments, choose where the user goes next.
		if (publishing)
		{
			if (fromotherApp)
			{

				finish();

			}
			else
			{

				Intent i = new Intent(this, HomeScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);

				// businessID is put into the extra before it is cleared below, so this order must
				// stay.
				i.putExtra("businessID", businessID);

				startActivity(i);

				finish();
				showToast(getString(R.string.publish_post_created));

				businessID = "";
			}

		}
		else if (Scheduling)
		{


			if (fromotherApp)
			{

				finish();

			}
			else
			{
				Intent i = new Intent(getApplicationContext(),
						PublisherBusinessSchedule.class);

				// The static REFRESH flags are raised before the screen starts, so it reloads its
				// list.
				PublisherBusinessSchedule.REFRESH = true;
				PublisherBusinessDraft.REFRESH = true;

				i.putExtra("refresh", "yes");

				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				i.putExtra("businessID", businessID);
				startActivity(i);
				finish();
				businessID = "";
				String date = schedule_dayOfMonth + "-" + schedule_monthOfYear
						+ "-" + schedule_year;
				int hours = schedule_hourOfDay;
				String noon = "AM";
				// convert the 24-hour value to a 12-hour clock
				if (schedule_hourOfDay >= 12)
				{
					// 12 stays 12 and becomes PM. 15 becomes 3, so hour 15 with minute 5 reads
					// "3:5 PM", because the minute is not padded.
					hours = schedule_hourOfDay > 12 ? schedule_hourOfDay - 12
							: schedule_hourOfDay;
					noon = "PM";
				}
				String time = hours + ":" + schedule_minute + " " + noon;
				showToast(getString(R.string.publish_post_scheduled) + date
						+ " at " + time);
			}
		}
		else if (draft)
		{


			if (fromotherApp)
			{
				finish();
			}
			else
			{
				Intent i = new Intent(getApplicationContext(),
						PublisherBusinessDraft.class);

				PublisherBusinessSchedule.REFRESH = true;
				PublisherBusinessDraft.REFRESH = true;

				i.putExtra("refresh", "yes");

				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				i.putExtra("businessID", businessID);
				startActivity(i);
				finish();
				businessID = "";
				showToast(getString(R.string.publish_post_saved));
			}

		}
	}


	public boolean update;

	private void sendFilesViaBroadcast(boolean isSchedule, boolean isDraft)
	{

		// Tag ids joined by "&" become a comma list, and one stray comma is dropped at each end.
		// For example, " &a&&b& " becomes "&a&b&", then ",a,b,", then "a,b".
		idforTag = idforTag.trim();
		idforTag = idforTag.replace("&&", "&");
		idforTag = idforTag.replace("&", ",");
		idforTag = idforTag.startsWith(",") == true ? idforTag
				.substring(1) : idforTag;
		idforTag = idforTag.endsWith(",") == true ? idforTag.substring(
				0, idforTag.length() - 1) : idforTag;


		view_user_id = idforTag;

		synopsis = editText_Synopsis.getText().toString().trim();


		Intent intent = new Intent(
				"com.jalmevik.publisher.filesforbusiness");
		FileUpload f = new FileUpload();
		intent.putExtra("arrayListLocalURLS", arrayListLocalURLS);

		f.setSynopsis(synopsis);
		f.setView_user_id(view_user_id);
		f.setTitle(appDataPref.getPrefs("title"));

		f.setDescription(appDataPref.getPrefs("blog_post_description"));

		System.out.println(appDataPref.getPrefs("blog_post_description"));

		f.setPrimary(primary);

		String primaryPersonal = "";



		// Codes are appended in the fixed order FACEBOOK, TWITTER, LINKEDIN. All three flags give
		// "1,2,4", and none gives "".
		if (FACEBOOK)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",1";
			}
			else
			{
				primaryPersonal = "1";
			}
		}
		if (TWITTER)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",2";
			}
			else
			{
				primaryPersonal = "2";
			}
		}
		if (LINKEDIN)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",4";
			}
			else
			{
				primaryPersonal = "4";
			}
		}

		// need to check perosnal wall
		if (BOARD)
		{
			f.setPersonal_board("Yes");

		}
		else
		{
			f.setPersonal_board("No");
		}

		f.setPrimaryPersonal(primaryPersonal);

		// A non-null tempBusinessID always wins over businessID, even when it is empty.
		if (tempBusinessID != null)
		{
			f.setBusinessID(tempBusinessID);
		}
		else
		{
			f.setBusinessID(businessID);
		}


		f.setAddionalinfo(additionalecoinfo);

		if (isSchedule)
		{
			f.setPublish_schedule("Yes");

			// Parts are not zero-padded, so hour 9 and minute 5 give "9:5:00". Fields never set
			// stay -1.
			String date = schedule_year + "-" + schedule_monthOfYear + "-"
					+ schedule_dayOfMonth + " " + schedule_hourOfDay + ":"
					+ schedule_minute + ":" + "00";


			f.setDate_publish(date);
		}
		else
		{
			f.setPublish_schedule("No");
			f.setDate_publish("");
		}

		if (isDraft)
		{
			f.setPublish_draft("Yes");
		}
		else
		{
			f.setPublish_draft("No");
		}

		if (update)
		{
			f.setPostID(postID);
			f.setUpdate(true);
		}


		f.setPost_keywords("");
		intent.putExtra("fileupload", f);
		sendBroadcast(intent);

		// These are cleared after every broadcast, so the next post starts with an empty primary
		// and no extra info. businessID is left for uploadFiles to use and clear.
		TITLE = false;
		primary = "";
		businessIdObtained = false;
		additionalecoinfo = "";

	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
	                    APIResponseType type)
	{
		// The tag lookup and the business fetch run without the blocking progress dialog.
		if (type != APIResponseType.GET_SNG_USER_TAG
				&& type != APIResponseType.GET_BUSINESS)
			showProgressDialog();
		TaskHelper.execute(new APIService(this, this, data, APiFunction, type));
	}



	public boolean publishing;
	public boolean Scheduling;

	public boolean draft;



	private ArrayList<NameValuePair> data;

	public void createBlogPost(final boolean isSchedule, final boolean isDraft)
	{

		idforTag = idforTag.trim();
		idforTag = idforTag.replace("&&", "&");
		idforTag = idforTag.replace("&", ",");
		idforTag = idforTag.startsWith(",") == true ? idforTag
				.substring(1) : idforTag;
		idforTag = idforTag.endsWith(",") == true ? idforTag.substring(
				0, idforTag.length() - 1) : idforTag;


		view_user_id = idforTag;


		synopsis = editText_Synopsis.getText().toString().trim();


		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		String primaryPersonal = "";


		if (FACEBOOK)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",1";
			}
			else
			{
				primaryPersonal = "1";
			}
		}
		if (TWITTER)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",2";
			}
			else
			{
				primaryPersonal = "2";
			}
		}
		if (LINKEDIN)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",4";
			}
			else
			{
				primaryPersonal = "4";
			}
		}

		// need to check personal wall
		if (BOARD)
		{
			data.add(new BasicNameValuePair("personal_board", "Yes"));
		}
		else
		{

			data.add(new BasicNameValuePair("personal_board", "No"));
		}

		String attachments = getStringAttachments();


		if (tempBusinessID != null)
		{
			data.add(new BasicNameValuePair("businessID", tempBusinessID));
		}
		else
		{
			data.add(new BasicNameValuePair("businessID", businessID));
		}

		// adding data here


		data.add(new BasicNameValuePair("primary", primary));

		data.add(new BasicNameValuePair("synopsis", synopsis));
		data.add(new BasicNameValuePair("view_user_id", view_user_id));


		// The stored title is sent only when TITLE is set. Otherwise an empty title goes.
		if (TITLE)
		{
			data.add(new BasicNameValuePair("title", appDataPref
					.getPrefs("title")));

		}
		else
		{

			data.add(new BasicNameValuePair("title", ""));

		}
		data.add(new BasicNameValuePair("message", appDataPref
				.getPrefs("blog_post_description")));

		System.out.println(appDataPref.getPrefs("blog_post_description"));

		if (isDraft)
		{
			data.add(new BasicNameValuePair("draft_save", "Yes"));
		}
		else
		{
			data.add(new BasicNameValuePair("draft_save", "No"));
		}

		// The personal_social_media key is omitted entirely when no network flag is set.
		if (primaryPersonal != null && primaryPersonal.length() > 0)
		{
			data.add(new BasicNameValuePair("personal_social_media",
					primaryPersonal));
		}
		data.add(new BasicNameValuePair("post_keywords", ""));

		if (isSchedule)
		{
			data.add(new BasicNameValuePair("publish_schedule", "Yes"));

			String date = schedule_year + "-" + schedule_monthOfYear + "-"
					+ schedule_dayOfMonth + " " + schedule_hourOfDay + ":"
					+ schedule_minute + ":" + "00";


			data.add(new BasicNameValuePair("date_publish", date));
		}
		else
		{
			data.add(new BasicNameValuePair("publish_schedule", "No"));
			data.add(new BasicNameValuePair("date_publish", ""));
		}

		data.add(new BasicNameValuePair("additionalecoinfo",
				additionalecoinfo));

		data.add(new BasicNameValuePair("attachments", attachments));

		data.add(new BasicNameValuePair("source", "android"));




		// Clearing is safe here because data already holds copies of the values sent.
		TITLE = false;
		businessID = "";
		businessIdObtained = false;

		// An update reuses the stored postID and goes to the update endpoint. Otherwise a new post
		// is created.
		if (update)
		{
			data.add(new BasicNameValuePair("postID", postID));

			callAPI("publisher/updatePostNew", data,
					APIResponseType.CREATE_BLOG_POST);
		}
		else
		{
			callAPI("publisher/createPostNew", data,
					APIResponseType.CREATE_BLOG_POST);
		}

	}




	/**
	 * Joins the uploaded URLs with commas, so ["a","b"] gives "a,b". A null or empty list gives
	 * "".
	 */
	private String getStringAttachments()
	{

		String s = "";

		if (arrayListUploadedURLS != null)
		{
			Iterator<String> iterator = arrayListUploadedURLS.iterator();
			while (iterator.hasNext())
			{
				String str = iterator.next();
				if (s.length() > 0)
				{
					s = s + "," + str;
				}
				else
				{
					s = str;
				}
			}
		}
		return s;
	}



	@Override
	public void takePicture()
	{

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


		try
		{


			getOutputMediaFileUri(1);

			Uri mImageCaptureUri;
			String state = Environment.getExternalStorageState();
			// With external storage mounted, the camera writes to a new file. Otherwise it writes
			// through the internal content provider.
			if (Environment.MEDIA_MOUNTED.equals(state))
			{
				mImageCaptureUri = Uri.fromFile(getOutputMediaFile(1));
			}
			else
			{
				// no external storage: let the camera write through the internal provider
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			// A null Uri means the media directory could not be created.
			if (mImageCaptureUri == null)
			{
				showToast(getString(R.string.file_not_created));
			}
			else
			{




				lastMediafileUri = mImageCaptureUri;
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				intent.putExtra("return-data", true);

				// Request code 2 marks the camera photo result. 5 is used for the gallery and 4
				// for video.
				startActivityForResult(intent, 2);
			}

		}
		catch (ActivityNotFoundException e)
		{
			Log.e("Publish", "cannot take picture", e);


		}
		catch (Exception e)
		{
			Log.e("Publish", "cannot take picture", e);

		}

	}



	@Override
	public void openGallery()
	{

		Intent i = new Intent("luminous.ACTION_MULTIPLE_PICK");
		startActivityForResult(i, 5);
	}

	@Override
	public void openGallery_Video()
	{
	}

	@Override
	public void takeVideo()
	{


		// start the video capture Intent
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		Uri mImageCaptureUri = getOutputMediaFileUri(2);


		if (mImageCaptureUri == null)
		{
			showToast(getString(R.string.file_not_created));
		}
		else
		{

			lastMediafileUri = mImageCaptureUri;

			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			// The MediaStore duration limit is in seconds, and quality 1 requests high quality.
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 12);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			intent.putExtra("return-data", true);

			startActivityForResult(intent, 4);
		}



	}

	private boolean isAudioLayoutvisible;

	@Override
	public void recordAudio()
	{
		// The parent has to be visible before the child, or the slide-up animation is not seen.
		Audio_layout_parent.setVisibility(View.VISIBLE);

		Audio_layout.setVisibility(View.VISIBLE);
		Animation slideUpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_up);
		Audio_layout.startAnimation(slideUpAnimation);
		isAudioLayoutvisible = true;




	}



	public Uri getOutputMediaFileUri(int type)
	{
		File mediaFile = getOutputMediaFile(type);
		// Passes a null File through as a null Uri, so callers must check for it.
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	private Handler viewer;

	/**
	 * Create a File for saving an image or video
	 */
	private java.io.File getOutputMediaFile(int type)
	{
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory(), DIRECTORY_NAME);
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		boolean test = mediaStorageDir.exists();
		if (!test)
		{
			boolean tes = mediaStorageDir.mkdirs();

			if (!tes)
			{
				try
				{
					// Any failure while posting the toast is ignored, so the method still returns
					// null.
					viewer.post(new Runnable()
					{

						@Override
						public void run()
						{
							showToast(getString(R.string.aud_file_cr_failed));

						}
					});
				}
				catch (Exception e)
				{

				}

				Log.d(DIRECTORY_NAME, "Oops! Failed create " + DIRECTORY_NAME
						+ " directory");
				return null;
			}
		}

		// Create a media file name

		SessionIdentifierGenerator sig = new SessionIdentifierGenerator();
		// A fresh session id makes each file name distinct.
		String timeStamp = sig.nextSessionId();

		File mediaFile = null;

		// Type 1 is an image, 2 a video and 3 audio. Any other type returns null. Only the path is
		// built here, and no file is created.
		if (type == 1)
		{
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}
		else if (type == 2)
		{
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		}
		else if (type == 3)
		{
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "AUD_" + timeStamp + ".mp3");
		}

		return mediaFile;
	}
}
