package com.jalmevik.socialnetgate;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Started (no extras) when the user lets SocialNetGate access the phone contacts. Writes every
 * phone contact's vCard into Contacts.vcf off the main thread, uploads the file to files/vcfupload,
 * then sets pref "vcf_uploaded" to "done" and stops. While it works, pref "contactsupload" reads
 * "uploading", which the contact screens show as "syncing".
 */
public class ContactUploadService extends Service implements IAPIService {

	private AppDataPref appDataPref;
	private String path;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appDataPref = new AppDataPref(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		uploadVcf();
		return START_NOT_STICKY;
	}

	/**
	 * Reads the vCard of each row of the phone-number table into Contacts.vcf on external storage,
	 * written afresh on each run. A failure on one row is printed and the loop moves on.
	 */
	private void getVCF() {
		Cursor phones = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		String vcfPath = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "Contacts.vcf";
		FileOutputStream mFileOutputStream = null;
		try {
			phones.moveToFirst();
			for (int i = 0; i < phones.getCount(); i++) {
				String lookupKey = phones.getString(phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
				Uri uri = Uri.withAppendedPath(
						ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
				try {
					AssetFileDescriptor fd = getContentResolver()
							.openAssetFileDescriptor(uri, "r");
					FileInputStream fis = fd.createInputStream();
					byte[] buf = IOUtils.toByteArray(fis);
					fis.close();
					if (mFileOutputStream == null) {
						mFileOutputStream = new FileOutputStream(vcfPath);
					}
					mFileOutputStream.write(buf);
					path = vcfPath;
				} catch (Exception e) {
					e.printStackTrace();
				}
				phones.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phones != null) {
				phones.close();
			}
			if (mFileOutputStream != null) {
				try {
					mFileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the file on a background thread, then uploads it. Without a logged-in userID, or
	 * without a single vCard read, the service just stops.
	 */
	private void uploadVcf() {
		if (appDataPref.getPrefs("userID").length() == 0) {
			System.out.println("cant upload");
			stopSelf();
		} else {
			appDataPref.setPrefs("contactsupload", "uploading");
			new AsyncTask<Void, String, String>() {

				@Override
				protected String doInBackground(Void... params) {
					getVCF();
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					if (path != null) {
						System.out.println(path);
						System.out.println("uploading.......");
						contactsUploaad(path);
					} else {
						appDataPref.setPrefs("contactsupload", "");
						stopSelf();
					}
				}
			}.execute();
		}
	}

	/**
	 * The request carries the local file path; FileAPIService sends a value ending in .vcf as a
	 * file part.
	 */
	protected void contactsUploaad(String vcfPath) {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("file", vcfPath));
		callAPI("files/vcfupload", data, APIResponseType.FILE_UPLOAD);
	}

	@Override
	public void callAPI(String APi, List<NameValuePair> nameValuePairs,
			APIResponseType responseType) {
		TaskHelper.execute(new FileAPIService(this, this, nameValuePairs, APi,
				responseType));
	}

	/**
	 * The contact screens reload their list on the next resume (ContactsView.load_contact) and
	 * stop offering the upload ("phonecontact_update" no longer "No").
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		System.out.println(result);
		switch (type) {
		case FILE_UPLOAD:
			appDataPref.setPrefs("vcf_uploaded", "done");
			appDataPref.setPrefs("contactsupload", "");
			appDataPref.setPrefs("phonecontact_update", "Yes");
			ContactsView.load_contact = true;
			stopSelf();
			break;
		default:
			break;
		}
	}

	@Override
	public void onApiError(String error) {
		System.out.println(error + "error");
		appDataPref.setPrefs("contactsupload", "");
		stopSelf();
	}

	@Override
	public void onNetworkError() {
		appDataPref.setPrefs("contactsupload", "");
		stopSelf();
	}
}
