package com.jalmevik.publisher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PublisherYourBusinessNew extends BaseActivity implements
		IAPIService, IPickImage, IPickVideo, IPickAudio, IAction, View.OnClickListener, PopupActions {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options_for_image;
	/**
	 * Next slot (0–2) in the current three-thumbnail row.
	 */
	int grid_row_itemcount = 0;
	private int grid_row_itemcount1 = 0;
	/**
	 * The current thumbnail row, inflated at slot 0 and filled at slots 1 and 2.
	 */
	private View view;

	private LinearLayout thumb_layout;
	private LinearLayout Audio_layout_parent;
	private LinearLayout Audio_layout;
	private HorizontalScrollView Audio_layout_scroll;
	private TextView textviewimage_video_title;
	private TextView textviewAudio_title;
	private TextView textviewAudio_title1;

	private boolean isAudioLayoutvisible = false;
	public boolean isrecording = false;

	private MediaPlayer mp;

	private LinearLayout thumb_layout1;
	private TextView textviewimage_video_title1;
	private HorizontalScrollView Audio_layout_scroll1;

	/**
	 * Description
	 */
	private TextView editTextDescription;
	/**
	 * List which holds image & video Uri
	 */
	private ArrayList<Uri> allfileURI;

	private ImageView button_next;
	/**
	 * List which holds multiple audio Uri
	 */
	private ArrayList<Uri> audiofileUriList;
	private LinearLayout linear_Audio_layout;
	private LinearLayout linear_Audio_layout1;

	private ImageView imageViewAudio;
	private ImageView imageViewCamera;
	private ImageView imageViewVideo;

	private MediaRecorder recorder;

	private void addview(LinearLayout parentlayout, final Uri uri, int type,
			final int index, boolean storedata) {
		// This is a reference assignment, so ServicePublishYou sees the same list object,
		// including later removals.
		ServicePublishYou.allfileURI = allfileURI;

		ServicePublishYou.ACTIVTIY_RESULT = false;
		LayoutInflater inflater1 = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View image_view = inflater1.inflate(
				R.layout.thumb_grid_item_imageview, null);
		// Thumbnails are laid out three per row. grid_row_itemcount picks slot 0, 1 or 2 in the
		// shared row held in view, and only slot 0 inflates a new row. With 4 items, rows hold
		// positions 0–2 and 3.
		if (grid_row_itemcount == 0) {

			view = inflater1.inflate(R.layout.thumb_grid_item, null);
			LinearLayout linearlayout = (LinearLayout) view
					.findViewById(R.id.thumb_image_layout1);

			final ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is cast to Integer and stored in an int, so remove(int) drops the
					// entry at that position instead of searching for an equal object. The tag
					// matches the list position only because updateview() rebuilds every tag after
					// each removal.
					int index = (Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);

					updateview();
				}
			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im,
							options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im,
							options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_image));
						}
					}

				});

			} else if (type == 2) {
				Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(
						uri.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_video));
						}
					}
				});
				
				
			} else {
				showToast(getString(R.string.try_again));
			}
			System.out.println(index);

			delete_image.setTag(index);
			linearlayout.addView(image_view);
			parentlayout.addView(view);
			grid_row_itemcount++;
		} else if (grid_row_itemcount == 1) {

			LinearLayout linearlayout = (LinearLayout) view
					.findViewById(R.id.thumb_image_layout2);

			final ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);

					allfileURI.remove(index);
					updateview();
				}
			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im,
							options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im,
							options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_image));
						}
					}

				});

			} else if (type == 2) {
				Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(uri
						.getPath().toString(),
						MediaStore.Images.Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_video));
						}
					}
				});
			} else {

				showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);

			linearlayout.addView(image_view);
			grid_row_itemcount++;
		} else if (grid_row_itemcount == 2) {

			LinearLayout linearlayout = (LinearLayout) view
					.findViewById(R.id.thumb_image_layout3);

			final ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);

					allfileURI.remove(index);

					updateview();
				}
			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im,
							options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im,
							options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_image));
						}
					}

				});

			} else if (type == 2) {
				Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(
						uri.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_video));
						}
					}
				});
			} else {

				showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			// The third slot fills the row, so the next call starts a new row.
			grid_row_itemcount = 0;
		}
	}

	void updateview() {
		updateview(false);
	}

	protected void updateview(boolean Storedata) {
		if (editTextDescription.getText().toString().trim().length() > 0
				|| (allfileURI != null && allfileURI.size() > 0)
				|| (audiofileUriList != null && audiofileUriList.size() > 0)) {
			button_next.setVisibility(View.VISIBLE);
		} else {
			button_next.setVisibility(View.GONE);
		}

		if (allfileURI != null && allfileURI.size() > 0) {
			if (textviewimage_video_title.getVisibility() == View.GONE) {
				textviewimage_video_title.setVisibility(View.VISIBLE);
				textviewimage_video_title1.setVisibility(View.VISIBLE);
			}
		} else {
			if (textviewimage_video_title.getVisibility() == View.VISIBLE) {
				textviewimage_video_title.setVisibility(View.GONE);
				textviewimage_video_title1.setVisibility(View.GONE);
			}
		}

		ServicePublishYou.allfileURI = allfileURI;
		// Icons are reset to orange and turn green only if at least one item of that kind is found
		// in the loop.
		imageViewCamera.setImageResource(R.drawable.camera_orange);
		imageViewVideo.setImageResource(R.drawable.video_orange);
		// Both row counters restart at zero because both thumbnail layouts are cleared and rebuilt
		// below. A counter left at 1 or 2 would put the first thumbnail into a stale row.
		grid_row_itemcount = 0;
		grid_row_itemcount1 = 0;
		thumb_layout.removeAllViews();
		thumb_layout1.removeAllViews();

		showProgressDialog();
		int index = 0;
		for (Uri uri : allfileURI) {
			if (uri.toString().endsWith(".jpg")
					|| uri.toString().endsWith(".jpeg")
					|| uri.toString().endsWith(".png")) {
				imageViewCamera.setImageResource(R.drawable.camera_green);
				// Type 1 is an image and type 2 is a video. The type is taken only from the file
				// extension of the URI string.
				addview(thumb_layout, uri, 1, index, false);
				addview1(thumb_layout1, uri, 1, index, false);
			} else if (uri.toString().endsWith(".mp3")) {

			} else if (uri.toString().endsWith(".mp4")
					|| uri.toString().endsWith(".mov")) {
				imageViewVideo.setImageResource(R.drawable.video_green);
				addview(thumb_layout, uri, 2, index, false);
				addview1(thumb_layout1, uri, 2, index, false);
			}
			// The index advances for every URI, including skipped .mp3 and unmatched ones, so each
			// thumbnail's tag stays equal to its position in allfileURI.
			index++;
		}
		dismissProgressDialog();
	}

	public void addAudioview(final LinearLayout parentlayout,
			final Uri fileUri, final int index, boolean showdelete) {

		Audio_layout_scroll.setVisibility(View.VISIBLE);
		linear_Audio_layout.setVisibility(View.VISIBLE);
		Audio_layout_scroll1.setVisibility(View.VISIBLE);
		linear_Audio_layout1.setVisibility(View.VISIBLE);

		LayoutInflater inflater1 = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater1.inflate(R.layout.thumb_grid_item_imageview_audio,
				null);

		ImageView play_image = (ImageView) view
				.findViewById(R.id.primary_image);
		play_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fileUri.toString().startsWith("http")) {
					try {
						Intent tostart = new Intent(
								"android.intent.action.VIEW");
						tostart.setDataAndType(fileUri, "audio/*");
						startActivity(tostart);
					} catch (android.content.ActivityNotFoundException ex) {
						showToast(getString(R.string.not_found_music));
					}
				} else {
					PLAY_INDEX = index;
					playaudiofile(fileUri, v);
				}
			}
		});

		ImageView delete_image = (ImageView) view
				.findViewById(R.id.delete_image);
		if (showdelete) {
			delete_image.setVisibility(View.VISIBLE);
		} else {
			delete_image.setVisibility(View.GONE);
		}
		delete_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				// The clip whose index equals PLAY_INDEX cannot be deleted. That would remove the
				// file behind the player and shift the indices of the other views.
				if (PLAY_INDEX != index) {
					audiofileUriList.remove(index);// Del audio from list
					updateAudioView();// Create all the audio view

				} else {
					showToast(getString(R.string.publish_audio_pau_del));
				}

			}
		});
		delete_image.setTag(index);

		parentlayout.addView(view);
	}

	protected View previousView;
	/**
	 * This is the position of the clip started last; it is set back to -1 when a click stops
	 * playback.
	 */
	protected int PLAY_INDEX = -1;

	protected void playaudiofile(Uri fileUri, View v) {
		if (previousView != null) {
			((ImageView) previousView).setImageResource(R.drawable.play);
			previousView.setContentDescription("play");
		}
		// Any click while a clip is playing only stops it, even a click on a different clip; a
		// second click is then needed to start the new one. reset() returns the player to idle so
		// the next setDataSource() is accepted.
		if (mp.isPlaying()) {
			PLAY_INDEX = -1;
			((ImageView) v).setImageResource(R.drawable.play);
			v.setContentDescription("play");
			mp.stop();
			mp.reset();
			previousView = null;
		} else {
			previousView = v;
			((ImageView) v).setImageResource(R.drawable.pause);
			v.setContentDescription("pause");
			try {
				playAudio(fileUri);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}

			catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	protected void playAudio(Uri fileuri) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		// The path of the URI is passed, so only local file URIs play here. Remote audio is sent
		// to an external viewer in addAudioview().
		mp.setDataSource(fileuri.getPath());
		// prepare() is synchronous and blocks the calling thread until the source is ready.
		mp.prepare();
		mp.start();
	}

	protected void updateAudioView() {
		if (editTextDescription.getText().toString().trim().length() > 0
				|| (allfileURI != null && allfileURI.size() > 0)
				|| (audiofileUriList != null && audiofileUriList.size() > 0)) {
			button_next.setVisibility(View.VISIBLE);
		} else {
			button_next.setVisibility(View.GONE);
		}
		if (audiofileUriList != null && audiofileUriList.size() > 0) {
			if (textviewAudio_title.getVisibility() == View.GONE) {
				textviewAudio_title.setVisibility(View.VISIBLE);
				textviewAudio_title1.setVisibility(View.VISIBLE);
			}
		} else {
			if (textviewAudio_title.getVisibility() == View.VISIBLE) {
				textviewAudio_title.setVisibility(View.GONE);
				textviewAudio_title1.setVisibility(View.GONE);
			}
		}

		imageViewAudio.setImageResource(R.drawable.audio_orange);
		linear_Audio_layout.removeAllViews();
		linear_Audio_layout1.removeAllViews();

		showProgressDialog();
		int i = 0;
		// The scroll views stay hidden when the list is empty, because only addAudioview() makes
		// them visible again.
		Audio_layout_scroll.setVisibility(View.GONE);
		Audio_layout_scroll1.setVisibility(View.GONE);
		for (Uri uri : audiofileUriList) {
			System.out.println(uri);
			imageViewAudio.setImageResource(R.drawable.audio_green);
			// Each clip is added twice: once with a delete control and once without one, in the
			// second layout.
			addAudioview(linear_Audio_layout, uri, i, true);
			addAudioview(linear_Audio_layout1, uri, i, false);
			i++;
		}
		dismissProgressDialog();
	}

	protected void start_rec() throws IllegalStateException, IOException,
			Exception {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		recorder.setMaxDuration(15000);
		File audiofile = getOutputMediaFile(3);
		if (audiofile == null) {
			showToast(getString(R.string.aud_file_cr_failed));
		} else {
			System.out.println(audiofile.getAbsolutePath());
			// The URI is added before recording starts, so the last entry of audiofileUriList is
			// the file being recorded; stop_rec() depends on that. If no file could be created,
			// nothing is added and the recorder is never started.
			audiofileUriList.add(Uri.parse(audiofile.getPath()));
			recorder.setOutputFile(audiofileUriList.get(
					audiofileUriList.size() - 1).getPath());

			recorder.prepare();
			recorder.start();
			isrecording = true;

			Timer timer = new Timer();
			timer.start();
		}
	}

	class Timer extends Thread {
		private int progress = 0;

		@Override
		public void run() {
			super.run();
			System.out.println("inside thread");
			while (isrecording) {
				System.out.println("inside thread");
				// The 15000 ms recorder limit shows as "00:15" at most: progress 0, 1000 … 15000
				// is displayed once per second, and when progress reaches 16000 the loop ends.
				if (progress >= 1000 * 16) {
					isrecording = false;

				} else {
					// setText must run on the UI thread, and this loop runs on its own thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							publisher_home_timer
									.setText(milliSecondsToTimer(progress));
						}
					});

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					progress = progress + 1000;
				}
			}
		}
	}

	protected void stop_rec() throws IllegalStateException, IOException,
			Exception {

		isrecording = false;
		recorder.stop();
		recorder.reset();
		recorder.release();
		recorder = null;

		if (editTextDescription.getText().toString().trim().length() > 0
				|| (allfileURI != null && allfileURI.size() > 0)
				|| (audiofileUriList != null && audiofileUriList.size() > 0)) {
			button_next.setVisibility(View.VISIBLE);
		} else {
			button_next.setVisibility(View.GONE);
		}
		if (audiofileUriList != null && audiofileUriList.size() > 0) {
			if (textviewAudio_title.getVisibility() == View.GONE) {
				textviewAudio_title.setVisibility(View.VISIBLE);
				textviewAudio_title1.setVisibility(View.VISIBLE);
			}
		} else {
			if (textviewAudio_title.getVisibility() == View.VISIBLE) {
				textviewAudio_title.setVisibility(View.GONE);
				textviewAudio_title1.setVisibility(View.GONE);
			}
		}
		// Only the newly recorded clip is appended here, at index size - 1, instead of rebuilding
		// the whole audio list.
		addAudioview(
				linear_Audio_layout,
				audiofileUriList.get(audiofileUriList.size() - 1),
				audiofileUriList.size() - 1, true);
		addAudioview(linear_Audio_layout1, audiofileUriList.get(audiofileUriList.size() - 1), audiofileUriList.size() - 1,
				false);

		isAudioLayoutvisible = false;
		final Animation animation_slide_down = AnimationUtils.loadAnimation(
				this, R.anim.slide_down);
		animation_slide_down.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel is hidden only once the slide-down has finished, so the animation
				// stays visible.
				Audio_layout_parent.setVisibility(View.GONE);
				Audio_layout.setVisibility(View.GONE);
				isAudioLayoutvisible = false;
			}
		});
		Audio_layout.startAnimation(animation_slide_down);

	}

	/**
	 * Function to convert milliseconds time to Timer Format Hours:Minutes:Seconds
	 * */
	public String milliSecondsToTimer(long milliseconds) {
		// Hours appear only when non-zero and are not padded: 65000 ms gives "01:05", and 3725000
		// ms gives "1:02:05".
		String finalTimerString = "";
		String secondsString = "";
		String minutesString = "";

		// Convert total duration into time
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		// Add hours if there
		if (hours > 0) {
			finalTimerString = hours + ":";
		}

		// Prepending 0 to minutes if it is one digit
		if (minutes < 10) {
			minutesString = "0" + minutes;
		} else {
			minutesString = "" + minutes;
		}

		// Prepending 0 to seconds if it is one digit
		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + minutesString + ":"
				+ secondsString;

		// return timer string
		return finalTimerString;
	}

}
