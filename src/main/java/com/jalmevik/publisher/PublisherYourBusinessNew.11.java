package com.jalmevik.publisher;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;
import com.jalmevik.socialnetgate.model.UserBusiness;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for writing, editing and publishing a business post to selected businesses and their
 * social networks. It is also used for saving posts as scheduled or draft.
 */
public class PublisherYourBusinessNew extends BaseActivity implements
        IAPIService, IPickImage, IPickVideo, IPickAudio, IAction,
        View.OnClickListener, PopupActions {

    protected boolean FACEBOOK = false;
    protected boolean LINKEDIN = false;
    protected boolean TWITTER = false;

    protected boolean BOARD = false;

    protected String businessID = "";
    protected boolean businessIdObtained = false;
    protected String primary = "";
    private String additionalecoinfo = "";
    private String postID = "";
    public String addditionallistbusiness_ids = "";
    private String addditionallistbusiness_idsandSN = "";
    public boolean draft, Scheduling;
    public boolean publishing;
    // Editor update value TRUE if update
    public boolean update;
    private PublisherHistoryItem b;
    private String retrived_id;
    private String social_media;
    private String view_user_id;
    private boolean isbusinessempty = false;
    String key_board="board";

    protected String idforTag="";

    /**
     * Builds the targets for a publish from the checkbox grid. The result is one primary business
     * with its network ids in primary, plus any other businesses in additionalecoinfo. It then
     * uploads attachments or creates the post. On update the business id loaded from the edited
     * item is kept, unless that item had none.
     */
    private void createBlogPostActions() {
        publishing = true;
        Scheduling = false;
        draft = false;
        additionalecoinfo = "";
        businessIdObtained = false;
        primary = "";

        if (!update) {
            businessID = "";
        }

        if (update) {
            // isbusinessempty is set only when the edited item had no business.
            if (isbusinessempty) {
                businessID = "";
            }

        }


        JSONArray jsonArray = new JSONArray();
        boolean b =  getAllBusinessChecked();
        if(!b)
        {

            int index = 0;
            for (HashMap<String, Boolean> iterable_element : selection) {
                JSONObject jsonObject = new JSONObject();
                String socialmediaids = "";
                String id = "";

                for (String key : iterable_element.keySet()) {
                    // Rows of selection line up with list by index, so list.get(index) is the
                    // business for this row. Keys checked on the business already held in
                    // businessID go to primary. The first checked key while no business is held
                    // claims that business as primary. Once a primary business is settled, checked
                    // keys on other rows go to that row's additional entry.
                    if (businessID.length() > 0 && businessID.equals(list.get(index).getId())) {
                        if (iterable_element.get(key)) {


                            if (primary.length() > 0) {
                                primary = primary + "," + getIdSocialMedia(key);
                            } else {
                                primary = getIdSocialMedia(key);
                            }
                        }

                    } else if (iterable_element.get(key) && !businessIdObtained && businessID.length() == 0) {
                        System.out.println("single businessId");
                        businessID = list.get(index).getId();

                        if (primary.length() > 0) {
                            primary = primary + "," + getIdSocialMedia(key);
                        } else {
                            primary = getIdSocialMedia(key);
                        }
                    } else if (businessIdObtained && iterable_element.get(key)) {
                        System.out.println("multi businessId");
                        id = list.get(index).getId();

                        if (socialmediaids.length() > 0) {
                            socialmediaids = socialmediaids + "," + getIdSocialMedia(key);

                        } else {
                            socialmediaids = getIdSocialMedia(key);
                        }
                    }
                }

                index++;
                // The flag is raised only after a whole row is walked. That way every checked key
                // on the row that claimed businessID is still added to primary.
                if (businessID.length() > 0) {
                    businessIdObtained = true;
                }

                // Strips the board token from the comma list whatever its position. For example
                // "1,board,2" becomes "1,2", "3,board" becomes "3" and "board,3" becomes "3". The
                // two plain replaces below then catch a lone "board" and any doubled comma left
                // behind.
                if (primary.contains("," + key_board + ",")) {
                    primary = primary.replace(("," + key_board + ","), ",");
                } else if (primary.contains("," + key_board)) {
                    primary = primary.replace(("," + key_board), "");
                } else if (primary.contains(key_board + ",")) {
                    primary = primary.replace((key_board + ","), "");
                }
                primary = primary.replace(key_board, "");
                primary = primary.replace(",,", ",");


                // A row enters the additional array only when it had at least one checked network
                // after the board token is removed.
                if (socialmediaids.length() > 0) {
                    try {
                        if (socialmediaids.contains("," + key_board + ",")) {
                            socialmediaids = socialmediaids.replace(("," + key_board + ","), ",");
                        } else if (socialmediaids.contains("," + key_board)) {
                            socialmediaids = socialmediaids.replace(("," + key_board), "");
                        } else if (socialmediaids.contains(key_board + ",")) {
                            socialmediaids = socialmediaids.replace((key_board + ","), "");
                        }
                        socialmediaids = socialmediaids.replace(key_board, "");
                        socialmediaids = socialmediaids.replace(",,", ",");
                        jsonObject.put("business_id", id);
                        jsonObject.put("socialids", socialmediaids);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        }


        // additionalecoinfo stays "" unless at least one other business had a checked network.
        // Otherwise it holds {"additional":[{"business_id":..,"socialids":..}]}.
        if (jsonArray.length() > 0) {
            try {
                additionalecoinfo = new JSONObject().put("additional", jsonArray).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println("personal ecoystems");
        System.out.println("facebook " + FACEBOOK);
        System.out.println("twitter " + TWITTER);
        System.out.println("linkedin " + LINKEDIN);

        // With a description, the post goes out with or without files. Without one, at least one
        // image, video or audio file is required. Otherwise only a message is shown.
        String strNum = editTextDescription.getText().toString().trim();
        if (strNum.length() > 0) {
            arrayListUploadedURLS = new ArrayList<String>();
            arrayListLocalURLS = new ArrayList<String>();
            // Upload files with description
            appDataPref.setPrefs("blog_post_description",
                    editTextDescription.getText().toString().trim());
            System.out.println("publishing...");
            if (TITLE) {
                appDataPref.getPrefs("title");
            }


            for (int i = 0; i < allfileURI.size(); i++) {
                // Addresses containing "http" are kept whole as remote files. Everything else is
                // reduced to its local path.
                if (allfileURI.get(i).toString().contains("http")) {
                    arrayListLocalURLS.add(allfileURI.get(i).toString());
                } else {
                    arrayListLocalURLS.add(allfileURI.get(i).getPath());
                }
            }

            if (!audiofileUriList.isEmpty()) {
                for (Uri audiofileUri : audiofileUriList) {
                    if (audiofileUri.toString().contains("http")) {
                        arrayListLocalURLS.add(audiofileUri.toString());
                    } else {
                        arrayListLocalURLS.add(audiofileUri.getPath());
                    }

                }
            }

            if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {

                uploadFiles(0, false, false);
            } else {
                createBlogPost(false, false);
            }


        } else {
            if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
                arrayListUploadedURLS = new ArrayList<String>();
                arrayListLocalURLS = new ArrayList<String>();

                // Upload files with description
                appDataPref.setPrefs("blog_post_description",
                        editTextDescription.getText().toString().trim());
                System.out.println("publishing...");
                if (TITLE) {

                    appDataPref.getPrefs("title");
                }

                for (int i = 0; i < allfileURI.size(); i++) {
                    if (allfileURI.get(i).toString().contains("http")) {
                        arrayListLocalURLS.add(allfileURI.get(i).toString());
                    } else {
                        arrayListLocalURLS.add(allfileURI.get(i).getPath());
                    }

                }

                if (!audiofileUriList.isEmpty()) {
                    for (Uri audiofileUri : audiofileUriList) {
                        if (audiofileUri.toString().contains("http")) {
                            arrayListLocalURLS.add(audiofileUri.toString());
                        } else {
                            arrayListLocalURLS.add(audiofileUri.getPath());
                        }

                    }
                }

                if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {

                    uploadFiles(0, false, false);

                } else {
                    createBlogPost(false, false);
                }
            } else {
                showStringMessage(getString(R.string.publish_add_des_r_file));
            }
        }
    }


    /**
     * Sends the local file list, the network flags, the board choice, the synopsis, the user ids,
     * the title and the description to the "com.jalmevik.publisher.files" receiver. businessID is
     * cleared afterwards so the next post starts without one.
     */
    private void sendfilesBroadcast() {

        // Turns the '&'-joined ids into a comma list and drops one leading and one trailing comma.
        // For example "&12&&34&" becomes "&12&34&", then ",12,34,", then "12,34".
        idforTag = idforTag.trim();
        idforTag = idforTag.replace("&&", "&");
        idforTag = idforTag.replace("&", ",");
        idforTag = idforTag.startsWith(",") ? idforTag.substring(1) : idforTag;
        if (idforTag.endsWith(",")) {
            idforTag = idforTag.substring(0, idforTag.length() - 1);
        }
        view_user_id = idforTag;

        synopsis = editText_Synopsis.getText().toString().trim();


        System.out.println("broadcasting....");
        Intent returnIntent = new Intent("com.jalmevik.publisher.files");
        returnIntent.putExtra("arrayListLocalURLS", arrayListLocalURLS);
        returnIntent.putExtra("FACEBOOK", FACEBOOK);
        returnIntent.putExtra("TWITTER", TWITTER);
        returnIntent.putExtra("LINNKEDIN", LINKEDIN);

        if (BOARD) {
            returnIntent.putExtra("personal_board", "Yes");
        } else {
            returnIntent.putExtra("personal_board", "No");
        }
        returnIntent.putExtra("synopsis", synopsis);
        returnIntent.putExtra("view_user_id", view_user_id);


        // The title is sent only when the title field is in use. Otherwise an empty string is
        // sent.
        if (TITLE) {
            returnIntent.putExtra("TITLE", appDataPref.getPrefs("title"));
        } else {
            returnIntent.putExtra("TITLE", "");
        }
        System.out.println(appDataPref.getPrefs("title"));
        returnIntent.putExtra("DESCRIPTION",
                editTextDescription.getText().toString());


        sendBroadcast(returnIntent);
        showStringMessage(getString(R.string.publish_post_created), this);
        businessID = "";
    }

    private EditText editTextTitle;


    private boolean fromotherApp = false;


    /**
     * Fills the editor from an "EditItems" history item when one is passed, and switches to update
     * mode. Without one, the screen starts as a new post.
     */
    private void getdatafromIntent() {
        b = (PublisherHistoryItem) getIntent().getSerializableExtra("EditItems");

        if (b != null) {
            List<String> data = b.getAttachments();


            // Attachments are sorted by suffix. Images and mp4 go to allfileURI and mp3 goes to
            // the audio list. Any other suffix is dropped. The match is case sensitive.
            for (int i = 0; i < data.size(); i++) {
                String dataurl = data.get(i);
                if (dataurl.endsWith(".jpg") || dataurl.endsWith(".jpeg") ||
                        dataurl.endsWith(".png") || dataurl.endsWith(".mp4")) {
                    allfileURI.add(Uri.parse(dataurl));
                } else if (dataurl.endsWith(".mp3")) {
                    audiofileUriList.add(Uri.parse(dataurl));
                }
            }

            if (b.getAdditional() != null) {
                List<PublisherHistoryItem.Addiional> list = b.getAdditional();
                String splitids[];
                Iterator<PublisherHistoryItem.Addiional> it = list.iterator();

                if (b.getSocial_media().contains(",")) {
                    String ids[] = b.getSocial_media().split(",");

                    for (String id : ids) {
                        // Each business and network pair is written as "businessId&networkId - ".
                        // For example, business 7 with networks "1,2" gives "7&1 - 7&2 - ". The
                        // ids list gets "7 - " followed by each additional business id.
                        addditionallistbusiness_idsandSN = addditionallistbusiness_idsandSN + b.getBusiness_id() + "&" + id + " - ";
                    }
                } else {
                    addditionallistbusiness_idsandSN = b.getBusiness_id() + "&" + b.getSocial_media() + " - ";
                }


                addditionallistbusiness_ids = b.getBusiness_id() + " - ";

                System.out.println(b.getBusiness_id());
                System.out.println(addditionallistbusiness_idsandSN);
                while (it.hasNext()) {
                    PublisherHistoryItem.Addiional addiional = it.next();
                    addditionallistbusiness_ids = addditionallistbusiness_ids + addiional.getBusiness_id() + " - ";
                    splitids = addiional.getSocialids().split(",");

                    for (String id : splitids) {
                        addditionallistbusiness_idsandSN = addditionallistbusiness_idsandSN + addiional.getBusiness_id() + "&" + id + " - ";
                    }


                    System.out.println(addiional);


                }
            } else {


                if (b.getSocial_media().contains(",")) {
                    String ids[] = b.getSocial_media().split(",");

                    for (String id : ids) {
                        addditionallistbusiness_idsandSN = addditionallistbusiness_idsandSN + b.getBusiness_id() + "&" + id + " - ";
                    }
                } else {
                    addditionallistbusiness_idsandSN = b.getBusiness_id() + "&" + b.getSocial_media() + " - ";
                }


                addditionallistbusiness_ids = b.getBusiness_id() + " - ";

            }


            update = true;
            postID = b.getId();
            Log.e("b.getMessage()", b.getMessage());
            editTextDescription.setText(b.getMessage());
            editText_Title.setText(b.getTitle());
            editText_Synopsis.setText(b.getSynopsis());
            retrived_id = b.getView_user_id();

            // Messages of 300 characters or more show the separate title field and turn TITLE on.
            if (b.getMessage().length() > 299) {
                editTextTitle.setVisibility(View.VISIBLE);
                editTextTitle.setText(b.getTitle());
                TITLE = true;
            }

            // A missing business id, or the single character "0", counts as no business.
            // isbusinessempty makes createBlogPostActions clear businessID again on update.
            businessID = b.getBusiness_id();
            if (businessID == null) {
                businessID = "";
                isbusinessempty = true;
            } else if (businessID.contains("0") && businessID.length() == 1) {
                businessID = "";
                isbusinessempty = true;
            }

            social_media = b.getSocial_media();


            // The personal networks are matched by digit: "1" for Facebook, "2" for Twitter, "4"
            // for LinkedIn. Any one of them also turns the board on, as a click on a network does.
            if (b.getPersonal_social_media() != null) {
                if (b.getPersonal_social_media().length() > 0) {
                    String eco = b.getPersonal_social_media();
                    if (eco.contains("1")) {
                        FACEBOOK = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxFacebook.setChecked(true);

                    }
                    if (eco.contains("2")) {
                        TWITTER = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxTwitter.setChecked(true);

                    }
                    if (eco.contains("4")) {
                        LINKEDIN = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxLinkedin.setChecked(true);

                    }
                }
            }

            if (b.getPersonal_board() != null) {
                if (b.getPersonal_board().equalsIgnoreCase("Yes")) {
                    BOARD = true;
                    checkBoxBoard.setChecked(true);
                }
            }


            if (allfileURI != null) {
                if (allfileURI.size() > 0) {
                    updateview();
                }
            }
            if (audiofileUriList != null) {
                if (audiofileUriList.size() > 0) {
                    updateAudioView();
                }
            }

        }
        else {
            update = false;
        }
    }


    @Override
    public void someAction() {
        gotoClass="";
        dismissProgressDialog();
        // Only the first mode flag that is set decides where to go. Publishing is checked before
        // scheduling, and scheduling before draft. When the screen was opened from another app it
        // just closes.
        if (publishing) {



            if (fromotherApp) {
                finish();
            } else {
                Intent i = new Intent(PublisherYourBusinessNew.this, HomeScreen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }


        }


        else if (Scheduling) {

            if (fromotherApp) {
                finish();
            } else {
                Intent i = new Intent(getApplicationContext(), PublisherBusinessSchedule.class);
                // Both list screens are flagged to reload. REORDER_TO_FRONT brings back an
                // existing instance rather than stacking a new one.
                PublisherBusinessSchedule.REFRESH = true;
                PublisherBusinessDraft.REFRESH=true;
                i.putExtra("refresh", "yes");
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("businessID", businessID);
                startActivity(i);
                finish();
            }


        } else if (draft) {

            if (fromotherApp) {
                finish();
            } else {
                Intent i = new Intent(getApplicationContext(), PublisherBusinessDraft.class);
                PublisherBusinessSchedule.REFRESH = true;
                PublisherBusinessDraft.REFRESH=true;
                i.putExtra("refresh", "yes");
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("businessID", businessID);
                startActivity(i);
                finish();
            }


        }

    }


    protected boolean TITLE;
    private EditText editText_Title;
    private String synopsis;
    private List<UserBusiness> list;
    private EditText editText_Synopsis;
    /**
     * One map per business, in the same order as list, from network key to checked state.
     */
    List<HashMap<String, Boolean>> selection;
    private CheckBox checkBoxFacebook;
    private CheckBox checkBoxTwitter;
    private CheckBox checkBoxLinkedin;
    private CheckBox checkBoxBoard;
    private String gotoClass="";
    private boolean isSNGbolg = false;
    private TextView editTextDescription;
    protected ArrayList<String> arrayListUploadedURLS;
    protected ArrayList<String> arrayListLocalURLS;
    private ArrayList<Uri> allfileURI;
    private ArrayList<Uri> audiofileUriList;

    @Override
    public void onClick(View arg0) {
        // Every share toggle is blocked until isSNGbolg is set. Until then a click only shows the
        // setup hint.
        if(!isSNGbolg) {
            showToast(getString(R.string.publish_setup_p));
        }else {
            switch (arg0.getId()) {

                case R.id.boardShare:

                    // Turning the board off also clears every network checkbox. Turning a network
                    // on below always turns the board on too. Turning a network off leaves the
                    // board as it is.
                    if (BOARD) {

                        BOARD = false;
                        checkBoxBoard.setChecked(false);
                        checkBoxTwitter.setChecked(false);
                        checkBoxFacebook.setChecked(false);
                        checkBoxLinkedin.setChecked(false);
                    } else {
                        BOARD = true;

                        checkBoxBoard.setChecked(true);
                    }
                    System.out.println(BOARD);

                    break;

                case R.id.facebookShare:

                    if (FACEBOOK) {
                        FACEBOOK = false;
                        checkBoxFacebook.setChecked(false);

                    } else {
                        FACEBOOK = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxFacebook.setChecked(true);
                    }
                    System.out.println(FACEBOOK);

                    break;

                case R.id.twitterShare:

                    if (TWITTER) {
                        TWITTER = false;
                        checkBoxTwitter.setChecked(false);

                    } else {
                        TWITTER = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxTwitter.setChecked(true);
                    }
                    System.out.println(TWITTER);

                    break;

                case R.id.linkedinhare:

                    if (LINKEDIN) {
                        LINKEDIN = false;
                        checkBoxLinkedin.setChecked(false);

                    } else {
                        LINKEDIN = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxLinkedin.setChecked(true);
                    }
                    System.out.println(LINKEDIN);

                    break;

                default:
                    break;
            }
        }
    }
}
