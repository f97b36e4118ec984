/*
 * Binds a list of Feed records to rows of one shared row layout for a scrolling feed. getView
 * reuses rows through a ViewHolder, formats the publish time, picks the header label, avatar and
 * badge from the feed's ptype, and fills a media strip with counts, a preview and click handlers
 * that pass the file sets to the home screen. Long descriptions are cut down with a clickable
 * "More" span and opened in full with a "Less" span. Which rows are open is kept in the string
 * hide_continueReading, which getView reads and the span click handlers edit. setLinkspan runs on
 * every bound description so that URLs in it open in the home screen's web view.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.campaign.MentionSpanRendererURL;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.i.ISpanClicker;
import com.jalmevik.socialnetgate.model.Feed;
import com.jmpergar.awesometext.AwesomeTextHandlerLinks;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * List adapter for the home feed; one instance serves a single list and calls back into both the
 * BaseActivity (image loader, typeface, toasts, prefs) and the HomeScreen (list view, web view,
 * media actions).
 */
public class CustomAdapterFeeds extends BaseAdapter {

	protected float downX;
	protected float downY;
	protected float moveX;
	protected float moveY;

	/**
	 * Rows are read from this list by index on every bind, so after changing or replacing it the
	 * owner must call notifyDataSetChanged; getCount needs it non-null.
	 */
	public List<Feed> list;
	private LayoutInflater mInflater;
	private BaseActivity activity;
	private CustomAdapterFeeds adapter;
	private ImageLoader downloader;
	/**
	 * options shows the logo drawable while loading, for an empty URI or on failure, and is used
	 * for avatars; options1 does the same with a transparent drawable for media previews; both
	 * cache in memory and on disc and decode as RGB_565 to halve bitmap memory.
	 */
	private DisplayImageOptions options, options1;
	private HomeScreen homescreen;
	/**
	 * Holds the positions whose long description is open, each wrapped as "&pos&"; with 3 and 12
	 * open it reads "&3&&12&". The delimiters stop a lookup for "&1&" from matching inside "&12&".
	 * State is keyed by list position, not by feed.
	 */
	String hide_continueReading = "";

