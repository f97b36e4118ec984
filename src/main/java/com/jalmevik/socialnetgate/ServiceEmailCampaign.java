/*
 * Queues email campaigns that arrive as local broadcasts, uploads each campaign's attachments one
 * at a time, then asks the server to create or update the campaign. The broadcast receiver stores
 * each campaign in hashMapStack under an arrival index and starts a FileUploadService task only
 * when nothing is in progress. Each task handles one attachment and then either starts the next
 * one through uploadFiles or calls createBlogPost with the collected addresses. The reply arrives
 * in getAPIResponse, which moves on to the next queued campaign or resets the queue. A readable
 * summary of each unfinished campaign is kept in remaingItemList and saved under
 * "remainingbusiness" after every change.
 */
package com.jalmevik.socialnetgate;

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

import com.jalmevik.publisher.PublisherYourBusinessNew;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.json.JSONParser;
import com.jalmevik.socialnetgate.model.FileUploadCamp;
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

/**
 * Passes itself to APIService and FileAPIService as the IAPIService callback, so server replies
 * come back through getAPIResponse, onApiError and onNetworkError.
 */
public class ServiceEmailCampaign extends Service implements IAPIService {

	/**
	 * Action the receiver is registered for in onCreate; each such broadcast carries one campaign.
	 */
	private static final String FILE_DATA_CAMP = "com.jalmevik.socialnetgate.filesforcampaign";

	/**
	 * Action sent by sendBroadcastToHistory after a campaign finishes or fails.
	 */
	public static final String FILE_DATA_HISTORY = "com.jalmevik.socialnetgate.historyforcampaign";

	public static ArrayList<Uri> allfileURI;

	/**
	 * These keys separate a campaign's description from its attachment list inside each summary
	 * string, and getAPIResponse splits on them to recover the description.
	 */
	public static String keyDraft = "~com.jalmevik.publisher.campaign.draft";
	public static String keySchedule = "~com.jalmevik.publisher.campaign.schedule";
	public static String keyPublish = "~com.jalmevik.publisher.campaign.publish";

