/*
 * Collects a business's profile, address and logo in a form and creates the business on the
 * server, optionally prefilled from one of the user's Facebook pages. Each request goes out
 * through callAPI with a shared name/value list. Every reply comes back to getAPIResponse, which
 * branches on the response type to chain the next step: page list to page details, logo upload to
 * business creation, and creation to an optional Facebook page link. Validated field values are
 * also saved in app preferences under their form labels, and callAPIcreateBusiness reads them back
 * from there, so validation must run before creation. The PROFILE_IMG flag decides whether submit
 * uploads a cropped local image first or sends pageurl as the logo.
 */
package com.jalmevik.publisher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.adapter.PagesListAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.FacebookAccessTokenResponse;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.ITextViewCountryID;
import com.jalmevik.socialnetgate.model.Country;
import com.jalmevik.socialnetgate.model.FBPage;
import com.jalmevik.socialnetgate.model.FBPageDetails;
import com.jalmevik.socialnetgate.model.FacebookPage;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Activity that is the listener for its own API calls, image-source popup, Facebook token callback
 * and country picker; its someAction runs for every message shown with this as the action.
 */
public class AddBusiness extends FacebookHelper implements
		IPickImage, IAPIService, FacebookAccessTokenResponse,
		ITextViewCountryID,IAction {

	/**
	 * Request parameters for the next API call; most request builders replace the list, but
	 * uploadFile and callAPIcreateBusiness append to the list that submit filled through validate.
	 */
	private ArrayList<NameValuePair> data;
	private List<Country> countries;
	/**
	 * Maps each form label to its field; the label serves as the preference key, as the parameter
	 * name added by validate, and as the name shown in the empty-field message.
	 */
	private HashMap<String, EditText> map;
	/**
	 * Screen position of the image button, used to anchor the image-source popup.
	 */
	protected Point p;
	private EditText editTextProfileName, editTextbusenessname,
			editTextaddress1, editTextaddress2;
	private EditText editTextcountry, editTextDscription, editTextCity;
	private EditText editTextState, editTextzipcode;
	private EditText editTextPhone;
	private Button buttonimage;
	private ImageView imageViewProfilePic;
	private Button  buttonSubmit;
	private LinearLayout layoutYou,layoutYourBusiness;
	private TextView textviewTitle;
	/**
	 * True when submit should create the business with pageurl as the logo; false once a cropped
	 * local image is waiting to be uploaded first.
	 */
	private boolean PROFILE_IMG = true;
	/**
	 * Profile image URL of the last Facebook page tapped in the list, or of the last uploaded
	 * logo, which a retry after a refused create sends; empty until then.
	 */
	protected String pageurl = "";
	private   TextView textViewChooseAnyoneBlogPage;
	private List<FBPage> pages;

	private LinearLayout connecttoFacebook,LayoutlistFBPages;
	private ListView listFBPages;
	private ScrollView layoutConnecttoFacebook;
	/**
	 * faceBookTokenError makes the next someAction run the Facebook login again; isFBpageAvailable
	 * turns false when the account has no pages, so later taps on connect go straight to login.
	 */
	private boolean faceBookTokenError,isFBpageAvailable=true;
	/**
	 * Gathers the chosen page's token, name, id and image, plus the new business ID;
	 * businessConfig sends it when a page id is present.
	 */
	private FacebookPage facebookPage;
	private SNGPopUp popUp;
	private String business_owner;

	private void settypeface() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, this);

		setContentView(R.layout.activity_add_business);
		
		facebookPage = new FacebookPage();

		start();
		action();
		popUp = new SNGPopUp(this, this);
		getCountries();
		
		editTextProfileName = (EditText) findViewById(R.id.editTextProfileName);
		business_owner = getIntent().getStringExtra("business_owner");
		editTextbusenessname = (EditText) findViewById(R.id.editTextbusenessname);
		editTextaddress1 = (EditText) findViewById(R.id.editTextaddress1);
		editTextaddress2 = (EditText) findViewById(R.id.editTextaddress2);
		editTextcountry = (EditText) findViewById(R.id.editTextcountry);
		editTextDscription = (EditText) findViewById(R.id.editTextDscription);
		editTextCity = (EditText) findViewById(R.id.editTextCity);
		editTextState = (EditText) findViewById(R.id.editTextState);
		editTextzipcode = (EditText) findViewById(R.id.editTextzipcode);
		editTextPhone = (EditText) findViewById(R.id.editTextPhone);
		buttonimage = (Button) findViewById(R.id.buttonimage);
		imageViewProfilePic = (ImageView) findViewById(R.id.imageViewProfile);
		buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
		textViewChooseAnyoneBlogPage = (TextView) findViewById(R.id.textViewChooseAnyoneBlogPage);

		setTypeface(R.id.textViewTitleAddBusiness);
		setTypeface(editTextProfileName);
		setTypeface(editTextbusenessname);
		setTypeface(editTextaddress1);
		setTypeface(editTextaddress2);
		setTypeface(editTextcountry);
		setTypeface(editTextDscription);
		setTypeface(editTextCity);
		setTypeface(editTextState);
		setTypeface(editTextzipcode);
		setTypeface(editTextPhone);
		setTypeface(buttonimage);
		setTypeface(buttonSubmit);

		textViewChooseAnyoneBlogPage.setTypeface(typeFace, Typeface.BOLD);

		layoutYou = (LinearLayout) findViewById(R.id.layoutYou);
		layoutYourBusiness = (LinearLayout) findViewById(R.id.layoutYourBusiness);
		textviewTitle = (TextView) findViewById(R.id.textviewTitle);

		TextView textViewURLBlog = (TextView) findViewById(R.id.textViewSample);
		textViewURLBlog.setTypeface(typeFace, Typeface.BOLD);
		setTypeface(textViewURLBlog);
		textviewTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		textViewTitleActivity.setText(R.string.activity_businessadd_name);
		ImageView back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		// Back arrow behaves like the hardware back key in onKeyDown: it sets
		// Static_data.showYourBusiness before closing.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Static_data.showYourBusiness = true;
				finish();
			}
		});

		data = new ArrayList<NameValuePair>();
		map = new HashMap<String, EditText>();
		map.put("Profile name", editTextProfileName);
		map.put("Business name", editTextbusenessname);
		map.put("Address1", editTextaddress1);
		map.put("Address2", editTextaddress2);
		map.put("City", editTextCity);
		map.put("State", editTextState);
		map.put("Zipcode", editTextzipcode);
		map.put("Country", editTextcountry);
		map.put("Description", editTextDscription);
		map.put("Phone number", editTextPhone);

		// The country field opens a country popup instead of accepting typed text; both a tap and
		// gaining focus hide the keyboard first, and a NullPointerException from having no focused
		// view is caught so the popup still shows.
		editTextcountry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// hide keyboard
				try {
					imm.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), 0);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				showPopup(v);
			}
		});
		editTextcountry.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// hide keyboard
					try {
						imm.hideSoftInputFromWindow(activity.getCurrentFocus()
								.getWindowToken(), 0);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					showPopup(v);
				}
			}
		});

		// Records the button's screen position to anchor the popup and points mFileTemp at the
		// temp photo, on external storage when mounted and in app files otherwise. It also sets
		// PROFILE_IMG so submit does not upload anything until a new crop completes.
		buttonimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				// Get the x, y location and store it in the location[] array
				// location[0] = x, location[1] = y.
				v.getLocationOnScreen(location);
				p = new Point();

				p.x = location[0];
				p.y = location[1];
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					mFileTemp = new File(
							Environment.getExternalStorageDirectory(),
							TEMP_PHOTO_FILE_NAME);
				} else {
					mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
				}
				PROFILE_IMG = true;
				if (p != null)
					popUp.showImageSelectorPopup(p);
			}
		});

		buttonSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean fine = false;
				// Fresh list on each submit; validate fills it with every non-empty field.
				data = new ArrayList<NameValuePair>();
				// HashMap order is unspecified, so which empty field is reported first can vary;
				// only Address2 may be left empty, and the first other empty field stops the
				// submit.
				for (Entry<String, EditText> entry : map.entrySet()) {
					if (validate(entry.getValue(), entry.getKey())) {

					} else if (!entry.getKey().equalsIgnoreCase("Address2")) {
						showStringMessage(entry.getKey().toString()
								+ " is empty.\n Please fill all details to create an ecosystem");
						return;
					}
				}

				// The profile name must be non-empty, contain no space, and after trimming consist
				// only of the allowed characters, such as letters and digits; for example "my
				// shop" fails the space check while "myshop" passes. Either failure shows the same
				// message, then scrolls to the field and focuses it with the keyboard after a
				// delay.
				if (editTextProfileName.getText().toString().length() > 0
						&& !editTextProfileName.getText().toString()
								.contains(" ")) {
					if (editTextProfileName.getText().toString().trim()
							.matches("[a-z-_A-Z0-9]+")) {
						fine = true;
					} else {
						showStringMessage(
								"Profile name doesn't allow Space & special characters",
								new IAction() {

									@Override
									public void someAction() {
										layoutConnecttoFacebook
												.smoothScrollTo(
														0,
														editTextProfileName
																.getTop());
										// The focus and keyboard step runs 500 ms later, after the
										// smooth scroll has begun.
										new Handler()
												.postDelayed(
														new Runnable() {

															@Override
															public void run() {
																editTextProfileName
																		.setFocusableInTouchMode(true);
																editTextProfileName
																		.requestFocus();
																showKeyboard(editTextProfileName);
															}
														}, 500);
									}
								});
					}
				} else {
					showStringMessage(
							"Profile name doesn't allow Space & special characters",
							new IAction() {

								@Override
								public void someAction() {
									layoutConnecttoFacebook
											.smoothScrollTo(0,
													editTextProfileName.getTop());
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											editTextProfileName
													.setFocusableInTouchMode(true);
											editTextProfileName.requestFocus();
											showKeyboard(editTextProfileName);
										}
									}, 200);
								}
							});
				}
				// With a local image pending, the upload runs first and its reply triggers
				// creation; otherwise creation uses pageurl directly, which is still empty when
				// neither a page nor an upload has supplied one.
				if (fine) {
					if (!PROFILE_IMG) {
						uploadFile(mFileTemp.getAbsolutePath());
					} else {
						callAPIcreateBusiness(pageurl);
					}
				}
			}
		});

		connecttoFacebook = (LinearLayout) findViewById(R.id.connecttoFacebook);
		connecttoFacebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A stored token longer than 5 characters counts as usable. With pages still
				// thought available it lists pages; otherwise it logs in again, and the token
				// callback then lists pages.
				if (appDataPref.getPrefs("fb_access_token").length() > 5
						&& isFBpageAvailable) {
					getPages();
				} else {
					fbLogin();

				}

			}
		});
		enablebottombar();
		layoutConnecttoFacebook = (ScrollView) findViewById(R.id.LayoutConnecttoFacebook);
		LayoutlistFBPages = (LinearLayout) findViewById(R.id.LayoutlistFBPages);

		listFBPages = (ListView) findViewById(R.id.listFBPages);

		settypeface();
	}

	/**
	 * Asks for the country list once at start; the reply fills countries for the country popup.
	 */
	private void getCountries() {

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));

		callAPI("rules/getCountry", data, APIResponseType.GET_COUNTRIES);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sends the stored Facebook token and user ID; the reply arrives as GET_FB_PAGES.
	 */
	protected void getPages() {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("access_token", appDataPref
				.getPrefs("fb_access_token")));
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		callAPI("user/getBusinessFacebookpageInfo", data,
				APIResponseType.GET_FB_PAGES);

	}

	/**
	 * Requests details for one page using that page's own access token; the reply,
	 * GET_FB_PGAE_DETAILS, fills the form.
	 */
	protected void getFacebookpagedetails(FBPage item) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("page_access_token", item
				.getPage_access_token()));
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));

		data.add(new BasicNameValuePair("page_id", item.getPage_id()));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		callAPI("user/getFacebookpagedetails", data,
				APIResponseType.GET_FB_PGAE_DETAILS);

	}

	/**
	 * Appends the upload fields to the list built by validate rather than starting fresh; the
	 * FILE_UPLOAD type makes callAPI use the file service.
	 */
	private void uploadFile(String logoimage) {
		showProgressDialog();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("app_ref", "1"));
		data.add(new BasicNameValuePair("file", logoimage));

		callAPI("files/bplogoUpload", data, APIResponseType.FILE_UPLOAD);

	}

	/**
	 * Field values come from the preferences stored by validate, not from the views, so an edit
	 * made after submit is not sent until the next validation; logoimage becomes the logo
	 * parameter.
	 */
	private void callAPIcreateBusiness(String logoimage) {
		showProgressDialog();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("businessname", appDataPref
				.getPrefs("Business name")));

		data.add(new BasicNameValuePair("profilename", appDataPref
				.getPrefs("Profile name")));
		data.add(new BasicNameValuePair("address1", appDataPref
				.getPrefs("Address1")));
		data.add(new BasicNameValuePair("address2", appDataPref
				.getPrefs("Address2")));
		data.add(new BasicNameValuePair("city", appDataPref.getPrefs("City")));
		data.add(new BasicNameValuePair("state", appDataPref.getPrefs("State")));
		data.add(new BasicNameValuePair("country", appDataPref
				.getPrefs("Country")));

		data.add(new BasicNameValuePair("zipcode", appDataPref
				.getPrefs("Zipcode")));
		data.add(new BasicNameValuePair("phoneno", appDataPref
				.getPrefs("Phone number")));
		data.add(new BasicNameValuePair("description", appDataPref
				.getPrefs("Description")));
		data.add(new BasicNameValuePair("logo", logoimage));
		
		callAPI("business/createBusiness", data, APIResponseType.ADD_BUSINESS);

	}

	/**
	 * Adds the trimmed value to data and stores it under key. Returns false for empty or
	 * whitespace-only text, adding nothing to data and clearing the stored value.
	 */
	private boolean validate(EditText edt, String key) {
		if (edt.getText().toString().trim().length() > 0) {
			data.add(new BasicNameValuePair(key, edt.getText().toString()
					.trim()));
			appDataPref.setPrefs(key, edt.getText().toString().trim());
			return true;
		} else {
			appDataPref.setPrefs(key, "");
			return false;

		}

	}

	/**
	 * Clears the stored value for key; the field itself is left unchanged.
	 */
	private void revalidate(EditText edt, String key) {
		appDataPref.setPrefs(key, "");
	}

	/**
	 * Temporary image holding the camera shot or gallery copy before cropping; it is deleted once
	 * the crop is saved.
	 */
	private File mFileTemp_camera;

	String TEMP_PHOTO_FILE_NAME = "image001.jpg";

	private Uri mImageCaptureUri;

	/**
	 * Asks the camera to write the full photo to the temp file through EXTRA_OUTPUT, on external
	 * storage when mounted and in app files otherwise; if no camera app exists, the error is only
	 * logged.
	 */
	@Override
	public void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mFileTemp_camera = new File(
						Environment.getExternalStorageDirectory(),
						TEMP_PHOTO_FILE_NAME);
				mImageCaptureUri = Uri.fromFile(mFileTemp_camera);
			} else {
				mFileTemp_camera = new File(getFilesDir(),
						TEMP_PHOTO_FILE_NAME);
				mImageCaptureUri = Uri.fromFile(mFileTemp_camera);
			}

			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {

			Log.d(TAG, "cannot take picture", e);
		}

	}

	/**
	 * Any image type may be picked; the result arrives with REQUEST_CODE_GALLERY.
	 */
	@Override
	public void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");

		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);

	}

	/**
	 * Crops the temp image to a square, using a 2:2 aspect ratio and a 400 by 400 pixel output.
	 */
	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp_camera.getPath());
		intent.putExtra(CropImage.SCALE, true);

		intent.putExtra(CropImage.ASPECT_X, 2);
		intent.putExtra(CropImage.ASPECT_Y, 2);
		intent.putExtra(CropImage.OUTPUT_X, 400);
		intent.putExtra(CropImage.OUTPUT_Y, 400);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Holds the cropped copy that submit uploads once PROFILE_IMG is false; the image button first
	 * points it at the temp photo path.
	 */
	private File mFileTemp;
	public static final String TAG = "ImageCropper";
	/**
	 * Request codes that tell onActivityResult whether the gallery, the camera or the cropper
	 * returned.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result returns early, leaving state unchanged and skipping the
		// superclass call.
		if (resultCode != RESULT_OK) {
			return;
		}

		String filePath;
		switch (requestCode) {
		// Copies the picked image from its content URI into the temp file, whose path is what the
		// cropper is given; on error it only logs, and no crop starts.
		case REQUEST_CODE_GALLERY:

			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mFileTemp_camera = new File(
						Environment.getExternalStorageDirectory(),
						TEMP_PHOTO_FILE_NAME);
			} else {
				mFileTemp_camera = new File(getFilesDir(),
						TEMP_PHOTO_FILE_NAME);
			}
			try {

				try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
						FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp_camera)) {
					copyStream(inputStream, fileOutputStream);
				}

				startCropImage();

			} catch (Exception e) {

				Log.e(TAG, "Error while creating temp file", e);
			}

			break;
		case REQUEST_CODE_TAKE_PICTURE:
			// The camera has already written to the temp file; if the field is null, the same path
			// is rebuilt so the cropper can find the file.
			if (mFileTemp_camera == null) {
				mFileTemp_camera = new File(Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState()) ? Environment.getExternalStorageDirectory()
						: getFilesDir(), TEMP_PHOTO_FILE_NAME);
			}
			 startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:

			// The cropper returns its output path; without one there is nothing to do.
			filePath = data.getStringExtra(CropImage.IMAGE_PATH);

			if (filePath == null) {

				return;
			}

			// Copies the cropped image to a separate file so the temp file can be deleted. If the
			// copy fails, the user is told, and the preview and PROFILE_IMG stay unchanged.
			String state1 = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state1)) {
				mFileTemp = new File(
						Environment.getExternalStorageDirectory(),
						"priimage001.jpg");
			} else {
				mFileTemp = new File(getFilesDir(),

				"priimage001.jpg");
			}
			try (InputStream inputStream = new FileInputStream(new File(filePath));
					FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
				copyStream(inputStream, fileOutputStream);
			} catch (Exception e) {

				Log.e(TAG, "Error while creating temp file", e);
				showStringMessage("Could not save the selected image. Please try again.");
				break;
			}
			try {
				if (mFileTemp_camera.exists()) {
					mFileTemp_camera.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(mFileTemp.getAbsolutePath());
			// Shows the cropped image and clears PROFILE_IMG, so the next submit uploads it before
			// creating the business.
			Bitmap bmp = BitmapFactory.decodeFile(mFileTemp.getPath());
			PROFILE_IMG = false;
			imageViewProfilePic.setImageBitmap(bmp);

			break;
		}

		
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Copies until end of input in 1024-byte chunks, writing only the bytes read on each pass; it
	 * closes neither stream, so callers open them in try-with-resources.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;

		while ((bytesRead = input.read(buffer)) != -1) {

			output.write(buffer, 0, bytesRead);

		}

	}

	/**
	 * Facebook login callback: saves the token, then lists the pages at once.
	 */
	@Override
	public void getAccessToken(String token) {
		appDataPref.setPrefs("fb_access_token", token);
		getPages();
	}

	/**
	 * Anchors the country popup at the tapped field's screen position; the chosen country comes
	 * back through setCountryID.
	 */
	protected void showPopup(View v) {
		int[] location = new int[2];
		// Get the x, y location and store it in the location[] array
		// location[0] = x, location[1] = y.
		v.getLocationOnScreen(location);
		Point p = new Point();

		p.x = location[0];
		p.y = location[1];
		System.out.println("show countrylist");
		popUp.showCountryPopup(p, countries, v, this);

	};

	/**
	 * Single reply handler for every request made through callAPI; the type given at the call
	 * selects the branch.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		dismissProgressDialog();

		switch (type) {
		// On creation, the stored field values and the logo preference are cleared first. A
		// returned business ID is saved, and dismissing the success message runs someAction. With
		// no ID, the server's message is shown and PROFILE_IMG is set again, so a retry sends
		// pageurl instead of uploading again.
		case ADD_BUSINESS:
			dismissProgressDialog();
			System.out.println(result);
			PROFILE_IMG = false;
			revalidateAllFields();
			 String businessID=jsonParser.getBusinessID(result);
			 if(businessID!=null){
				 facebookPage.setBusinessID(businessID);
				 appDataPref.setPrefs("businessID",businessID);
				 showStringMessage("Your business ecosystem is added successfully", this);
			 }else{
				 PROFILE_IMG = true;
				 showStringMessage(jsonParser.getResultMessage(result),
						 new IAction() {

								@Override
								public void someAction() {
									layoutConnecttoFacebook
											.smoothScrollTo(
													0,
													editTextProfileName
															.getTop());
									new Handler()
											.postDelayed(
													new Runnable() {

														@Override
														public void run() {
															editTextProfileName
																	.setFocusableInTouchMode(true);
															editTextProfileName
																	.requestFocus();
															showKeyboard(editTextProfileName);
														}
													}, 200);
								}

							});

			 }

			break;

		case FILE_UPLOAD:
			dismissProgressDialog();
			System.out.println(result);
			// The uploaded logo's URL also goes into pageurl, so a retry after a refused create
			// reuses it. The business is then created with that URL, and the temp photo file is
			// removed.
			String logoimage = jsonParser.getPhotoURL(result);
			appDataPref.setPrefs("logo", logoimage);
			pageurl = logoimage;
			callAPIcreateBusiness(logoimage);
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mFileTemp = new File(
						Environment.getExternalStorageDirectory(),
						TEMP_PHOTO_FILE_NAME);
			} else {
				mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
			}
			if (mFileTemp.exists()) {
				mFileTemp.delete();
			}
			break;
		case GET_FB_PAGES:
			System.out.println(result);
			// A null list means no pages were read. A reply containing "error" marks the token as
			// bad, so dismissing the message logs in again; otherwise the account is treated as
			// having no pages.
			pages=jsonParser.getFacebookPagesList(result);
			if (pages != null) {
			
				layoutConnecttoFacebook.setVisibility(View.GONE);
				LayoutlistFBPages.setVisibility(View.VISIBLE);
				
				final PagesListAdapter adapter = new PagesListAdapter(this,
						pages);
				listFBPages.setAdapter(adapter);
				// Tapping a page requests its details and keeps its token, name and profile image
				// for the later page link.
				listFBPages.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long id) {
						getFacebookpagedetails((FBPage) adapter.getItem(pos));

						facebookPage
								.setFacebook_pageaccesstoken(((FBPage) adapter
										.getItem(pos)).getPage_access_token());
						facebookPage.setFacebook_pagename(((FBPage) adapter.getItem(pos)).getPage_name());
						pageurl = ((FBPage) adapter.getItem(pos)).getPage_profile_image();
					}
				});
			} else {
				if (result.contains("error")) {

					faceBookTokenError = true;
					showStringMessage("Try to reconnect facebook to get pages",
							this);

				} else {

					isFBpageAvailable = false;
					showStringMessage("Your facebook account have no pages.");
				}
			}
			break;

		case GET_COUNTRIES:
			dismissProgressDialog();
			countries = jsonParser.getCountries(result);
			break;
		case GET_FB_PGAE_DETAILS:
			System.out.println(result);
			FBPageDetails page = jsonParser.getFbPageDeatils(result);
			// Shows the form again and fills it from the page. State, city and country keep their
			// current text when the page lacks them, while street, zip, about and phone are set as
			// given. The page name becomes the profile name, falling back to the username.
			if (page != null) {
			
				layoutConnecttoFacebook.setVisibility(View.VISIBLE);
				LayoutlistFBPages.setVisibility(View.GONE);
				editTextbusenessname.setText(page.getName());
				if (page.getLocation() != null) {
					if (page.getLocation().getState() != null) {
						editTextState.setText(page.getLocation().getState());
					}

					editTextaddress1.setText(page.getLocation().getStreet());

					if (page.getLocation().getCity() != null) {
						editTextCity.setText(page.getLocation().getCity());
					}
					editTextzipcode.setText(page.getLocation().getZip());

					if (page.getLocation().getCountry() != null) {
						editTextcountry.setText(page.getLocation().getCountry());
					}
				}
				editTextDscription.setText(page.getAbout());
				
				editTextPhone.setText(page.getPhone());
				if (page.getName() != null && page.getName().length() > 0) {
					editTextProfileName.setText(page.getName());
				} else {
					editTextProfileName.setText(page.getUsername());
				}

				// A page image URL longer than 2 characters becomes the stored logo and sets
				// PROFILE_IMG, so submit uses it instead of any cropped image.
				if (pageurl.length() > 2) {
					appDataPref.setPrefs("logo", pageurl);
					PROFILE_IMG = true;
				}
				facebookPage.setFacebook_pageid(page.getId());
				facebookPage.setFacebook_pageprofileimage(appDataPref.getPrefs("logo"));
				imageLoader.displayImage(pageurl, imageViewProfilePic);
			}
			break;
			
		// Linking is done: closes this screen and opens the business setup screen.
		case FB_PAGE_CONFIG:
			System.out.println(result);
			finish();
			startActivity(new Intent(getApplicationContext(), PublisherBusinessSetup.class));
			break;
		default:
			break;

		}

	}

	/**
	 * Links the new business to the chosen Facebook page; the reply arrives as FB_PAGE_CONFIG.
	 */
	private void businessConfig(FacebookPage details) {
		
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("businessID", details
						.getBusinessID()));
		data.add(new BasicNameValuePair("facebook_pageid", details
				.getFacebook_pageid()));
		data.add(new BasicNameValuePair("facebook_pagename", details
				.getFacebook_pagename()));
		data.add(new BasicNameValuePair("facebook_pageaccesstoken", details
				.getFacebook_pageaccesstoken()));
		data.add(new BasicNameValuePair("facebook_pageprofileimage", details.getFacebook_pageprofileimage()));
		
		callAPI("user/businessfbPageConfig", data, APIResponseType.FB_PAGE_CONFIG);
		
	}

	private void revalidateAllFields() {
		for (Entry<String, EditText> entry : map.entrySet()) {
			revalidate(entry.getValue(), entry.getKey());
		}
		appDataPref.setPrefs("logo", "");

	}

	/**
	 * File uploads go through FileAPIService and all other calls through APIService, both run via
	 * TaskHelper.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD)
			TaskHelper.execute(new FileAPIService(this, this, data, APiFunction,
					type));
		else
			TaskHelper.execute(new APIService(this, this, data, APiFunction,
					type));

	}

	@Override
	public void setCountryID(String countryId) {
		appDataPref.setPrefs("countrycode", countryId + "");
		editTextcountry.setText(countryId);

	}

	/**
	 * Runs when a message shown with this action is dismissed, and flags YourBusinessEcosystem to
	 * refresh. After a token error it logs in again and clears the flag. Otherwise, with no page
	 * chosen it opens business setup directly, and with a page it links the page first.
	 */
	@Override
	public void someAction() {
		YourBusinessEcosystem.refreshBusiness = true;
		if (faceBookTokenError) {
			fbLogin();
			faceBookTokenError = faceBookTokenError ? false : true;

		} else {
			if(facebookPage.getFacebook_pageid()==null){
				finish();
				startActivity(new Intent(getApplicationContext(), PublisherBusinessSetup.class));
			}else{
				businessConfig(facebookPage);
				}
			

		}

	}
	
	/**
	 * The back key sets Static_data.showYourBusiness and closes the screen, consuming the event;
	 * other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Static_data.showYourBusiness = true;
			finish();
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	private void enablebottombar() {
	}
}