	/**
	 * The inflater comes from the activity rather than ctx, and the image loader is the library's
	 * process-wide singleton.
	 */
	public CustomAdapterFeeds(Context ctx, List<Feed> list,
			BaseActivity activity, HomeScreen homescreen) {
		this.list = list;
		this.activity = activity;
		this.homescreen = homescreen;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = this;
		downloader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		hide_continueReading = "";

		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.transprent1)
				.showImageForEmptyUri(R.drawable.transprent1)
				.showImageOnFail(R.drawable.transprent1).cacheOnDisc(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Maps ptype to a recycle pool: "post" in any case gives 1, any ptype containing "campaign"
	 * (for example "campaign-sms") gives 3, everything else (for example "join") gives 2. Every
	 * type still inflates the same layout. A null ptype throws here.
	 */
	@Override
	public int getItemViewType(int position) {
		return list.get(position).getPtype().equalsIgnoreCase("post") ? 1 : list
				.get(position).getPtype().contains("campaign") ? 3 : 2;
	}

	/**
	 * Must stay greater than the largest id returned by getItemViewType, which is 3.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Waits 500 ms so the row has been laid out, then jumps to the right edge and smooth-scrolls
	 * back to x = 12, so the strip rests 12 px in from its left start. The post runs on the UI
	 * thread through the view's handler.
	 */
	private void scrollToright(final ViewHolder holder) {
		holder.hor_scroll_view.postDelayed(new Runnable() {

			@Override
			public void run() {
				holder.hor_scroll_view.fullScroll(View.FOCUS_RIGHT);
				holder.hor_scroll_view.smoothScrollTo(12, 0);
			}
		}, 500);
	}

	/**
	 * Binds one row. The publish time, type label and media strip are set for every bound feed;
	 * the avatar, title, description and badge depend on ptype. Each branch resets the views it
	 * owns, because convertView may still hold a previous row's state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			// Passing a null root means the layout's own root layout parameters are not applied
			// against the list.
			convertView = mInflater.inflate(R.layout.home_feed_item, null);
			holder = new ViewHolder();
			holder.imageViewFeedUserProfilePic = (ImageView) convertView
					.findViewById(R.id.imageViewFeedUserProfilePic);
			holder.imageview_campaign = (ImageView) convertView
					.findViewById(R.id.imageview_campaign);
			holder.textViewUserName = (TextView) convertView
					.findViewById(R.id.textViewUserName);
			holder.textViewDateTime = (TextView) convertView
					.findViewById(R.id.textViewDateTime);

			holder.textViewFeedTitle = (TextView) convertView
					.findViewById(R.id.textViewFeedTitle);
			holder.textViewFeedDescription = (TextView) convertView
					.findViewById(R.id.textViewFeedDescription);
			holder.textViewType = (TextView) convertView
					.findViewById(R.id.textViewType);
			holder.videoviewc = (ImageView) convertView
					.findViewById(R.id.videoviewc);
			holder.audioviewc = (ImageView) convertView
					.findViewById(R.id.audioviewc);
			holder.pictureviewc = (ImageView) convertView
					.findViewById(R.id.pictureviewc);

			holder.layout_loading = (LinearLayout) convertView
					.findViewById(R.id.layout_loading);

			holder.videoview = (ImageView) convertView
					.findViewById(R.id.videoview);
			holder.audioview = (ImageView) convertView
					.findViewById(R.id.audioview);
			holder.pictureview = (ImageView) convertView
					.findViewById(R.id.pictureview);
			holder.videocounttext = (TextView) convertView
					.findViewById(R.id.videocounttext);
			holder.audiocounttext = (TextView) convertView
					.findViewById(R.id.audiocounttext);
			holder.picturecounttext = (TextView) convertView
					.findViewById(R.id.picturecounttext);
			holder.imageViewResource = (ImageView) convertView
					.findViewById(R.id.imageViewResource);
			holder.medialayouts = (LinearLayout) convertView
					.findViewById(R.id.medialayouts);
			holder.pictureFrame = (FrameLayout) convertView
					.findViewById(R.id.pictureFrame);
			holder.audioFrame = (FrameLayout) convertView
					.findViewById(R.id.audioFrame);
			holder.videoFrame = (FrameLayout) convertView
					.findViewById(R.id.videoFrame);
			holder.hor_scroll_view = (HorizontalScrollView) convertView
					.findViewById(R.id.hor_scroll_view);
			// The holder rides on the row view as its tag so that later binds can skip the
			// findViewById calls.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The More/Less span handlers read the row position back from this tag, so it has to be
		// set on every bind, before any span is created.
		holder.textViewFeedDescription.setTag(position);

		// A null entry or a feed without an id skips all binding and only reapplies scrolling and
		// link handling.
		if (list.get(position) == null || list.get(position).getId() == null) {
			scrollToright(holder);
			setLinkspan(holder.textViewFeedDescription);
			return convertView;
		}

		setTypeFace(holder);

		// published date
		Date date = null;
		// Server times come in as "yyyy-MM-dd HH:mm:ss" and are reformatted with the device's
		// default locale; a time of 14:05:00 is shown as "14:05 Hrs" in 24-hour mode and "02:05
		// PM" otherwise, after a short month, day and two-digit year.
		DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			String date_string = list.get(position).getDate_publish();
			// Follows the user's system clock setting, read through the home screen context.
			if (android.text.format.DateFormat.is24HourFormat(homescreen)) {
				Log.e("CustomPublishBusinessScheduleArrayAdapter",
						"24 hr format");
				if (date_string != null) {
					try {
						date = readFormat.parse(date_string);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					String newstring = new SimpleDateFormat("MMM dd,yy HH:mm")
							.format(date);
					if (newstring != null) {
						holder.textViewDateTime
								.setText(newstring + " " + "Hrs");
					} else {
						holder.textViewDateTime.setText("");
					}
				} else {
					holder.textViewDateTime.setText("");
				}
			} else {
				Log.e("CustomPublishBusinessScheduleArrayAdapter",
						"12 hr format");
				if (date_string != null) {
					try {
						date = readFormat.parse(date_string);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					String newstring = new SimpleDateFormat("MMM dd,yy hh:mm a")
							.format(date);
					if (newstring != null) {
						holder.textViewDateTime.setText(newstring);
					} else {
						holder.textViewDateTime.setText("");
					}
				} else {
					holder.textViewDateTime.setText("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		activity.setTypeface(holder.textViewType);
		// Only feeds with a non-empty business name show the "(Business)" tag; the "(You)" text is
		// set but the view is hidden.
		if (list.get(position).getBusinessname() != null
				&& list.get(position).getBusinessname().length() > 0) {
			// Business campaign type
			holder.textViewType.setText("(Business)");
			holder.textViewType.setVisibility(View.VISIBLE);
		} else {
			// User campaign type
			holder.textViewType.setText("(You)");
			holder.textViewType.setVisibility(View.GONE);
		}

		// Hidden by default on every bind; only the post/campaign branch shows it again.
		holder.imageview_campaign.setVisibility(View.GONE);

		// If the message has no newline before "http" yet, a space and a newline are put before
		// every "http", so that "Read http" becomes "Read  \nhttp" and each link starts a line. If
		// either marker is already present, nothing is replaced. A null message throws here and
		// falls back to "".
		String mes = "";
		try {
			mes = list.get(position).getMessage();

			if (!mes.contains("\n http") && !mes.contains("\nhttp")) {
				mes = mes.replace("http", " \nhttp");
			}

		} catch (Exception e) {
			e.printStackTrace();
			mes = "";
		}

		// Turns the two-character sequence backslash-n into a real newline and removes both
		// escaped and real carriage returns before trimming.
		String message = mes.replace("\\n", "\n").replace("\\r", "")
				.replace("\r", "").trim();

		// Pending uploads: the loading strip is shown and the header says whether a post or an
		// email campaign is being processed; the description and source icon are cleared.
		if (list.get(position).getPtype().equalsIgnoreCase("publishing")
				|| list.get(position).getPtype()
						.equalsIgnoreCase("camp_publishing")) {

			holder.layout_loading.setVisibility(View.VISIBLE);
			if (list.get(position).getPtype().equalsIgnoreCase("publishing")) {
				holder.textViewUserName.setText("Your post is Publishing");
			} else {
				holder.textViewUserName
						.setText("Your email campaign is being processed");
			}

			holder.textViewFeedTitle.setText(message);
			holder.imageViewFeedUserProfilePic.setVisibility(View.VISIBLE);
			activity.imageLoader.displayImage(
					"drawable://2130838266",
					holder.imageViewFeedUserProfilePic, options);

			holder.textViewFeedDescription.setText(""); // clearing the text here
			holder.imageViewResource.setImageBitmap(null);
			holder.textViewType.setText("");

		} else if (list.get(position).getPtype().equalsIgnoreCase("join")
				|| list.get(position).getPtype().equalsIgnoreCase("activity")) {
			holder.layout_loading.setVisibility(View.GONE);
			holder.textViewUserName.setText("SocialNetGate");
			holder.textViewFeedTitle.setText(message);
			holder.imageViewFeedUserProfilePic.setVisibility(View.GONE);
			holder.textViewFeedDescription.setText(""); // clearing the text
														// here
			holder.imageViewResource.setImageBitmap(null);
			if (list.get(position).getMessage().length() > 0) {
				holder.textViewFeedDescription.setVisibility(View.VISIBLE);
			} else {
				holder.textViewFeedDescription.setVisibility(View.GONE);
			}
			holder.textViewType.setText("");
		} else if (list.get(position).getPtype().equalsIgnoreCase("linkedin")
				|| list.get(position).getPtype().equalsIgnoreCase("facebook")
				|| list.get(position).getPtype().equalsIgnoreCase("google")
				|| list.get(position).getPtype().equalsIgnoreCase("twitter")
				|| list.get(position).getPtype().equalsIgnoreCase("score")
				|| list.get(position).getPtype().equalsIgnoreCase("netcoins")) {
			holder.layout_loading.setVisibility(View.GONE);
			holder.textViewUserName.setText("SocialNetGate");
			holder.textViewFeedTitle.setText(message);
			holder.imageViewFeedUserProfilePic.setVisibility(View.GONE);
			holder.textViewFeedDescription.setText(""); // clearing the text
														// here
			holder.imageViewResource.setImageBitmap(null);

			if (list.get(position).getMessage().length() > 0) {
				holder.textViewFeedDescription.setVisibility(View.VISIBLE);
			} else {
				holder.textViewFeedDescription.setVisibility(View.GONE);
			}

			holder.textViewType.setText("");
		} else if (list.get(position).getPtype().equalsIgnoreCase("post")
				|| list.get(position).getPtype().contains("campaign")) {
			holder.layout_loading.setVisibility(View.GONE);
			holder.imageViewFeedUserProfilePic.setVisibility(View.VISIBLE);

			if (list.get(position).getPsource().equalsIgnoreCase("android")) {
				holder.imageViewResource.setImageResource(R.drawable.android_icon);
			} else if (list.get(position).getPsource().equalsIgnoreCase("ios")) {
				holder.imageViewResource.setImageResource(R.drawable.mac_icon);
			} else if (list.get(position).getPsource()
					.equalsIgnoreCase("windows")) {
				holder.imageViewResource
						.setImageResource(R.drawable.windows_icon);
			} else if (list.get(position).getPsource().equalsIgnoreCase("web")) {
				holder.imageViewResource.setImageResource(R.drawable.web_icon);
			} else {
				holder.imageViewResource.setImageBitmap(null);
			}

			// The description stays visible either way; an empty message only blanks its text.
			if (list.get(position).getMessage().length() > 0) {
				holder.textViewFeedDescription.setVisibility(View.VISIBLE);
			} else {
				holder.textViewFeedDescription.setVisibility(View.VISIBLE);
				holder.textViewFeedDescription.setText("");
			}
			// Business posts load the avatar with this adapter's logo-placeholder options and
			// default to the content badge; the sms, email and voice ptypes then override the
			// label and icon.
			if (list.get(position).getBusinessname() != null
					&& list.get(position).getBusinessname().length() > 0) {
				holder.textViewUserName.setText("Content Campaign");
				activity.imageLoader.displayImage(list.get(position)
						.getPostprofilephoto(),
						holder.imageViewFeedUserProfilePic, options);

				holder.imageview_campaign.setVisibility(View.VISIBLE);
				holder.imageview_campaign
						.setImageResource(R.drawable.content_icon_wh);

				if (list.get(position).getPtype()
						.equalsIgnoreCase("campaign-sms")) {
					holder.textViewUserName.setText("Text Campaign");
					holder.imageview_campaign.setVisibility(View.VISIBLE);
					holder.imageview_campaign
							.setImageResource(R.drawable.sms_icon);
				} else if (list.get(position).getPtype()
						.equalsIgnoreCase("campaign-email")) {
					holder.textViewUserName.setText("Email Campaign");
					holder.imageview_campaign.setVisibility(View.VISIBLE);
					holder.imageview_campaign
							.setImageResource(R.drawable.email_icon);
				} else if (list.get(position).getPtype()
						.equalsIgnoreCase("campaign-voice")) {
					holder.textViewUserName.setText("Voice Campaign");
					holder.imageview_campaign.setVisibility(View.VISIBLE);
					holder.imageview_campaign
							.setImageResource(R.drawable.voice_icon);
				}

			} else if (list.get(position).getUsername() != null
					&& list.get(position).getUsername().length() > 0
					&& !list.get(position).getPtype().contains("campaign")) {
				holder.textViewUserName.setText("Content Campaign");
				holder.imageview_campaign.setVisibility(View.VISIBLE);
				holder.imageview_campaign
						.setImageResource(R.drawable.content_icon_wh);
				activity.imageLoader.displayImage(
						list.get(position).getPostprofilephoto(),
						holder.imageViewFeedUserProfilePic,
						homescreen.options_pro);
			} else {
				if (list.get(position).getPtype()
						.equalsIgnoreCase("campaign-sms")) {
					activity.imageLoader.displayImage(
							list.get(position).getPostprofilephoto(),
							holder.imageViewFeedUserProfilePic,
							homescreen.options_pro);
					holder.textViewUserName.setText("Text Campaign");
					holder.imageview_campaign.setVisibility(View.VISIBLE);
					holder.imageview_campaign
							.setImageResource(R.drawable.sms_icon);
				} else if (list.get(position).getPtype()
						.equalsIgnoreCase("campaign-email")) {
					activity.imageLoader.displayImage(
							list.get(position).getPostprofilephoto(),
							holder.imageViewFeedUserProfilePic,
							homescreen.options_pro);
					holder.textViewUserName.setText("Email Campaign");
					holder.imageview_campaign.setVisibility(View.VISIBLE);
					holder.imageview_campaign
							.setImageResource(R.drawable.email_icon);
				} else if (list.get(position).getPtype()
						.equalsIgnoreCase("campaign-voice")) {
					activity.imageLoader.displayImage(
							list.get(position).getPostprofilephoto(),
							holder.imageViewFeedUserProfilePic,
							homescreen.options_pro);
					holder.textViewUserName.setText("Voice Campaign");
					holder.imageview_campaign.setVisibility(View.VISIBLE);
					holder.imageview_campaign
							.setImageResource(R.drawable.voice_icon);
				} else {
					activity.imageLoader.displayImage(
							list.get(position).getPostprofilephoto(),
							holder.imageViewFeedUserProfilePic,
							homescreen.options_pro);
					holder.textViewUserName.setText("Content Campaign");
					holder.imageview_campaign.setVisibility(View.VISIBLE);
					holder.imageview_campaign
							.setImageResource(R.drawable.content_icon_wh);
				}

			}

			holder.textViewFeedTitle.setText(list.get(position).getTitle());
			// The cut-off test uses the raw message, while the spans get the cleaned text: a
			// 150-character message is cut to at most 100 characters plus "... More" unless its
			// position is in hide_continueReading, in which case it is shown in full with "Less".
			int totalLength = list.get(position).getMessage().length();
			if (totalLength > 120) {
				if (hide_continueReading.contains("&" + position + "&")) {
					holder.textViewFeedDescription.setText("");
					getLessSpan(holder.textViewFeedDescription, message,
							position);
				} else {
					holder.textViewFeedDescription.setText("");
					getMoreSpan(holder.textViewFeedDescription, message,
							position);
				}

			} else {
				holder.textViewFeedDescription.setText(message);
			}
		}

		// Hidden first, so that only rows with at least one "Yes" flag show the media strip.
		holder.medialayouts.setVisibility(View.GONE);

		if (list.get(position).getAttachments() != null) {
			// Fresh sets on every bind keep a recycled holder from carrying the previous row's
			// files. HashSet drops duplicate names and keeps no order, so the file picked as the
			// preview depends on hash order.
			holder.imagedata = new HashSet<String>();
			holder.videodata = new HashSet<String>();
			holder.audiodata = new HashSet<String>();
			if (list.get(position).getAttachments().getImage() != null
					&& list.get(position).getAttachments().getImage()
							.equalsIgnoreCase("Yes")) {
				holder.medialayouts.setVisibility(View.VISIBLE);
				holder.pictureFrame.setVisibility(View.VISIBLE);
				String images = list.get(position).getAttachments()
						.getImagefiles();
				// Comma-separated names become separate entries, so "a.jpg,b.jpg" counts as 2. A
				// "Yes" flag with a null file list throws here uncaught.
				if (images.contains(",")) {
					String[] arr = images.split(",");
					for (String v : arr) {
						holder.imagedata.add(v);
					}
				} else {
					System.out.println("image");
					System.out.println(list.get(position).getMessage());
					System.out.println(list.get(position).getAttachments()
							.getImagefiles());
					holder.imagedata.add(list.get(position).getAttachments()
							.getImagefiles());
				}
			} else {
				holder.pictureFrame.setVisibility(View.GONE);
			}

			if (list.get(position).getAttachments().getAudio() != null
					&& list.get(position).getAttachments().getAudio()
							.equalsIgnoreCase("Yes")) {
				holder.audioFrame.setVisibility(View.VISIBLE);
				holder.medialayouts.setVisibility(View.VISIBLE);
				String audio = list.get(position).getAttachments()
						.getAudiofiles();
				if (audio.contains(",")) {
					String[] arr = audio.split(",");
					for (String v : arr) {
						holder.audiodata.add(v);
					}
				} else {
					holder.audiodata.add(list.get(position).getAttachments()
							.getAudiofiles());
				}
			} else {
				holder.audioFrame.setVisibility(View.GONE);
			}

			if (list.get(position).getAttachments().getVideo() != null
					&& list.get(position).getAttachments().getVideo()
							.equalsIgnoreCase("Yes")) {
				holder.videoFrame.setVisibility(View.VISIBLE);
				holder.medialayouts.setVisibility(View.VISIBLE);
				String video = list.get(position).getAttachments()
						.getVideofiles();
				if (video.contains(",")) {
					String[] arr = video.split(",");
					for (String v : arr) {
						holder.videodata.add(v);
					}
				} else {
					holder.videodata.add(list.get(position).getAttachments()
							.getVideofiles());
				}
			} else {
				holder.videoFrame.setVisibility(View.GONE);
			}

			// Runs when at least one of the three flags is "Yes"; a type whose flag is off still
			// passes through its block below with an empty set and a count of 0.
			if ((list.get(position).getAttachments().getImage() != null && list
					.get(position).getAttachments().getImage()
					.equalsIgnoreCase("Yes"))
					|| (list.get(position).getAttachments().getAudio() != null && list
							.get(position).getAttachments().getAudio()
							.equalsIgnoreCase("Yes"))
					|| (list.get(position).getAttachments().getVideo() != null && list
							.get(position).getAttachments().getVideo()
							.equalsIgnoreCase("Yes"))) {

				// video
				if (holder.videodata != null) {
					holder.videocounttext
							.setText(holder.videodata.size() + "");
					String url = "";
					// The first entry longer than 5 characters becomes the preview; shorter
					// entries count as missing, so {"", "clip.mp4"} picks "clip.mp4".
					for ( String iterable_element : holder.videodata ) {
						if(iterable_element!=null && iterable_element.length()>5){
							url= iterable_element;
							break;
						}
					}
					// The listener reads the holder from the clicked view's tag, set just after
					// this block, and hands the whole set and the current title to
					// homescreen.doaction.
					if (url.length() > 0) {
						holder.videoviewc
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										ViewHolder holder = (ViewHolder) v
												.getTag();
										homescreen
												.doaction(
														holder.videodata,
														holder.textViewFeedTitle
																.getText()
																.toString());
									}
								});

						// Remote videos use a same-named image as the preview, made by replacing
						// every "mp4" in the URL with "jpg", so "v/clip.mp4" becomes "v/clip.jpg".
						// Local files are decoded on the UI thread as a micro-size thumbnail, and
						// a null result leaves the view empty.
						if (url.toString().startsWith("http")) {
							activity.imageLoader.displayImage(
									url.replace("mp4", "jpg"), holder.videoview,
									options1);
						} else {
							Bitmap bmThumbnail = ThumbnailUtils
									.createVideoThumbnail(url,
											MediaStore.Video.Thumbnails.MICRO_KIND);
							holder.videoview.setImageBitmap(bmThumbnail);
						}
					} else {
						holder.videoview
								.setImageResource(R.drawable.no_image_available);
						holder.videoviewc
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										activity.showToast("No video is posted");
									}
								});
					}
					holder.videoviewc.setTag(holder);
				} else {
					holder.videoviewc.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							activity.showToast("No video is posted");
						}
					});
					holder.videocounttext.setText("0");
				}

				// audio
				if (holder.audiodata != null) {
					holder.audiocounttext
							.setText(holder.audiodata.size() + "");
					String url = "";
					for ( String iterable_element : holder.audiodata ) {
						if(iterable_element!=null && iterable_element.length()>5){
							url= iterable_element;
							break;
						}
					}
					// Audio has no preview image; the icon's visibility alone shows whether a
					// playable file exists.
					holder.audioview.setVisibility(View.VISIBLE);
					if (url.length() > 0) {
						
						holder.audioviewc
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ViewHolder holder = (ViewHolder) v.getTag();
								homescreen.doaction(holder.audiodata,
										holder.textViewFeedTitle.getText()
												.toString());
							}
						});
					} else {
						holder.audioview.setVisibility(View.GONE);
						holder.audioviewc
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										activity.showToast("No audio is posted");
									}
								});
					}

					holder.audioviewc.setTag(holder);
				} else {
					holder.audioview.setVisibility(View.GONE);
					holder.audiocounttext.setText("0");
					holder.audioviewc.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							activity.showToast("No audio is posted");
						}
					});
				}

				// image
				if (holder.imagedata != null) {
					holder.picturecounttext.setText(holder.imagedata.size()
							+ "");
					String url = "";
					for ( String iterable_element : holder.imagedata ) {
						if(iterable_element!=null && iterable_element.length()>5){
							url= iterable_element;
							break;
						}
					}
					holder.pictureview.setVisibility(View.VISIBLE);
					if (url.length() > 0) {
						holder.pictureviewc
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										ViewHolder holder = (ViewHolder) v
												.getTag();
										homescreen
												.doaction(
														holder.imagedata,
														holder.textViewFeedTitle
																.getText()
																.toString());
									}
								});

						if (url.toString().startsWith("http")) {
							activity.imageLoader.displayImage(url,
									holder.pictureview, options1);
						} else {
							activity.imageLoader.displayImage("file://" + url,
									holder.pictureview, options1);
						}
					} else {

						holder.pictureview.setVisibility(View.GONE);
						holder.pictureviewc
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										activity.showToast("No picture is posted");

									}
								});
						holder.pictureview
								.setImageResource(R.drawable.no_image_available);
					}
					holder.pictureviewc.setTag(holder);
				} else {
					holder.pictureview.setVisibility(View.GONE);
					holder.picturecounttext.setText("0");
					holder.pictureviewc.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							activity.showToast("No picture is posted");

						}
					});
				}

			} else {
				holder.videocounttext.setText("0");
				holder.videoviewc.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.showToast("No video is posted");

					}
				});
				holder.audioview.setVisibility(View.GONE);
				holder.audiocounttext.setText("0");
				holder.audioviewc.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.showToast("No audio is posted");
					}
				});

				holder.pictureview.setVisibility(View.GONE);
				holder.picturecounttext.setText("0");
				holder.pictureviewc.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.showToast("No picture is posted");

					}
				});
			}
		} else {
			holder.medialayouts.setVisibility(View.GONE);
			holder.videocounttext.setText("0");
			holder.videoviewc.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.showToast("No video is posted");

				}
			});

			holder.audiocounttext.setText("0");
			holder.audioview.setVisibility(View.GONE);
			holder.audioviewc.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.showToast("No audio is posted");

				}
			});
			holder.picturecounttext.setText("0");
			holder.pictureviewc.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.showToast("No picture is posted");

				}
			});
			holder.pictureview.setVisibility(View.GONE);
		}

		// Link handling is applied after the description text has been set for this bind.
		scrollToright(holder);
		setLinkspan(holder.textViewFeedDescription);
		return convertView;
	}

	/**
	 * Builds the collapsed text. It takes at most 100 characters and cuts them back to the last
	 * space, so "the quick bro" becomes "the quick". If that substring throws, it keeps the first
	 * word of the whole message, and if there is no space at all, the whole trimmed message.
	 */
	private void getMoreSpan(final TextView textView, final String message,
			final int position) {
		String trimmedMessage = message.substring(0,
				Math.min(message.length(), 100));
		try {
			trimmedMessage = trimmedMessage.trim().substring(0,
					trimmedMessage.lastIndexOf(" "));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				trimmedMessage = message.trim().substring(0,
						message.indexOf(" "));
			} catch (Exception e2) {
				e2.printStackTrace();
				trimmedMessage = message.trim();
			}
		}

		// " More" is attached after three dots; the clickable span covers only the last 4
		// characters, the word itself.
		Spannable span = Spannable.Factory.getInstance().newSpannable(
				trimmedMessage + "... More");
		MyCustomSpannable clickableSpan = new MyCustomSpannable(position) {

			@Override
			public void onClick(View widget) {
				// Opening records the position, swaps this TextView to the full text in place
				// without a rebind, and scrolls the list to position + 1.
				int pos = (Integer) widget.getTag();
				hide_continueReading = hide_continueReading + "&" + pos + "&";
				getLessSpan(textView, message, position);
				homescreen.contactPulltoRefreshListView.smoothScrollToPosition(position+1) ;
			}

		};

		span.setSpan(clickableSpan, span.length() - 4, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);

		textView.setMovementMethod(LinkMovementMethod.getInstance());
		setLinkspan(textView);

	}

