/* Stand-in for the simple-crop-image library's CropImage activity: crops the image file it is given to the asked aspect and size, at once, and writes the crop back to that file. */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the largest centred rectangle of the asked aspect (ASPECT_X:ASPECT_Y; the whole image
 * when none is asked), scales it to OUTPUT_X x OUTPUT_Y when SCALE is set, writes it as JPEG to
 * the IMAGE_PATH file and returns RESULT_OK with IMAGE_PATH. A missing or unreadable file gives
 * RESULT_CANCELED. There is no crop frame to drag.
 */
public class CropImage extends Activity {

	public static final String IMAGE_PATH = "image-path";
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";
	public static final String OUTPUT_X = "outputX";
	public static final String OUTPUT_Y = "outputY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String path = intent.getStringExtra(IMAGE_PATH);
		Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		int aspectX = intent.getIntExtra(ASPECT_X, 0);
		int aspectY = intent.getIntExtra(ASPECT_Y, 0);
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if ((long) width * aspectY > (long) height * aspectX) {
				width = Math.max(1, height * aspectX / aspectY);
			} else {
				height = Math.max(1, width * aspectY / aspectX);
			}
		}
		Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);

		int outputX = intent.getIntExtra(OUTPUT_X, 0);
		int outputY = intent.getIntExtra(OUTPUT_Y, 0);
		if (intent.getBooleanExtra(SCALE, false) && outputX > 0 && outputY > 0) {
			crop = Bitmap.createScaledBitmap(crop, outputX, outputY, true);
		}

		try {
			FileOutputStream out = new FileOutputStream(path);
			crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		Intent result = new Intent();
		result.putExtra(IMAGE_PATH, path);
		setResult(RESULT_OK, result);
		finish();
	}
}
