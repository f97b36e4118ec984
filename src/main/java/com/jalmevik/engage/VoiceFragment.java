/*
 * Shows a business's inbound voice messages in a paged, pull-to-refresh list, opens one
 * conversation in an overlay with its message thread, and lets the user reply with text or with a
 * recorded audio clip. Every server request goes through callAPI, which hands this fragment to the
 * service as its IAPIService. getAPIResponse then handles each result by APIResponseType, updating
 * the shared fields and views and sometimes starting the next request: an upload leads to
 * sendReply, a thread load may trigger the mark-read calls, and each reply reloads the thread.
 * loadDetailUI must run before any reply, because it sets the conversation fields the replies
 * send. Recording is hold-to-talk, driving a MediaRecorder and a Timer thread through the shared
 * isrecording flag, and the clip is previewed with a shared MediaPlayer before upload.
 */
package com.jalmevik.engage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.campaign.MentionSpanRenderer2;
import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.TagClass;
import com.jalmevik.socialnetgate.adapter.EngageVoiceAdapter;
import com.jalmevik.socialnetgate.adapter.Engage_voicechat_Adapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.BackpressListener;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.ISpanClicker;
import com.jalmevik.socialnetgate.model.EngageVoice;
import com.jalmevik.socialnetgate.model.EngageVoiceDetails;
import com.jalmevik.socialnetgate.utils.SessionIdentifierGenerator;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.jmpergar.awesometext.AwesomeTextHandler;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAPIService so that APIService and FileAPIService can report results, errors and
 * network failures back here. Implements BackpressListener so the host can pass back presses in,
 * which close the fragment's overlays before leaving the screen.
 */
public class VoiceFragment extends BaseFragment implements IAPIService, BackpressListener {


    /**
     * Flag values stored in an EngageVoice's mark_read and view_flag fields; loadDetailUI compares
     * against them case-insensitively.
     */
    public static final String MARK_UNREAD = "0", MARK_READ = "1";
    private EngageVoiceAdapter main_adapter;
    private EngageMain activity;
    private SwipeRefreshLayout layout_swiperefresh;
    /**
     * listview_text holds the conversation list, and listview_text_details holds the thread of the
     * open conversation inside layout_details.
     */
    private ListView listview_text, listview_text_details;
    private LinearLayout layout_details;
    private TextView textview_recording_hint, textview_send;
    private ImageView imageView_from;
    private LinearLayout layout_phonenumber;
    private TextView textview_from1;
    private ImageView imageview_receiver;
    private TextView textview_receiver_name;
    private TextView textview_receiver_phoneno;
    private TextView textview_date;
    private TextView text_remaining;
    private ImageView imageview_sender;
    private TextView textview_submit;
    private ArrayList<EngageVoice> text_list;

    private LinearLayout layout_empty;
    private TextView textview_empty;
    /**
     * Copied from the selected EngageVoice in loadDetailUI and reused later: from_source is the
     * number that replies go to, and all four fields build the synthetic first entry of the
     * thread.
     */
    private String from_source, to_source, sms_txt, created_date;
    /**
     * Id of the open conversation, sent as parent_id by the thread load, text replies, voice
     * replies and mark-read calls; it stays null until a row is tapped.
     */
    private String parent_id;
    private ArrayList<EngageVoiceDetails> text_details_list;
    private EditText edittext_reply_box;
    private ArrayList<NameValuePair> data;
    private String picture, contactsID;
    private View view;

    /**
     * Folder under external storage where getOutputMediaFile creates recordings.
     */
    private String DIRECTORY_NAME = "SocialNetGate";
    /**
     * Paging cursor returned by the server in the "current_count" field and sent back on the next
     * list request; 0 means the next request asks for the first page.
     */
    private int current_count = 0;

    /**
     * Shown when a conversation has neither first nor last name.
     */
    private String NONAME = "No Name  ";
    /**
     * Last message shown in the empty view, kept so that a recreated view can show it again
     * without a new request.
     */
    String error_message = "";

    /**
     * Unread total from the last list response; loadDetailUI lowers it locally when an unread
     * conversation is opened.
     */
    private int unread_messages;

    /**
     * Set when an unread conversation is opened so the mark-read requests are sent only after its
     * thread has loaded, and only once.
     */
    private boolean callMarkAPI = false;
    private ImageView imageview_showpopup;

    /**
     * Item count at which the scroll listener last asked for more, so one arrival at the list's
     * end triggers one request.
     */
    protected int preLast = 0;

    private LinearLayout Audio_layout_parent, Audio_layout, layout_audio;
    private ImageView publisher_home_record_button, primary_image, delete_image;
    private TextView publisher_home_recording, publisher_home_timer;

    /**
     * Path of the current recording, or "" when there is none; it is set in start_rec and cleared
     * after a send or a delete.
     */
    private String audiofileUri = "";
    /**
     * Written by the UI thread and by Timer; true while a recording runs and keeps the Timer loop
     * going.
     */
    private boolean isrecording;
    /**
     * Single player reused for previews: stop() and reset() after each play return it to the idle
     * state that setDataSource needs. It is created in onCreateView and released in onDestroyView.
     */
    private MediaPlayer mp;
    /**
     * New for each recording; released and nulled in stop_rec.
     */
    private MediaRecorder recorder;

