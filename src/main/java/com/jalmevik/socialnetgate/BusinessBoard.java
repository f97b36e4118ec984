/*
 * An Android screen where a user sets a business board's title, its URL name and its banner image,
 * sends them to a server and reacts to the server's replies. onCreate reads the intent extras,
 * wires every view and ends by requesting the stored board info. The "blog_url" extra equal to
 * "yes" selects an edit-title-only mode; any other value shows the editable URL field, and saving
 * then goes through TagLineData. A banner change runs through SNGPopUp, then openGallery or
 * takePicture, then onActivityResult and the crop screen, and ends with IMG_SELECTED set so the
 * next save includes mFileTemp's path. Every request passes through callAPI, and its reply comes
 * back to getAPIResponse keyed by APIResponseType.
 */
package com.jalmevik.socialnetgate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmevik.publisher.ListUsers;
import com.jalmevik.publisher.PublisherBusinessSetup;
import com.jalmevik.publisher.YourBusinessEcosystem;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.FacebookAccessTokenResponse;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.model.Blog;
import com.jalmevik.socialnetgate.model.SNGUser;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAPIService to receive server replies, IPickImage so the image popup can start the
 * gallery or the camera, and IAction, whose someAction leaves this screen after a successful save.
 */
public class BusinessBoard extends BaseActivity implements IAPIService,
		IAction, FacebookAccessTokenResponse, IPickImage
{
	/**
	 * A fixed name, so each new pick or capture overwrites the same temporary file.
	 */
	protected static final String TEMP_PHOTO_FILE_NAME = "sngbannerbusiness.jpg";

	/**
	 * Set when the banner is tapped, or later in onActivityResult if still null. Camera output,
	 * the gallery copy and the crop all use this file, and its path is sent as the "file" field
	 * while IMG_SELECTED is true.
	 */
	protected File mFileTemp;

	/**
	 * Becomes true only after the crop screen returns a path, and the cancel button clears it.
	 * Both save requests check it to choose between the file path and an empty "file" value.
	 */
	protected boolean IMG_SELECTED;

	/**
	 * Header image URL from the GET_BLOG_INFO reply, kept so that cancel can put the old banner
	 * back after a new picture was chosen.
	 */
	protected String previous_banner_url;

	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;

	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	private static final String TAG = "SendSocialCardsCreateContact";
	private String userID;
	private ImageView back, next;

	private String businessID;
	private String businessName;

	private String texturl;
	/**
	 * Holds the last trimmed title read by a submit handler. The GET_AVAILBLE_NAMES success path
	 * passes it on to TagLineData.
	 */
	String Headerurl = "";

	EditText tagline, url;

	protected String previous_title;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ImageView banner_imageview;

	SNGPopUp popup;

	private LinearLayout layout_edittitle;
	private TextView boardurlExtension;
	private ImageView imageview_edit;
	private TextView buttoncancel;
	private FrameLayout layout_url;

	/**
	 * Puts the previous banner back only when a new image had been chosen, then returns to the
	 * read-only title row. Any edited title text stays in the field.
	 */
	protected OnClickListener buttoncancelClick = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (IMG_SELECTED)
			{
				imageLoader.displayImage(previous_banner_url, banner_imageview,
						options);
			}

			IMG_SELECTED = false;
			buttoncancel.setVisibility(View.GONE);
			buttonupdate.setVisibility(View.GONE);
			layout_edittitle.setVisibility(View.VISIBLE);

		}
	};
	private TextView buttonupdate;
	private LinearLayout layout_settings_header, tagline_layout;
	private FrameLayout mWebViewlayout;
	private TextView tagline1;
	TextView ur_textview;
	private WebView mWebView;
	private ProgressBar mWebView_progressbar;
	private RadioGroup suggestioncheckBox;
	private RadioButton radioButton1, radioButton2;
	private TextView textview_url;
	private TextView textView6;
	private TextView textView7;

	int position;

	ArrayList<String> arrayListMain = new ArrayList<String>();
	LinearLayout image_change;

	private boolean isWebviewvisible = false;

	private String blog_url;
	private SNGUser User_details;

	private String blog_title;

	private String blogHeaderImage;
	FrameLayout Connect_frame, profile_frame, Board_frame, Business_frame,

	Invite_frame;

	/**
	 * While the preview web view is shown, back steps through its history first and closes the
	 * preview once no history is left. Otherwise the activity finishes.
	 */
	@Override
	public void onBackPressed()
	{
		if (mWebViewlayout.getVisibility() == View.VISIBLE)
		{
			if (mWebView.canGoBack())
			{
				mWebView.goBack();
			} else
			{
				isWebviewvisible = false;
				textViewTitleActivity.setText("Customize Board");
				mWebView_progressbar.setVisibility(View.GONE);
				mWebViewlayout.setVisibility(View.GONE);
			}
		} else
		{
			finish();
		}

	}

	String bannerimageUrl = "";

	/**
	 * Requests the stored board for this user and business. The GET_BLOG_INFO reply fills in the
	 * title (in "yes" mode) and the banner.
	 */
	private void getBlogInfo()
	{
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",
				appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("businessID", businessID));
		callAPI("publisher/businessblogAdditionalget", data,

		APIResponseType.GET_BLOG_INFO);

	}

	/**
	 * Applies the enter/leave animation when an existing instance receives a new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		overridePendingTransition(R.anim.enter, R.anim.leave);
		super.onNewIntent(intent);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.businessboard);
		start();
		action();
		businessID = getIntent().getStringExtra("businessID");
		userID = getIntent().getStringExtra("userID");

		businessName = getIntent().getStringExtra("businessName");
		texturl = getIntent().getStringExtra("url");
		blog_url = getIntent().getStringExtra("blog_url");
		try
		{
			blog_title = getIntent().getStringExtra("blog_title");
			blogHeaderImage = getIntent().getStringExtra("blogHeaderImage");
		} catch (NullPointerException e)
		{
			blog_title = null;
			blogHeaderImage = null;

		} catch (Exception e)
		{
			blog_title = null;
			blogHeaderImage = null;
		}
		// A missing extra becomes "no", so the later equalsIgnoreCase calls never run on null. Any
		// value other than "yes" means URL mode.
		if (blog_url == null)
		{
			blog_url = "no";
		}
		textViewTitleActivity.setText("Customize Board");
		popup = new SNGPopUp(this, this);
		UILApplication.initImageLoader(getApplicationContext());
		// These options are used by the cancel button to show the previous banner again. RGB_565
		// stores two bytes per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.transprent1)
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		mWebViewlayout = (FrameLayout) findViewById(R.id.twitterLoginWebViewlayout);
		mWebView_progressbar = (ProgressBar) findViewById(R.id.twitterLoginWebView_progressBar1);
		mWebView = (WebView) findViewById(R.id.twitterLoginWebView);
		next = (ImageView) footerLayout.findViewById(R.id.next);
		layout_settings_header = (LinearLayout) findViewById(R.id.layout_settings_header);
		layout_settings_header.setVisibility(View.GONE);
		buttoncancel = (TextView) findViewById(R.id.buttoncancel);
		buttoncancel.setOnClickListener(buttoncancelClick);
		buttonupdate = (TextView) findViewById(R.id.buttonupdate);
		// In "yes" mode only the title is checked, and updateBloginfo is sent. Otherwise the URL
		// is checked first, then the title, and TagLineData is sent.
		buttonupdate.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (blog_url.equalsIgnoreCase("yes"))
				{
					if (tagline.getText().toString().trim().length() > 0)
					{

						// The URL field is hidden in "yes" mode and is emptied before the update.
						url.setText("");
						Headerurl = tagline.getText().toString().trim();
						// Title rule: reject a title containing "://" or "www", starting with
						// "http", or containing any dot. For example, "Acme Shop" passes, while
						// "acme.shop" and "wwwshop" fail.
						if (Headerurl.contains("://")
								|| Headerurl.toLowerCase().contains("www")
								|| Headerurl.toLowerCase().startsWith("http")
								|| Headerurl.toLowerCase().endsWith(".com")
								|| Headerurl.toLowerCase().endsWith(".in")
								|| Headerurl.contains("."))
						{
							showToast("Invalid board title");
						} else
						{
							updateBloginfo();
						}
					} else
					{
						// An empty title only shows a message, and no request is sent.
						showStringMessage("Board Title should not be empty.");
					}
				} else
				{
					// URL rule: more than two characters, no spaces, and a full match of the
					// allowed-character pattern. For example, "ab" fails on length and "my shop"
					// fails on the space.
					if (url.getText().toString().length() > 2
							&& !url.getText().toString().contains(" "))
					{
						if (url.getText().toString().trim()
								.matches("[a-z-_A-Z0-9]+"))
						{
							String url1 = url.getText().toString().trim();
							// Removing every 'w' and leaving at most one character rejects names
							// made mostly of w's. For example, "www" becomes "" (length 0) and
							// "wwwa" becomes "a" (length 1), and both are rejected.
							if (url1.contains("://")
									|| url1.toLowerCase().startsWith("http")
									|| url1.toLowerCase().startsWith("www")
									|| url1.replaceAll("w", "").length() <= 1
									|| url1.contains("."))
							{
								showToast("Invalid board URL");
							} else
							{
								if (tagline.getText().toString().trim().length() > 0)
								{
									Headerurl = tagline.getText().toString()
											.trim();
									if (Headerurl.contains("://")
											|| Headerurl.toLowerCase().contains(
													"www")
											|| Headerurl.toLowerCase()
													.startsWith("http")
											|| Headerurl.toLowerCase()
													.endsWith(".com")
											|| Headerurl.toLowerCase()
													.endsWith(".in")
											|| Headerurl.contains("."))
									{
										showToast("Invalid board title");
									} else
									{
										TagLineData(tagline.getText().toString()
												.trim());
									}
								} else
								{
									showStringMessage("Board Title should not be empty.");
								}

							}
						} else
						{
							showToast("Invalid board URL");
						}
					} else
					{
						showToast("Invalid board URL");
					}

				}

			}
		});
		next.setVisibility(View.GONE);
		// The hidden next button needs a title longer than two characters but skips the www/dot
		// title checks used by the update button.
		next.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (blog_url.equalsIgnoreCase("yes"))
				{
					if (tagline.getText().toString().trim().length() > 2)
					{

						url.setText("");
						Headerurl = tagline.getText().toString().trim();

						updateBloginfo();
					} else
					{
						showToast("Invalid board title");
					}
				} else
				{
					if (url.getText().toString().length() > 2
							&& !url.getText().toString().contains(" "))
					{
						if (url.getText().toString().trim()
								.matches("[a-z-_A-Z0-9]+"))
						{
							if (tagline.getText().toString().trim().length() > 2)
							{
								Headerurl = tagline.getText().toString().trim();
								TagLineData(tagline.getText().toString().trim());
							} else
							{
								showToast("Invalid board title");
							}

						} else
						{
							showToast("Invalid board URL");
						}
					} else
					{
						showToast("Invalid board URL");
					}

				}

			}
		});
		back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		// Behaves like onBackPressed: it walks the preview history, then closes the preview, or
		// finishes the screen when no preview is shown.
		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mWebViewlayout.getVisibility() == View.VISIBLE)
				{

					if (mWebView.canGoBack())
					{
						mWebView.goBack();
					} else
					{
						textViewTitleActivity.setText("Customize Board");
						mWebView_progressbar.setVisibility(View.GONE);
						mWebViewlayout.setVisibility(View.GONE);

					}
				} else
				{
					finish();
				}

			}
		});
		// JavaScript is on for the board preview. Overview mode with a wide viewport scales the
		// page to fit the screen width.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// The spinner appears only while the preview layout is visible, so page loads
				// started while it is hidden show no spinner.
				if (mWebViewlayout.getVisibility() == View.VISIBLE)
				{
					mWebView_progressbar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				mWebView_progressbar.setVisibility(View.GONE);

			}
		});
		ur_textview = (TextView) findViewById(R.id.url_textView);
		textView6 = (TextView) findViewById(R.id.textView6);
		boardurlExtension = (TextView) findViewById(R.id.boardurlExtension);
		layout_url = (FrameLayout) findViewById(R.id.layout_url);
		textView7 = (TextView) findViewById(R.id.textView7);
		imageview_edit = (ImageView) findViewById(R.id.imageview_edit);
		layout_edittitle = (LinearLayout) findViewById(R.id.layout_edittitle);
		tagline1 = (TextView) findViewById(R.id.tagline1);
		textview_url = (TextView) findViewById(R.id.textview_url);
		// Shows the stored board URL underlined and bold. The FILE_UPLOAD success branch rewrites
		// this preference.
		textview_url.setText(Html.fromHtml("<u><b>"
				+ appDataPref.getPrefs("socialnetgatebusinessblog_url")
				+ "</b></u>"));
		// Opens the stored board URL in the in-screen preview and hides next. A missing or empty
		// preference only shows a toast.
		textView7.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String url = appDataPref
						.getPrefs("socialnetgatebusinessblog_url");
				if (url != null && url.length() > 0)
				{

					if (mWebViewlayout.getVisibility() == View.GONE)
					{
						textViewTitleActivity
								.setText(getString(R.string.feed_sng_board));
						mWebViewlayout.setVisibility(View.VISIBLE);

					}
					mWebView.loadUrl(url);
					back.setVisibility(View.VISIBLE);
					next.setVisibility(View.GONE);
				} else
				{
					showToast("Board url not available");
				}
			}

		});
		// Same preview action as textView7, for the "Preview" link.
		textView6.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String url = appDataPref
						.getPrefs("socialnetgatebusinessblog_url");
				if (url != null && url.length() > 0)
				{
					if (mWebViewlayout.getVisibility() == View.GONE)
					{
						textViewTitleActivity
								.setText(getString(R.string.feed_sng_board));
						mWebViewlayout.setVisibility(View.VISIBLE);

					}
					mWebView.loadUrl(url);
					back.setVisibility(View.VISIBLE);
					next.setVisibility(View.GONE);
				} else
				{
					showToast("Board url not available");
				}

			}
		});

		boardurlExtension.setText(Html.fromHtml("<u><b>.site.example</b></u>"));
		textView6.setText(Html.fromHtml("<u><b>Preview</b></u>"));
		url = (EditText) findViewById(R.id.url);

		tagline = (EditText) findViewById(R.id.tagline);
		// Keeps the URL field in step with the title as a slug, so editing the title replaces any
		// suggestion picked earlier.
		tagline.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Derive the board URL from the title
				String tag = tagline.getText().toString().trim();
				// Spaces are removed, then every character outside letters, digits, '_' and '-' is
				// dropped. For example, "My Shop #1" becomes "MyShop#1" and then "MyShop1".
				if (tag.length() > 0)
				{
					tag = tag.replace(" ", "");
					tag = tag.replaceAll("[^a-zA-Z0-9_-]", "");
					url.setText(tag);
				} else
				{
					url.setText("");
				}

			}
		});
		image_change = (LinearLayout) findViewById(R.id.image_change);

		Connect_frame = (FrameLayout) findViewById(R.id.Connect_frame2);

		profile_frame = (FrameLayout) findViewById(R.id.Profile_frame2);
		Board_frame = (FrameLayout) findViewById(R.id.Board_frame2);
		Business_frame = (FrameLayout) findViewById(R.id.Business_frame2);
		Invite_frame = (FrameLayout) findViewById(R.id.Invite_frame2);
		// The footer tabs open other screens with REORDER_TO_FRONT, which brings an existing
		// instance forward instead of stacking a new one.
		Invite_frame.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				{
					Intent i = new Intent(getApplicationContext(), Invite.class);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}

			}
		});
		tagline_layout = (LinearLayout) findViewById(R.id.tagline_layout);
		suggestioncheckBox = (RadioGroup) findViewById(R.id.SuggestioncheckBox1);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton11);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton21);

		banner_imageview = (ImageView) findViewById(R.id.banner_imageview);
		// Chooses where the banner picture will live before the popup opens, so the camera and
		// gallery paths already have a target file. External storage is used when mounted,
		// otherwise the app's files directory.
		banner_imageview.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The banner's on-screen position is passed to the popup.
				Point p = new Point();
				p.x = (int) banner_imageview.getX();
				p.y = (int) banner_imageview.getY();
				final String state = android.os.Environment
						.getExternalStorageState();
				if (android.os.Environment.MEDIA_MOUNTED.equals(state))
				{

					mFileTemp = new File(Environment
							.getExternalStorageDirectory(),
							TEMP_PHOTO_FILE_NAME);

				} else
				{
					mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

				}
				if (p != null)
				{
					popup.showImageSelectorPopup(p);
				}
			}
		});
		Connect_frame.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				{
					Intent i = new Intent(getApplicationContext(),
							InfluenceCalc.class);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}

			}
		});
		profile_frame.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				{

					Intent i = new Intent(getApplicationContext(),
							ProfileComplete.class);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}

			}
		});
		Business_frame.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				{

					Intent i = new Intent(getApplicationContext(),
							ListUsers.class);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}

			}
		});
		// The keyboard's Done, Go or Next action runs the URL and title checks, which need more
		// than three URL characters here, and then saves through TagLineData.
		url.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event)
			{
				boolean handled = true;
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_NEXT)
				{
					System.out.println(url.getText().toString());
					if (url.getText().toString().length() > 3
							&& !url.getText().toString().contains(" "))
					{
						if (url.getText().toString().trim()
								.matches("[a-z-_A-Z0-9]+"))
						{
							String url1 = url.getText().toString().trim();
							if (url1.contains("://")
									|| url1.toLowerCase().startsWith("http")
									|| url1.toLowerCase().startsWith("www")
									|| url1.replaceAll("w", "").length() <= 1)
							{
								showToast("Invalid Board URL");
								// Returning true here marks the action as handled. Every other
								// path falls through to false, so the keyboard also performs its
								// default action.
								return handled;
							}
							if (tagline.getText().toString().trim().length() > 2)
							{
								Headerurl = tagline.getText().toString().trim();
								if (Headerurl.contains("://")
										|| Headerurl.toLowerCase().contains(
												"www")
										|| Headerurl.toLowerCase().startsWith(
												"http")
										|| Headerurl.toLowerCase().endsWith(
												".com")
										|| Headerurl.toLowerCase().endsWith(
												".in")
										|| Headerurl.contains("."))
								{
									showToast("Invalid board title");
									return handled;
								}
								TagLineData(tagline.getText().toString().trim());
							} else
							{
								showToast("Please enter valid TagLine");
							}

						} else
						{
							showToast("Please enter valid Board URL");
						}
					} else
					{
						showToast("Please enter valid Board URL");
					}
				}
				return false;
			}
		});
		// Checking a suggestion copies its text into the URL field. The two suggestions come from
		// a "not available" reply.
		radioButton2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{

						if (isChecked)
						{
							url.setText(buttonView.getText());
						}
					}
				});
		radioButton1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked)
						{
							url.setText(buttonView.getText());
						}
					}
				});

		// "yes" mode hides the URL input and shows the title as read-only text with an edit icon.
		// The other mode shows the editable URL with the update button.
		if (blog_url.equalsIgnoreCase("yes"))
		{
			ur_textview.setVisibility(View.GONE);

			url.setVisibility(View.GONE);
			boardurlExtension.setVisibility(View.GONE);
			layout_url.setVisibility(View.VISIBLE);
			textView6.setVisibility(View.GONE);

			layout_edittitle.setVisibility(View.VISIBLE);
			// The real title arrives later in the GET_BLOG_INFO reply, which sets both tagline and
			// tagline1.
			tagline1.setText(tagline.getText().toString());
			buttonupdate.setVisibility(View.GONE);
			buttoncancel.setVisibility(View.GONE);
			// Moves the shown title into the editor, remembers it in previous_title and shows
			// update and cancel in place of the read-only row.
			imageview_edit.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					tagline.setText(tagline1.getText().toString());
					previous_title = tagline.getText().toString();
					buttonupdate.setVisibility(View.VISIBLE);
					buttoncancel.setVisibility(View.VISIBLE);
					layout_edittitle.setVisibility(View.GONE);

				}
			});

		} else
		{
			buttonupdate.setVisibility(View.VISIBLE);
			buttoncancel.setVisibility(View.GONE);
			ur_textview.setVisibility(View.GONE);

			url.setVisibility(View.VISIBLE);
			boardurlExtension.setVisibility(View.VISIBLE);
			layout_url.setVisibility(View.GONE);
			textView6.setVisibility(View.GONE);
			layout_edittitle.setVisibility(View.GONE);

		}

		// Called last so that every view used by the GET_BLOG_INFO reply is already bound.
		getBlogInfo();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	/**
	 * Asks the server to rename the user's board to blogname. The GET_AVAILBLE_NAMES branch
	 * handles the reply.
	 */
	protected void checkAvailableornot(String blogname)
	{
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",
				appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("newblogname", blogname));
		callAPI("user/personalblogrename", data,

		APIResponseType.GET_AVAILBLE_NAMES);

	}

	/**
	 * Builds the create/save request from the current title and URL fields; the blogname argument
	 * is not read. It sends mFileTemp's absolute path when a new banner was cropped, otherwise an
	 * empty "file". The progress dialog opened here is closed in getAPIResponse.
	 */
	protected void TagLineData(String blogname)
	{
		showProgressDialog();

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",
				appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("board_title", tagline.getText()
				.toString().trim()));
		data.add(new BasicNameValuePair("businessID", businessID));

		if (IMG_SELECTED)
		{
			data.add(new BasicNameValuePair("file", mFileTemp.getAbsolutePath()));
		} else
		{
			data.add(new BasicNameValuePair("file", ""));

		}
		data.add(new BasicNameValuePair("board_url", url.getText().toString()
				.trim()));
		try
		{
			callAPI("user/businessBoardSet", data,

			APIResponseType.FILE_UPLOAD);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Used in "yes" mode to save the title, sent untrimmed as "blgdesc", and an optional new
	 * banner path. The reply arrives as UPDATE_BLOG_INFO.
	 */
	private void updateBloginfo()
	{
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",
				appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("businessID", businessID));

		data.add(new BasicNameValuePair("blgdesc", tagline.getText().toString()));

		if (IMG_SELECTED)
		{
			data.add(new BasicNameValuePair("file", mFileTemp.getPath()));

		} else
		{
			data.add(new BasicNameValuePair("file", ""));

		}

		callAPI("publisher/businessblogAdditionalset_new", data,

		APIResponseType.UPDATE_BLOG_INFO);

	}

	/**
	 * FILE_UPLOAD and UPDATE_BLOG_INFO can carry a banner path, so they go to FileAPIService;
	 * every other type uses the plain APIService. Both run through TaskHelper and report back to
	 * getAPIResponse.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type)
	{
		if (type == APIResponseType.FILE_UPLOAD
				|| type == APIResponseType.UPDATE_BLOG_INFO)
		{
			TaskHelper.execute(new FileAPIService(this, this, data,
					APiFunction, type));
		} else
		{
			TaskHelper.execute(new APIService(this, this, data, APiFunction,
					type));
		}

	}

	/**
	 * Replies are classified by substrings of the raw text before any JSON parsing, so the order
	 * of checks matters: "not available" wins over the success and error texts.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result)
	{
		dismissProgressDialog();
		dismissProgressDialog();
		switch (type)
		{
			case FILE_UPLOAD:
				System.out.println(result);

				// Shows the server's result_message, or a fixed text when the reply is not JSON.
				// It then offers the parsed name suggestions, which assumes the parser returns at
				// least two strings.
				if (result.contains("not available"))
				{
					System.out.println("not available");
					try
					{
						JSONObject json = new JSONObject(result);
						showStringMessage(json.getString("result_message"));
					} catch (JSONException e)
					{

						showStringMessage("Entered board url already exist, Please choose or rename the board URL");
						e.printStackTrace();
					}
					ArrayList<String> arrayList = jsonParser.getStrings(result);
					tagline_layout.setVisibility(View.VISIBLE);
					suggestioncheckBox.setVisibility(View.VISIBLE);
					radioButton1.setText(arrayList.get(0));
					radioButton2.setText(arrayList.get(1));

				} else
				{
					if (result.contains("details has been updated"))
					{
						if (url.getVisibility() == View.VISIBLE)
						{
							appDataPref.setPrefs(
									"socialnetgatebusinessblog_url",
									"http://" + url.getText().toString()
											+ ".site.example/");
						}
						System.out.println("Board name changed successfully");
						suggestioncheckBox.setVisibility(View.INVISIBLE);
						try
						{
							JSONObject json = new JSONObject(result);
							showStringMessage(json.getString("result_message"),
									this);
						} catch (JSONException e)
						{
							showStringMessage(result, this);
							e.printStackTrace();
						}
					} else
					{
						// A reply containing "error" shows only the message, with no callback, so
						// the user stays on this screen.
						if (result.contains("error"))
						{

							try
							{
								JSONObject json = new JSONObject(result);
								showStringMessage(json
										.getString("result_message"));
							} catch (JSONException e)
							{
								showStringMessage(result);
								e.printStackTrace();
							}
						} else
						{
							// Any other reply is treated as success, in the same way as "details
							// has been updated", except that the suggestions are not hidden.
							if (url.getVisibility() == View.VISIBLE)
							{
								appDataPref.setPrefs(
										"socialnetgatebusinessblog_url",
										"http://" + url.getText().toString()
												+ ".site.example/");
							}
							try
							{
								JSONObject json = new JSONObject(result);
								showStringMessage(json.getString("result_message"),
										this);
							} catch (JSONException e)
							{
								showStringMessage(result, this);
								e.printStackTrace();
							}

						}
					}
				}
				break;
			// Only a failure is reported; a successful creation shows nothing.
			case CREATE_BLOG:
				System.out.println(result);

				if (result.contains("blog not created"))
					showStringLargeMessage("Board not created");

				break;

			// Parses the user and the connected-network value, stores that value as text under
			// "networkconnected", and processes profile picture names only when a user was parsed.
			case GET_USERDETAILS:
				System.out.println(result);
				AppDataPref.CALL_USER_DETAILS = true;
				user = jsonParser.getUser(BusinessBoard.this, result);
				network = jsonParser.getConnectedNw(result);
				System.out.println(network + " connected");
				appDataPref.setPrefs("networkconnected", "" + network);
				System.out.println(result);
				if (user != null)
				{

					processImageProfilePicNames();
				}
				break;
			case GET_AVAILBLE_NAMES:
				System.out.println(result);

				if (result.contains("not available"))
				{
					System.out.println("not available");
					try
					{
						JSONObject json = new JSONObject(result);
						showStringMessage(json.getString("result_message"));
					} catch (JSONException e)
					{

						showStringMessage("Entered board url already exist, Please choose or rename the board URL");
						e.printStackTrace();
					}
					ArrayList<String> arrayList = jsonParser.getStrings(result);
					suggestioncheckBox.setVisibility(View.VISIBLE);
					radioButton1.setText(arrayList.get(0));
					radioButton2.setText(arrayList.get(1));
				} else
				{
					// After a successful rename, user details are refreshed and the board is saved
					// through TagLineData.
					if (result.contains("name has changed"))
					{
						System.out.println("Board name changed successfully");
						suggestioncheckBox.setVisibility(View.INVISIBLE);
						showToast("Board name changed successfully");
						fetchUserDetails();
						TagLineData(Headerurl);
					} else
					{
						showToast("Already Changed");
						System.out.println("else part=-=>:");
					}
				}
				break;
			// Handles the "yes"-mode update like FILE_UPLOAD, but never stores a board URL. Every
			// reply other than "not available" shows its message with this activity as callback.
			case UPDATE_BLOG_INFO:
				if (result.contains("not available"))
				{
					System.out.println("not available");
					try
					{
						JSONObject json = new JSONObject(result);
						showStringMessage(json.getString("result_message"));
					} catch (JSONException e)
					{

						showStringMessage("Entered board url already exist, Please choose or rename the board URL");
						e.printStackTrace();
					}
					ArrayList<String> arrayList = jsonParser.getStrings(result);
					tagline_layout.setVisibility(View.VISIBLE);
					suggestioncheckBox.setVisibility(View.VISIBLE);
					radioButton1.setText(arrayList.get(0));
					radioButton2.setText(arrayList.get(1));

				} else
				{
					if (result.contains("details has been updated"))
					{
						System.out.println("Board name changed successfully");
						suggestioncheckBox.setVisibility(View.INVISIBLE);
						try
						{
							JSONObject json = new JSONObject(result);
							showStringMessage(json.getString("result_message"),
									this);
						} catch (JSONException e)
						{
							showStringMessage(result, this);
							e.printStackTrace();
						}

					} else
					{

						try
						{
							JSONObject json = new JSONObject(result);
							showStringMessage(json.getString("result_message"),
									this);
						} catch (JSONException e)
						{
							showStringMessage(result, this);
							e.printStackTrace();
						}
					}
				}
				break;
			case GET_BLOG_INFO:
				System.out.println(result);
				// previous_banner_url is set here, so cancel can only restore a banner that came
				// from this reply. A null blog shows a light grey background with the no-image
				// drawable.
				Blog blog = jsonParser.getBloginfo(result);
				if (blog != null)
				{
					if (blog_url.equalsIgnoreCase("yes"))
					{
						tagline.setText(blog.getBlog_title());
						tagline1.setText(blog.getBlog_title());
					}
					bannerimageUrl = blog.getHeaderImage();
					previous_banner_url = bannerimageUrl;

					if (blog.getHeaderImage().length() > 0)
					{

						imageLoader.displayImage(blog.getHeaderImage(),
								banner_imageview, new ImageLoadingListener()
								{

									@Override
									public void onLoadingStarted(
											String imageUri, View view)
									{

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason)
									{

									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage)
									{

									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view)
									{

									}
								});
					}
				} else
				{
					banner_imageview.setBackgroundColor(Color
							.parseColor("#f4f4f4"));
					banner_imageview.setImageResource(R.drawable.noimage);
				}
				break;
			default:
				// Reply types not handled here go to the base activity.
				super.getAPIResponse(type, result);
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent)
	{
		// Cancelled results are ignored. mFileTemp is rebuilt with the same storage rule as the
		// banner tap if it is null, so every branch has a file to use.
		if (resultCode == RESULT_OK)
		{
			if (mFileTemp == null)
			{
				mFileTemp = Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState()) ? new File(Environment
						.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME)
						: new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
			}
			switch (requestCode)
			{
				// The picked content is copied into mFileTemp, and try-with-resources closes both
				// streams before the crop screen reads the copy. Any failure is only logged, and
				// no crop starts.
				case REQUEST_CODE_GALLERY:
					try
					{
						try (InputStream inputStream = getContentResolver()
								.openInputStream(imageReturnedIntent.getData());
								FileOutputStream fileOutputStream = new FileOutputStream(
										mFileTemp))
						{
							copyStream(inputStream, fileOutputStream);
						}
						startCropImage();
					} catch (Exception e)
					{
						Log.e(TAG, "Error while creating temp file", e);
					}
					break;
				// The camera already wrote into the EXTRA_OUTPUT target chosen in takePicture, so
				// cropping can start at once.
				case REQUEST_CODE_TAKE_PICTURE:
					startCropImage();
					break;
				case REQUEST_CODE_CROP_IMAGE:
					// A null path ends the method before super.onActivityResult runs. Otherwise
					// the cropped picture is decoded from mFileTemp, the same path passed as
					// IMAGE_PATH.
					String path = imageReturnedIntent
							.getStringExtra(CropImage.IMAGE_PATH);
					if (path == null)
					{
						return;
					} else
					{
						System.out.println(mFileTemp.getAbsolutePath());
						Bitmap myBitmap = BitmapFactory.decodeFile(mFileTemp
								.getPath());
						IMG_SELECTED = true;
						buttonupdate.setVisibility(View.VISIBLE);
						buttoncancel.setVisibility(View.VISIBLE);
						layout_edittitle.setVisibility(View.GONE);
						banner_imageview.setImageBitmap(myBitmap);

						banner_imageview.setImageBitmap(myBitmap);
						// Also stores the picture's path under the "profilephoto" preference.
						appDataPref.setPrefs("profilephoto",
								mFileTemp.getAbsolutePath());
					}
					break;
			}
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		}
	}

	/**
	 * Opens the crop screen on mFileTemp with a 3:1 aspect and a 1080x360 output; 1080 divided by
	 * 360 equals 3, so the output matches the aspect. The result comes back as
	 * REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage()
	{
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);
		intent.putExtra(CropImage.ASPECT_X, 3);
		intent.putExtra(CropImage.ASPECT_Y, 1);
		intent.putExtra(CropImage.OUTPUT_X, 1080);
		intent.putExtra(CropImage.OUTPUT_Y, 360);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);

	}

	/**
	 * Called from the image popup. The picked item returns as REQUEST_CODE_GALLERY, and its
	 * content is copied into mFileTemp.
	 */
	@Override
	public void openGallery()
	{
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	@Override
	public void getAccessToken(String access_token)
	{

	}

	/**
	 * Closes this screen and opens PublisherBusinessSetup on its board info. It also sets
	 * YourBusinessEcosystem's static refreshBusiness flag, and CLEAR_TOP removes activities above
	 * an existing instance.
	 */
	@Override
	public void someAction()
	{
		finish();

		Intent i = new Intent(getApplicationContext(),
				PublisherBusinessSetup.class);
		YourBusinessEcosystem.refreshBusiness = true;
		i.putExtra("showboard", "info");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(i);

	}

	/**
	 * Requests creation of a personal board named blogname. The reply is handled as CREATE_BLOG.
	 */
	protected void createBlog(String blogname)
	{
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",
				appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", userID));
		data.add(new BasicNameValuePair("blogname", blogname));
		callAPI("user/createpersonalSNGBlog", data,

		APIResponseType.CREATE_BLOG);

	}

	/**
	 * Needs mFileTemp to have been set by the banner tap. With external storage, the camera writes
	 * to that file's URI; otherwise it writes through InternalStorageContentProvider.CONTENT_URI.
	 * A missing camera app is only logged.
	 */
	@Override
	public void takePicture()
	{
		System.out.println("1111");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try
		{
			final String state = android.os.Environment
					.getExternalStorageState();
			Uri mImageCaptureUri;
			if (android.os.Environment.MEDIA_MOUNTED.equals(state))
			{
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else
			{
				// Without external storage the camera writes through the app's own content provider
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;

			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e)
		{
			Log.d(TAG, "cannot take picture", e);
		}

	}

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1. It neither flushes nor closes
	 * either stream, so the caller owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException
	{
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1)
		{
			output.write(buffer, 0, bytesRead);
		}
	}

}
