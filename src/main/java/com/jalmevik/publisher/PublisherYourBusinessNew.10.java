package com.jalmevik.publisher;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.UserBusiness;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publish, draft and schedule flows for business blog posts: validating the title
 * and description, building the per-business social media payload, and starting
 * the upload or post.
 */
public class PublisherYourBusinessNew extends BaseActivity implements IAPIService, IPickImage, IPickVideo, IPickAudio, IAction, View.OnClickListener, PopupActions {
	private ArrayList<Uri> allfileURI;
    protected boolean TITLE, isdescription;
    protected boolean PERSONAL_ONLY; 
	private ArrayList<Uri> audiofileUriList;
	protected boolean FACEBOOK = false, LINKEDIN=false, TWITTER=false, BOARD = false;
	private TextView editTextDescription;
	private EditText editText_Title;
	String key_board = "board";
	public boolean Scheduling, publishing, draft, update;
	protected String businessID = "";
	protected boolean businessIdObtained = false;
	protected String primary = "";
	private String additionalecoinfo = "";
	List<HashMap<String, Boolean>> selection;
	private List<UserBusiness> list;
	private boolean isbusinessempty = false;

	protected ArrayList<String> arrayListLocalURLS;
	protected ArrayList<String> arrayListUploadedURLS;

	protected void publishAction() {
		PERSONAL_ONLY = false;
		boolean b = getAllBusinessChecked();
		// When the check returns true and the board is not selected, nothing is sent. The message
		// depends on whether any businesses are loaded.
		if (b && !BOARD) {
			if (list != null && list.size() > 0) {
				showStringMessage(getString(R.string.publish_sel_prb));
			} else {
				showStringMessage(getString(R.string.publish_sel_p));
			}
		} else {
			if (b && BOARD) {
				// PERSONAL_ONLY is reset at the start of every action and set only when the board
				// is the sole target.
				PERSONAL_ONLY = true;
			}

			// When a file or audio attachment exists, the description may be empty.
			if(allfileURI.size() > 0 || audiofileUriList.size() > 0) {
				String sampleTitle = editTextDescription.getText().toString();
				addTitle(sampleTitle);
			} else {
				if (editTextDescription.getText().toString().trim().length() > 0) {
					String sampleTitle = editTextDescription.getText().toString().trim();
					addTitle(sampleTitle);
				} else {
					showStringMessage(getString(R.string.publish_add_des_r_file));
				}
			}
		}
	}