	/**
	 * Builds the open text: the full message followed by " Less", with the span on that final
	 * word.
	 */
	private void getLessSpan(final TextView textView, final String message,
			final int position) {
		Spannable span = Spannable.Factory.getInstance().newSpannable(
				message + " Less");
		MyCustomSpannable clickableSpan = new MyCustomSpannable(position) {

			@Override
			public void onClick(View widget) {
				// Closing removes the position's "&pos&" token, clears the text and calls
				// notifyDataSetChanged so that rows rebind and take the More path. The posted
				// runnable runs after that rebind to restore the selection and reapply the
				// collapsed span on this same TextView.
				int pos = (Integer) widget.getTag();
				hide_continueReading = hide_continueReading.replace("&" + pos
						+ "&", "");
				homescreen.contactPulltoRefreshListView.smoothScrollToPosition(position+1) ;
				textView.setText("");
				notifyDataSetChanged();
				homescreen.contactPulltoRefreshListView.post(new Runnable() {
					@Override
					public void run() {
						homescreen.contactPulltoRefreshListView.setSelection(position+1);
						getMoreSpan(textView, message, position);
					}
				});
				
			}

		};

		span.setSpan(clickableSpan, span.length() - 4, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		setLinkspan(textView);

	}

	/**
	 * Applies the activity's shared typeface to the four main text views on every bind.
	 */
	private void setTypeFace(final ViewHolder itemRowHolder) {
		activity.setTypeface(itemRowHolder.textViewFeedTitle);
		activity.setTypeface(itemRowHolder.textViewUserName);
		activity.setTypeface(itemRowHolder.textViewFeedDescription);
		activity.setTypeface(itemRowHolder.textViewDateTime);
	}

	/**
	 * Gives every non-business feed the profile photo URL stored under the "userprofilephoto"
	 * preference. It does not notify the list, so the caller must call notifyDataSetChanged to
	 * redraw; a null entry in the list throws.
	 */
	public void changeProfilePic() {
		if ( list != null ) {
			for (Feed feed : list ) {
				if ( feed.getBusinessname() == null || feed.getBusinessname().length() == 0 ) {
					feed.setPostprofilephoto( activity.appDataPref.getPrefs("userprofilephoto") );
				}
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list is reordered or
		// items are added or removed.
		return position;
	}

	/**
	 * Caches a row's views, and also the media file sets of the feed bound most recently, which
	 * the media click handlers read back through the view tags.
	 */
	public static class ViewHolder {
		public ImageView imageViewFeedUserProfilePic;
		public ImageView imageViewResource;
		public TextView textViewUserName, textViewDateTime, textViewFeedTitle,
				textViewFeedDescription, textViewType;
		public ImageView videoviewc;
		public ImageView audioviewc;
		public ImageView pictureviewc;
		public LinearLayout layout_loading;
		public ImageView videoview;
		public ImageView audioview;
		public ImageView pictureview;
		public TextView videocounttext;
		public TextView audiocounttext;
		public TextView picturecounttext;
		public ImageView imageview_campaign;
		boolean postRead = false;
		public LinearLayout medialayouts;
		public FrameLayout videoFrame, audioFrame, pictureFrame;
		public HashSet<String> videodata, audiodata, imagedata;

		public HorizontalScrollView hor_scroll_view;
	}

	/**
	 * Makes http, https, ftp and file URLs in the text clickable and opens them in the home
	 * screen's web view. The final character class leaves out '.', ',', ';', ':', '!' and '?', so
	 * punctuation after a URL is not part of the link. A new handler is built on each call.
	 */
	public void setLinkspan(TextView textView) {
		AwesomeTextHandlerLinks awesomeEditTextHandler = new AwesomeTextHandlerLinks();
		awesomeEditTextHandler
				.addViewSpanRenderer(
						"\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]",
						new MentionSpanRendererURL(new ISpanClicker() {

							@Override
							public void onclick(String value) {
								homescreen.showWebview(value);
							}

						})).setTypefec(activity.typeFace)
				.setView(textView);
		textView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Clickable span with a shared look; the base onClick does nothing, and getMoreSpan and
	 * getLessSpan override it, reading the position from the widget tag rather than from this
	 * field.
	 */
	class MyCustomSpannable extends ClickableSpan {

		private int position;

		public MyCustomSpannable(int position) {
			super();
			this.position = position;
		}

		/**
		 * Styles the span text: the orange colour resource is read as its "#RRGGBB" string and
		 * parsed, with fake bold, the app typeface, no underline, a 1 px black shadow offset by 1
		 * px and a 15 dp size converted to pixels.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor(activity
					.getString(R.color.sng_orange)));
			ds.setFakeBoldText(true);
			ds.setTypeface(activity.typeFace);
			ds.setUnderlineText(false);
			ds.setShadowLayer(1, 1, 1, Color.BLACK);
			ds.setTextSize(homescreen.dp2px(15));

		}

		@Override
		public void onClick(View widget) {
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}

}
