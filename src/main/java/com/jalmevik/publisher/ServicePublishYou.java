/*
 * Queues posts delivered by an in-app broadcast and publishes them one at a time. For each post,
 * FileUploadService uploads its files in list order and collects the hosted URL of each, then
 * createPostPersonal sends the post with those URLs as attachments. Posts sit in hashMap under
 * keys 0, 1, 2… taken from hashMapPutCount, while hashMapGetCount marks the one being worked, and
 * a non-null fileUploadService means the queue is busy. The receiver must run before any upload,
 * because it sets the context, preferences and JSON parser the tasks use. getAPIResponse moves on
 * to the next post or resets the queue, and onApiError drops the whole queue.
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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

public class ServicePublishYou extends Service implements IAPIService {

	private Context context;
	/**
	 * Broadcast action the receiver is registered for; each such intent carries one post.
	 */
	private static final String FILE_DATA = "com.jalmevik.publisher.files";
	/**
	 * Set on every start command and never cleared in this class.
	 */
	public static boolean isServiceStarted = false;
	public static boolean ACTIVTIY_RESULT = false;
	public static ArrayList<Uri> allfileURI;
	boolean setAlarm = true;
	long totalSize = 1;
	int Clicked_item;
	String Image_path, Audio_path, Video_path, Title, Description, Keyword, EcoSystem, Url, Level, Ticket;
	boolean uploading = false;
	/**
	 * Hosted URLs of the current post's files, in file order; getStringAttachments joins them, and
	 * getAPIResponse and onApiError replace the list once the post ends.
	 */
	public ArrayList<String> arrayListUploadedURLS = new ArrayList<String>();

	AppDataPref appDataPref;
	public JSONParser jsonParser;
	protected FileUploadService fileUploadService;

	int progress, old_progress;
	protected boolean state;

	/**
	 * Posts waiting to be published, keyed by arrival order; keys run without gaps from 0 to
	 * hashMapPutCount - 1 until the map is replaced.
	 */
	HashMap<Integer, FileUpload> hashMap = new HashMap<Integer, FileUpload>();
	/**
	 * The head of each queued post (its title, else its description, else a timestamp), saved as
	 * the "remaining" list; getAPIResponse takes out a created post's head.
	 */
	ArrayList<String> title = new ArrayList<String>();
	/**
	 * Action of the broadcast sent after each created post.
	 */
	private static final String FILE_DATA_HISTORY = "com.jalmevik.publisher.historyforbusiness";

	/**
	 * Key under which the next received post is stored.
	 */
	protected int hashMapPutCount = 0;
	/**
	 * Key of the post whose files are uploading or which is being created.
	 */
	public int hashMapGetCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("ServicePublishYou", "onCreate");
	}

	/**
	 * Registers the receiver on each start command and returns whatever Service's own
	 * onStartCommand gives.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("ServicePublishYou", "onStartCommand");
		isServiceStarted = true;
		// Broadcasts from other apps are kept out.
		ReceiverHelper.registerInternal(this, broadcastReceiver, new IntentFilter(FILE_DATA));

		return super.onStartCommand(intent, flags, startId);
	}

	/*-------------create post for personal login----------*/
	public void createPostPersonal() {
		// Builds the create-post request for the post under hashMapGetCount from its flags, its
		// texts and the URLs in arrayListUploadedURLS, so it must run only after every file of
		// that post has been handled.
		List<NameValuePair> getPublisherItemList = new ArrayList<NameValuePair>();

		getPublisherItemList.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));

		getPublisherItemList.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		// primary lists the chosen networks as codes joined by commas: 1 for isFb, 2 for isTw and
		// 4 for isLn. For example Facebook and LinkedIn give "1,4", and no network gives "".
		String primary = "";
		if (hashMap.get(hashMapGetCount).isFb()) {
			if (primary.length() > 0) {
				primary = primary + "," + "1";
			} else {
				primary = "1";
			}
		}
		if (hashMap.get(hashMapGetCount).isTw()) {
			if (primary.length() > 0) {
				primary = primary + "," + "2";
			} else {
				primary = "2";
			}
		}
		if (hashMap.get(hashMapGetCount).isLn()) {
			if (primary.length() > 0) {
				primary = primary + "," + "4";
			} else {
				primary = "4";
			}
		}

		String attachments = getStringAttachments();

		getPublisherItemList.add(new BasicNameValuePair("primary", primary));
		getPublisherItemList
				.add(new BasicNameValuePair("synopsis", hashMap
						.get(hashMapGetCount).getSynopsis()));
		getPublisherItemList.add(new BasicNameValuePair("personal_board",
				hashMap.get(hashMapGetCount).getPersonal_board()));
		getPublisherItemList.add(new BasicNameValuePair("view_user_id", hashMap
				.get(hashMapGetCount).getView_user_id()));

		// descriptionState is set only when the post came with neither title nor description and a
		// timestamp was stored as its description; such a post is sent with an empty title and
		// message, so the timestamp serves only as its head in the remaining list.
		if (!hashMap.get(hashMapGetCount).isDescriptionState()) {
			if (hashMap.get(hashMapGetCount).getTitle().length() > 0) {
				getPublisherItemList
						.add(new BasicNameValuePair("title", hashMap.get(
								hashMapGetCount).getTitle()));
			} else {
				getPublisherItemList.add(new BasicNameValuePair("title", ""));
			}
			getPublisherItemList
					.add(new BasicNameValuePair("message", hashMap.get(
							hashMapGetCount).getDescription()));
		} else {

			getPublisherItemList.add(new BasicNameValuePair("title", ""));
			getPublisherItemList.add(new BasicNameValuePair("message", ""));
		}

		getPublisherItemList.add(new BasicNameValuePair("source", "android"));
		getPublisherItemList.add(new BasicNameValuePair("draft_save", "No"));
		getPublisherItemList
				.add(new BasicNameValuePair("publish_schedule", "No"));
		getPublisherItemList.add(new BasicNameValuePair("attachments",
				attachments));
		// CREATE_BLOG_POST is not FILE_UPLOAD, so callAPI runs it through APIService;
		// getAPIResponse handles this type to finish the post.
		callAPI("publisher/createPostPersonal", getPublisherItemList,
				APIResponseType.CREATE_BLOG_POST);

	}

	/**
	 * Picks the task class by response type, FileAPIService only for FILE_UPLOAD and APIService
	 * for all others, and passes this service twice, as context and as the IAPIService.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType responseType) {

		if (responseType == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(this, this, data,
					APiFunction, responseType));

		} else {
			TaskHelper.execute(new APIService(this, this, data, APiFunction,
					responseType));
		}
	}

	/**
	 * Joins the URLs with commas in list order; for example ["u1", "u2"] gives "u1,u2", and an
	 * empty list gives "".
	 */
	private String getStringAttachments() {
		String s = "";
		for (String url : arrayListUploadedURLS) {
			if (s.length() > 0) {
				s = s + "," + url;
			} else {
				s = url;
			}
		}
		return s;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Starts a new upload task for file arrayIndex of the current post and keeps it in
	 * fileUploadService, which the receiver checks when deciding whether to queue; context must
	 * already have been set by the receiver.
	 */
	public void uploadFiles(int arrayIndex) {
		fileUploadService = new FileUploadService(context, arrayIndex);
		TaskHelper.execute(fileUploadService);

	}

	/**
	 * One AsyncTask per file: the constructor prepares the multipart body on the calling thread,
	 * doInBackground posts it, and onPostExecute records the hosted URL, then starts the next file
	 * or creates the post.
	 */
	class FileUploadService extends AsyncTask<String, String, String> {

		/**
		 * Returned when the request ends in an exception.
		 */
		private static final String API_ERROR = "Please try again later!";
		/**
		 * Set to true only after a reply has been read in full; it stays false when offline, on
		 * any exception and for a stateisHttp task.
		 */
		private boolean isSuccess;
		private Context context;
		private int arrayIndex;
		private File file;
		private MultipartEntity reqEntity;
		private String url;
		PublisherYourBusinessNew.FileType fileType;
		private long totalSize;
		/**
		 * True when this index has nothing to upload, either because the post has no files or
		 * because the entry is already an http URL.
		 */
		private boolean stateisHttp = false;

		public FileUploadService(Context context, int arrayIndex) {
			this.context = context;
			this.arrayIndex = arrayIndex;
			// An entry that starts with "http" is taken as already hosted, and no multipart body,
			// file or url is built for it. A post without files is passed on the same way, with no
			// entry to keep, so onPostExecute creates it with no attachments.
			if (hashMap.get(hashMapGetCount).getArrayList() == null) {
				// A missing file list becomes an empty one, so the checks below and onPostExecute
				// can call isEmpty and size on it.
				hashMap.get(hashMapGetCount).setArrayList(new ArrayList<String>());
			}
			if (hashMap.get(hashMapGetCount).getArrayList().isEmpty()
					|| hashMap.get(hashMapGetCount).getArrayList().get(arrayIndex)
							.startsWith("http")) {
				stateisHttp = true;

			} else {

				reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				file = new File(hashMap.get(hashMapGetCount).getArrayList()
						.get(arrayIndex));

				try {

					// A file that no longer exists gets no file part and no url, so doInBackground
					// reports it as "File Missing".
					if (file.exists()) {
						reqEntity.getContentLength();

						FileBody fileBody = null;
						FileInputStream fin = null;
						try {
							// Opening the file checks that it can be read. It is not read into
							// memory here: FileBody streams it when the request is sent.
							fin = new FileInputStream(file);
							fin.close();
							fileBody = new FileBody(file);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}

						if (fileBody == null) {
							Log.e("Service-Exception memory",
									"byteArrayBody == null");
							// Once cancelled, AsyncTask calls onCancelled instead of
							// onPostExecute, so this task starts no next file and no post.
							cancel(true);
						}

						// Only these three suffixes set url and fileType. The part name differs:
						// "file" for .jpg, "uploadedfile" for .mp4 and .mp3. Any other name leaves
						// url and fileType null, and the upload then ends as a failure.
						if (file.getName().endsWith(".jpg")) {
							url = System.getProperty("api.url", "https://uploads.example/v1/") + "files/publishFileUpload";
							System.out.println("url " + url);
							fileType = PublisherYourBusinessNew.FileType.IMAGE;
							reqEntity.addPart("file", fileBody);
						} else if (file.getName().endsWith(".mp4")) {
							url = System.getProperty("api.url", "https://uploads.example/v1/") + "files/postVideofile";
							reqEntity.addPart("uploadedfile", fileBody);
							System.out.println("url " + url);
							fileType = PublisherYourBusinessNew.FileType.VIDEO;
						} else if (file.getName().endsWith(".mp3")) {
							url = System.getProperty("api.url", "https://uploads.example/v1/") + "files/postAudiofile";
							reqEntity.addPart("uploadedfile", fileBody);
							System.out.println("url " + url);
							fileType = PublisherYourBusinessNew.FileType.AUDIO;
						}
					}

					// The key, user id and app_ref parts go into every upload, even when no file
					// part was added.
					reqEntity
							.addPart("apikey", new StringBody(appDataPref
									.getPrefs("apikey")));
					reqEntity.addPart("userID", new StringBody(appDataPref
							.getPrefs("userID")));
					reqEntity.addPart("app_ref", new StringBody("1"));

					System.out.println(reqEntity.getContentLength()
							+ "file size");
					// This is the task's own totalSize, which hides the service field of the same
					// name.
					totalSize = reqEntity.getContentLength();

				} catch (FileNotFoundException e) {
					// A failure while building the body empties the saved remaining list; the task
					// is still executed afterwards by uploadFiles or the receiver.
					title = new ArrayList<String>();
					appDataPref.putList("remaining", title);
					System.out.println("file not found....");
					System.out.println(file.getAbsolutePath());
					System.out.println(file.getName());
					e.printStackTrace();
				} catch (IOException e) {
					title = new ArrayList<String>();
					appDataPref.putList("remaining", title);
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs off the main thread and returns the text onPostExecute judges: the connection
		 * message, "error", "File Missing", API_ERROR or the server reply.
		 */
		@Override
		protected String doInBackground(String... strings) {
			String responseString = "";
			// Offline, nothing is sent; for an upload this ends the post in onPostExecute, but a
			// stateisHttp task still moves on, since that branch does not look at the result.
			if (!NetworkUtils.isOnline(context)) {
				isSuccess = false;
				responseString = "Check your internet connection!";
			} else {

				if (stateisHttp) {
					// Already-hosted URL (or no file at all): nothing to upload
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// onPostExecute tells this task apart by stateisHttp, not by this marker, and
					// keeps the entry's own string as the attachment.
					responseString = "error";

				} else {
					// A missing file, or one whose suffix set no url, is not sent.
					if (!file.exists() || url == null) {
						responseString = "File Missing";
					} else {
						// A new DefaultHttpClient is built for each file, and the entity prepared
						// in the constructor becomes the request body.
						HttpClient httpClient = new DefaultHttpClient();
						HttpPost httpPost = new HttpPost(url);
						httpPost.setEntity(reqEntity);
						InputStream inputStream = null;
						InputStreamReader inputStreamReader = null;
						BufferedReader reader = null;
						try {

							HttpResponse httpResponse = httpClient
									.execute(httpPost);
							inputStream = httpResponse.getEntity().getContent();
							inputStreamReader = new InputStreamReader(
									inputStream);
							reader = new BufferedReader(inputStreamReader);

							StringBuilder builder = new StringBuilder();
							String aux = "";
							// readLine drops line breaks, so a reply sent as the lines "ab" and
							// "cd" comes back as "abcd".
							while ((aux = reader.readLine()) != null) {
								builder.append(aux);
							}
							isSuccess = true;
							responseString = builder.toString();

						} catch (ClientProtocolException e) {
							// ClientProtocolException extends IOException, so this earlier catch
							// takes it before the general IOException one.
							System.out
									.println("First Exception caz of HttpResponese :"
											+ e);
							isSuccess = false;
							responseString = API_ERROR;

							title = new ArrayList<String>();
							appDataPref.putList("remaining", title);
						} catch (IOException e) {
							// isSuccess stays false here as well, so both failures end the post
							// the same way.
							System.out
									.println("Second Exception caz of HttpResponse :"
											+ e);
							title = new ArrayList<String>();
							appDataPref.putList("remaining", title);

							responseString = API_ERROR;
						} finally {
							// Each stream is closed on its own, and a failure to close is only
							// logged, so the others are still closed.
							if (inputStream != null) {
								try {
									inputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (inputStreamReader != null) {
								try {
									inputStreamReader.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (reader != null) {
								try {
									reader.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						return responseString;
					}
				}
			}
			return responseString;
		}

		/**
		 * Runs on the main thread after each file and chains the whole post: the outcome decides
		 * whether the queue is dropped, the next file is started or the post is created.
		 */
		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			System.out.println("response " + response);
			// An upload that did not succeed (no connection, API_ERROR, a missing file, a suffix
			// with no url) or whose server reply contains "error" ends the post in onApiError.
			if (!stateisHttp && (!isSuccess || response.contains("error"))) {

				onApiError(response);
				// onDestroy is only called as a method here; it does not stop the service, and
				// onApiError has already cleared the queue.
				onDestroy();
			}

			else if (stateisHttp) {

				// Taken whenever stateisHttp is set, whatever the response and isSuccess are. With
				// an empty file list nothing is added, arrayIndex becomes 1, 0 > 1 fails, and the
				// post is created with no attachments.
				System.out.println("posting..with existing url..");

				// A post without files has no entry to keep.
				if (hashMap.get(hashMapGetCount).getArrayList().size() > arrayIndex) {
					arrayListUploadedURLS.add(hashMap.get(hashMapGetCount)
							.getArrayList().get(arrayIndex));
				}

				// arrayIndex belongs to this task; the next file gets a new task built with the
				// raised index. With three files, index 2 becomes 3, 3 > 3 fails, and the post is
				// created.
				arrayIndex++;

				if (hashMap.get(hashMapGetCount).getArrayList().size() > arrayIndex) {
					System.out.println(arrayIndex);
					uploadFiles(arrayIndex);
				} else {
					createPostPersonal();
					System.out.println("uploading completed");
				}

			} else if (fileType != null) {
				// Each type's reply is read by its own parser method, and URLs are added in file
				// order, so attachments keep the order of the local list.
				switch (fileType) {
				case VIDEO:
					final String video_url = jsonParser.getVideoURL1(response);
					arrayListUploadedURLS.add(video_url);
					break;

				case AUDIO:
					final String audio_url = jsonParser.getAudioURL1(response);
					arrayListUploadedURLS.add(audio_url);
					break;

				case IMAGE:
					final String image_url = jsonParser.getImageURL1(response);
					arrayListUploadedURLS.add(image_url);
					break;
				}
				arrayIndex++;
				if (hashMap.get(hashMapGetCount).getArrayList().size() > arrayIndex) {
					System.out.println(arrayIndex);
					uploadFiles(arrayIndex);
				} else {
					createPostPersonal();
					System.out.println("uploading completed");
				}
			} else {
				System.out.println("file null");
			}

		}

	}

	/**
	 * Handles only CREATE_BLOG_POST; any other type is just logged.
	 */
	@Override
	public void getAPIResponse(APIResponseType responseType, String response) {

		System.out.println(response);

		switch (responseType) {

		case CREATE_BLOG_POST:
			appDataPref.setPrefs("title", "");

			// The head is rebuilt as the receiver stored it, title first, else description (which
			// holds the timestamp for a post that had neither), so its entry can be found in
			// title.
			String head = "";
			if (hashMap.get(hashMapGetCount).getTitle().length() > 0) {
				head = hashMap.get(hashMapGetCount).getTitle();
			} else {
				head = hashMap.get(hashMapGetCount).getDescription();
			}
			// Only the first case-insensitive match is removed and saved; with two queued posts of
			// the same head, one entry is left for the other.
			for (Iterator<String> iterator = title.iterator(); iterator
					.hasNext();) {

				String stringCompare = iterator.next();
				System.out.println("string to remove.." + head);
				if (stringCompare.equalsIgnoreCase(head)) {
					System.out.println(hashMap.get(hashMapGetCount)
							.getDescription() + "descr removed");
					iterator.remove();

					appDataPref.putList("remaining", title);

					System.out.println("title size" + title.size());
					break;
				} else {
					System.out.println("string not found.." + stringCompare);
				}
			}

			arrayListUploadedURLS = new ArrayList<String>();

			// With three posts queued, hashMapGetCount 1 gives 2 > 1 and moves on to post 2. At 2
			// the test 2 > 2 fails and the queue is reset, and the null fileUploadService lets the
			// next broadcast start a new one.
			if ((hashMap.size() - 1) > hashMapGetCount) {
				System.out.println("next post counter incremented");
				hashMapGetCount++;
				uploadFiles(0);
			} else {
				hashMap = new HashMap<Integer, FileUpload>();
				hashMapPutCount = 0;
				hashMapGetCount = 0;
				fileUploadService = null;
			}
			// The completion broadcast goes out after every created post, not only after the last.
			sendBroadcastToHistory();
			System.out.println(hashMapPutCount + " " + hashMap.size());
			break;
		}
	}

	/**
	 * Announces on FILE_DATA_HISTORY that one post has been created.
	 */
	private void sendBroadcastToHistory() {
		Intent intent = new Intent(FILE_DATA_HISTORY);
		intent.putExtra("completed", "completed");
		sendBroadcast(intent);
	}

	/**
	 * Receives each new post. Every call first replaces context, preferences and parser, which
	 * uploadFiles, FileUploadService and the API callbacks use.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context c, Intent intent) {
			// Extract data
			context = c;
			appDataPref = new AppDataPref(c);
			jsonParser = new JSONParser(context);

			System.out.println("counter hashmap " + hashMapPutCount);

			// A non-null task means a queue is being worked. While it is running, or the post it
			// uploaded for is still being created, the new post is stored under hashMapPutCount
			// and picked up later by getAPIResponse. Any other status only logs, so that intent is
			// not queued.
			if (fileUploadService != null) {
				if (fileUploadService.getStatus() == AsyncTask.Status.RUNNING
						|| hashMap.size() > hashMapGetCount) {
					FileUpload fileUpload = new FileUpload();
					// The files arrive as a serializable list of strings, either local paths or
					// http URLs, and are uploaded in this order.
					ArrayList<String> arrayListLocalURLS = (ArrayList<String>) intent
							.getSerializableExtra("arrayListLocalURLS");

					fileUpload.setSynopsis(intent.getStringExtra("synopsis"));
					fileUpload.setView_user_id(intent.getStringExtra("view_user_id"));

					fileUpload.setFb(intent.getBooleanExtra("FACEBOOK", false));
					fileUpload.setTw(intent.getBooleanExtra("TWITTER", false));
					fileUpload.setLn(intent
							.getBooleanExtra("LINNKEDIN", false));
					fileUpload.setTitle(intent.getStringExtra("TITLE"));
					fileUpload.setDescription(intent
							.getStringExtra("DESCRIPTION"));

					fileUpload.setArrayList(arrayListLocalURLS);

					System.out.println(fileUpload);
					hashMap.put(hashMapPutCount, fileUpload);

					// Set after the put; the map holds this same object, so the stored post still
					// gets the board.
					fileUpload.setPersonal_board(intent.getStringExtra("personal_board"));

					// The head kept in title is the title if it is not empty, else the
					// description, else the current time, which then also becomes the description
					// and sets descriptionState.
					if (fileUpload.getTitle().length() > 0) {
						title.add(fileUpload.getTitle());
					} else if (fileUpload.getDescription().length() > 0) {
						title.add(fileUpload.getDescription());
					} else {
						state = true;

						Date date = new Date();
						Timestamp ts = new Timestamp(date.getTime());
						// Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff.
						String datetime = ts.toString();
						System.out.println(datetime);
						fileUpload.setDescription(datetime);
						fileUpload.setDescriptionState(true);
						hashMap.put(hashMapPutCount, fileUpload);
						title.add(datetime);

					}
					// The counter rises only after the post is stored, so keys stay contiguous.
					hashMapPutCount++;
					appDataPref.putList("remaining", title);
					System.out.println(fileUpload.getDescription() + "descr");

					System.out
							.println(" My AsyncTask is currently doing work in doInBackground()");
				} else {
					System.out.println(" aysnctask stopped");
				}
			} else {
				// With no task, a new queue starts: the map, the heads and both counters are
				// reset, this post goes under key 0, and its first file upload starts at once.
				hashMap = new HashMap<Integer, FileUpload>();
				title = new ArrayList<String>();
				hashMapPutCount = 0;
				hashMapGetCount = 0;

				FileUpload fileUpload = new FileUpload();
				ArrayList<String> arrayListLocalURLS = (ArrayList<String>) intent
						.getSerializableExtra("arrayListLocalURLS");

				fileUpload.setPersonal_board(intent
						.getStringExtra("personal_board"));
				fileUpload.setSynopsis(intent.getStringExtra("synopsis"));
				fileUpload.setView_user_id(intent.getStringExtra("view_user_id"));
				fileUpload.setFb(intent.getBooleanExtra("FACEBOOK", false));
				fileUpload.setTw(intent.getBooleanExtra("TWITTER", false));
				fileUpload.setLn(intent.getBooleanExtra("LINNKEDIN", false));
				fileUpload.setTitle(intent.getStringExtra("TITLE"));
				fileUpload
						.setDescription(intent.getStringExtra("DESCRIPTION"));

				fileUpload.setArrayList(arrayListLocalURLS);

				System.out.println(fileUpload);

				hashMap.put(hashMapPutCount, fileUpload);

				if (fileUpload.getTitle().length() > 0) {
					title.add(fileUpload.getTitle());
				} else if (fileUpload.getDescription().length() > 0) {
					title.add(fileUpload.getDescription());
				} else {
					Date date = new Date();
					Timestamp ts = new Timestamp(date.getTime());
					String datetime = ts.toString();
					System.out.println(datetime);
					fileUpload.setDescription(datetime);
					fileUpload.setDescriptionState(true);
					hashMap.put(hashMapPutCount, fileUpload);
					title.add(datetime);
				}
				hashMapPutCount++;
				appDataPref.putList("remaining", title);

				System.out.println(fileUpload.getDescription() + "descr");
				fileUploadService = new FileUploadService(context, 0);
				TaskHelper.execute(fileUploadService);
			}
			System.out.println("title size" + title.size());
		}
	};

	/**
	 * A network error from an API task ends the queue like any other API error.
	 */
	@Override
	public void onNetworkError() {
		onApiError("Internet not available");
	}

	/**
	 * A post that was not created, or whose upload failed, ends here: the remaining list is
	 * emptied, a toast shows, and the service is left idle for the next broadcast.
	 */
	@Override
	public void onApiError(String response) {
		System.out.println(response + "error");
		title = new ArrayList<String>();
		appDataPref.putList("remaining", title);
		// The toast always reads "Internet not available"; the response text only reaches the log.
		Toast.makeText(getApplicationContext(),
				"Internet not available", Toast.LENGTH_LONG).show();
		// Emptying the map and nulling fileUploadService lets the next broadcast start a fresh
		// queue from key 0.
		hashMap = new HashMap<Integer, FileUpload>();
		hashMapPutCount = 0;
		hashMapGetCount = 0;
		fileUploadService = null;
		arrayListUploadedURLS = new ArrayList<String>();
	}

}
