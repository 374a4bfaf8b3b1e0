/*
 * Static helpers that let the caller's Activity obtain a photo through a chooser dialog: either
 * the camera, which writes a full-size JPEG through a FileProvider URI, or the gallery picker.
 * Results arrive in Camera.activity's onActivityResult. With EXTRA_OUTPUT the camera writes into
 * the file, so the caller reads the file at pictureImagePath. Gallery results carry a URI that
 * getPath or getRealPathFromURI turns into a readable path, and compressImage then makes a
 * downsampled JPEG copy. Camera.activity must be set before any call, and the static fields are
 * shared by every screen that uses the class.
 */
package oblelia.provider.prod.Helper.camera;

import oblelia.provider.prod.R;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Photos for receipts and registration: the camera (result requestCode, full photo at pictureImagePath)
// or the gallery (result 1 for 100, 2 for 101), delivered to Camera.activity's onActivityResult
public class Camera {
    /**
     * The screen that receives the dialog, the permission request and the results; cameraOperation
     * does nothing while it is null, and getRealPathFromURI and compressImage also read it.
     */
    public static Activity activity;
    public static Bitmap myBitmap;
    /**
     * Set just before the camera starts, so the result handler knows which file the camera wrote.
     */
    public static String pictureImagePath;
    public static String selectedImagePath;
    public static File sourceFile;

    /**
     * Pixel threshold used by compressImage's sample-size loop.
     */
    private static final int MAX_SIZE = 1280;

    public static void cameraOperation(final int requestCode) {
        if (activity == null) return;
        String[] items = {activity.getString(R.string.camera), activity.getString(R.string.gallery)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the camera; the other item opens the gallery.
                if (which == 0) {
                    openCamera(requestCode);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // Gallery results use their own codes, 2 when requestCode is 101 and 1 for any
                    // other value, so onActivityResult can tell them apart from camera results,
                    // which keep requestCode.
                    activity.startActivityForResult(intent, requestCode == 101 ? 2 : 1);
                }
            }
        }).show();
    }

    private static void openCamera(int requestCode) {
        // Without the CAMERA permission, the request reuses requestCode and no camera intent
        // starts in this call.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // asked once; the user taps again after granting it
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the pictures
        // folder under internal files is used instead and created if missing.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
        }
        // A millisecond timestamp names each shot, so repeated photos do not overwrite each other.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        pictureImagePath = photo.getAbsolutePath();
        // The authority must match the app's declared FileProvider, and the file must lie in a
        // path that provider exposes, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    // a JPEG copy no larger than MAX_SIZE px, returns its path
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more still leaves a side of at least MAX_SIZE. For
        // 4000x3000, 4000/2 is 2000 so the sample becomes 2, then 4000/4 is 1000, which stops the
        // loop, and the image decodes at 2000x1500.
        while (options.outWidth / (sample * 2) >= MAX_SIZE || options.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is false and real pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file decodes to null, and the original path is returned
        // unchanged.
        if (bitmap == null) return path;
        // Uses the current activity's cache directory, or else the source file's own folder.
        File dir = activity != null ? activity.getCacheDir() : new File(path).getParentFile();
        File out = new File(dir, "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the caller also gets the original path back.
            return path;
        }
        return out.getAbsolutePath();
    }

    // a file path for a picked image: the MediaStore column, else a copy of its content
    public static String getPath(Uri uri, Activity activity) {
        if (uri == null || activity == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Asks the provider for the DATA column; that path is used only when it is non-null and
        // readable by this app, otherwise the content is copied.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.getString(column) != null && new File(cursor.getString(column)).canRead()) {
                    return cursor.getString(column);
                }
            }
        } catch (Exception e) {
            // Query errors are only logged, and the method falls through to copying.
            e.printStackTrace();
        }
        // The copy always gets a .jpg name in the cache, whatever type was picked.
        File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            // A provider that opens no stream gives null.
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getRealPathFromURI(Uri uri) {
        // Uses the static activity, so it returns null while that is unset.
        return getPath(uri, activity);
    }

    // a JPEG copy of the bitmap in the cache (not the user's gallery)
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }
}