    /**
     * Server-reported count of all conversations; scrolling loads more only while it exceeds
     * current_count.
     */
    private int total;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an EngageMain; any other activity makes this cast throw a
        // ClassCastException when the fragment attaches.
        this.activity = (EngageMain) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView");
        view = inflater.inflate(R.layout.engage_voice, container, false);
        // Lets the activity attach its keyboard-hiding behaviour to the new view tree.
        activity.setUIKeyHide(view);
        // business_ID is inherited from BaseFragment and starts from the activity's current
        // business selection.
        business_ID = activity.business_id;
        listview_text = (ListView) view.findViewById(R.id.listview_text);
        layout_details = (LinearLayout) view
                .findViewById(R.id.layout_details);
        // Consumes taps on the detail overlay so they do not reach the conversation list drawn
        // behind it.
        layout_details.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        layout_phonenumber = (LinearLayout) view.findViewById(R.id.layout_phonenumber);
        listview_text.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Index just past the last visible row; for example, with firstVisibleItem 8, 12
                // rows visible and 20 in total, lastItem is 20, which equals the total, so the end
                // of the list has been reached.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if ((lastItem == totalItemCount) && preLast != lastItem) { // to
                    // avoid
                    // multiple
                    // calls
                    // for
                    // last
                    // item
                    Log.e("Last", "Last");
                    preLast = lastItem;
                    // More rows are requested only when the first page was full, more than 9 rows,
                    // and the server reported more conversations than the cursor has passed. For
                    // example, with current_count 10 and total 35 another page is fetched; with 35
                    // and 35 it is not.
                    if ((text_list != null && text_list.size() > 9) && total > current_count) {
                        activity.showProgressDialog();
                        loadData(activity.business_id, true);
                    }
                }
            }
        });

        textview_recording_hint = (TextView) view.findViewById(R.id.textview_recording_hint);
        textview_send = (TextView) view.findViewById(R.id.textview_send);
        // Sends the recorded clip: uploading it is the first step of the voice reply, and the
        // FILE_UPLOAD response continues with sendReply.
        textview_send.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty path means nothing was recorded or the clip was already sent or
                // deleted.
                if (audiofileUri != null && audiofileUri.length() > 0) {
                    fileupload(audiofileUri);
                } else {
                    activity.showToast("Audio file URI is missing");
                }
            }
        });

        imageView_from = (ImageView) view.findViewById(R.id.imageView_from);
        textview_from1 = (TextView) view
                .findViewById(R.id.textview_from1);
        imageview_receiver = (ImageView) view
                .findViewById(R.id.imageview_receiver);
        textview_receiver_name = (TextView) view
                .findViewById(R.id.textview_receiver_name);
        textview_receiver_phoneno = (TextView) view
                .findViewById(R.id.textview_receiver_phoneno);
        textview_date = (TextView) view.findViewById(R.id.textview_date);
        text_remaining = (TextView) view.findViewById(R.id.text_remaining);
        edittext_reply_box = (EditText) view
                .findViewById(R.id.edittext_reply_box);
        // Keeps the remaining-character counter in step with the reply box.
        edittext_reply_box.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Budget of 160 characters; for example, 150 typed characters display "*Character
                // left : 10".
                int leftchar = (160 - edittext_reply_box.getText()
                        .toString().length());
                Log.i(TagClass.classtag, String.valueOf(leftchar));
                text_remaining
                        .setText("*Character left : "
                                + String.valueOf(leftchar));
                // Warns only when the count lands on exactly 0.
                if (leftchar == 0) {
                    activity.showStringMessage("Maximum Character Limit Reached");
                }
            }
        });

        imageview_sender = (ImageView) view
                .findViewById(R.id.imageview_sender);
        textview_submit = (TextView) view.findViewById(R.id.textview_submit);
        // Sends the typed text as a reply to the open conversation.
        textview_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Whitespace-only input is rejected; the text is sent trimmed.
                if (edittext_reply_box.getText().toString().trim()
                        .length() > 0) {
                    callreplay(edittext_reply_box.getText().toString()
                            .trim());

                } else {
                    activity.showStringMessage("Please enter your message to proceed");
                }
            }
        });
        listview_text_details = (ListView) view
                .findViewById(R.id.listview_text_details);
        layout_swiperefresh = (SwipeRefreshLayout) view
                .findViewById(R.id.layout_swiperefresh);
        // Scheme colors for animation
        ((SwipeRefreshLayout) layout_swiperefresh).setColorSchemeResources(
                R.color.sng_blue, R.color.sng_green, R.color.sng_orange);
        ((SwipeRefreshLayout) layout_swiperefresh)
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Resets the paging state so the refreshed list starts again from the
                        // first page and the end-of-list trigger can fire anew.
                        current_count = 0;
                        preLast = 0;
                        total = 0;
                        try {
                            // Clearing and notifying first empties the list on screen while the
                            // request runs; if text_list is still null, the resulting exception is
                            // caught and the reload still goes ahead.
                            text_list.clear();
                            if (main_adapter != null) {
                                main_adapter.notifyDataSetChanged();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // A full reload rather than a load-more, so loadData also resets its
                        // counters and the list.
                        loadData(business_ID, false);
                    }
                });
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        textview_empty = (TextView) view.findViewById(R.id.textview_empty);
        // Decides what the newly created view shows: data kept from before is rebound without a
        // request, unless the inherited isRefreshNeeded flag asks for a reload. With no data and
        // no refresh pending, the last error message is shown.
        if (text_list != null) {
            if (isRefreshNeeded) {
                loadData(activity.business_id);
            } else {
                main_adapter = new EngageVoiceAdapter(activity, text_list);
                listview_text.setAdapter(main_adapter);
            }
        } else {
            if (isRefreshNeeded) {
                loadData(activity.business_id);
            } else {
                layout_empty.setVisibility(View.VISIBLE);
                textview_empty.setText(error_message);
            }
        }
        // Shows the business phone header, or replaces the list area with the setup message when
        // no usable number exists.
        refreshSourcePhoneNumberView();

        listview_text.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // The position indexes text_list directly, the same list the adapter was built
                // from.
                loadDetailUI(text_list.get(position));
                activity.enableSlideMenu();
            }

        });

        imageview_showpopup = (ImageView) view.findViewById(R.id.imageview_showpopup);
        // Opens the hold-to-record panel, hiding the keyboard first so it does not cover the
        // panel.
        imageview_showpopup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.hideSoftKeyboard(activity);
                recordAudio();
            }
        });

        //-------Audio-------------

        Audio_layout_parent = (LinearLayout) view.findViewById(R.id.Audio_layout_parent);

        // The parent layer covers the screen behind the recording panel.
        Audio_layout_parent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //To avoid background click
            }
        });

        Audio_layout = (LinearLayout) view.findViewById(R.id.Audio_layout);

        publisher_home_recording = (TextView) view.findViewById(R.id.publisher_home_recording);
        publisher_home_record_button = (ImageView) view.findViewById(R.id.publisher_home_record_button);
        publisher_home_timer = (TextView) view.findViewById(R.id.publisher_home_timer);

        // Press and hold records and release stops, so one touch gesture maps to one recording.
        publisher_home_record_button.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v,
                                   MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("Audio record", "Audio record strated");
                        publisher_home_recording.setText("Release to stop");
                        publisher_home_record_button.setBackgroundResource(R.drawable.circle_orange);
                        publisher_home_record_button.setImageResource(R.drawable.mike_gray_03);


                        // Stops the parent views from taking over the gesture while the button is
                        // held, so the matching ACTION_UP reaches this listener.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        try {
                            // Failures to start are only logged; the button has already switched
                            // to its recording look.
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
                        // Gives touch handling back to the parents once the finger is lifted.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        publisher_home_record_button.setBackgroundResource(R.drawable.circle_white);
                        publisher_home_record_button.setImageResource(R.drawable.mike_brown_03);
                        publisher_home_recording.setText("Hold to record (Max 20 Sec)");
                        publisher_home_timer.setText("00:00");

                        try {
                            // stop_rec also builds the preview and slides the panel away; if
                            // stopping throws, those steps are skipped and only the log entry
                            // remains.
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
                // Consumes every event so that DOWN and UP both arrive here.
                return true;
            }
        });
        layout_audio = (LinearLayout) view.findViewById(R.id.layout_audio);
        primary_image = (ImageView) view.findViewById(R.id.primary_image);
        delete_image = (ImageView) view.findViewById(R.id.delete_image);
        // Created per view; onDestroyView releases it.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                primary_image.setImageResource(R.drawable.audio_play);
                primary_image.setContentDescription("play");
                // Returns the player to idle after a preview ends so the next setDataSource call
                // is accepted, and the icon above turns back to play.
                mp.stop();
                mp.reset();
            }
        });


        //--------edn audio---------

        return view;

    }

    /**
     * Counts seconds on a background thread while isrecording is true and posts the elapsed time
     * to publisher_home_timer on the UI thread. progress goes 0, 1000, and so on up to 20000,
     * shown as "00:00" to "00:20"; when it reaches 21000 the loop clears isrecording and ends.
     */
    class Timer extends Thread {

        /**
         * Elapsed milliseconds, advanced in 1000 ms steps after each sleep.
         */
        private int progress = 0;

        @Override
        public void run() {
            super.run();
            System.out.println("inside thread");
            // Re-checked each second, so stop_rec clearing the flag ends the thread within about
            // one second.
            while (isrecording) {
                System.out.println("inside thread");
                // Allows one step past the recorder's 20000 ms maximum duration before the flag is
                // cleared.
                if (progress < 21000) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            publisher_home_timer.setText(milliSecondsToTimer(progress));
                        }
                    });
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progress += 1000;
                } else {
                    isrecording = false;
                }
            }
        }
    }

    /**
     * Posts a text reply for the open conversation; the GET_TEXT_REPLAY_MESSAGES response shows
     * the server message and reloads the thread.
     */
    protected void callreplay(String string) {
        activity.showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", activity.appDataPref
                .getPrefs("userID")));
        // An empty business id is sent as "0".
        if (business_ID.length() > 0) {
            data.add(new BasicNameValuePair("businessID", business_ID));
        } else {
            data.add(new BasicNameValuePair("businessID", "0"));
        }
        // String.valueOf turns a null field into the text "null", so this relies on loadDetailUI
        // having set parent_id and from_source first.
        data.add(new BasicNameValuePair("parent_id", new StringBuilder(
                String.valueOf(parent_id)).toString()));
        data.add(new BasicNameValuePair("text_message", new StringBuilder(
                String.valueOf(string)).toString()));
        data.add(new BasicNameValuePair("text_phonenumber",
                new StringBuilder(String.valueOf(from_source)).toString()));
        callAPI("interact/sendText_from_interactNew", data,
                APIResponseType.GET_TEXT_REPLAY_MESSAGES);
    }

    /**
     * Opens the detail overlay for one conversation: it marks the row read locally, stores the
     * conversation fields that replies need, loads both profile images, requests the thread and
     * fills in the name, date and contact actions.
     */
    protected void loadDetailUI(EngageVoice txtData) {
        listview_text_details.setVisibility(View.GONE);
        // A row counts as unread when either flag still holds MARK_UNREAD.
        if (txtData.getMark_read().equalsIgnoreCase(MARK_UNREAD) || txtData.getView_flag().equalsIgnoreCase(MARK_UNREAD)) {
            // Defers the server mark-read calls until the GET_TEXT_DETAIL_MESSAGES response
            // arrives.
            callMarkAPI = true;
            txtData.setMark_read(MARK_READ);
            txtData.setView_flag(MARK_READ);
            main_adapter.notifyDataSetChanged();
            // One less unread message, shown on the tab, e.g. 4 becomes 3.
            activity.changecount(2, --unread_messages);
        }
        activity.showProgressDialog();
        activity.hideBusinessChooserLayout();
        // Replaced again in loadDetailList; the thread itself arrives asynchronously.
        text_details_list = new ArrayList<EngageVoiceDetails>();
        // These fields are read later by callreplay, sendReply, the contact screen intents and the
        // synthetic thread entry.
        parent_id = txtData.getId();
        picture = txtData.getProfilephoto();
        from_source = txtData.getFrom_source();
        to_source = txtData.getTo_source();
        sms_txt = txtData.getVoice_txt();
        created_date = txtData.getCreated_date();
        contactsID = txtData.getContact_id();

        ((EngageMain) activity).imageLoader.displayImage(activity.profile_pic,
                imageview_sender, ((EngageMain) activity).options_pro);
        ((EngageMain) activity).imageLoader.displayImage(picture,
                imageview_receiver, ((EngageMain) activity).options_pro);
        layout_details.setVisibility(View.VISIBLE);
        loadDetailList(txtData.getId());
        // Null or empty name parts become "" so they can be joined safely; for example, first name
        // "Ana" with no last name shows "Ana ", and both missing shows NONAME.
        String fName = "";
        String lName = "";
        if (txtData.getFirstname() != null && txtData.getFirstname().length() > 0) {
            fName = txtData.getFirstname();
        }
        if (txtData.getLastname() != null && txtData.getLastname().length() > 0) {
            lName = txtData.getLastname();
        }
        if ((fName + lName).length() > 0) {
            textview_receiver_name.setText(fName + " " + lName);
        } else {
            textview_receiver_name.setText(NONAME);
        }
        // Prefers the last update time and falls back to the creation time when there is none.
        if (txtData.getUpdated_date() != null && txtData.getUpdated_date().length() > 0) {
            datefunction(txtData.getUpdated_date(), textview_date);
        } else {
            datefunction(txtData.getCreated_date(), textview_date);
        }
        // A contact id that is present and not "0" means the sender is a saved contact, so tapping
        // the name or photo opens the contact by id. Otherwise a plus icon is shown and the number
        // is passed instead.
        if ((contactsID != null && contactsID.length() > 0)
                && !contactsID.equalsIgnoreCase("0")) {
            textview_receiver_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textview_receiver_name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CardContactEdit.class);
                    intent.putExtra("contactID", contactsID);
                    intent.putExtra("parent_id", parent_id);
                    activity.startActivity(intent);
                }
            });

            imageview_receiver.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CardContactEdit.class);
                    intent.putExtra("contactID", contactsID);
                    intent.putExtra("parent_id", parent_id);
                    activity.startActivity(intent);
                }
            });
        } else {
            // Unknown sender: the plus icon offers to create a contact from from_source.
            textview_receiver_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus_icon, 0);
            textview_receiver_name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CardContactEdit.class);
                    intent.putExtra("phone", from_source);
                    intent.putExtra("parent_id", parent_id);
                    startActivity(intent);
                }
            });

            imageview_receiver.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CardContactEdit.class);
                    intent.putExtra("phone", from_source);
                    intent.putExtra("parent_id", parent_id);
                    startActivity(intent);
                }
            });
        }

        // Shows the sender's number in the form that BaseActivity.FormatStringAsPhoneNumber gives
        // it.
        textview_receiver_phoneno
                .setText(BaseActivity.FormatStringAsPhoneNumber(from_source));

    }

    /**
     * Requests the message thread for one conversation; the response is handled under
     * GET_TEXT_DETAIL_MESSAGES.
     */
    private void loadDetailList(String parent_id2) {
        // Clears any unsent reply text from the previous thread or the previous send.
        edittext_reply_box.setText("");
        text_details_list = new ArrayList<EngageVoiceDetails>();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", activity.appDataPref
                .getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", activity.appDataPref
                .getPrefs("userID")));

        data.add(new BasicNameValuePair("parent_id", new StringBuilder(
                String.valueOf(parent_id2)).toString()));

        callAPI("interact/get_thread_voicemessages", data,
                APIResponseType.GET_TEXT_DETAIL_MESSAGES);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("text onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("text onPause");
    }

    /**
     * Back closes layers innermost first: the recording panel, then the detail overlay, and only
     * then does the activity handle it.
     */
    @Override
    public void onBackPressed() {
        // The activity may be reached before onAttach has set the field, so it is read from the
        // fragment.
        if (activity == null) {
            activity = (EngageMain) getActivity();
        }
        try {
            // The panel stays visible until hideAudiolayout's slide-down animation ends.
            if (Audio_layout_parent.getVisibility() == View.VISIBLE) {
                hideAudiolayout();
            } else if (layout_details.getVisibility() == View.VISIBLE) {
                layout_details.setVisibility(View.GONE);
                activity.disableSlideMenu();
                activity.showBusinessChooserLayout();
            } else {
                // Nothing of this fragment is open, so the activity performs its own back
                // handling.
                activity.passonBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Single callback for every request of this fragment; the progress dialog is dismissed first
     * for all types, then each type updates state and may start the next request.
     */
    @Override
    public void getAPIResponse(APIResponseType type,
                               String responce) {
        System.out.println(new StringBuilder(String.valueOf(responce))
                .toString());
        activity.dismissProgressDialog();
        switch (type) {

            // Second step of a voice reply: the uploaded file's URL is extracted and posted as the
            // reply.
            case FILE_UPLOAD:
                try {
                    String fileurl = activity.jsonParser.getAudioURL1(responce);
                    // Null or any result of two characters or fewer is treated as a failed upload.
                    if (fileurl != null && fileurl.length() > 2) {
                        sendReply(fileurl);
                    } else {
                        activity.showToast("Got error. Please try again.");
                    }
                } catch (Exception ex) {
                    activity.showToast("Got error. Please try again.");
                }
                break;
            case GET_TEXT_MESSAGES:
                // The cursor is still 0 after a full reload, because loadData resets it, so only
                // load-more responses keep the scroll position.
                boolean keepPosition = current_count > 0;
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(responce);
                    JSONObject responceObj = jsonObj.getJSONObject("response");
                    // Stores the server's paging cursor, total and unread count; together they
                    // decide when scrolling loads more.
                    current_count = responceObj.getInt("current_count");
                    total = responceObj.getInt("total");
                    unread_messages = responceObj.getInt("unread_messages");
                } catch (JSONException e) {
                    current_count = 0;
                    total = 0;
                    preLast = 0;
                    unread_messages = 0;
                    e.printStackTrace();
                }
                activity.changecount(2, unread_messages);
                // The parser is given the current list together with the response and its result
                // replaces text_list.
                text_list = activity.jsonParser
                        .getVoiceLists(responce, text_list);
                if (text_list != null && text_list.size() > 0) {
                    layout_empty.setVisibility(View.GONE);
                    textview_empty.setText("");
                    // Records the first visible row and its pixel offset before the adapter is
                    // replaced, because setAdapter scrolls the list back to the top.
                    int firstPos = listview_text.getFirstVisiblePosition();
                    View firstRow = listview_text.getChildAt(0);
                    int firstTop = firstRow == null ? 0 : firstRow.getTop();
                    main_adapter = new EngageVoiceAdapter(activity, text_list);
                    listview_text.setAdapter(main_adapter);
                    // Restores that row and offset after a load-more, so the user stays where they
                    // were.
                    if (keepPosition) {
                        listview_text.setSelectionFromTop(firstPos, firstTop);
                    }
                } else {
                    // With no rows, the server's result_message is shown. If the response was not
                    // JSON, jsonObj is still null, the generic catch takes over and the raw
                    // response is shown.
                    error_message = "";
                    try {
                        error_message = jsonObj.getString("result_message");
                    } catch (JSONException e) {
                        error_message = responce;
                        e.printStackTrace();
                    } catch (Exception ex){
                        ex.printStackTrace();
                        error_message = responce;
                    }
                    layout_empty.setVisibility(View.VISIBLE);
                    textview_empty.setText(error_message);
                }

                // A pull-to-refresh only stops the spinner; other loads call the activity's
                // playAudio when unread messages exist and the list holds fewer than 21 rows.
                if (layout_swiperefresh.isRefreshing()) {
                    layout_swiperefresh.setRefreshing(false);
                } else {
                    if (text_list != null && text_list.size() < 21
                            && unread_messages > 0) {
                        activity.playAudio();
                    }
                }
                break;
            // Builds the thread shown in the overlay; the parser's result may be null, so an empty
            // list is used instead.
            case GET_TEXT_DETAIL_MESSAGES:
                text_details_list = activity.jsonParser
                        .getVoicedetailmessage(responce, text_details_list);
                if (text_details_list == null) {
                    text_details_list = new ArrayList<EngageVoiceDetails>();
                }
                // Adds the conversation's own inbound message, built from the fields saved in
                // loadDetailUI, as the last entry of the thread.
                EngageVoiceDetails txtDetails = new EngageVoiceDetails();
                txtDetails.setCreatedDate(created_date);
                txtDetails.setFromSource(from_source);
                txtDetails.setId(null);
                txtDetails.setResponse("");
                txtDetails.setVoice_txt(sms_txt);
                txtDetails.setMessage_type("inbound");
                txtDetails.setToSource(to_source);
                text_details_list.add(txtDetails);

                Engage_voicechat_Adapter adapter = new Engage_voicechat_Adapter(activity,
                        text_details_list, picture);
                listview_text_details.setAdapter(adapter);
                listview_text_details.setVisibility(View.VISIBLE);
                // Clearing the flag first means a later reload of the same thread does not send
                // the mark-read calls again.
                if (callMarkAPI) {
                    callMarkAPI = false;
                    markAsRead(parent_id);
                }
                break;

            // Text reply result: the server message or raw response is shown, then the thread is
            // reloaded to include the new reply.
            case GET_TEXT_REPLAY_MESSAGES:
                String message = "";
                try {
                    JSONObject json = new JSONObject(responce);
                    message = json.getString("result_message");
                } catch (JSONException e1) {
                    message = responce;
                    e1.printStackTrace();
                }
                activity.showStringMessage(message);
                loadDetailList(parent_id);
                break;
            // Voice reply result: it stops any preview, restores the record controls, deletes the
            // local recording and clears its path, then reloads the thread.
            case VOICE_REPLY:
                String message1 = "";
                try {
                    JSONObject json = new JSONObject(responce);
                    message1 = json.getString("result_message");
                } catch (JSONException e1) {
                    message1 = responce;
                    e1.printStackTrace();
                }
                // The player is stopped and reset so it is back in its idle state for the next
                // recording's preview.
                if (mp != null && mp.isPlaying()) {
                    primary_image.setImageResource(R.drawable.audio_play);
                    primary_image.setContentDescription("play");
                    mp.stop();
                    mp.reset();
                }
                textview_recording_hint.setVisibility(View.VISIBLE);
                imageview_showpopup.setVisibility(View.VISIBLE);
                layout_audio.setVisibility(View.GONE);
                delete_image.setOnClickListener(null);

                // The local file is deleted only after the server has answered, so a failed upload
                // keeps the recording on disk.
                if (audiofileUri != null && audiofileUri.length() > 0) {
                    File f = new File(audiofileUri);
                    if (f != null && f.exists()) {
                        f.delete();
                    }
                }
                audiofileUri = "";
                activity.showStringMessage(message1);
                loadDetailList(parent_id);
                break;

            // The server view flag changed, so the activity refreshes its counts.
            // INTERACT_MARK_AS_READ responses reach the default case and change nothing.
            case INTERACT_MARK_VIEW_FLAG:
                activity.getInteractCount();
                break;
            default:
                break;
        }
    }

    /**
     * Routes uploads to FileAPIService and every other request to APIService; both run through
     * TaskHelper and report back to this fragment.
     */
    @Override
    public void callAPI(String APiFunction,
                        List<NameValuePair> postdata, APIResponseType type) {
        if (type == APIResponseType.FILE_UPLOAD) {
            TaskHelper.execute(new FileAPIService(activity,
                    this, postdata, APiFunction, type));
        } else {
            TaskHelper.execute(new APIService(activity,
                    this, postdata, APiFunction, type));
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
     * Public entry for a business switch or a pending refresh: it clears the refresh flag, checks
     * that the business has a usable phone number, and only then loads the first page.
     */
    public void loadData(String business_id) {

        // Cleared before the checks, so a business without a phone does not keep asking for a
        // reload.
        isRefreshNeeded = false;
        business_ID = business_id;
        // Also shows either the phone header or the setup message, whichever applies to the
        // current activity state.
        boolean canCall = refreshSourcePhoneNumberView();
        if (business_ID != null && business_ID.length() > 0) {
            System.out.println(" selected business id load data function=====>"
                    + business_ID);
        } else {
            business_ID = "";
        }
        // The private overload receives the original argument; for an empty or null id it sends
        // businessID "0".
        if (canCall) {
            loadData(business_id, false);
        }
    }

    /**
     * Requests one page of conversations. loadMore false starts over from the first page, while
     * true sends the current cursor and keeps the loaded rows.
     */
    private void loadData(String business_id, boolean loadMore) {
        // Any open conversation is closed because its rows may not belong to the page being
        // loaded.
        if (layout_details.getVisibility() == View.VISIBLE) {
            layout_details.setVisibility(View.GONE);
            activity.showBusinessChooserLayout();
        }
        // A full reload shows "Loading..." in the empty view and empties the list until
        // GET_TEXT_MESSAGES fills it again.
        if (!loadMore) {
            layout_empty.setVisibility(View.VISIBLE);
            textview_empty.setText("Loading...");
            text_list = new ArrayList<EngageVoice>();
            // An adapter is only swapped when one already exists; on the very first load the
            // response creates it.
            if (main_adapter != null) {
                main_adapter = new EngageVoiceAdapter(activity, text_list);
                listview_text.setAdapter(main_adapter);
            }
            current_count = 0;
            total = 0;
            preLast = 0;
            unread_messages = 0;
        }
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", activity.appDataPref
                .getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", activity.appDataPref
                .getPrefs("userID")));

        // Keeps business_ID in step with what is sent, so later text replies use the same
        // business.
        if (business_id != null && business_id.length() > 0) {
            business_ID = business_id;
            data.add(new BasicNameValuePair("businessID", business_id));
        } else {
            business_ID = "";
            data.add(new BasicNameValuePair("businessID", "0"));
        }
        // Cursor from the previous response; for example, the first request sends 0, and if that
        // response reports current_count 10, the next load-more sends 10.
        data.add(new BasicNameValuePair("current_count", new StringBuilder(
                String.valueOf(current_count)).toString()));

        callAPI("campaign/get_inbound_voicemessagesNew", data,
                APIResponseType.GET_TEXT_MESSAGES);
    }

    /**
     * Called when the fragment becomes the visible page; it reloads only if a refresh was flagged,
     * and errors are logged instead of thrown.
     */
    public void onResumeFragement() {
		/* if the fragment is already in view, run the refresh logic */
        try {
            if (isRefreshNeeded) {
                loadData(activity.business_id);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends two requests with the same parameters: one sets the view flag, and its response
     * refreshes the activity's counts, and one marks the conversation as read.
     */
    private void markAsRead(String parentid) {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", activity.appDataPref
                .getPrefs("apikey")));
        data.add(new BasicNameValuePair("parent_id", parentid));
        callAPI("interact/mark_viewflag", data,
                APIResponseType.INTERACT_MARK_VIEW_FLAG);
        // Both services are given the same data list, so the parameters must not be changed
        // between these two calls.
        callAPI("interact/markasread", data,
                APIResponseType.INTERACT_MARK_AS_READ);
    }

    /**
     * Returns false, after showing the setup message, when the activity's phone number is null or
     * 5 characters or fewer, or when no business is selected and the plan is "basic". Otherwise it
     * shows the number and profile picture in the header and returns true.
     */
    public boolean refreshSourcePhoneNumberView() {
        boolean hasPhone = true;
        if (activity.phone_number == null || activity.phone_number.length() <= 5) {
            loadEmptyView();
            hasPhone = false;
        } else if (((activity.business_id == null || activity.business_id.length() == 0))
                && activity.appDataPref.getPrefs("plan").equalsIgnoreCase(
                "basic")) {
            loadEmptyView();
            hasPhone = false;
        } else {
            // Puts the empty-view colour back to a translucent black after loadEmptyView has
            // turned it orange.
            textview_empty.setTextColor(Color.parseColor("#40000000"));
            layout_phonenumber.setVisibility(View.VISIBLE);

            textview_from1.setText(BaseActivity
                    .FormatStringAsPhoneNumber(activity.phone_number));
            ((EngageMain) activity).imageLoader.displayImage(
                    activity.profile_pic, imageView_from, activity.option);
        }
        return hasPhone;
    }

    /**
     * Replaces the list area with an explanation of what is needed before voice messages can be
     * used, zeroes the tab count and hides the phone header.
     */
    private void loadEmptyView() {
        // Tab 2 is set to zero because no messages can be loaded in this state.
        activity.changecount(2, 0);
        textview_empty.setTextColor(Color.parseColor(activity.getString(R.color.sng_orange)));
        textview_empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        layout_empty.setVisibility(View.VISIBLE);
        // Three messages: a basic plan with no business is asked to upgrade, a paid plan with no
        // business is sent to Settings, and a selected business is sent to Business Settings.
        if (activity.business_id == null || activity.business_id.length() == 0) {
            if (activity.appDataPref.getPrefs("plan").equalsIgnoreCase("basic")) {
                textview_empty
                        .setText("Upgrade to a paid plan to make use of this feature. "
                                + activity.getcontactInfo());
            } else {
                textview_empty
                        .setText("As a paid ["
                                + activity.appDataPref.getPrefs("plan")
                                + "] member, you can send and receive text messages. In order to do that, you have to set up a dedicated phone number for your ecosystem. Please go under Settings and set this up to enable this. "
                                + activity.getcontactInfo());
            }
        } else {
            textview_empty
                    .setText(" In order to send and receive text messages, you have to set up a dedicated phone number for \""
                            + activity.name
                            + " \" ecosystem. Please go under Business Settings and set this up to enable this. "
                            + activity.getcontactInfo());
        }
        // Turns tokens in the message into clickable spans: text after "@a" starts a call and text
        // after "#a" opens an email intent. For example, "@aabc" calls startCall("abc"); replace
        // removes every "@a" in the match, not only the first.
        AwesomeTextHandler awesomeEditTextHandler = new AwesomeTextHandler();
        awesomeEditTextHandler
                .addViewSpanRenderer("(@a[\\p{L}0-9-_]+)",
                        new MentionSpanRenderer2(new ISpanClicker() {

                            @Override
                            public void onclick(String textToSearch) {
                                activity.startCall(textToSearch.replace("@a", ""));
                            }
                        }))
                .addViewSpanRenderer("(#a[\\p{L}0-9-_]+)",
                        new MentionSpanRenderer2(new ISpanClicker() {

                            @Override
                            public void onclick(String textToSearch) {
                                try {
                                    Intent intent = activity.newEmailIntent(
                                            activity, textToSearch.replace("#a", ""), "", "", "");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    activity.showToast(getString(R.string.not_found_email));
                                }

                            }
                        }))
                .setView(textview_empty);
        // The header is hidden because there is no number to show.
        layout_phonenumber.setVisibility(View.GONE);
        ((EngageMain) activity).imageLoader.displayImage(activity.profile_pic,
                imageView_from, activity.option);
    }

    //Audio recording
    public void recordAudio() {
        // Both layers must be visible before the slide-up animation starts, or nothing would be
        // seen animating.
        Audio_layout_parent.setVisibility(View.VISIBLE);
        Audio_layout.setVisibility(View.VISIBLE);
        // Load the animation
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.slide_up);

        Audio_layout.startAnimation(animation);
    }

    /**
     * Starts a recording into a new file, with a 20000 ms cap, and starts the Timer; if no file
     * can be created it only shows a toast and the recorder is never started.
     */
    protected void start_rec() throws IllegalStateException, IOException,
            Exception {
        // MediaRecorder needs its setters in this order: source, then output format, then encoder,
        // then output file. Only after that can prepare and start be called.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setMaxDuration(20000);// 20 sec
        // Media type 3 selects an "AUD_" file in DIRECTORY_NAME.
        File audiofile = getOutputMediaFile(3);
        if (audiofile == null) {
            activity.showToast(getString(R.string.file_not_created));
        } else {
            System.out.println(audiofile.getAbsolutePath());
            audiofileUri = audiofile.getPath();
            recorder.setOutputFile(audiofileUri);

            // prepare must come after setOutputFile; start fails if prepare has not run.
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds, so a failed start leaves no Timer running.
            isrecording = true;
            Timer timer = new Timer();
            timer.start();
        }
    }

    /**
     * Ends the recording, frees the recorder, then shows the preview controls and slides the panel
     * away.
     */
    protected void stop_rec() throws IllegalStateException, IOException,
            Exception {
        // Cleared first so the Timer loop exits even if stopping the recorder throws.
        isrecording = false;
        // MediaRecorder.stop throws when the recorder never started or no data was captured; the
        // finally block still resets and releases it, and the exception then reaches the touch
        // handler.
        try {
            recorder.stop();
        } finally {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        // Reached only when stopping succeeded, so the preview appears only for a finished
        // recording.
        enableAudioView();
        hideAudiolayout();
    }

    /**
     * Swaps the record prompt for the preview row and wires its play and delete buttons to the
     * current audiofileUri.
     */
    private void enableAudioView() {
        textview_recording_hint.setVisibility(View.GONE);
        imageview_showpopup.setVisibility(View.GONE);
        layout_audio.setVisibility(View.VISIBLE);
        primary_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A path that starts with "http" opens in an external app through ACTION_VIEW;
                // anything else is played with the fragment's own player.
                if (audiofileUri.toString().startsWith("http")) {
                    try {
                        Intent tostart = new Intent(Intent.ACTION_VIEW);
                        tostart.setDataAndType(Uri.parse(audiofileUri), "audio/*");
                        startActivity(tostart);
                    } catch (ActivityNotFoundException e) {
                        activity.showToast("Music App not founded in this device");
                    }
                } else {
                    playaudiofile(audiofileUri, v);
                }
            }
        });
        // Discards the recording: it stops playback, restores the record prompt, deletes the file
        // and clears the path, which is the same cleanup as the VOICE_REPLY response.
        delete_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null && mp.isPlaying()) {
                    primary_image.setImageResource(R.drawable.audio_play);
                    primary_image.setContentDescription("play");
                    mp.stop();
                    mp.reset();
                }
                textview_recording_hint.setVisibility(View.VISIBLE);
                imageview_showpopup.setVisibility(View.VISIBLE);
                layout_audio.setVisibility(View.GONE);
                // Detaching the listener prevents a second delete until enableAudioView attaches
                // it again after the next recording.
                delete_image.setOnClickListener(null);

                if (audiofileUri != null && audiofileUri.length() > 0) {
                    File f = new File(audiofileUri);
                    if (f != null && f.exists()) {
                        f.delete();
                    }
                }
                audiofileUri = "";
            }
        });
    }

    /**
     * The panel is hidden only when the slide-down animation ends, which leaves the animation
     * visible while it plays.
     */
    public void hideAudiolayout() {
        // Load the animation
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
            }
        });
        Audio_layout.startAnimation(animation);
    }

    /*
     * to create file to store image/video/audio in SDcard
     */
    private File getOutputMediaFile(int mediaType) {
        // mediaType 1, 2 and 3 give "IMG_" .jpg, "VID_" .mp4 and "AUD_" .mp3 files in
        // DIRECTORY_NAME under external storage; any other value, or a folder that cannot be
        // created, gives null. Only the path is built here, and the file itself is created later
        // by whoever writes to it.
        File mediaFile = null;
        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory(), DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                activity.showToast("Failed to create " + DIRECTORY_NAME
                        + " directory in external storage");
                Log.d(DIRECTORY_NAME, "Oops! Failed create " + DIRECTORY_NAME
                        + " directory");
                return null;
            }
        }
        // The generator's next session id makes each file name unique.
        String timeStamp = new SessionIdentifierGenerator().nextSessionId();
        if (mediaType == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (mediaType == 2) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else if (mediaType == 3) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "AUD_" + timeStamp + ".mp3");
        }
        return mediaFile;
    }

    /**
     * Formats milliseconds as "mm:ss", adding an "h:" prefix only when there is at least one hour.
     * For example, 65000 gives "01:05" and 3725000 gives "1:02:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";
        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // Hours are removed first, so minutes stay in 0 to 59 and seconds in 0 to 59.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            // Hours are not zero-padded.
            finalTimerString = hours + ":";
        }

        // Prepending 0 to minutes and seconds if they are one digit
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

        // Minutes and seconds are padded to two digits above, so there is always a leading zero
        // below 10.
        finalTimerString = finalTimerString + minutesString + ":"
                + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Toggles the preview: while playing, it stops, resets and shows the play icon; otherwise it
     * shows the pause icon and starts the current recording. Failures are only logged and leave
     * the pause icon showing.
     */
    protected void playaudiofile(String url, View v) {
        // The completion listener resets the player after a natural end, so isPlaying is false
        // again for the next tap.
        if (mp.isPlaying()) {
            primary_image.setImageResource(R.drawable.audio_play);
            primary_image.setContentDescription("play");
            mp.stop();
            mp.reset();
        } else {
            ((ImageView) v).setImageResource(R.drawable.audio_pause);
            v.setContentDescription("pause");
            try {
                playAudio(Uri.parse(audiofileUri));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays a local file by its path; the player must be idle, which holds after creation or after
     * reset.
     */
    protected void playAudio(Uri audiofileUri) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        mp.setDataSource(audiofileUri.getPath());
        mp.prepare();
        mp.start();
    }

    /**
     * First step of a voice reply: the local recording path is sent as "uploadedfile", and the
     * FILE_UPLOAD response then calls sendReply with the server's URL.
     */
    protected void fileupload(String fileUri) {
        activity.showProgressDialog();

        data = new ArrayList<NameValuePair>();
        // The audiofileUri field is used, so the uploaded file is the current recording.
        data.add(new BasicNameValuePair("uploadedfile", audiofileUri));
        data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("app_ref", "1"));
        callAPI("files/postAudiofile", data, APIResponseType.FILE_UPLOAD);
    }

    /**
     * Posts the uploaded clip's URL as a voice reply to the open conversation's number; the
     * response is handled under VOICE_REPLY.
     */
    private void sendReply(String fileurl) {
        activity.showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));

        // Uses the activity's current business id, sending "0" when none is selected.
        if (activity.business_id != null && activity.business_id.length() > 0) {
            data.add(new BasicNameValuePair("businessID", activity.business_id));
        } else {
            data.add(new BasicNameValuePair("businessID", "0"));
        }
        data.add(new BasicNameValuePair("audio_url", fileurl));
        data.add(new BasicNameValuePair("voice_phonenumber", from_source));
        data.add(new BasicNameValuePair("parent_id", parent_id));

        callAPI("interact/sendVoice_from_interactNew", data, APIResponseType.VOICE_REPLY);
    }

    /**
     * Shows a server timestamp in the device's 12-hour or 24-hour style, or "" when the value is
     * null or cannot be shown.
     */
    private void datefunction(String campaigndatetime,
                              TextView textview_date_time) {
        try {

            Date dateval = null;

            // Parsing is done in the default time zone. The input must match this pattern exactly,
            // or parse leaves dateval null.
            DateFormat dfate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String newstring;
            if (campaigndatetime != null) {
                try {
                    // A failed parse is only logged; formatting the null date then throws, and the
                    // outer catch blanks the view.
                    dateval = dfate.parse(campaigndatetime);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                // The 24-hour form uses the pattern "dd MMM, yyyy HH:mm" with " Hrs" added, and
                // the 12-hour form ends with an AM/PM marker.
                if (android.text.format.DateFormat.is24HourFormat(activity)) {
                    newstring = new SimpleDateFormat("dd MMM, yyyy HH:mm", Locale.getDefault())
                            .format(dateval) + " Hrs";
                } else {
                    newstring = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault())
                            .format(dateval);
                }
                if (null != newstring) {
                    textview_date_time.setText(newstring);
                } else {
                    textview_date_time.setText("");
                }
            } else {
                textview_date_time.setText("");
            }
        } catch (Exception ex) {
            textview_date_time.setText("");
            ex.printStackTrace();
        }
    }


    /**
     * Drops the view reference and releases the preview player, because the view's buttons are the
     * only things that use it; onCreateView creates a new player.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        // The null check keeps a second pass from releasing the same player twice.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

}