	/**
	 * Server addresses of the current campaign's attachments, in attachment order; they are joined
	 * into email_includes and cleared after each campaign.
	 */
	private ArrayList<String> arrayListUploadedURLS = new ArrayList<String>();
	/**
	 * Campaign queue keyed 0, 1, 2… in arrival order; hashMapPutCount is the next free key and
	 * hashMapGetCount is the key of the campaign now being uploaded.
	 */
	private HashMap<Integer, FileUploadCamp> hashMapStack = new HashMap<Integer, FileUploadCamp>();
	/**
	 * context, appDataPref and jsonParser are set only in onReceive, so uploads and API replies
	 * depend on at least one broadcast having arrived first.
	 */
	private Context context;
	private AppDataPref appDataPref;
	private FileUploadService fileUploadService;
	private JSONParser jsonParser;
	public static boolean isServiceStarted=false;
	public static boolean ACTIVTIY_RESULT=false;
	/**
	 * One summary per campaign not yet confirmed by the server, in the form description + key +
	 * attachment paths.
	 */
	public ArrayList<String> remaingItemList=new ArrayList<String>();
	private int hashMapPutCount=0;
	private int hashMapGetCount=0;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.e("ServicePublishYourBusiness", "onStartCommand");
		// Only set here; nothing in this class sets it back to false.
		isServiceStarted=true;
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Either appends the incoming campaign to the queue of a running upload, or starts a new queue
	 * and its first upload task.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context appContext, Intent intent) {

			// Refreshed on every broadcast; the upload tasks and API callbacks read these fields
			// later.
			context = appContext;
			appDataPref = new AppDataPref(context);
			jsonParser=new JSONParser(context);

			String descrString="";

			System.out.println("counter hashmap "+hashMapPutCount);
			//campaign uploading running if asynctask is running, or its campaign is still being created
			if(fileUploadService!=null){
				// Busy means the task is still running or a queued campaign has not been reached
				// yet; for example, with three campaigns queued and hashMapGetCount at 1, size 3 >
				// 1 counts as busy even between two tasks.
				if(fileUploadService.getStatus()==AsyncTask.Status.RUNNING || hashMapStack.size()>hashMapGetCount){
					System.out.println("fileUploadService.getStatus() == AsyncTask.Status.RUNNING");
					FileUploadCamp fileUploadCamp=new FileUploadCamp();

					ArrayList<Uri> arrayListLocalURLS = intent.getParcelableArrayListExtra("arraylist");
					FileUploadCamp fileUploadCampnew = (FileUploadCamp) intent.getSerializableExtra("uploadfile");
					fileUploadCampnew.setArraylist(arrayListLocalURLS);
					// Stored under hashMapPutCount, the key after the last queued campaign.
					System.out.println(fileUploadCampnew);
					//putting data in stack 
					hashMapStack.put(hashMapPutCount,fileUploadCampnew);

					// Builds the attachment part of the summary, for example "~urls,/a.jpg,/b.mp3"
					// for two files, or "~urlsnone" when the list is null or empty.
					String urls="~urls";
					if(arrayListLocalURLS!=null && arrayListLocalURLS.size()>0){
						for (Uri arrayURL : arrayListLocalURLS) {
							urls = urls+ ","+arrayURL.getPath();
						}
					}else{
						urls="~urlsnone";
					}

					// Scheduled takes precedence over draft; a campaign that is neither uses the
					// publish key.
					String countercode="";
					if(fileUploadCampnew.getScheduled().equalsIgnoreCase("Yes")){

						countercode=keySchedule;
					}else if(fileUploadCampnew.getDraft().equalsIgnoreCase("Yes")){

						countercode=keyDraft;
					}else{
						//"No"
						countercode=keyPublish;
					}

					// The description is the title if it is not empty, else the email text, else
					// the current time; getAPIResponse uses the same order to find this summary
					// again.
					if(fileUploadCampnew.getTitle().length()>0){
						descrString=fileUploadCampnew.getTitle();
						remaingItemList.add(descrString+countercode+urls);

					}else if(fileUploadCampnew.getEmail_txt().length()>0){
						descrString=fileUploadCampnew.getEmail_txt();
						remaingItemList.add(descrString+countercode+urls);
					}else{
						Date date = new Date();
						String strTimeStamp=(new Timestamp(date.getTime())).toString();
						System.out.println(strTimeStamp);

						fileUploadCampnew.setEmail_txt(strTimeStamp);
						// The time is also written into the campaign's email text, so the later
						// lookup in getAPIResponse matches this summary.
						hashMapStack.put(hashMapPutCount,fileUploadCampnew);
						descrString=strTimeStamp;
						remaingItemList.add(descrString+countercode+urls);
					}
	
					// Advanced once per stored campaign, so the keys stay contiguous and the queue
					// size equals this counter.
					++hashMapPutCount;

					// Saved after each change so the list of unfinished campaigns survives outside
					// this service.
					appDataPref.putList("remainingbusiness", remaingItemList);

					System.out.println(fileUploadCampnew.getEmail_txt()+"getEmail_txt");
					System.out.println(" My AsyncTask is currently doing work in doInBackground()");
				}else{
					// A task exists but is finished and nothing is pending: the queue and counters
					// are cleared and the task reference dropped, so the next broadcast takes the
					// fresh path below.
					System.out.println(" aysnctask stopped");
					//AsyncTask is no longer running: reset the upload queue
					fileUploadService=null;
					appDataPref.putList("remainingbusiness", remaingItemList);
					hashMapStack=new HashMap<Integer, FileUploadCamp>();
					hashMapPutCount=0;
					hashMapGetCount=0;
				}
			}else{
				System.out.println("fileUploadService.getStatus() == AsyncTask.Status.FRESH");
				// Fresh start: the queue, counters and summary list are emptied before the
				// campaign is stored under key 0.
				hashMapStack=new HashMap<Integer, FileUploadCamp>();
				remaingItemList=new ArrayList<String>();
				hashMapPutCount=0;
				hashMapGetCount=0;

				FileUploadCamp fileUploadCamp=new FileUploadCamp();

				ArrayList<Uri> arrayListLocalURLS = intent.getParcelableArrayListExtra("arraylist");
				FileUploadCamp fileUploadCampnew = (FileUploadCamp) intent.getSerializableExtra("uploadfile");
				System.out.println(fileUploadCampnew);
				fileUploadCampnew.setArraylist(arrayListLocalURLS);
				hashMapStack.put(hashMapPutCount,fileUploadCampnew);

				String urls="~urls";
				if(arrayListLocalURLS!=null && arrayListLocalURLS.size()>0){
					for (Uri arrayURL : arrayListLocalURLS) {
						urls = urls+ ","+arrayURL.getPath();
					}
				}else{
					urls="~urlsnone";
				}

				String countercode="";
				if(fileUploadCampnew.getScheduled().equalsIgnoreCase("Yes")){

					countercode=keySchedule;
				}else if(fileUploadCampnew.getDraft().equalsIgnoreCase("Yes")){

					countercode=keyDraft;
				}else{
					//"No"
					countercode=keyPublish;
				}

				if(fileUploadCampnew.getTitle().length()>0){
					descrString=fileUploadCampnew.getTitle();
					remaingItemList.add(descrString+countercode+urls);

				}else if(fileUploadCampnew.getEmail_txt().length()>0){
					descrString=fileUploadCampnew.getEmail_txt();
					remaingItemList.add(descrString+countercode+urls);
				}else{
					Date date = new Date();
					String strTimeStamp=(new Timestamp(date.getTime())).toString();
					System.out.println(strTimeStamp);

					fileUploadCampnew.setEmail_txt(strTimeStamp);
					hashMapStack.put(hashMapPutCount,fileUploadCampnew);
					descrString=strTimeStamp;
					remaingItemList.add(descrString+countercode+urls);
				}
			
				// After this the counter is 1 and the task below reads the campaign at
				// hashMapGetCount 0.
				++hashMapPutCount;

				appDataPref.putList("remainingbusiness", remaingItemList);


				System.out.println(fileUploadCampnew.getEmail_txt()+"getEmail_txt");
				// Start the asynctask
				fileUploadService = new FileUploadService(context,0);
				// The task begins with attachment index 0 of campaign 0.
				TaskHelper.execute(fileUploadService);
			}
			System.out.println("hashmap size "+hashMapStack.size());
			System.out.println("title size"+remaingItemList.size());

		}
	};

	/*This method will create or update a campaign by calling API */
	public void createBlogPost(FileUploadCamp fileUploadCamp) {
		// Collects the form fields for the campaign API; credentials are read from the saved
		// preferences.
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("ctype", "email"));					
		data.add(new BasicNameValuePair("title", fileUploadCamp.getTitle()));
		if(fileUploadCamp.getInbound_email()!=null && fileUploadCamp.getInbound_email().length()>0){
			data.add(new BasicNameValuePair("inbound_email", fileUploadCamp.getInbound_email()));
		}
		data.add(new BasicNameValuePair("email_txt", fileUploadCamp.getEmail_txt()));
		data.add(new BasicNameValuePair("email_subject", fileUploadCamp
				.getEmail_subject()));
		// Any value other than "Yes", ignoring case, is sent as "No".
		if(fileUploadCamp.getDraft().equalsIgnoreCase("Yes")){
			data.add(new BasicNameValuePair("draft", "Yes"));
		}else{
			data.add(new BasicNameValuePair("draft", "No"));
		}
		// The same three search fields are sent whether bulk is "Yes" or not; only the bulk flag
		// differs.
		if(fileUploadCamp.getBulk().equalsIgnoreCase("Yes")){
			data.add(new BasicNameValuePair("bulk", "Yes"));
			data.add(new BasicNameValuePair("searchCriteriaText", fileUploadCamp
					.getSearchCriteriaText()));
			data.add(new BasicNameValuePair("business", fileUploadCamp
					.getBusiness()));
			data.add(new BasicNameValuePair("tags", fileUploadCamp
					.getTags()));
		}else{
			data.add(new BasicNameValuePair("bulk", "No"));
			data.add(new BasicNameValuePair("searchCriteriaText", fileUploadCamp
					.getSearchCriteriaText()));
			data.add(new BasicNameValuePair("business", fileUploadCamp
					.getBusiness()));
			data.add(new BasicNameValuePair("tags", fileUploadCamp
					.getTags()));
		}

		// campaign_date is sent in both cases; only the scheduled flag changes.
		if(fileUploadCamp.getScheduled().equalsIgnoreCase("Yes")){
			data.add(new BasicNameValuePair("scheduled", "Yes"));
			data.add(new BasicNameValuePair("campaign_date", fileUploadCamp
					.getCampaign_date()));
		}else{
			data.add(new BasicNameValuePair("scheduled", "No"));
			data.add(new BasicNameValuePair("campaign_date", fileUploadCamp
					.getCampaign_date()));
		}
		// Holds the server addresses gathered by the upload tasks for this campaign, or an empty
		// string when it had no attachments.
		String removeRepeatedURLS = getStringAttachments();
		data.add(new BasicNameValuePair("email_includes", removeRepeatedURLS));		
		data.add(new BasicNameValuePair("business_id", fileUploadCamp.getBusiness_id()));
		data.add(new BasicNameValuePair("contacts", fileUploadCamp.getContacts()));

		// A non-empty campaign id selects the update endpoint, otherwise create; both replies are
		// handled as CREATE_BLOG_POST in getAPIResponse.
		if(fileUploadCamp.getCampaign_id()!=null && fileUploadCamp.getCampaign_id().length()>0){
			data.add(new BasicNameValuePair("campaign_id", fileUploadCamp.getCampaign_id()));
			callAPI("campaign/update_campaign_new", data, APIResponseType.CREATE_BLOG_POST);
		}else{
			callAPI("campaign/create_campaign_new", data, APIResponseType.CREATE_BLOG_POST);
		}


	}

	/*This method will check whether any local (non-http) url exists, collecting the http urls met before it*/
	protected boolean manageArraylist(ArrayList<String> localurls) {

		boolean isLocalExist=false;

		for (String string : localurls) {

			if(!string.startsWith("http")){
				isLocalExist = true;
				break;
			}else{
				arrayListUploadedURLS.add(string);
			}

		}

		return isLocalExist;
	}

	/*This method will be  called whenever API call is required*/
	@Override
	public void callAPI(String APi, List<NameValuePair> nameValuePairs,
			APIResponseType responseType) {
		// File uploads use FileAPIService and every other request APIService; both run through
		// TaskHelper.
		if (responseType == APIResponseType.FILE_UPLOAD) {

			TaskHelper.execute(new FileAPIService(this, this, nameValuePairs,
					APi, responseType));
		} else {
			TaskHelper.execute(new APIService(this, this, nameValuePairs, APi,
					responseType));
		}
	}

	/*This method will join the uploaded urls into a comma separated string*/
	private String getStringAttachments() {
		// Joins with commas and no trailing separator, so ["u1", "u2"] gives "u1,u2" and an empty
		// list gives "".
		String urls="";
		for (String arrayList : arrayListUploadedURLS) {
			if(urls.length()>0){
				urls = urls+","+arrayList;
			}else{
				urls=arrayList;
			}
		}
		return urls;
	}

	//Creating AsyncTask

	public void uploadFiles(int i){

		// Replaces fileUploadService, which the receiver checks to decide whether an upload is in
		// progress.
		fileUploadService = new FileUploadService(context,i);
		// Start the asynctask
		TaskHelper.execute(fileUploadService);
		
	}
	/**
	 * Handles one attachment, at arrayIndex of the campaign at hashMapGetCount; onPostExecute
	 * chains to the next attachment or to createBlogPost.
	 */
	class FileUploadService extends
	AsyncTask<String, String, String> {
		private Context context;
		PublisherYourBusinessNew.FileType fileType;
		private int arrayIndex;
		/**
		 * Returned as the result when the upload request throws.
		 */
		private static final String API_ERROR = "Please try again later!";
		private long totalSize;
		private boolean isSuccess;
		private MultipartEntity reqEntity;
		private String url;
		/**
		 * True when the attachment is already a remote address, so it is reused without uploading.
		 */
		boolean stateisHttp=false;
		/**
		 * Stays null when the campaign has no attachments or the attachment is remote;
		 * doInBackground treats both as nothing to upload.
		 */
		private File file;

		/**
		 * The campaign at hashMapGetCount must already be in hashMapStack, since every branch
		 * below reads it.
		 */
		public FileUploadService(Context context,int arrayIndex) {
			this.context = context;
			this.arrayIndex=arrayIndex;

			//a campaign without attachments has no file to upload: the task goes straight on to create it
			if(hashMapStack.get(hashMapGetCount).getArraylist()==null || hashMapStack.get(hashMapGetCount).getArraylist().isEmpty()){
				return;
			}
			System.out.println("url "+hashMapStack.get(hashMapGetCount).getArraylist().get(arrayIndex));
			// Compares the Uri's full string, so only a scheme-qualified address such as one
			// starting "http" or "https" counts as remote.
			if(hashMapStack.get(hashMapGetCount).getArraylist().get(arrayIndex).toString().startsWith("http")){
				stateisHttp=true;
			}else{
				// A local file: the multipart body is built here in the constructor, on the thread
				// that creates the task.
				this.reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				file=new File(hashMapStack.get(hashMapGetCount).getArraylist().get(arrayIndex).getPath());
				try {
					if (file.exists()){		
						this.arrayIndex=arrayIndex;
						int size = (int) reqEntity.getContentLength();
						// Opening and closing the stream makes a file that exists but cannot be
						// opened fail here with FileNotFoundException.
						FileInputStream inputStream = new FileInputStream(file);
						inputStream.close();
						//the file is read when the request is sent, not here on the creating thread
						FileBody bab = new FileBody(file);
						// The extension picks the endpoint, the part name and the file type: .jpg
						// or .jpeg goes to the image endpoint as "file", .mp4 and .mp3 as
						// "uploadedfile"; any other extension leaves url and fileType null.
						if(file.getName().endsWith(".jpg")||file.getName().endsWith(".jpeg")){

							// The base address comes from the "api.url" system property, with a
							// built-in default when it is not set.
							url = System.getProperty("api.url", "https://files.example/v1/") + "files/publishFileUpload";
							System.out.println("url "+url);
							fileType = PublisherYourBusinessNew.FileType.IMAGE;
							reqEntity.addPart("file", bab);
						}else if(file.getName().endsWith(".mp4")){
							url = System.getProperty("api.url", "https://files.example/v1/") + "files/postVideofile";
							reqEntity.addPart("uploadedfile", bab);
							System.out.println("url "+url);
							fileType = PublisherYourBusinessNew.FileType.VIDEO;
						}else if(file.getName().endsWith(".mp3")){
							url = System.getProperty("api.url", "https://files.example/v1/") + "files/postAudiofile";
							reqEntity.addPart("uploadedfile", bab);
							System.out.println("url "+url);
							fileType = PublisherYourBusinessNew.FileType.AUDIO;
						}
					}	
					// Credentials and app_ref are added even when the file does not exist;
					// doInBackground then refuses to send it.
					reqEntity.addPart("apikey", new StringBody(appDataPref
							.getPrefs("apikey")));
					reqEntity.addPart("userID", new StringBody(appDataPref
							.getPrefs("userID")));
					reqEntity.addPart("app_ref", new StringBody("1"));

					System.out.println(reqEntity.getContentLength()+"file size");
					// Records the body size after all parts are added.
					totalSize = reqEntity.getContentLength();
				}catch (FileNotFoundException e) {
					// On either failure the saved summary list is emptied; the task still runs and
					// reports the error from doInBackground.
					remaingItemList=new ArrayList<String>();
					appDataPref.putList("remainingbusiness", remaingItemList);
					System.out.println("file not found....");
					System.out.println(file.getAbsolutePath());
					System.out.println(file.getName());
					e.printStackTrace();
				}catch (IOException e) {
					remaingItemList=new ArrayList<String>();
					appDataPref.putList("remainingbusiness", remaingItemList);
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
		}
		@Override
		protected String doInBackground(String... args) {
			HttpClient httpClient = null;
			HttpPost httpPost;

			String responseString = null;
			// When NetworkUtils reports the device offline, the task fails with a message that
			// reaches onApiError.
			if (!NetworkUtils.isOnline(context)) {

				isSuccess = false;
				responseString = "Check your internet connection!";

			}else if(stateisHttp || file==null){
				//already on the server, or no attachments: nothing to upload
				try {
					// Nothing is sent: after a 500 ms pause the step counts as a success, and the
					// returned "error" string is not read on these paths in onPostExecute.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				isSuccess = true;
				responseString="error";
			} 
			else {
				//a missing file, or one of a kind that has no upload address, is not sent
				if (!file.exists() || url==null) {
					// isSuccess keeps its default false, so "File Missing" is passed to
					// onApiError.
					responseString = "File Missing";
				} else {
					// Making server call
					httpClient = new DefaultHttpClient();
					// The whole multipart body built in the constructor is posted to the address
					// chosen by file extension.
					httpPost = new HttpPost(url);
					httpPost.setEntity(reqEntity);

					InputStream inputStream =null;
					InputStreamReader inputStreamReader = null;
					HttpResponse httpResponse = null;
					BufferedReader bufferedReader = null;
					// Getting the serviceResponse
					try {

						httpResponse = httpClient.execute(httpPost);
						inputStream= httpResponse.getEntity().getContent();
						inputStreamReader= new InputStreamReader(inputStream);
						bufferedReader = new BufferedReader(
								inputStreamReader);
						String lineStr;
						StringBuilder stringBuilder = new StringBuilder();

						// Lines are appended without separators, so the reply is handled as one
						// string.
						while ((lineStr = bufferedReader.readLine()) != null) {
							stringBuilder.append(lineStr);
						}
						//only a reply that gives the uploaded file's address (URL, for all three kinds) is a success
						isSuccess = jsonParser.getImageURL1(stringBuilder.toString())!=null;
						responseString = stringBuilder.toString();
					} catch (ClientProtocolException e) {
						System.out.println("First Exception caz of HttpResponese :"
								+ e);
						// Both exception paths end with isSuccess false, the IOException path
						// through the field's default, so onPostExecute reports API_ERROR.
						isSuccess = false;
						remaingItemList=new ArrayList<String>();
						appDataPref.putList("remainingbusiness", remaingItemList);
						responseString = API_ERROR;
					} catch (IOException ioE) {
						System.out
						.println("Second Exception caz of HttpResponse :"
								+ ioE);
						remaingItemList=new ArrayList<String>();
						appDataPref.putList("remainingbusiness", remaingItemList);
						responseString = API_ERROR;
					}finally{
						// Each reader is closed on its own, so a failure to close one does not
						// skip the others.
						if(inputStream!=null){
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if(inputStreamReader!=null){
							try {
								inputStreamReader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if(bufferedReader!=null){
							try {
								bufferedReader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			return responseString;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("response "+result);

			// onApiError empties the queue, counters and task reference before onDestroy is
			// called.
			if (!isSuccess) {
				//the campaign failed: it ends in onApiError, which leaves the service idle
				onApiError(result);
				onDestroy();
			} else {
				if(stateisHttp){
					System.out.println("posting..with existing url..");
					// The remote address is stored as given and the index moves to the next
					// attachment.
					arrayListUploadedURLS.add(hashMapStack.get(hashMapGetCount).getArraylist().get(arrayIndex).toString());
					arrayIndex+=1;
					if(hashMapStack.get(hashMapGetCount).getArraylist().size()>arrayIndex){
						System.out.println(arrayIndex);
						uploadFiles(arrayIndex);
					}else{
						createBlogPost(hashMapStack.get(hashMapGetCount));
						System.out.println("uploading completed");
					}
				}else if(fileType!=null){
					String url="";
					// The server address is read from the reply with the parser for the file's
					// type and added in attachment order.
					switch (fileType) {
					case VIDEO:
						url = jsonParser
						.getVideoURL1(result);
						System.out.println(url);
						arrayListUploadedURLS.add(url);
						break;
					case AUDIO:
						url = jsonParser
						.getAudioURL1(result);
						System.out.println(url);
						arrayListUploadedURLS.add(url);
						break;
					case IMAGE:
						url = jsonParser
						.getImageURL1(result);
						System.out.println(url);
						arrayListUploadedURLS.add(url);
						break;
					}
					// With two attachments, index 0 leads to uploadFiles(1), and after index 1 the
					// new index 2 is not less than the size 2, so createBlogPost runs.
					arrayIndex+=1;
					if(hashMapStack.get(hashMapGetCount).getArraylist().size()>arrayIndex){
						System.out.println(arrayIndex);
						uploadFiles(arrayIndex);
					}else{
						createBlogPost(hashMapStack.get(hashMapGetCount));
						System.out.println("uploading completed");
					}
				}else{
					//no attachments (see the constructor): the campaign is created without any
					createBlogPost(hashMapStack.get(hashMapGetCount));
				}
			}
		}
	}


	@Override
	public void getAPIResponse(APIResponseType responseType, String response) {
		// Called with the reply from createBlogPost's request; the campaign at hashMapGetCount is
		// the one just sent.
		System.out.println(response);
		String descrCampaign="";
		switch (responseType) {
		case CREATE_BLOG_POST:
			appDataPref.setPrefs("title", "");

			// Same choice as the receiver: title first, else email text, which already holds the
			// time when both were empty.
			if(hashMapStack.get(hashMapGetCount).getTitle().length()>0){
				descrCampaign=hashMapStack.get(hashMapGetCount).getTitle();
			}else{
				descrCampaign=hashMapStack.get(hashMapGetCount).getEmail_txt();
			}

			// Each summary is split on whichever key it contains, checked as draft, then schedule,
			// else publish; parts[0] is the description.
			for (Iterator<String> iterator = remaingItemList.iterator(); iterator.hasNext(); ) {
				String descr = iterator.next();
				String[] parts=null;
				if(descr.contains(keyDraft)){
					parts=descr.split(keyDraft);
				}else if(descr.contains(keySchedule)){
					parts=descr.split(keySchedule);
				}else{
					parts=descr.split(keyPublish);
				}

				System.out.println("string to remove.."+descrCampaign);
				// Compared ignoring case; only the first match is removed and saved, so two
				// campaigns with the same description lose one summary each time.
				if(parts[0].equalsIgnoreCase(descrCampaign)){
					System.out.println(hashMapStack.get(hashMapGetCount).getEmail_txt()+"descr removed");
					iterator.remove();
					appDataPref.putList("remainingbusiness", remaingItemList);
					System.out.println("title size"+remaingItemList.size());
					break;
				}else{
					System.out.println("string not found..."+parts[0]);
				}
			}

			// Cleared so the next campaign's email_includes starts empty.
			arrayListUploadedURLS = new ArrayList<String>();	

			// Moves on while a later key exists: with three campaigns queued, getCount 0 and 1
			// advance and start uploadFiles(0), while at getCount 2 the check 2 > 2 fails and
			// everything is reset.
			if(hashMapStack.size()-1>hashMapGetCount){
				System.out.println("next post counter incremented");
				++hashMapGetCount;
				uploadFiles(0);
			}else{
				hashMapStack=new HashMap<Integer, FileUploadCamp>();
				hashMapPutCount=0;
				hashMapGetCount=0;
				fileUploadService=null;
			}
			// Sent after every reply, whether or not more campaigns remain.
			sendBroadcastToHistory();


			System.out.println(hashMapPutCount+" "+ hashMapStack.size());
			break;

		case CREATE_BLOG_POST_PERSONAL:

			// Moves through the queue the same way but leaves the summary list and the "title"
			// preference unchanged.
			arrayListUploadedURLS = new ArrayList<String>();	

			if(hashMapStack.size()-1>hashMapGetCount){
				System.out.println("next post counter incremented");
				++hashMapGetCount;
				uploadFiles(0);
			}else{
				hashMapStack=new HashMap<Integer, FileUploadCamp>();
				hashMapPutCount=0;
				hashMapGetCount=0;
				fileUploadService=null;
			}
			sendBroadcastToHistory();
		}

	}
	/*This method will broadcast that a campaign upload step has completed */
	private void sendBroadcastToHistory() {

		// Carries only a fixed "completed" extra; receivers learn nothing about which campaign
		// ended.
		Intent intent=new Intent(FILE_DATA_HISTORY);
		intent.putExtra("completed", "completed");
		sendBroadcast(intent);
	}


	@Override
	public void onApiError(String errorType) {

		System.out.println(errorType+"error");
		//a campaign that could not be created, or whose upload failed, ends here, and the service is left idle so the next campaign starts afresh
		remaingItemList=new ArrayList<String>();
		appDataPref.putList("remainingbusiness", remaingItemList);
		// The same message is shown for every error type, including a missing file or a server
		// error.
		Toast.makeText(getApplicationContext(), "Internet not available", Toast.LENGTH_LONG).show();
		sendBroadcastToHistory();
		arrayListUploadedURLS=new ArrayList<String>();
		hashMapStack=new HashMap<Integer, FileUploadCamp>();
		hashMapPutCount=0;
		hashMapGetCount=0;
		// With no task reference the next broadcast takes the fresh path and restarts at key 0.
		fileUploadService=null;
	}



	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("ServicePublishYourBusiness", "onCreate");
		// Registered through ReceiverHelper for FILE_DATA_CAMP only; campaigns reach the service
		// through this receiver, not through onStartCommand.
		ReceiverHelper.registerInternal(this, broadcastReceiver, new IntentFilter(FILE_DATA_CAMP));
	}

	@Override
	public void onNetworkError() {
		// Network failures are handled exactly like other API errors.
		onApiError("network ");
	}
}
