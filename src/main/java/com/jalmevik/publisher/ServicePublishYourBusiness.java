/*
 * Queues business posts that arrive as FILE_DATA broadcasts and publishes them one at a time. Each
 * post's files are uploaded one per AsyncTask, the returned URLs are collected, and a create or
 * update post call follows. The receiver stores each post in hashMapStack under hashMapPutCount,
 * while hashMapGetCount marks the post being worked on; both reset together when the queue
 * empties. A label for every queued post is kept in remaingItemList and saved under the
 * remainingbusiness preference, and it is removed when the create reply for its post arrives.
 * FileUploadService chains itself through uploadFiles until the last file leads to createBlogPost,
 * whose reply in getAPIResponse starts the next queued post or clears the state; failures seen in
 * onPostExecute or onApiError go through onNetworkError.
 */
package com.jalmevik.publisher;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.jalmevik.socialnetgate.AppDataPref;
import com.jalmevik.socialnetgate.NetworkUtils;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.json.JSONParser;
import com.jalmevik.socialnetgate.model.FileUpload;
import com.jalmevik.socialnetgate.utils.ReceiverHelper;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as queue owner and API listener at once: the same instance receives the post broadcasts,
 * runs the file upload tasks and takes the replies of the post calls in getAPIResponse.
 */
public class ServicePublishYourBusiness extends Service implements IAPIService {

	private AppDataPref appDataPref;
	private JSONParser jsonParser;
	/**
	 * Action the receiver is registered for; each broadcast on it carries one post as the
	 * fileupload extra and its file list as arrayListLocalURLS.
	 */
	private static final String FILE_DATA = "com.jalmevik.publisher.filesforbusiness";
	private Context context;
	public static ArrayList<Uri> allfileURI;
	/**
	 * Marker put in front of the comma-joined file list in a queue label; a post without files
	 * gets ~urlsnone instead.
	 */
	public static final String keyUrls = "~urls";
	public static boolean isServiceStarted = false;
	/**
	 * Action broadcast after each post reply, with the single extra completed.
	 */
	public static final String FILE_DATA_HISTORY = "com.jalmevik.publisher.historyforbusiness";
	public static boolean ACTIVTIY_RESULT = false;
	private FileUploadService fileUploadService;
	/**
	 * The three type keys sit between a post's label and its URL marker in remaingItemList, and
	 * getAPIResponse splits on them to get the label back.
	 */
	public String keyDraft = "~com.jalmevik.publisher.business.draft";
	public String keySchedule = "~com.jalmevik.publisher.business.schedule";
	public String keyPublish = "~com.jalmevik.publisher.business.publish";

	/**
	 * URLs gathered for the post being worked on, in file order: existing http links as they are,
	 * and uploaded files as parsed from the upload reply. The list is cleared after each post
	 * reply and in onNetworkError.
	 */
	private ArrayList<String> arrayListUploadedURLS = new ArrayList<String>();
	/**
	 * Posts waiting or in progress, keyed 0, 1, 2 in arrival order; the keys stay contiguous
	 * because the map and both counters are reset together.
	 */
	private HashMap<Integer, FileUpload> hashMapStack = new HashMap<Integer, FileUpload>();
	/**
	 * One label per queued post (title, else description, else timestamp, followed by the type key
	 * and URLs), written to the remainingbusiness preference after every change.
	 */
	public ArrayList<String> remaingItemList = new ArrayList<String>();
	/**
	 * Key for the next post received; equals the number of posts put since the last reset.
	 */
	private int hashMapPutCount = 0;
	/**
	 * Key of the post currently being uploaded or created; the task constructor, onPostExecute,
	 * createBlogPost and getAPIResponse all read hashMapStack at this key.
	 */
	private int hashMapGetCount = 0;

