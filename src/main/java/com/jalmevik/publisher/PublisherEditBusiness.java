/*
 * Lets a publisher edit a business's details and logo, then sends them to a server. onCreate fills
 * the form from a business passed in the intent, starts the country-list request and wires the
 * buttons. Submit checks the fields and stores each trimmed value in app preferences, and
 * updateBusinessInfo later reads those preferences back to build the request. A new logo goes from
 * the gallery or camera through the cropper into a local file; on submit that file is uploaded
 * first, and the FILE_UPLOAD reply then triggers the business update with the returned URL. Every
 * request goes through callAPI, and getAPIResponse handles each reply by its response type.
 */
package com.jalmevik.publisher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.ITextViewCountryID;
import com.jalmevik.socialnetgate.model.Country;
import com.jalmevik.socialnetgate.model.Message;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublisherEditBusiness extends BaseActivity implements IAPIService, ITextViewCountryID, IPickImage {

	/**
	 * Logo URL sent with each update. It starts empty, is taken from the business being edited,
	 * and is replaced by the URL an upload returns.
	 */
	protected String pageurl = "";
	private EditText editTextProfileName, editTextbusenessname, editTextaddress1, editTextaddress2, editTextCity,
			editTextState, editTextzipcode, editTextcountry, editTextDscription, editTextPhone;
	private Button buttonSubmit, buttonimage;
	private ImageView imageViewProfilePic;
	private List<Country> countries;
	// PopUpDialog
	protected Point p;
	/**
	 * Each key serves three purposes: validate writes it as a preference key, updateBusinessInfo
	 * reads it back, and the missing-value message shows it to the user.
	 */
	protected HashMap<String, EditText> map;
	private SNGPopUp popUp;
	private ScrollView layoutConnecttoFacebook;
	private LinearLayout layoutYou;
	private View layoutYourBusiness;
	private String businessID, userID;
	/**
	 * True while no freshly cropped image is waiting to be uploaded. A successful crop sets it
	 * false, and a finished upload flips it back, so later submits reuse the uploaded URL without
	 * uploading again.
	 */
	private boolean PROFILE_IMG = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publisher_edit_business);
		// Restores the camera target path, so a capture result delivered after the activity is
		// recreated still finds the file to crop.
		if (savedInstanceState != null && savedInstanceState.getString("mFileTemp_camera") != null)
			mFileTemp_camera = new File(savedInstanceState.getString("mFileTemp_camera"));

		start();
		action();

		popUp = new SNGPopUp(this, this);

		// The country list arrives asynchronously; until then countries is null and tapping the
		// country field opens nothing.
		getCountries();

		final UserBusiness business = (UserBusiness) getIntent().getSerializableExtra("business");
		userID = getIntent().getStringExtra("userID");
		
		editTextProfileName = (EditText) findViewById(R.id.editTextProfileName);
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
		layoutConnecttoFacebook = (ScrollView) findViewById(R.id.LayoutConnecttoFacebook);

		setTypeface(editTextProfileName);
		setTypeface(editTextbusenessname);
		setTypeface(editTextaddress1);
		setTypeface(editTextaddress2);
		setTypeface(editTextcountry);
		setTypeface(editTextState);
		setTypeface(editTextDscription);
		setTypeface(editTextCity);
		setTypeface(editTextzipcode);
		setTypeface(editTextPhone);
		setTypeface(buttonimage);
		setTypeface(buttonSubmit);

		// Without a business extra the form starts empty, and pageurl stays empty, so an update
		// sends an empty logo unless an image is uploaded.
		if (business != null) {
			textViewTitleActivity.setText("Edit-" + business.getBusinessname());
			editTextaddress1.setText(business.getAddress1());
			editTextaddress2.setText(business.getAddress2());
			editTextProfileName.setText(business.getProfilename());
			editTextbusenessname.setText(business.getBusinessname());
			editTextDscription.setText(business.getDescription());
			editTextPhone.setText(business.getPhonenumber());
			editTextState.setText(business.getState());
			editTextCity.setText(business.getCity());
			editTextzipcode.setText(business.getZipcode());
			editTextcountry.setText(business.getCountry());
			pageurl = business.getLogo();

			if (pageurl.length() > 0)
				imageLoader.displayImage(pageurl, imageViewProfilePic);
		}

		data = new ArrayList<NameValuePair>();
		map = new HashMap<String, EditText>();
		map.put("profilename_", editTextProfileName);
		map.put("businessname_", editTextbusenessname);
		map.put("address1_", editTextaddress1);
		map.put("address2_", editTextaddress2);
		map.put("city_", editTextCity);
		map.put("state_", editTextState);
		map.put("zipcode_", editTextzipcode);
		map.put("country_", editTextcountry);
		map.put("description_", editTextDscription);
		map.put("phoneno_", editTextPhone);

		ImageView back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the shared flag before closing, as the hardware back key does in onKeyDown.
				Static_data.showYourBusiness = true;
				PublisherEditBusiness.this.finish();
			}
		});

		layoutYou = (LinearLayout) findViewById(R.id.layoutYou);
		layoutYourBusiness = (LinearLayout) findViewById(R.id.layoutYourBusiness);

		layoutYou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		layoutYourBusiness.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		editTextcountry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden first so it does not stay over the country popup anchored
				// at this field.
				hideSoftKeyboard(PublisherEditBusiness.this);
				showPopup(v);
			}
		});

		buttonimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Anchors the image-source popup at the button's screen position; the popup then
				// calls back takePicture or openGallery.
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				p = new Point();
				p.x = location[0];
				p.y = location[1];

				if (p != null)
					popUp.showImageSelectorPopup(p);

			}
		});

		buttonSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// validate appends to this list, so it is rebuilt on each tap and earlier attempts
				// are not carried over.
				data = new ArrayList<NameValuePair>();

				// Every entry is trimmed, appended and saved to preferences by validate, even an
				// empty one. The first empty entry other than address2_ stops the submit with a
				// message naming its key, such as "city_ is empty.". Because HashMap order is not
				// insertion order, which empty field gets reported depends on the map's internal
				// order.
				for (Map.Entry<String, EditText> entry : map.entrySet()) {
					boolean status = validate(entry.getValue(), entry.getKey());
					if (!status) {
						if (entry.getKey().equalsIgnoreCase("address2_")) {

						} else {
							showStringMessage(entry.getKey() + " is empty.\n Please fill all details to create an ecosystem");
							return;
						}
					}
				}

				boolean status = false;

				// The profile name must be non-empty, contain no space, and, once trimmed, consist
				// only of letters, digits and the symbols in the character class. For example,
				// "cafe_01" passes, "cafe 01" fails the space check, and "cafe@01" fails the
				// pattern. Both failures show the same message. When it is dismissed, the view
				// scrolls to the field, and 200 ms later the field takes focus and the keyboard
				// opens.
				if (editTextProfileName.getText().toString().length() > 0
						&& !editTextProfileName.getText().toString().contains(" ")) {

					if (editTextProfileName.getText().toString().trim().matches("[a-z-_A-Z0-9]+")) {
						status = true;
					} else {
						showStringMessage("Profile name doesn't allow Space & special characters", new IAction() {

							@Override
							public void someAction() {
								layoutConnecttoFacebook.smoothScrollTo(0, editTextProfileName.getTop());
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										editTextProfileName.setFocusableInTouchMode(true);
										editTextProfileName.requestFocus();
										showKeyboard(editTextProfileName);
									}
								}, 200);
							}
						});
					}
				} else {
					status = false;
					showStringMessage("Profile name doesn't allow Space & special characters", new IAction() {

						@Override
						public void someAction() {
							layoutConnecttoFacebook.smoothScrollTo(0, editTextProfileName.getTop());
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									editTextProfileName.setFocusableInTouchMode(true);
									editTextProfileName.requestFocus();
									showKeyboard(editTextProfileName);
								}
							}, 200);
						}
					});
				}

				// With no pending cropped image, the current pageurl is sent straight away.
				// Otherwise the cropped file is uploaded first, and its reply sends the update. If
				// mFileTemp is missing, the update falls back to pageurl.
				if (status) {

					if (PROFILE_IMG)
						updateBusinessInfo(pageurl);
					else {
						if (mFileTemp != null)
							uploadFile(mFileTemp.getAbsolutePath());
						else
							updateBusinessInfo(pageurl);
					}

				}
			}
		});

	}

	/**
	 * Builds the update from preferences, not from the EditTexts, so it must run after validate
	 * has stored every field. businessID is also read from preferences, not from the intent. The
	 * url argument goes out as the logo.
	 */
	private void updateBusinessInfo(String url) {

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("businessID", appDataPref.getPrefs("businessID")));
		data.add(new BasicNameValuePair("business_name", appDataPref.getPrefs("businessname_")));
		data.add(new BasicNameValuePair("profile_name", appDataPref.getPrefs("profilename_")));
		data.add(new BasicNameValuePair("address1", appDataPref.getPrefs("address1_")));
		data.add(new BasicNameValuePair("address2", appDataPref.getPrefs("address2_")));
		data.add(new BasicNameValuePair("city", appDataPref.getPrefs("city_")));
		data.add(new BasicNameValuePair("state", appDataPref.getPrefs("state_")));
		data.add(new BasicNameValuePair("country", appDataPref.getPrefs("country_")));
		data.add(new BasicNameValuePair("zipcode", appDataPref.getPrefs("zipcode_")));
		data.add(new BasicNameValuePair("phonenumber", appDataPref.getPrefs("phoneno_")));
		data.add(new BasicNameValuePair("description", appDataPref.getPrefs("description_")));
		data.add(new BasicNameValuePair("logo", url));

		callAPI("publisher/updateBusinessInfo", data, APIResponseType.EDIT_BUSINESS);
	}

	/**
	 * Sends the local file path under "file". The FILE_UPLOAD type makes callAPI use
	 * FileAPIService, and the reply continues in getAPIResponse.
	 */
	private void uploadFile(String path) {

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("app_ref", "1"));
		data.add(new BasicNameValuePair("file", path));
		callAPI("files/bplogoUpload", data, APIResponseType.FILE_UPLOAD);
	}

	/**
	 * The value is stored and added to data before the emptiness test, so an empty address2_ is
	 * still saved and sent as an empty string.
	 */
	private boolean validate(EditText edt, String string) {

		data.add(new BasicNameValuePair(string, edt.getText().toString().trim()));

		appDataPref.setPrefs(string, edt.getText().toString().trim());

		return edt.getText().toString().trim().length() > 0;
	}

	/**
	 * Opens the country list at the tapped view's screen position and passes this activity as the
	 * receiver, so the chosen value comes back through setCountryID.
	 */
	protected void showPopup(View v) {

		int[] location = new int[2];

		v.getLocationOnScreen(location);

		Point p = new Point();
		p.x = location[0];
		p.y = location[1];

		System.out.println("show countrylist");
		if (countries != null)
			popUp.showCountryPopup(p, countries, v, this);
	}

	private int i = 0;

	private void getCountries() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		callAPI("rules/getCountry", data, APIResponseType.GET_COUNTRIES);
	}

	/**
	 * Called back by the country popup; the value passed in becomes the country field's text, and
	 * submit later stores it as country_.
	 */
	@Override
	public void setCountryID(String id) {
		editTextcountry.setText(id);
	}

	/**
	 * These request codes tell onActivityResult which of the three flows a result belongs to.
	 */
	public static final int REQUEST_CODE_GALLERY = 1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 2;
    public static final int REQUEST_CODE_CROP_IMAGE = 3;
    public static final String TEMP_SENDER_PHOTO_FILE_NAME = "senderphoto.jpg";
    public static final String TAG = "ImageCropper";
    
	/**
	 * Deletes any earlier capture, then points the camera at image001.jpg. The file goes in
	 * external storage when it is mounted, otherwise in the app's files directory. If no camera
	 * app is available, the failure is only logged.
	 */
	@Override
    public void takePicture() {

        try {
            if(mFileTemp_camera != null && mFileTemp_camera.exists())
                mFileTemp_camera.delete();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mFileTemp_camera = new File(Environment.getExternalStorageDirectory(), "image001.jpg");
                mImageCaptureUri = Uri.fromFile(mFileTemp_camera);
            }
            else {
                mFileTemp_camera = new File(getFilesDir(), "image001.jpg");
                mImageCaptureUri = Uri.fromFile(mFileTemp_camera);
            }
            intent.putExtra( MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult( intent, REQUEST_CODE_TAKE_PICTURE);
        }
        catch (ActivityNotFoundException e) {
            Log.d(TAG, "cannot take picture", e);
        }
    }

    @Override
    public void openGallery() {

        // The picked image's URI comes back in onActivityResult under REQUEST_CODE_GALLERY.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * Asks the cropper for a square (2:2) region, scaled to 400 by 400 pixels, from the given
     * file; the result arrives under REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage(File file) {

        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, file.getPath());
        intent.putExtra(CropImage.SCALE, true);
        intent.putExtra(CropImage.ASPECT_X, 2);
        intent.putExtra(CropImage.ASPECT_Y, 2);

        intent.putExtra(CropImage.OUTPUT_X, 400);
        intent.putExtra(CropImage.OUTPUT_Y, 400);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
    
    /**
     * mFileTemp holds the cropped image waiting for upload; mFileTemp_camera holds the raw capture
     * or gallery copy given to the cropper.
     */
    private File mFileTemp;
    private File mFileTemp_camera;
    private Uri mImageCaptureUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw image path so onCreate can restore it if the activity is recreated while
        // the camera is open.
        if (mFileTemp_camera != null)
            outState.putString("mFileTemp_camera", mFileTemp_camera.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed result discards the raw image file and returns before the super
        // call.
        if(resultCode != RESULT_OK) {

            try {
                if(mFileTemp_camera != null && mFileTemp_camera.exists())
                    mFileTemp_camera.delete();
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            return;
        }

        switch(requestCode) {


            // Copies the picked content into the same image001.jpg the camera uses, so the cropper
            // always reads a plain file. The nested finally blocks close both streams even when
            // the copy fails, and any error is only logged, with no crop started.
            case REQUEST_CODE_GALLERY:
                try {
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state))
                        mFileTemp_camera = new File(Environment.getExternalStorageDirectory(), "image001.jpg");
                    else
                        mFileTemp_camera = new File(getFilesDir(), "image001.jpg");

                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp_camera);
                        try {
                            PublisherEditBusiness.copyStream(inputStream, fileOutputStream);
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }

                    startCropImage(mFileTemp_camera);

                }
                catch (Exception e) {
                    Log.e(TAG, "Error while creating temp file", e);
                }
                break;
            // The camera wrote straight into mFileTemp_camera through EXTRA_OUTPUT, so that file
            // goes directly to the cropper.
            case REQUEST_CODE_TAKE_PICTURE:
                startCropImage(mFileTemp_camera);
                break;
            // A crop result without a path leaves the current image and PROFILE_IMG unchanged.
            case REQUEST_CODE_CROP_IMAGE:

                String path = data.getStringExtra(CropImage.IMAGE_PATH);
                if (path == null) {

                    return;
                }

                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state))
                    mFileTemp = new File(Environment.getExternalStorageDirectory(), "priimage001.jpg");
                else
                    mFileTemp = new File(getFilesDir(), "priimage001.jpg");

                // Copies the cropped output to priimage001.jpg; try-with-resources closes both
                // streams.
                try (InputStream inputStream = new FileInputStream(new File(path));
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                    PublisherEditBusiness.copyStream(inputStream, fileOutputStream);
                }
                catch (Exception e) {
                    Log.e(TAG, "Error while creating temp file", e);
                    // After a failed copy, PROFILE_IMG is set to true, so the next submit keeps
                    // the existing logo and does not upload the half-written file.
                    PROFILE_IMG = true;
                    showStringMessage("Could not save the selected image. Please try again.");
                    break;
                }

                // Once the crop has been copied, the raw capture or gallery copy is no longer
                // needed and is deleted.
                try {
                    if(mFileTemp_camera.exists())
                        mFileTemp_camera.delete();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                System.out.println(mFileTemp.getAbsolutePath());
                Bitmap photo = BitmapFactory.decodeFile(mFileTemp.getPath());
                // Marks the cropped image as pending, so the next submit uploads mFileTemp before
                // sending the update.
                PROFILE_IMG = false;
                imageViewProfilePic.setImageBitmap(photo);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    private File copyfile(File file) throws Exception{
        BufferedWriter out = new BufferedWriter(new FileWriter("srcfile"));
        out.write("string to be copied\n");
        out.close();
        //Reading file
        InputStream in = new FileInputStream(new File("srcfile"));
        //Writing file
        OutputStream out1 = new FileOutputStream(new File("destnfile"));
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out1.write(buf, 0, len);
        }
        in.close();
        out1.close();

        //Reading destination file
        BufferedReader br = new BufferedReader(new FileReader("destnfile"));
        String line;
        while((line = br.readLine()) != null)
            System.out.println(line);
        in.close();

        return null;
    }
    /**
     * Copies the stream in 1024-byte chunks until read returns -1. Neither stream is flushed or
     * closed here; callers handle that.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
            output.write(buffer, 0, bytesRead);
    }

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data, APIResponseType type) {
		// The progress dialog opened here is dismissed by each handled branch of getAPIResponse.
		showProgressDialog();
		if (type == APIResponseType.FILE_UPLOAD)
			TaskHelper.execute(new FileAPIService(this, this, data, APiFunction, type));
		else
			TaskHelper.execute(new APIService(this, this, data, APiFunction, type));
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		String url;
		switch (type) {
		case EDIT_BUSINESS:
			dismissProgressDialog();
			System.out.println(result);
			Message reply = jsonParser.getMessage(result);
			
			// The raw text is checked for a duplicate-name reply before the status. The server
			// message is shown, and afterwards the profile name field is scrolled to and focused.
			if (result.contains("already exist")) {
				showStringMessage(jsonParser.getResultMessage(result), new IAction() {

					@Override
					public void someAction() {
						layoutConnecttoFacebook.smoothScrollTo(0, editTextProfileName.getTop());
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								editTextProfileName.setFocusableInTouchMode(true);
								editTextProfileName.requestFocus();
								showKeyboard(editTextProfileName);
							}
						}, 200);
					}
				});
			} else if (reply == null || reply.getStatus() != 200) {
				// Only a reply whose header status is 200 is a done update. Any other reply's
				// message is shown, and the screen stays open.
				showStringMessage(jsonParser.getResultMessage(result));
			} else {

				// On success the flag is set, this screen closes, and PublisherBusinessSetup is
				// brought forward with CLEAR_TOP. refreshBusiness is also set, so the business
				// listing reloads.
				Static_data.showYourBusiness = true;
				finish();
				Intent i = new Intent(getApplicationContext(), PublisherBusinessSetup.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				YourBusinessEcosystem.refreshBusiness = true;
				showToast("Business details updated");

			}

			break;
		case GET_COUNTRIES:
			dismissProgressDialog();
			// Replaces the list that showPopup checks before opening the country popup.
			countries = jsonParser.getCountries(result);
			break;
		case FILE_UPLOAD:
			// Flips PROFILE_IMG, which was false for a pending upload, back to true. The returned
			// URL is saved as pageurl and in preferences, and the update is sent with it, so the
			// logo upload always precedes the details update.
			PROFILE_IMG = !PROFILE_IMG;
			dismissProgressDialog();
			System.out.println(result);

			url = jsonParser.getPhotoURL(result);
			pageurl = url;

			appDataPref.setPrefs("logo", pageurl);
			updateBusinessInfo(pageurl);

			break;

		default:
			break;
		}
	}

	@Override
	//override the physical back click
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key does the same as the footer back arrow: it sets the flag, closes
		// the screen and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Static_data.showYourBusiness = true;
			PublisherEditBusiness.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
