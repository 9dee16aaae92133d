package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.uploadicon.ActivityUploadIcon;
import com.torbedor.iReader.uploadicon.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Picking and uploading a picture (avatar or a page's "upfile"): the camera's fixed output file,
 * the phone's albums and photos (MediaStore), a scaled copy for upload, and the upload itself,
 * whose result goes to the activity's handler as message 8100 (success, with the server's
 * answer) or 8101 (failure). The statics hold the state of the current pick.
 */
public final class ImagePathHelper {

    public static final String TAG = "ImagePathHelper";

    /** Message codes sent to the uploading activity's handler. */
    public static final int MSG_UPLOAD_SUCCESS = 8100;
    public static final int MSG_UPLOAD_FAIL = 8101;

    /** Request codes of the camera and of the album picker. */
    public static final int REQUEST_CAMERA = 186;
    public static final int REQUEST_ALBUM = 187;

    /** Longest edge of a scaled upload copy, in pixels. */
    public static final int SCALE_MAX_EDGE = 1280;

    /** The camera's fixed output file; a photo at this path is a temporary one. */
    public static final String PLACEHOLDER_PATH = PATH.getCacheDir() + "upload" + File.separator + "photo.jpg";

    /** Where the picture goes; empty: the account avatar. */
    public static String uploadUrl;
    /** Picked pictures go through the crop screen first. */
    public static boolean isCropMode;
    /** The picker hands back the picked file's path instead of uploading it. */
    public static boolean isFileResultMode;
    /** A page's own success message; while set, the default success toast is not shown. */
    public static String successMessage;
    /** JavaScript function the page wants the upload result in, and its argument list. */
    public static String mUploadJSName;
    public static String mUploadJSParams;
    /** The album grid is being replaced by a photo grid. */
    public static boolean isPageChanging;
    /** The album grid is scrolling (thumbnail loads wait). */
    public static boolean isScrolling;
    /** Position of the album last opened, restored when the album grid shows again. */
    public static int selectedAlbumIndex;

    private ImagePathHelper() {
    }

    public static int dipToPixel(int dip) {
        return Util.dipToPixel(APP.getAppContext(), dip);
    }

    /** The camera's output file as a Uri whose string form is the plain path. */
    public static Uri getIconUri() {
        return Uri.parse(PLACEHOLDER_PATH);
    }

    /** A camera intent that writes the photo to PLACEHOLDER_PATH. */
    public static Intent getPhotoIntent() {
        File file = new File(PLACEHOLDER_PATH);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Context context = APP.getAppContext();
        Uri output;
        try {
            output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (IllegalArgumentException e) {
            // no file provider declared for this folder
            output = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Memory a picture may take when decoded, in MB: a quarter of the app's heap limit. */
    public static int getCacheSize(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = manager == null ? 64 : manager.getMemoryClass();
        return memoryClass / 4;
    }

    /** The phone's picture folders, one Album (type 0) each, with its newest picture as cover. */
    public static ArrayList<Album> getAlbums(Activity activity) {
        ArrayList<Album> albums = new ArrayList<Album>();
        Map<Integer, Album> byBucket = new LinkedHashMap<Integer, Album>();
        String[] columns = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                    null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                int bucketId = cursor.getInt(0);
                Album album = byBucket.get(bucketId);
                if (album == null) {
                    album = new Album(String.valueOf(bucketId), bucketId, cursor.getString(1), cursor.getString(2), 0);
                    album.mNum = 0;
                    album.mPosition = byBucket.size();
                    byBucket.put(bucketId, album);
                }
                album.mNum++;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        albums.addAll(byBucket.values());
        return albums;
    }

    /** The pictures of one folder, newest first, one Album (type 1) each. */
    public static ArrayList<Album> getPhotos(int albumId, Activity activity) {
        ArrayList<Album> photos = new ArrayList<Album>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(albumId)},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                Album photo = new Album(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        1, cursor.getInt(4), cursor.getInt(5), cursor.getString(6));
                photo.mAlbumId = albumId;
                photo.mPosition = photos.size();
                photos.add(photo);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photos;
    }

    public static String scaleOriginPic(String path) {
        return scaleOriginPic(path, "icon");
    }

    /**
     * A JPEG copy of the picture whose longest edge is at most SCALE_MAX_EDGE, in the upload
     * folder as "scaled_<tag>.jpg"; "" when the picture cannot be read.
     */
    public static String scaleOriginPic(String path, String tag) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return "";
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= SCALE_MAX_EDGE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return "";
        }
        if (bitmap == null) {
            return "";
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > SCALE_MAX_EDGE) {
            float ratio = SCALE_MAX_EDGE / (float) longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        String target = new File(PLACEHOLDER_PATH).getParent() + File.separator + "scaled_" + tag + ".jpg";
        String result = BitmapUtil.compress(bitmap, target, 90);
        bitmap.recycle();
        return result == null ? "" : result;
    }

    /**
     * Uploads the picture to uploadUrl (or the account avatar address) and tells the activity's
     * handler the outcome; recycle deletes the file afterwards (a temporary copy).
     */
    public static ImageUploader uploadIcon(final ActivityBase activity, final String path, final boolean recycle) {
        String url = TextUtils.isEmpty(uploadUrl) ? URL.appendURLParam(URL.URL_ACCOUNT_UPLOAD_AVATAR) : uploadUrl;
        ImageUploader uploader = new ImageUploader();
        uploader.init(path, url, "file", false);
        uploader.setOnUploadEventListener(new UploadListener() {
            @Override
            public void onUploadEvent(int event, Object obj) {
                Message msg = Message.obtain();
                msg.what = MSG_UPLOAD_FAIL;
                if (event == ImageUploader.EVENT_SUCCESS) {
                    String text = obj == null ? "" : String.valueOf(obj);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.optInt("code", -1) == 0) {
                            msg.what = MSG_UPLOAD_SUCCESS;
                            msg.obj = json.has("body") ? json.optString("body") : text;
                        }
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
                if (recycle) {
                    FILE.delete(path);
                }
                Handler handler = activity.getHandler();
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
        APP.showProgressDialog(APP.getString(R.string.dealing_tip));
        uploader.start();
        return uploader;
    }

    /**
     * A page asks for a picture to upload to uploadUrl: the user takes a photo (request 186) or
     * picks one from the albums (request 187); the activity's result handling uploads it.
     */
    public static void showDialog(final Activity activity, String url) {
        if (activity == null) {
            return;
        }
        uploadUrl = url;
        String[] items = {APP.getString(R.string.upload_icon_take_photo), APP.getString(R.string.upload_icon_take_local)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (which == 0) {
                        activity.startActivityForResult(getPhotoIntent(), REQUEST_CAMERA);
                    } else {
                        activity.startActivityForResult(new Intent(activity, ActivityUploadIcon.class), REQUEST_ALBUM);
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }).show();
    }
}
