package com.jalmevik.socialnetgate;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets the camera app write the photo into the app's private files when there is no external
 * storage: CONTENT_URI opens the file TEMP_PHOTO_FILE_NAME in getFilesDir(), the mFileTemp the
 * photo screens then crop.
 */
public class InternalStorageContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.jalmevik.socialnetgate.InternalStorageContentProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
	/** Same name as the photo screens' TEMP_PHOTO_FILE_NAME (ProfileComplete, ContactDetails, HomeScreen). */
	public static final String TEMP_PHOTO_FILE_NAME = "fbprofileimg.jpg";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			throw new FileNotFoundException(file.getAbsolutePath());
		}
		return ParcelFileDescriptor.open(file,
				ParcelFileDescriptor.MODE_READ_WRITE);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
}
