package com.jalmevik.publisher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.InternalStorageContentProvider;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublisherYourBusinessNew extends BaseActivity implements IAPIService, IPickImage,IPickVideo,IPickAudio, IAction, View.OnClickListener, PopupActions {

	private EditText editText_Synopsis;
	private TextView editTextDescription;
	private View  view1;
	private TextView publisher_home_timer;
	private int current_count;
	public boolean isrecording=false;
	
	private String synopsis, view_user_id;
	private ArrayList<Uri> allfileURI;
	List<HashMap<String, Boolean>> selection;

	private DisplayImageOptions options_for_image;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Counts up in 1000 ms steps while isrecording is true and clears the flag itself once
     * progress reaches 16000. The label therefore shows 0 through 15000 ms, and the loop ends
     * about 16 seconds after it starts.
     */
    class Timer extends Thread {
    	private int progress=0;
    	@Override
        public void run()
    	{
    		super.run();
    		System.out.println("inside thread");
    		while(isrecording)
    		{
    		System.out.println("inside thread");
    			if(progress>=16000)
    			{
    				isrecording=false;
    			}
    			else
    			{
    				// The TextView may only be touched on the UI thread, so each tick posts the
    				// update instead of calling setText from this thread.
    				runOnUiThread(new Runnable() {
    					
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
    				progress=progress+1000;
    			}
    			
    		}
    	}
    	
    }
	
	public enum FileType {

	    VIDEO, AUDIO, IMAGE
	}

	/**
	 * The ImageView's tag must be the CheckBox it controls. Toggling it here also fires any change
	 * listener set on that CheckBox.
	 */
	private void setonClickListener(final ImageView imageview)
	{
		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox checkbox=(CheckBox)v.getTag();
				if(checkbox.isChecked())
				{
					checkbox.setChecked(false);
				}
				else
				{
					checkbox.setChecked(true);
				}
			}
		});
	}
	
	protected boolean FACEBOOK=false;
	protected boolean LINKEDIN=false;
	protected boolean TWITTER=false;
	protected boolean BOARD=false;
	/**
	 * The CheckBox's tag must be a Holder whose index points into selection, and that entry is the
	 * map for this row, keyed by network. Checking tints the row light gray. Unchecking greys it
	 * out only when no key in the map is still true.
	 */
	protected void setChechboxListener(final CheckBox checkBox, final String key ) {
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			  @Override
			  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				  System.out.println("check bok is clicked");
			    Holder holder1 = (Holder) checkBox.getTag();
			    int index= holder1.index;
			    HashMap<String, Boolean> net_map =selection.get(index);
			    if(isChecked)
			    {
			    net_map.put(key, true);
			    }
			    else
			    {
			    	net_map.put(key, false);
			    }
			    selection.set(index, net_map);
			    
			    if(isChecked)
			    {
			    	holder1.listItem.setBackgroundColor(Color.parseColor("#f4f4f4"));  
			    
			    }
			    else
			    {
			    	boolean state=getAnyBusinessChecked(net_map);
			    	if(state==false)
			    	{
			    		holder1.listItem.setBackgroundResource(R.drawable.bg_gray_gradient_disable);
			    	}
			    }

			  }

			});
	}
	
	/**
	 * Returns true on the first true value and false for an empty map. Every value must be a
	 * non-null Boolean, because unboxing a null throws.
	 */
	private boolean getAnyBusinessChecked(HashMap<String, Boolean> net_map) {
		boolean state=false;
		for (String key : net_map.keySet()) {
		    if (net_map.get(key)) {
		        state=true;
		        System.out.println(key +" : "+net_map.get(key));
		        break;
		    }
		}
		return state;
	}
	

	private String business_url="publisher/get_title_url_business",personal_url="publisher/get_title_url_personal";
	private ArrayList<NameValuePair> data;
	
	protected String idforTag="";
	
	/**
	 * Turns the tag string into a comma list. For example, "&12&&34&" becomes "&12&34&", then
	 * ",12,34,", then "12,34". Only one leading and one trailing comma are removed.
	 */
	private void createBlogPostPersonal() {
		
		idforTag=idforTag.trim();
		idforTag=idforTag.replace("&&", "&");
		idforTag=idforTag.replace("&", ",");
		idforTag=idforTag.startsWith(",") ? idforTag.substring(1) : idforTag;
		idforTag = idforTag.endsWith(",") ? idforTag.substring(0, idforTag.length()-1) : idforTag;
		
		
		
		view_user_id=idforTag;
	
		synopsis = editText_Synopsis.getText().toString().trim();	
		
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",appDataPref.getPrefs("apikey") ));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		// Network codes are joined with commas in the fixed order 1, 2, 4. FACEBOOK plus LINKEDIN
		// gives "1,4", and no network selected sends an empty string.
		String primary="";
		
		System.out.println("f-t-l"+FACEBOOK+LINKEDIN+TWITTER);
		
		if(FACEBOOK)
		{
			if(primary.length()>0)
			{
				primary=primary+","+1;
			}
			else
			{
				primary=primary+1;
			}

		}
		if(TWITTER)
		{
			if(primary.length()>0)
			{
				primary=primary+","+2;
			}
			else
			{
				primary=primary+2;
			}

			
		}
		
		if(LINKEDIN)
		{
			if(primary.length()>0)
			{
				primary=primary+","+4;
			}
			else
			{
				primary=primary+4;
			}
		}
		// The board choice is always sent, as "Yes" or "No".
		if(BOARD)
		{
			data.add(new BasicNameValuePair("personal_board", "Yes"));
		}
		else
		{
			data.add(new BasicNameValuePair("personal_board", "No"));
		}
		
		String attachments=getStringAttachments();
		
		data.add(new BasicNameValuePair("primary", primary));
		data.add(new BasicNameValuePair("title", appDataPref.getPrefs("title")));
		data.add(new BasicNameValuePair("message", editTextDescription.getText().toString()));
		data.add(new BasicNameValuePair("source","android" ));
		data.add(new BasicNameValuePair("draft_save", "No"));
		data.add(new BasicNameValuePair("publish_schedule", "No"));
		data.add(new BasicNameValuePair("attachments", attachments));
		data.add(new BasicNameValuePair("synopsis", synopsis));
		data.add(new BasicNameValuePair("view_user_id", view_user_id));

		
		callAPI("publisher/createPostPersonal", data, APIResponseType.CREATE_BLOG_POST_PERSONAL);
	}
	
	private int grid_row_itemcount1=0;
	// Adds a thumbnail to the attachment grid, three per row
	private void addview1(final LinearLayout parentlayout, final Uri uri, final int type, final int index, boolean storedata) {

		// This shares the same list object rather than a copy, so later changes to allfileURI are
		// visible through ServicePublishYou.
		ServicePublishYou.allfileURI=allfileURI;
		ServicePublishYou.ACTIVTIY_RESULT=false;
	

		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View image_view =inflater.inflate(R.layout.thumb_grid_item_imageview, null);
		
		if(grid_row_itemcount1==0)
		{
			view1 = inflater.inflate(R.layout.thumb_grid_item, null);
			final LinearLayout linearlayout=(LinearLayout)view1.findViewById(R.id.thumb_image_layout1);
			final ImageView im=(ImageView) image_view.findViewById(R.id.primary_image);
			final ImageView delete_image=(ImageView) image_view.findViewById(R.id.delete_image);
			// The delete button starts hidden. Its tag holds the tile's position in allfileURI.
			delete_image.setVisibility(View.GONE);
			delete_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unboxing to int makes List.remove(int) remove by position, not by matching
					// an object.
					int index=(Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);

					updateview();
				}


			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im, options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im, options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "image/*");
						startActivity(tostart);
					}
				});

			} else if (type == 2) {
				Bitmap bmThumbnail;

				// createVideoThumbnail returns null when it cannot decode the video, and
				// setImageBitmap(null) then leaves the tile blank.
				bmThumbnail = ThumbnailUtils
						.createVideoThumbnail(uri.getPath(),
								Thumbnails.MICRO_KIND);

				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image=(ImageView) image_view.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "video/*");
						startActivity(tostart);
					}
				});
			}
			else 
			{
				showToast(getString(R.string.try_again));
			}
			
			System.out.println(index);
			delete_image.setTag(index);

			linearlayout.addView(image_view);
			parentlayout.addView(view1);
			grid_row_itemcount1=grid_row_itemcount1+1;
		}
		else if(grid_row_itemcount1==1)
		{
			final LinearLayout linearlayout=(LinearLayout)view1.findViewById(R.id.thumb_image_layout2);
			final ImageView im=(ImageView) image_view.findViewById(R.id.primary_image);
			final ImageView delete_image=(ImageView) image_view.findViewById(R.id.delete_image);
			delete_image.setVisibility(View.GONE);
			delete_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index=(Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);
					updateview();
				}

			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im, options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im, options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "image/*");
						startActivity(tostart);
					}
				});
			}
			else  if (type == 2) {
				Bitmap bmThumbnail = ThumbnailUtils
						.createVideoThumbnail(uri.getPath().toString(), Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image=(ImageView) image_view.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "video/*");
						startActivity(tostart);
					}
				});
			}
			else 
			{
				showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			grid_row_itemcount1=grid_row_itemcount1+1;
		}
		else if(grid_row_itemcount1==2)
		{
			final LinearLayout linearlayout=(LinearLayout)view1.findViewById(R.id.thumb_image_layout3);
			final ImageView im=(ImageView) image_view.findViewById(R.id.primary_image);
			final ImageView delete_image=(ImageView) image_view.findViewById(R.id.delete_image);
			delete_image.setVisibility(View.GONE);
			delete_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index=(Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);
					updateview();
				}

			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im, options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im, options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "image/*");
						startActivity(tostart);
					}
				});

			} else if (type == 2) {
				Bitmap bmThumbnail;

				bmThumbnail = ThumbnailUtils
						.createVideoThumbnail(uri.getPath(),
								Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image=(ImageView) image_view.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "video/*");
						startActivity(tostart);
					}
				});
			}
			else
			{
				showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			grid_row_itemcount1=0;
		}

	}

	
	
	/**
	 * The first URI is only checked for null. The file actually written comes from
	 * getOutputMediaFile(1) when external storage is mounted, and otherwise from the provider's
	 * CONTENT_URI path. PNG is lossless, so the quality value 100 has no effect. Any exception is
	 * printed and swallowed without telling the user.
	 */
	private void saveToInternalSorage(String uri,Bitmap bitmapImage){
		Uri mImageCaptureUri = getOutputMediaFileUri(1);
		if(mImageCaptureUri==null)
		{
			showToast(getString(R.string.file_not_created));
		}
		else
		{

			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri =Uri.fromFile(getOutputMediaFile(1));

			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			File mFileTemp=null;
			if (mImageCaptureUri!= null) {
				// create a file to write bitmap data
				mFileTemp = new File(mImageCaptureUri.getPath());
			}
			try   {    	

				FileOutputStream fos = new FileOutputStream(mFileTemp);
				// Writing the bitmap to the output stream
				bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				fos.flush();
			}    catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Position 0 publishes and position 2 saves a draft. Position 1 schedules, except on the
	 * "basic" plan (compared case-insensitively), where a message with contact info is shown
	 * instead. Other positions do nothing.
	 */
	@Override
	public void clickeditem(int position) {

		switch (position) {
		case 0:
			publishAction();
			break;
		case 1:
			if(appDataPref.getPrefs("plan").equalsIgnoreCase("basic"))
			{
				showStringMessage(getString(R.string.publish_no_schedule)+" "+getcontactInfo());
			}else{

				scheduleAction();
			}
			break;
		case 2:
			draftAction();
			break;

		}
	}
	
	/**
	 * A non-empty businessID selects the business endpoint and is sent along with the request;
	 * null or empty selects the personal endpoint. current_count is sent for paging. Only the
	 * first load shows a progress dialog, and later loads use the _MORE response type so results
	 * can be told apart.
	 */
	private void getPostUrls(boolean firstTime, String businessID) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("current_count", ""+current_count));
		String url;
		if (businessID != null && businessID.length() > 0) {
			data.add(new BasicNameValuePair("businessID", businessID));
			url=business_url;
		} else {
			url=personal_url;
		}
		if (firstTime) {
			showProgressDialog();
			callAPI(url, data, APIResponseType.GET_BOARD_POST);
		} else {
			callAPI(url, data, APIResponseType.GET_BOARD_POST_MORE);
		}
	}
	
	/**
	 * index is the row's position in selection, and the checkbox listener reads it to find which
	 * map to update.
	 */
	static class Holder {

		public LinearLayout share_layout, board_layout, gp_layout, yt_layout, social_network_layout;
		public int index;
		public LinearLayout tw_layout, ln_layout, fb_layout, fl_layout;
		public CheckBox checkBox_board, checkBox_gp, checkBox_fb, checkBox_tw, checkBox_ln, checkBox_yt, checkBox_fl;
		public ImageView img_selector, img_arrow, checkBox_board_img, checkBox_gp_img, checkBox_fb_img, checkBox_tw_img, checkBox_ln_img, checkBox_yt_img, checkBox_fl_img;
		public TextView txt_title;
		public FrameLayout listItem;
		public UserBusiness business;

	}
	

	
}
