package com.jalmevik.publisher;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Screen for composing a business post. Every attached image or video is appended to allfileURI,
 * and each entry's thumbnail index is its position in that list.
 */
public class PublisherYourBusinessNew extends BaseActivity implements IAPIService, IPickImage, IPickVideo, IPickAudio, IAction, View.OnClickListener, PopupActions {
    private ArrayList<Uri> allfileURI;
    private ArrayList<Uri> audiofileUriList;
    private ImageView button_next;
    private TextView textviewimage_video_title;
    private TextView textviewimage_video_title1;
    private ImageView imageViewCamera;
    private ImageView imageViewVideo;
    private LinearLayout thumb_layout;
    private LinearLayout thumb_layout1;
    private Uri lastMediafileUri;
    private TextView editTextDescription;
    protected String execute = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result only shows a toast. Nothing is added to the lists and super
        // is not called.
        if (resultCode != Activity.RESULT_OK) {
            showToast(getString(R.string.canceled));
        } else {
            System.out.println(lastMediafileUri);
            ServicePublishYou.ACTIVTIY_RESULT = true;
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // The picked content is copied into a new file of our own rather than
                        // referenced by its returned URI, so later compression can overwrite it in
                        // place.
                        Uri imagepathUri = getOutputMediaFileUri(1);

                        if (imagepathUri == null) {
                            showToast(getString(R.string.file_not_created));
                            break;
                        }

                        // The destination is added before the copy, so it stays in the list even
                        // if the copy fails. Only the exists check below gates compression and
                        // thumbnails.
                        allfileURI.add(imagepathUri);
                        Uri path = allfileURI.get(allfileURI.size() - 1);
                        InputStream in = null;
                        FileOutputStream out = null;
                        try {
                            in = getContentResolver().openInputStream(data.getData());
                            out = new FileOutputStream(new File(path.getPath()));
                        } catch (FileNotFoundException e) {

                            e.printStackTrace();
                        }

                        // copyStream never closes either stream, so both are closed here after the
                        // copy.
                        try {
                            copyStream(in, out);
                            out.close();
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imageViewCamera.setImageResource(R.drawable.camera_green);
                        System.out.println(path);
                        // Compression and thumbnails run only if the destination file is really on
                        // disk.
                        if (new File(path.getPath()).exists()) {

                            // Compression runs before the thumbnails are added, so they show the
                            // downsampled, rotated file.
                            compressImage(path);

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

                            // Next is shown when there is a trimmed description, at least one
                            // image or video, or at least one audio file. Otherwise it is hidden.
                            if ((editTextDescription.getText().toString().trim().length() > 0)
                                    || (allfileURI != null && allfileURI.size() > 0)
                                    || (audiofileUriList != null && audiofileUriList.size() > 0)) {
                                button_next.setVisibility(View.VISIBLE);
                            } else {
                                button_next.setVisibility(View.GONE);
                            }

                            // The index is size - 1, the slot of the entry just appended. Type 1
                            // marks an image.
                            addview(thumb_layout, path, 1, allfileURI.size() - 1, false);

                            addview1(thumb_layout1, path, 1, allfileURI.size() - 1, false);

                        }
                    } else {
                        showToast(getString(R.string.image_not_selected));
                    }
                    break;

                case 2:
                    // The camera result carries no data here. It depends on lastMediafileUri
                    // having been set before the request, and when it is null the method returns
                    // without calling super.
                    if (lastMediafileUri != null) {

                        allfileURI.add(lastMediafileUri);
                        imageViewCamera.setImageResource(R.drawable.camera_green);
                        Uri path = allfileURI.get(allfileURI.size() - 1);
                        System.out.println(path);
                        if (new File(path.getPath()).exists()) {

                            compressImage(path);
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

                            if ((editTextDescription.getText().toString().trim().length() > 0)
                                    || (allfileURI != null && allfileURI.size() > 0)
                                    || (audiofileUriList != null && audiofileUriList.size() > 0)) {
                                button_next.setVisibility(View.VISIBLE);
                            } else {
                                button_next.setVisibility(View.GONE);
                            }

                            addview(thumb_layout, path, 1, allfileURI.size() - 1, false);

                            addview1(thumb_layout1, path, 1, allfileURI.size() - 1, false);


                        }
                    } else {
                        return;
                    }
                    break;
                // Videos are appended as they are, with no copy or compression, and are passed
                // with type 2.
                case 4:
                    if (lastMediafileUri != null) {
                        allfileURI.add(lastMediafileUri);
                        System.out.println("take video result");
                        imageViewVideo.setImageResource(R.drawable.video_green);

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
                        if ((editTextDescription.getText().toString().trim().length() > 0)
                                || (allfileURI != null && allfileURI.size() > 0)
                                || (audiofileUriList != null && audiofileUriList.size() > 0)) {

                            button_next.setVisibility(View.VISIBLE);

                        } else {

                            button_next.setVisibility(View.GONE);
                        }

                        addview(thumb_layout, allfileURI.get(allfileURI.size() - 1), 2, allfileURI.size() - 1, false);

                        addview1(thumb_layout1, allfileURI.get(allfileURI.size() - 1), 2, allfileURI.size() - 1, false);

                    } else {
                        return;
                    }
                    break;

                case 5:

                    // Request 5 returns an array of file paths under "all_path". Each one is
                    // copied into a fresh output file.
                    final String[] all_path = data.getStringArrayExtra("all_path");

                    // The copying and compression of all files run off the main thread. Views are
                    // rebuilt once in onPostExecute rather than per file.
                    TaskHelper.execute(new AsyncTask<String, String, Uri>() {

                        @Override
                        protected Uri doInBackground(String... params) {
                            for (String string : all_path) {
                                System.out.println(string);
                                InputStream in = null;
                                Uri path;
                                // A null output URI skips that source path without any message.
                                Uri imagepathUri = getOutputMediaFileUri(1);
                                if (imagepathUri != null) {
                                    allfileURI.add(imagepathUri);
                                    path = allfileURI.get(allfileURI.size() - 1);
                                    if (new File(string).exists()) {
                                        FileOutputStream out = null;
                                        try {
                                            in = getContentResolver().openInputStream(Uri.fromFile(new File(string)));
                                            out = new FileOutputStream(new File(path.getPath()));
                                        } catch (FileNotFoundException e) {

                                            e.printStackTrace();
                                        }

                                        try {
                                            copyStream(in, out);
                                            out.close();
                                            in.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        compressImage(path);
                                    }
                                }
                            }


                            // The result value is unused. onPostExecute reads the shared list
                            // instead.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Uri path) {
                            if (allfileURI != null) {


                                // updateview runs on the main thread after every path has been
                                // handled.
                                updateview();

                            } else {

                                showToast(getString(R.string.try_again));
                            }
                        }

                    });
                    break;

                default:
                    break;
            }

            // This line is reached only for RESULT_OK and when neither case 2 nor case 4 returned
            // early.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies until end of stream in 1 KB chunks. The caller owns both streams and must close them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Rewrites the file at path with a downsampled, EXIF-rotated JPEG. The decode has to finish
     * before the output stream opens, because opening it truncates the same file.
     */
    private void compressImage(Uri path) {

        Bitmap bmp = CompressBitmap(path.getPath());

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path.getPath());
            // Quality 100 keeps JPEG quality at maximum, so the size saving comes only from
            // inSampleSize. Bitmap.compress writes no EXIF, so the rotation is baked into the
            // pixels.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Decodes filepath at a reduced size chosen from its dimensions, then rotates it according to
     * its EXIF orientation.
     */
    private Bitmap CompressBitmap(String filepath) {

        Bitmap image = null;
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight without allocating pixels.
        bmpFactoryOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filepath, bmpFactoryOptions);

        int heightRatio = 1;
        int widthRatio = 1;


        // Images must exceed 600 high and 480 wide to be reduced. If both sides are under 3000,
        // the ratio is 4 when either side is 2000–3000, 2 when either is 1000–2000, and 3
        // otherwise. A side of 3000 or more gives 6.
        if (bmpFactoryOptions.outHeight > 600 && bmpFactoryOptions.outWidth > 480) {
            if (bmpFactoryOptions.outHeight < 3000 && bmpFactoryOptions.outWidth < 3000) {
                if ((bmpFactoryOptions.outHeight <= 3000 && bmpFactoryOptions.outHeight >= 2000) || (bmpFactoryOptions.outWidth <= 3000 && bmpFactoryOptions.outWidth >= 2000)) {
                    System.out.println("extra standard quality quality image");
                    // Integer division keeps this near 4. For example, 2400x1800 gives 2400/600 =
                    // 4 and 1800/450 = 4, so the decode is about 600x450.
                    heightRatio = (int) bmpFactoryOptions.outHeight / (bmpFactoryOptions.outHeight / 4);
                    widthRatio = (int) bmpFactoryOptions.outWidth / (bmpFactoryOptions.outWidth / 4);
                } else if ((bmpFactoryOptions.outHeight <= 2000 && bmpFactoryOptions.outHeight >= 1000) || (bmpFactoryOptions.outWidth <= 2000 && bmpFactoryOptions.outWidth >= 1000)) {
                    System.out.println("standard quality quality image");
                    heightRatio = (int) bmpFactoryOptions.outHeight / (bmpFactoryOptions.outHeight / 2);
                    widthRatio = (int) bmpFactoryOptions.outWidth / (bmpFactoryOptions.outWidth / 2);
                } else {
                    System.out.println("meduim quality quality image");
                    heightRatio = (int) bmpFactoryOptions.outHeight / (bmpFactoryOptions.outHeight / 3);
                    widthRatio = (int) bmpFactoryOptions.outWidth / (bmpFactoryOptions.outWidth / 3);
                }
            } else {
                System.out.println("high quality quality image");
                heightRatio = (int) bmpFactoryOptions.outHeight / (bmpFactoryOptions.outHeight / 6);
                widthRatio = (int) bmpFactoryOptions.outWidth / (bmpFactoryOptions.outWidth / 6);
            }
        } else {
            System.out.println("low quality image");
            // This always yields 1, so small images decode at full size.
            heightRatio = (int) bmpFactoryOptions.outHeight / (bmpFactoryOptions.outHeight / 1);
            widthRatio = (int) bmpFactoryOptions.outWidth / (bmpFactoryOptions.outWidth / 1);

        }

        // The larger ratio wins, so both sides shrink by at least their own factor. The decoder
        // may round a value like 3 or 6 down to a power of two.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }

        bmpFactoryOptions.inJustDecodeBounds = false;
        image = BitmapFactory.decodeFile(filepath, bmpFactoryOptions);

        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            // Missing orientation reads as 0, which leaves the matrix as identity.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // EXIF orientation 6, 3 and 8 map to 90°, 180° and 270° clockwise. Mirrored
            // orientations are not handled.
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);

            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // This runs for every orientation. With an identity matrix it produces an unrotated
            // copy.
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true); // rotating bitmap

        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }


}