	/**
	 * create broadcastReceiver and implement onReceive() method called when any
	 * item add in queue
	 * 
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Context, preferences and parser are taken from each broadcast; uploadFiles and the
			// task constructor use them, so no upload can start before the first broadcast.
			ServicePublishYourBusiness.this.context = context;
			appDataPref = new AppDataPref(context);
			jsonParser = new JSONParser(context);

			System.out.println("counter hashmap " + hashMapPutCount);
			// No task means a new batch: state is reset and the upload starts. A running task, or
			// one whose post is still being created, means the post is only appended and picked up
			// later in key order. Any other finished task only resets the counters and saves the
			// list.
			if (fileUploadService != null) {

				if (fileUploadService.getStatus() == AsyncTask.Status.RUNNING
						|| hashMapStack.size() > hashMapGetCount) {
					System.out
							.println("fileUploadService.getStatus() == AsyncTask.Status.RUNNING");
					FileUpload fileUpload = new FileUpload();

					// The file list may be null or empty; both give the ~urlsnone label, and the
					// task later treats the post as having no files.
					ArrayList<String> arrayListLocalURLS = (ArrayList<String>) intent
							.getSerializableExtra("arrayListLocalURLS");
					fileUpload = (FileUpload) intent
							.getSerializableExtra("fileupload");
					fileUpload.setArrayList(arrayListLocalURLS);
					System.out.println(fileUpload);
					// Queued behind the current post; getAPIResponse reaches it later by
					// incrementing hashMapGetCount.
					hashMapStack.put(hashMapPutCount, fileUpload);
					String keyType = "";
					String attachedUrls = keyUrls;

					if (arrayListLocalURLS != null
							&& arrayListLocalURLS.size() > 0) {
						for (String url : arrayListLocalURLS) {
							attachedUrls += "," + url;
						}
					} else {
						attachedUrls = "~urlsnone";
					}

					// Schedule wins over draft. Example: schedule Yes and draft Yes gives
					// keySchedule; both No gives keyPublish.
					if (fileUpload.getPublish_schedule().equalsIgnoreCase("Yes"))
						keyType = keySchedule;
					else if (fileUpload.getPublish_draft().equalsIgnoreCase(
							"Yes"))
						keyType = keyDraft;
					else
						keyType = keyPublish;

					// manage blankSpace
					if (fileUpload.getTitle().length() > 0)
						remaingItemList.add(fileUpload.getTitle() + keyType
								+ attachedUrls);
					else if (fileUpload.getDescription().length() > 0)
						remaingItemList.add(fileUpload.getDescription()
								+ keyType + attachedUrls);
					else {
						// With no title and no description, a timestamp becomes the description
						// and descriptionState marks it. The label and the later removal then both
						// match on the timestamp, while createBlogPost sends an empty title and
						// message.
						Date date = new Date();
						String timestamp = new Timestamp(date.getTime())
								.toString();
						System.out.println(timestamp);
						fileUpload.setDescription(timestamp);
						fileUpload.setDescriptionState(true);
						hashMapStack.put(hashMapPutCount, fileUpload);
						remaingItemList.add(timestamp + keyType + attachedUrls);
					}

					hashMapPutCount++;
					// Saved after every change so the preference matches the labels held in
					// memory.
					appDataPref.putList("remainingbusiness", remaingItemList);
					System.out.println(fileUpload.getDescription() + "descr");
					System.out
							.println(" My AsyncTask is currently doing work in doInBackground()");
				} else {
					System.out.println(" aysnctask stopped");
					// Clearing fileUploadService sends the next broadcast into the new-batch
					// branch below.
					fileUploadService = null;
					appDataPref.putList("remainingbusiness", remaingItemList);
					hashMapStack = new HashMap<Integer, FileUpload>();
					hashMapPutCount = 0;
					hashMapGetCount = 0;
				}
			} else {
				System.out
						.println("fileUploadService.getStatus() == AsyncTask.Status.FRESH");
				// clear both
				hashMapStack = new HashMap<Integer, FileUpload>();
				remaingItemList = new ArrayList<String>();
				hashMapPutCount = 0;
				hashMapGetCount = 0;

				// assigned valuues and get post description
				FileUpload fileUpload = (FileUpload) intent
						.getSerializableExtra("fileupload");
				ArrayList<String> arrayListLocalURLS = (ArrayList<String>) intent
						.getSerializableExtra("arrayListLocalURLS");
				System.out.println(fileUpload);
				fileUpload.setArrayList(arrayListLocalURLS);
				// The post must be in the map before the task is built, because the
				// FileUploadService constructor reads hashMapStack at hashMapGetCount, which is 0
				// here.
				hashMapStack.put(hashMapPutCount, fileUpload);
				String keyType = "";
				String attachedUrls = keyUrls;

				if (arrayListLocalURLS != null
						&& arrayListLocalURLS.size() > 0) {
					for (String url : arrayListLocalURLS) {
						attachedUrls += "," + url;
					}
				} else {
					attachedUrls = "~urlsnone";
				}

				if (fileUpload.getPublish_schedule().equalsIgnoreCase("Yes"))
					keyType = keySchedule;
				else if (fileUpload.getPublish_draft().equalsIgnoreCase("Yes"))
					keyType = keyDraft;
				else
					keyType = keyPublish;

				// manage blankSpace
				if (fileUpload.getTitle().length() > 0)
					remaingItemList.add(fileUpload.getTitle() + keyType
							+ attachedUrls);
				else if (fileUpload.getDescription().length() > 0)
					remaingItemList.add(fileUpload.getDescription() + keyType
							+ attachedUrls);
				else {
					Date date = new Date();
					String timestamp = new Timestamp(date.getTime()).toString();
					System.out.println(timestamp);
					fileUpload.setDescription(timestamp);
					fileUpload.setDescriptionState(true);
					hashMapStack.put(hashMapPutCount, fileUpload);
					remaingItemList.add(timestamp + keyType + attachedUrls);
				}

				hashMapPutCount++;
				appDataPref.putList("remainingbusiness", remaingItemList);
				System.out.println(fileUpload.getDescription() + "descr");

				// Starts the chain at file 0 of post 0; onPostExecute starts the later files and
				// getAPIResponse starts the later posts.
				fileUploadService = new FileUploadService(context, 0);
				TaskHelper.execute(fileUploadService);
			}
			System.out.println("hashmap size " + hashMapStack.size());
			System.out.println("title size" + remaingItemList.size());
		}
	};

	/**
	 * @param arrayListLocalURLS
	 *            split files local and http(post already on server)
	 */
	protected boolean manageArraylist(ArrayList<String> arrayListLocalURLS) {
		for (String s : arrayListLocalURLS) {
			if (!s.startsWith("http")) {
				return true;
			} else
				arrayListUploadedURLS.add(s);
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so no binder is offered.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("ServicePublishYourBusiness", "onStartCommand");
		// Set on every start command and never cleared in this class.
		isServiceStarted = true;
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * registers the receiver that queues the posts to publish, once: the publisher starts this
	 * service on every onCreate, and a receiver registered again would handle each post again
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("ServicePublishYourBusiness", "onCreate");
		// FILE_DATA broadcasts from other apps are kept out of this receiver.
		ReceiverHelper.registerInternal(this, broadcastReceiver, new IntentFilter(FILE_DATA));
	}

	/**
	 * @param arrrayIndex
	 *            index of the file of the current post to upload
	 */
	public void uploadFiles(int arrrayIndex) {
		// Replaces fileUploadService with a new task for file arrrayIndex of the post at
		// hashMapGetCount. The index must be below that post's list size unless the list is empty,
		// because the constructor reads the entry at that index.
		fileUploadService = new FileUploadService(context, arrrayIndex);
		TaskHelper.execute(fileUploadService);
	}

	/**
	 * Each instance handles one file of the current post, and its constructor builds the whole
	 * multipart request, so doInBackground only sends it. onPostExecute stores the resulting URL,
	 * then either starts a new instance for the next index or creates the post.
	 */
	class FileUploadService extends AsyncTask<String, String, String> {

		/**
		 * True when nothing is sent: the post has no files, or this entry is an existing http
		 * link.
		 */
		boolean stateisHttp = false;
		private Context context;
		private File file;
		private MultipartEntity reqEntity;
		private long totalSize;
		private boolean isSuccess;
		private static final String API_ERROR = "Please try again later!";
		private String url;
		PublisherYourBusinessNew.FileType fileType;
		private int arrayIndex;

		public FileUploadService(Context context, int arrayIndex) {
			this.context = context;
			this.arrayIndex = arrayIndex;

			// A post without files has nothing to upload: like a link, the task only waits its turn,
			// and onPostExecute then creates the post.
			if (hashMapStack.get(hashMapGetCount).getArrayList() == null
					|| hashMapStack.get(hashMapGetCount).getArrayList().isEmpty()) {
				// An empty list is stored so the size checks in onPostExecute see zero instead of
				// null.
				hashMapStack.get(hashMapGetCount).setArrayList(new ArrayList<String>());
				stateisHttp = true;
				return;
			}
			// links already on the server are not uploaded again
			System.out
					.println("url "
							+ hashMapStack.get(hashMapGetCount)
									.getArrayList().get(arrayIndex));
			// Entries starting with "http" are already on the server and are not sent.
			if (hashMapStack.get(hashMapGetCount).getArrayList()
					.get(arrayIndex).startsWith("http")) {
				stateisHttp = true;
			} else {

				reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				file = new File(hashMapStack.get(hashMapGetCount)
						.getArrayList().get(arrayIndex));

				try {
					// A missing file skips every media branch, which leaves url and fileType null.
					if (file.exists()) {
						this.arrayIndex = arrayIndex;
						reqEntity.getContentLength();

						// Matching is case-sensitive. For example ".Png" or ".mp4" in capitals
						// leaves url and fileType null, and the post ends as a failure in
						// onPostExecute.
						if (file.getName().endsWith(".jpg")
								|| file.getName().endsWith(".png")
								|| file.getName().endsWith(".jpeg")
								|| file.getName().endsWith(".gif")
								|| file.getName().endsWith(".webp")
								|| file.getName().endsWith(".bmp")
								|| file.getName().endsWith(".JPG")
								|| file.getName().endsWith(".JPEG")
								|| file.getName().endsWith(".PNG")) {
							// The base URL comes from the api.url system property, with the
							// built-in default as fallback. Images go to files/publishFileUpload
							// under the part name file, while video and audio use their own
							// endpoints and the part name uploadedfile.
							url = System.getProperty("api.url", "https://api.publisher.example/v1/") + "files/publishFileUpload";
							System.out.println("url " + url);
							fileType = PublisherYourBusinessNew.FileType.IMAGE;
							reqEntity.addPart("file", new FileBody(file));
						}

						else if (file.getName().endsWith(".mp4")) {
							url = System.getProperty("api.url", "https://api.publisher.example/v1/") + "files/postVideofile";
							reqEntity.addPart("uploadedfile", new FileBody(file));
							System.out.println("url " + url);
							fileType = PublisherYourBusinessNew.FileType.VIDEO;
						}

						else if (file.getName().endsWith(".mp3")) {
							url = System.getProperty("api.url", "https://api.publisher.example/v1/") + "files/postAudiofile";
							reqEntity.addPart("uploadedfile", new FileBody(file));
							System.out.println("url " + url);
							fileType = PublisherYourBusinessNew.FileType.AUDIO;
						}

					}

					// Credentials are added even when the file is missing or unmatched.
					// doInBackground then returns "File Missing" without sending.
					reqEntity.addPart("apikey", new StringBody(appDataPref.getPrefs("apikey")));
					reqEntity.addPart("userID", new StringBody(appDataPref.getPrefs("userID")));
					reqEntity.addPart("app_ref", new StringBody("1"));
					System.out.println(reqEntity.getContentLength() + "file size");
					totalSize = reqEntity.getContentLength();
				}

				catch (IOException e) {
					// A failure while building the request clears the saved queue. The caller
					// still runs the task, and doInBackground then decides from file and url
					// whether to send.
					remaingItemList = new ArrayList<String>();
					appDataPref.putList("remainingbusiness", remaingItemList);
					e.printStackTrace();
				} catch (Exception e) {
					remaingItemList = new ArrayList<String>();
					appDataPref.putList("remainingbusiness", remaingItemList);
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			String response = "";
			// Offline leaves isSuccess false, so onPostExecute ends the post through
			// onNetworkError.
			if (!NetworkUtils.isOnline(context)) {
				isSuccess = false;
				response = "Check your internet connection!";
			} else {
				// if link else files are there
				if (stateisHttp) {
					try {
						// The pause keeps the task asynchronous. onPostExecute tells the
						// returned "error" apart by stateisHttp and keeps the existing URL.
						Thread.sleep(500);
					}

					catch (InterruptedException e) {

						e.printStackTrace();
					}
					isSuccess = true;
					response = "error";
				} else if (!file.exists() || url == null) {
					// isSuccess stays false here too, so this also ends in onNetworkError.
					response = "File Missing";
				} else {
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(url);
					httpPost.setEntity(reqEntity);
					InputStream inputStream = null;
					InputStreamReader inputStreamReader = null;
					BufferedReader reader = null;
					try {

						// The whole reply body is read with its lines joined and no separator;
						// onPostExecute parses this string for the file URL.
						HttpResponse httpResponse = httpClient.execute(httpPost);
						inputStream = httpResponse.getEntity().getContent();
						inputStreamReader = new InputStreamReader(inputStream);
						reader = new BufferedReader(inputStreamReader);
						StringBuilder output = new StringBuilder();
						String tempResponse = "";
						while ((tempResponse = reader.readLine()) != null) {
							output.append(tempResponse);
						}
						isSuccess = true;
						response = output.toString();
					}

					catch (ClientProtocolException e) {
						System.out
								.println("First Exception caz of HttpResponese :"
										+ e);
						// isSuccess stays false on both exceptions, so the response below becomes
						// API_ERROR; the saved queue is cleared before onPostExecute runs.
						isSuccess = false;
						remaingItemList = new ArrayList<String>();
						appDataPref.putList("remainingbusiness", remaingItemList);
					}

					catch (IOException e) {
						System.out
								.println("Second Exception caz of HttpResponse :"
										+ e);
						remaingItemList = new ArrayList<String>();
						appDataPref.putList("remainingbusiness", remaingItemList);
					}

					finally {
						// Each of the three streams is closed on its own, and a close failure is
						// only printed, so a reply that was already read is kept.
						if (inputStream != null) {
							try {
								inputStream.close();
							}

							catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (inputStreamReader != null) {
							try {
								inputStreamReader.close();
							}

							catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (reader != null) {
							try {
								reader.close();
							}

							catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					// Every failed request maps to API_ERROR, with isSuccess left false.
					response = !isSuccess ? API_ERROR : response;
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String fileurlData) {
			super.onPostExecute(fileurlData);
			System.out.println("response " + fileurlData);
			// Any upload that did not succeed (offline, API_ERROR, a missing or unmatched file), or
			// a server reply with "error", ends the post in onNetworkError, and the service stops.
			if (!isSuccess || !stateisHttp && fileurlData.contains("error")) {
				// hashMapStack and both counters are left as they are here; only the fields
				// cleared in onNetworkError change, and the next broadcast resets the rest.
				onNetworkError();
				onDestroy();
			} else if (stateisHttp) {
				System.out.println("posting..with existing url..");
				// An existing link itself becomes the attachment. A post without files has none.
				if (hashMapStack.get(hashMapGetCount).getArrayList().size() > arrayIndex)
					arrayListUploadedURLS.add(hashMapStack.get(hashMapGetCount)
							.getArrayList().get(arrayIndex));
				arrayIndex++;
				if (hashMapStack.get(hashMapGetCount).getArrayList().size() > arrayIndex) {
					// if arrayList have url greater than i then call
					System.out.println(arrayIndex);
					uploadFiles(arrayIndex);
				}

				else {
					// create blog post
					createBlogPost(hashMapStack.get(hashMapGetCount));
					System.out.println("uploading completed");
				}
			} else if (fileType != null) {
				// A missing file or an unmatched extension has already ended the post in the first
				// branch, so fileType is set here.
				String stringURL = "";
				// Each parser method reads the uploaded file's URL from the reply for its media
				// type. URLs are added in file order, so the attachments keep the order of
				// arrayListLocalURLS.
				switch (fileType) {
					case IMAGE:
						stringURL = jsonParser.getImageURL1(fileurlData);
						System.out.println(stringURL);
						arrayListUploadedURLS.add(stringURL);
						break;

					case VIDEO:
						stringURL = jsonParser.getVideoURL1(fileurlData);
						System.out.println(stringURL);
						arrayListUploadedURLS.add(stringURL);
						break;

					case AUDIO:
						stringURL = jsonParser.getAudioURL1(fileurlData);
						System.out.println(stringURL);
						arrayListUploadedURLS.add(stringURL);
						break;

					default:
						break;
				}

				// Same advance as for links: another task while files remain, otherwise the post
				// call with all collected URLs.
				arrayIndex++;
				if (hashMapStack.get(hashMapGetCount).getArrayList().size() > arrayIndex) {
					// if arrayList have url greater than i then call
					System.out.println(arrayIndex);
					uploadFiles(arrayIndex);
				} else {
					// create blog post
					createBlogPost(hashMapStack.get(hashMapGetCount));
					System.out.println("uploading completed");
				}
			} else {
				// error related to file null
				System.out.println("file null");
			}
		}
	}

	/**
	 * @param fileUpload
	 *            call post api final time if when finished fileUpload
	 */
	public void createBlogPost(FileUpload fileUpload) {
		// Parameters come from the passed post, except title and message, which are read from
		// hashMapStack at hashMapGetCount; the callers pass that same entry.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		params.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		// Comma-joined URLs collected for this post. The list is cleared when the API call ends.
		String attachment = getStringAttachments();
		params.add(new BasicNameValuePair("businessID", fileUpload.getBusinessID()));
		params.add(new BasicNameValuePair("primary", fileUpload.getPrimary()));
		if (fileUpload.getPrimaryPersonal() != null && fileUpload.getPrimaryPersonal().length() > 0)
			params.add(new BasicNameValuePair("personal_social_media", fileUpload.getPrimaryPersonal()));
		params.add(new BasicNameValuePair("personal_board", fileUpload.getPersonal_board()));

		// descriptionState marks a generated timestamp description, which is sent as an empty
		// title and message rather than as post text.
		if (!hashMapStack.get(hashMapGetCount).isDescriptionState()) {
			if (hashMapStack.get(hashMapGetCount).getTitle().length() > 0)
				params.add(new BasicNameValuePair("title",
						hashMapStack.get(hashMapGetCount).getTitle()));
			else
				params.add(new BasicNameValuePair("title", ""));

			params.add(new BasicNameValuePair("message",
					hashMapStack.get(hashMapGetCount).getDescription()));

		} else {
			params.add(new BasicNameValuePair("title", ""));
			params.add(new BasicNameValuePair("message", ""));
		}
		params.add(new BasicNameValuePair("synopsis", fileUpload.getSynopsis()));
		params.add(new BasicNameValuePair("view_user_id", fileUpload.getView_user_id()));
		params.add(new BasicNameValuePair("source", "android"));
		params.add(new BasicNameValuePair("draft_save", fileUpload.getPublish_draft()));
		params.add(new BasicNameValuePair("date_publish", fileUpload.getDate_publish()));
		params.add(new BasicNameValuePair("post_keywords", ""));
		params.add(new BasicNameValuePair("publish_schedule", fileUpload.getPublish_schedule()));
		params.add(new BasicNameValuePair("additionalecoinfo", fileUpload.getAddionalinfo()));
		params.add(new BasicNameValuePair("attachments", attachment));

		// An update carries postID and goes to publisher/updatePostNew. Both calls report back as
		// CREATE_BLOG_POST, so getAPIResponse handles them alike.
		if (fileUpload.isUpdate) {
			params.add(new BasicNameValuePair("postID", fileUpload.getPostID()));
			callAPI("publisher/updatePostNew", params,APIResponseType.CREATE_BLOG_POST);
		} else {
			callAPI("publisher/createPostNew", params,APIResponseType.CREATE_BLOG_POST);
		}
	}

	/**
	 * @return image and videos url attached with comma
	 */
	private String getStringAttachments() {
		// Example: [u1, u2, u3] gives u1,u2,u3; an empty list gives an empty string, which is
		// still sent as the attachments value.
		String stremail = "";
		for (String mail : arrayListUploadedURLS) {
			if (stremail.length() > 0)
				stremail += "," + mail;
			else
				stremail = mail;
		}
		return stremail;
	}

	@Override
	public void onNetworkError() {
		// A post that was not created, or whose upload failed, ends here: the saved queue is
		// cleared, and so are the URLs collected for it, which must not go with the next post.
		// The chain ends, so the next broadcast starts a new batch instead of being dropped.
		remaingItemList = new ArrayList<String>();
		appDataPref.putList("remainingbusiness", remaingItemList);
		arrayListUploadedURLS = new ArrayList<String>();
		fileUploadService = null;
		// The 1 passed as duration equals Toast.LENGTH_LONG.
		Toast.makeText(getApplicationContext(), "Internet not available", 1).show();
	}

	@Override
	public void onApiError(String message) {
		System.out.println(message + "error");
		// An API error is handled like a network failure, so it also clears the saved queue and
		// the collected URLs.
		onNetworkError();
	}

	@Override
	public void getAPIResponse(APIResponseType type, String fileurlData) {

		System.out.println(fileurlData);
		// Only the two post response types change state; any other type is ignored.
		switch (type) {
			// A personal post advances the queue the way CREATE_BLOG_POST does, but it removes no
			// label from remaingItemList.
			case CREATE_BLOG_POST_PERSONAL:
				arrayListUploadedURLS = new ArrayList<String>();
				if (hashMapStack.size() - 1 > hashMapGetCount) {
					System.out.println("next post counter incremented");
					hashMapGetCount++;
					uploadFiles(0);
				} else {
					hashMapStack = new HashMap<Integer, FileUpload>();
					hashMapPutCount = 0;
					hashMapGetCount = 0;
					fileUploadService = null;
				}
				sendBroadcastToHistory();
				break;

			case CREATE_BLOG_POST:
				try {
					// The reply is used only for the toast; a reply that fails to parse is
					// printed, and the queue still advances below.
					JSONObject json = new JSONObject(fileurlData);
					JSONObject header = json.getJSONObject("header");
					String message = header.getString("statuscode");
					if (message.equalsIgnoreCase("900")) {
						Toast.makeText(getApplicationContext(),
								new JSONObject(fileurlData)
										.getString("result_message"), 1).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clears the saved title preference once a post call has come back.
				appDataPref.setPrefs("title", "");

				// remove the published post from the queue, then upload the next one
				String titleStrRemove;
				// The removal key follows the label rules: the title if present, otherwise the
				// description, which for a post with neither is the timestamp set on receipt.
				if (hashMapStack.get(hashMapGetCount).getTitle().length() > 0)
					titleStrRemove = hashMapStack.get(hashMapGetCount).getTitle();
				else
					titleStrRemove = hashMapStack.get(hashMapGetCount).getDescription();

				// Example: removing Sale from [Sale+keySchedule+~urlsnone,
				// Promo+keyPublish+~urls,/sd/a.jpg] splits the first entry on keySchedule to Sale.
				// That matches case-insensitively, so only that entry is removed; if two labels
				// both equal Sale, only the first one goes.
				for (Iterator<String> iter = remaingItemList.iterator(); iter.hasNext();) {
					String stringrwm = iter.next();
					// title part before the post type key
					String replaced = "";
					if (stringrwm.contains(keyDraft))
						replaced = stringrwm.split(keyDraft)[0];
					else if (stringrwm.contains(keySchedule))
						replaced = stringrwm.split(keySchedule)[0];
					else
						replaced = stringrwm.split(keyPublish)[0];

					System.out.println("string to remove.." + titleStrRemove);
					if (replaced.equalsIgnoreCase(titleStrRemove)) {
						System.out.println(hashMapStack.get(hashMapGetCount).getDescription()+ "descr removed");
						iter.remove();
						appDataPref.putList("remainingbusiness", remaingItemList);
						System.out.println("title size" + remaingItemList.size());
						break;
					} else
						System.out.println("string not found..." + replaced);
				}

				// Cleared before the next post starts so that post's attachments hold only its own
				// URLs.
				arrayListUploadedURLS = new ArrayList<String>();
				// Keys run from 0 to size-1. Example: size 3 and hashMapGetCount 1 moves to post 2
				// and uploads its file 0. Size 3 and count 2 resets the map and counters and
				// clears fileUploadService, so the next broadcast opens a new batch.
				if (hashMapStack.size() - 1 > hashMapGetCount) {
					System.out.println("next post counter incremented");
					hashMapGetCount++;
					uploadFiles(0);
				} else {
					hashMapStack = new HashMap<Integer, FileUpload>();
					hashMapPutCount = 0;
					hashMapGetCount = 0;
					fileUploadService = null;
				}
				// Sent after every post reply, whether or not more posts remain.
				sendBroadcastToHistory();
				System.out.println(hashMapPutCount + " " + hashMapStack.size());
				break;

			default:
				break;
		}
	}

	private void sendBroadcastToHistory() {

		// Sent with sendBroadcast to receivers of FILE_DATA_HISTORY; the completed extra is the
		// only payload.
		final Intent intent2 = new Intent(FILE_DATA_HISTORY);
		intent2.putExtra("completed", "completed");
		sendBroadcast(intent2);

	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> params, APIResponseType responseType) {
		// FILE_UPLOAD requests go through FileAPIService and every other type through APIService;
		// TaskHelper starts both, as it does the upload tasks.
		if (responseType == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(this, this, params, APiFunction, responseType));
		} else {
			TaskHelper.execute(new APIService(this, this, params, APiFunction, responseType));
		}
	}

	/**
	 * @param fileUpload
	 *            call post personal api final time if when finished fileUpload
	 */

	private void createBlogPostPersonal(FileUpload fileUpload) {
		// Builds a personal post whose primary comes from getPrimaryPersonal, with draft and
		// schedule fixed at No; its reply arrives as CREATE_BLOG_POST_PERSONAL.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("synopsis", fileUpload.getSynopsis()));
		params.add(new BasicNameValuePair("view_user_id", fileUpload.getView_user_id()));
		params.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		params.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		String attachment = getStringAttachments();
		params.add(new BasicNameValuePair("primary", fileUpload.getPrimaryPersonal()));

		// Title and message follow the same descriptionState rule as in createBlogPost.
		if (!hashMapStack.get(hashMapGetCount).isDescriptionState()) {
			if (hashMapStack.get(hashMapGetCount).getTitle().length() > 0)
				params.add(new BasicNameValuePair("title",
						hashMapStack.get(hashMapGetCount).getTitle()));
			else
				params.add(new BasicNameValuePair("title", ""));

			params.add(new BasicNameValuePair("message",
					hashMapStack.get(hashMapGetCount).getDescription()));

		} else {
			params.add(new BasicNameValuePair("title", ""));
			params.add(new BasicNameValuePair("message", ""));
		}
		params.add(new BasicNameValuePair("personal_board", fileUpload.getPersonal_board()));
		params.add(new BasicNameValuePair("source", "android"));
		params.add(new BasicNameValuePair("draft_save", "No"));
		params.add(new BasicNameValuePair("publish_schedule", "No"));
		params.add(new BasicNameValuePair("additionalecoinfo",fileUpload.getAddionalinfo()));
		params.add(new BasicNameValuePair("attachments", attachment));

		callAPI("publisher/createPostPersonal", params, APIResponseType.CREATE_BLOG_POST_PERSONAL);
	}
}