	protected void draftAction() {
		PERSONAL_ONLY = false;
		boolean b = getAllBusinessChecked();
		if (b && !BOARD) {
			if (list != null && list.size() > 0) {
				showStringMessage(getString(R.string.publish_sel_prb));
			} else {
				showStringMessage(getString(R.string.publish_sel_p));
			}

		} else {
			if (b && BOARD) {
				PERSONAL_ONLY = true;
			}

			if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
				String sampleTitle = editTextDescription.getText().toString().trim();
				addTitleDraft(sampleTitle);
			} else {
				if (editTextDescription.getText().toString().trim().length() > 0) {
					String sampleTitle = editTextDescription.getText().toString().trim();
					addTitleDraft(sampleTitle);
				} else {
					showStringMessage( getString(R.string.publish_add_des_r_file));
				}
			}
		}
	}

	protected void addTitleSchedule(String sampleTitle) {
		// A non-empty title is required for every flow. It is saved trimmed under "title" before
		// the post is built.
		if (editText_Title.getText().toString().trim().length() > 0) {
			TITLE=true;
			appDataPref.setPrefs("title", editText_Title.getText().toString().trim());
			createBlogPostActionsSchedule();
		} else {
			TITLE = false;
			showStringMessage(getString(R.string.publish_add_title));
		}
	}

	/**
	 * Builds primary, businessID and additionalecoinfo the same way as the draft flow. It then
	 * opens the date picker and does not upload here.
	 */
	private void createBlogPostActionsSchedule() {
		publishing = false;
		Scheduling = true;
		draft = false;
		additionalecoinfo = "";
		int index = 0;
		businessIdObtained = false;
		primary = "";
		// A new post takes its business from the selection. An update keeps its existing
		// businessID unless isbusinessempty is set.
		if(update == false) {
			businessID = "";
		}

		if(update == true && isbusinessempty) {
			businessID = "";
		}

		JSONArray jsonArray = new JSONArray();
		boolean b = getAllBusinessChecked();
		if (!b) {
			for (HashMap<String, Boolean> iterable_element : selection) {
				JSONObject jsonObjectEcosystem = new JSONObject();

				String socialmediaIds = "";
				String localbusinessID = "";
				for (String key : iterable_element.keySet()) {

					// Once businessID is set, checked keys of that same business are added to
					// primary. list.get(index) assumes selection and list are in the same order
					// and that list has at least as many entries as selection.
					if (businessID.length() > 0 && businessID.equals(list.get(index).getId())) {
						if (iterable_element.get(key) == true) {
							if (primary.length() > 0) {
								primary = primary + "," + getIdSocialMedia(key);
							} else {
								primary = getIdSocialMedia(key);
							}
						}
					} else if ((iterable_element.get(key) == true && businessIdObtained == false) && businessID.length() == 0) {
						System.out.println("single businessId");

						// The first business with a checked key becomes businessID, and its ids
						// start primary.
						businessID = list.get(index).getId();
						if (primary.length() > 0) {
							primary = primary + "," + getIdSocialMedia(key);
						} else {
							primary = getIdSocialMedia(key);
						}

					} else {
						if (businessIdObtained && iterable_element.get(key) == true) {
							System.out.println("multi businessId");
							// Each business after the primary one gets its own id list, which is
							// sent as an entry in the additional payload.
							localbusinessID = list.get(index).getId();
							if (socialmediaIds.length() > 0) {
								socialmediaIds = socialmediaIds + "," + getIdSocialMedia(key);
							} else {
								socialmediaIds = getIdSocialMedia(key);
							}
						}
					}
				}

				// strip the board entry from the id list
				if (primary.contains("," + key_board + ",")) {
					primary = primary.replace("," + key_board + ",", ",");
				} else if (primary.contains("," + key_board)) {
					primary = primary.replace("," + key_board, "");
				} else if (primary.contains(key_board + ",")) {
					primary = primary.replace(key_board + ",", "");
				}

				// After the three cases, "1,board,2" becomes "1,2", "1,board" becomes "1" and
				// "board,2" becomes "2". This line removes a lone "board", and the next line
				// collapses any ",," left behind.
				primary = primary.replace(key_board, "");
				primary = primary.replace(",,", ",");

				// index must advance exactly once per selection map so that list.get(index) stays
				// aligned with the current map.
				index++;

				// This is set only after the whole first map is read, so every checked key of the
				// primary business goes to primary and not to an additional entry.
				if(businessID.length() > 0) {
					businessIdObtained = true;
				}

				if (socialmediaIds.length() > 0) {
					try {
						if (socialmediaIds.contains("," + key_board + ",")) {
							socialmediaIds = socialmediaIds.replace("," + key_board + ",", ",");
						} else if (socialmediaIds.contains("," + key_board)) {
							socialmediaIds = socialmediaIds.replace("," + key_board, "");
						} else if (socialmediaIds.contains(key_board + ",")) {
							socialmediaIds = socialmediaIds.replace(key_board + ",", "");
						}

						socialmediaIds = socialmediaIds.replace(key_board, "");
						socialmediaIds = socialmediaIds.replace(",,", ",");

						jsonObjectEcosystem.put("business_id", localbusinessID);
						jsonObjectEcosystem.put("socialids", socialmediaIds);
						jsonArray.put(jsonObjectEcosystem);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}

		if (jsonArray.length() > 0) {
			try {
				// Gives {"additional":[{"business_id":"...","socialids":"1,2"}]}. It stays "" when
				// no other business has a checked key.
				additionalecoinfo = new JSONObject().put("additional", jsonArray).toString();
			} catch (JSONException e) {
				additionalecoinfo = "";
				e.printStackTrace();
			}
		} else {
			additionalecoinfo = "";
		}


		System.out.println("additionalecoinfo = " + additionalecoinfo);
		System.out.println("businessID = " + businessID);
		System.out.println("primary = " +primary);

		System.out.println("personal ecoystems");
		System.out.println("facebook " + FACEBOOK);
		System.out.println("twitter " + TWITTER);
		System.out.println("linkedin " + LINKEDIN);

		if (editTextDescription.getText().toString().trim().length() > 0) {
			arrayListUploadedURLS = new ArrayList<String>();
			arrayListLocalURLS = new ArrayList<String>();
			appDataPref.setPrefs("blog_post_description", editTextDescription.getText().toString());
			System.out.println("publishing...");
			// Records whether the post has description text, because attached files alone are also
			// enough.
			isdescription = true;

			// Nothing is uploaded or posted here. The saved title and description wait for the
			// date chosen in the picker.
			showDatePicker();

		} else {
			if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
				arrayListUploadedURLS = new ArrayList<String>();
				arrayListLocalURLS = new ArrayList<String>();
				appDataPref.setPrefs("blog_post_description", editTextDescription.getText().toString().trim());
				System.out.println("publishing...");
				isdescription = false;

				showDatePicker();

			} else {
				showStringMessage(getString(R.string.publish_add_des_r_file));
			}
		}

	}

	protected void addTitleDraft(String sampleTitle) {
		if (editText_Title.getText().toString().trim().length() > 0) {
			TITLE=true;
			appDataPref.setPrefs("title", editText_Title.getText().toString().trim());
			createBlogPostActionsDraft();
		} else {
			TITLE = false;
			showStringMessage(getString(R.string.publish_add_title));
		}
	}

	/**
	 * Builds the same business and social id payload as the schedule flow. It then collects the
	 * attachment paths and saves the post as a draft.
	 */
	private void createBlogPostActionsDraft() {
		publishing = false;
		Scheduling = false;
		draft = true;
		int index = 0;
		primary = "";

		if(update == false) {
			businessID = "";
		}

		if(update == true && isbusinessempty) {
			businessID = "";
		}

		additionalecoinfo = "";

		businessIdObtained = false;
		JSONArray jsonArray = new JSONArray();
		boolean b = getAllBusinessChecked();
		if (!b) {
			for(HashMap<String, Boolean> iterable_element : selection) {
				JSONObject jsonObjectEcosystem = new JSONObject();

				String socialmediaIds = "";
				String localbusinessID = "";
				for(String key : iterable_element.keySet()) {
					if (iterable_element.get(key) == true && businessID.length() > 0 && businessID.equals(list.get(index).getId())) {
						if (primary.length() > 0) {
							primary = primary + "," + getIdSocialMedia(key);
						} else {
							primary = getIdSocialMedia(key);
						}
					} else if ((iterable_element.get(key) == true && businessIdObtained == false) && businessID.length() == 0) {
						System.out.println("single businessId");

						businessID = list.get(index).getId();
						if (primary.length() > 0) {
							primary = primary + "," + getIdSocialMedia(key);
						} else {
							primary = getIdSocialMedia(key);
						}

					} else {

						if (businessIdObtained && iterable_element.get(key) == true ) {
							System.out.println("multi businessId");
							localbusinessID = list.get(index).getId();
							if (socialmediaIds.length() > 0) {
								socialmediaIds = socialmediaIds + "," + getIdSocialMedia(key);
							} else {
								socialmediaIds = getIdSocialMedia(key);
							}

						}
					}
				}

				index++;


				if(businessID.length() > 0) {
					businessIdObtained = true;
				}

				// strip the board entry from the id list
				if (primary.contains("," + key_board + ",")) {
					primary = primary.replace("," + key_board + ",", ",");
				} else if (primary.contains("," + key_board)) {
					primary = primary.replace("," + key_board, "");
				} else if (primary.contains(key_board + ",")) {
					primary = primary.replace(key_board + ",", "");
				}
				primary = primary.replace(key_board, "");
				primary = primary.replace(",,", ",");


				if (socialmediaIds.length() > 0) {
					try {
						if (socialmediaIds.contains("," + key_board + ",")) {
							socialmediaIds = socialmediaIds.replace("," + key_board + ",", ",");
						} else if (socialmediaIds.contains("," + key_board)) {
							socialmediaIds = socialmediaIds.replace("," + key_board, "");
						} else if (socialmediaIds.contains(key_board + ",")) {
							socialmediaIds = socialmediaIds.replace(key_board + ",", "");
						}

						socialmediaIds = socialmediaIds.replace(key_board, "");
						socialmediaIds = socialmediaIds.replace(",,", ",");

						jsonObjectEcosystem.put("business_id", localbusinessID);
						jsonObjectEcosystem.put("socialids", socialmediaIds);
						jsonArray.put(jsonObjectEcosystem);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (jsonArray.length() > 0) {
			try {
				additionalecoinfo = new JSONObject().put("additional", jsonArray).toString();
			} catch (JSONException e) {
				additionalecoinfo = "";
				e.printStackTrace();
			}
		} else {
			additionalecoinfo = "";
		}

		System.out.println("personal ecoystems");
		System.out.println("facebook " + FACEBOOK);
		System.out.println("twitter " + TWITTER);
		System.out.println("linkedin " + LINKEDIN);


		if (editTextDescription.getText().toString().trim().length() > 0) {
			arrayListUploadedURLS = new ArrayList<String>();
			arrayListLocalURLS = new ArrayList<String>();
			appDataPref.setPrefs("blog_post_description", editTextDescription.getText().toString());
			System.out.println("publishing...");
			// Remote entries keep the full URI string, and local ones keep only the file path.
			// Images and videos come first in arrayListLocalURLS, followed by audio.
			for(int i = 0; i < allfileURI.size(); i++) {
				if(allfileURI.get(i).toString().contains("http")) {
					arrayListLocalURLS.add(allfileURI.get(i).toString());
				} else {
					arrayListLocalURLS.add(allfileURI.get(i).getPath());
				}
			}

			if(!audiofileUriList.isEmpty()) {
				Iterator<Uri> iteratorAudio = audiofileUriList.iterator();
				while (iteratorAudio.hasNext()) {
					Uri uriObjectAudio = iteratorAudio.next();
					if (uriObjectAudio.toString().contains("http")) {
						arrayListLocalURLS.add(uriObjectAudio.toString());
					} else {
						arrayListLocalURLS.add(uriObjectAudio.getPath());
					}
				}
			}

			if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
				// If there are attachments, the upload starts from index 0. Otherwise the draft is
				// created directly.
				uploadFiles(0, false, true);
			} else {
				createBlogPost(false, true);
			}

		} else {
			// An empty description is accepted only when at least one file or audio attachment is
			// present.
			if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
				arrayListUploadedURLS = new ArrayList<String>();
				arrayListLocalURLS = new ArrayList<String>();
				appDataPref.setPrefs("blog_post_description", editTextDescription.getText()
						.toString());
				System.out.println("publishing...");

				for(int i = 0; i < allfileURI.size(); i++) {
					if(allfileURI.get(i).toString().contains("http")) {
						arrayListLocalURLS.add(allfileURI.get(i).toString());
					} else {
						arrayListLocalURLS.add(allfileURI.get(i).getPath());
					}
				}

				if(!audiofileUriList.isEmpty()) {
					Iterator<Uri> iteratorAudio = audiofileUriList.iterator();
					while (iteratorAudio.hasNext()) {
						Uri uriObjectAudio = iteratorAudio.next();
						if (uriObjectAudio.toString().contains("http")) {
							arrayListLocalURLS.add(uriObjectAudio.toString());
						} else {
							arrayListLocalURLS.add(uriObjectAudio.getPath());
						}
					}
				}

				if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
					uploadFiles(0, false, true);
				} else {
					createBlogPost(false, true);
				}

			} else {
				showStringMessage(getString(R.string.publish_add_des_r_file));
			}

		}

	}
	
	
	protected void addTitle(String sampleTitle) {
		if (editText_Title.getText().toString().trim().length() > 0) {
			TITLE=true;
			appDataPref.setPrefs("title", editText_Title.getText().toString().trim());
			createBlogPostActions();
		} else {
			TITLE = false;
			showStringMessage(getString(R.string.publish_add_title));
		}
	}


}
