/*
 * Shows one photo, received under the "Album" extra as a camera Uri or a gallery Album, in an
 * UploadIconImageView framed by an AlbumBorderView, and turns it into an uploaded icon. Decoding
 * reads EXIF size and orientation, picks a sample size and rotates the bitmap upright. In crop
 * mode the save button cuts the framed area from the visible bitmap and scales it to 300x300. It
 * writes that as a JPEG, re-encoded at lower quality while over 100000 bytes, to two cache files
 * and uploads one; outside crop mode the original path is uploaded. Upload replies arrive as
 * handler messages 8100 and 8101, and on success the second file becomes the user's avatar file.
 */
package com.torbedor.iReader.uploadicon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.View.box.AliquotLinearLayout_EX;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AlbumItemClickListener;
import unnamed.BitmapUtil;
import unnamed.ImagePathHelper;
import unnamed.ImageUploader;
import unnamed.ModuleClickListener;
import unnamed.TextLayoutInfo;

public class ActivityUploadIconEdit extends ActivityBase {
    public static final String EXTRA_UPLOAD_STATE = "upload_state";
    /**
     * Byte limit for saved JPEGs. saveBitmap re-encodes at lower quality while a file is larger
     * than this.
     */
    public static final int MAX_FILE_SIZE = 100000;
    /**
     * Final icon size in pixels; the crop is scaled to exactly this.
     */
    public static final int ICON_WIDTH = 300;
    public static final int ICON_HEIGHT = 300;
    public static final int RESULT_EDIT_CANCEL = 156;
    public static final int RESULT_EDIT_SAVED = 157;

    /**
     * Recycled in finish, onDestroy and on back. recycleBitmaps checks isRecycled, so repeated
     * calls do nothing more.
     */
    public Bitmap originalBitmap;
    public Bitmap croppedBitmap;

    public AliquotLinearLayout_EX enterMenuLayout;
    public AliquotLinearLayout_EX exitMenuLayout;

    public AlbumBorderView borderView;
    public UploadIconImageView imageView;

    /**
     * cachePath is the file that gets uploaded and is deleted on failure. tempPath is a copy that
     * setIconCache moves to the avatar path on success.
     */
    public String cachePath = PATH.getCacheDir() + "icon_cache.jpg";
    public String tempPath = PATH.getCacheDir() + "icon_cache2.jpg";

    /**
     * Centre of cropRect, set as a side effect of computeScale and used as the image's starting
     * position.
     */
    public float centerX;
    public float centerY;
    public Rect cropRect;
    public String originalUrl;// 待控除原尺寸图片
    public ImageUploader uploadTask;
    /**
     * Returned by back and by reselect when displayType is 1. It stays 0 until a save sets
     * RESULT_EDIT_SAVED.
     */
    public int resultCode = 0;// 编辑页面返回值
    /**
     * Set by isPhotoValid just before each decode and read by decodeAlbumBitmap.
     */
    public int sampleSize = 1;// 压缩采样度

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    /**
     * Rotates about the origin; createBitmap shifts the result so it starts at 0,0. Any Error,
     * such as running out of memory, is logged and the unrotated bitmap is returned.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        try {
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                       false);
        } catch (Error e) {
            LOG.e(e);
        }
        return bitmap;
    }

    /**
     * Fills in the album's EXIF rotation in degrees and its pixel size. Flip tags, other values
     * and a missing tag (-1) leave the rotation at 0. An IOException leaves all three fields 0,
     * which isPhotoValid then reads as a zero-size photo.
     */
    private Album readExifOrientation(Album album) {
        int orientation = 0;
        int photoWidth = 0;
        int photoHeight = 0;
        try {
            ExifInterface ei = new ExifInterface(album.mCoverUrl);
            int or = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            photoWidth = ei.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            photoHeight = ei.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);

            switch (or) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                // 无需纠正
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
            }
        } catch (IOException e) {
            LOG.e(e);
        }
        album.mOrientation = orientation;
        album.mPhotoWidth = photoWidth;
        album.mPhotoHeight = photoHeight;
        return album;
    }

    /**
     * Picks the scale at which the image's shorter side matches the crop frame. Example: frame
     * 600x600, drawable 1200x800. Width >= height, so scale = 600 / 800 = 0.75, giving 900x600
     * with the height filling the frame.
     */
    private float computeScale() {
        float scale = 1;
        centerX = cropRect.exactCenterX();
        centerY = cropRect.exactCenterY();
        float cropHeight = cropRect.height();
        float cropWidth = cropRect.width();
        float drawableWidth = imageView.getDrawable().getIntrinsicWidth();
        float drawableHeight = imageView.getDrawable().getIntrinsicHeight();

        if (drawableWidth >= drawableHeight) {
            scale = cropHeight / drawableHeight;
        } else {
            scale = cropWidth / drawableWidth;
        }
        return scale;
    }

    private void recycleBitmaps() {
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
        }
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
    }

    /**
     * EXIF must be read first, because isPhotoValid takes the width and height from it and sets
     * sampleSize for this decode. A rejected photo shows an error toast, and an out-of-memory
     * decode gives null. In both cases the caller gets null.
     */
    private Bitmap decodeAlbumBitmap(Album album) {
        Bitmap result = null;
        File imgFile = new File(album.mCoverUrl);
        album = readExifOrientation(album);
        if (isPhotoValid(this, album)) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // BitmapFactory treats values below 1 as 1, so a small photo whose computed
                // sampleSize is 0 decodes at full size.
                opts.inSampleSize = sampleSize; // 减小尺寸避免OOM
                result = BitmapFactory.decodeFile(imgFile.getPath(), opts);
                if (album.mOrientation != 0) {
                    result = rotateBitmap(result, album.mOrientation);
                }
            } catch (OutOfMemoryError e) {
                result = null;
            }
        } else {
            APP.showToast(APP.getString(R.string.upload_icon_edit_error));
        }
        return result;
    }

    /**
     * Skipped when no image was decoded. computeScale must run before setStartingPosition, because
     * computeScale is what sets centerX and centerY.
     */
    private void updateCropView() {
        if (imageView.getDrawable() != null) {
            cropRect = borderView.getRect();
            float scale = computeScale();// 初始化裁剪尺寸
            imageView.setInitalScale(scale);
            imageView.setBorderRect(borderView.getRect());
            imageView.setStartingPosition(centerX, centerY);
        }
    }

    /**
     * Recycling here releases the bitmaps as soon as the screen closes, not only on destroy.
     */
    @Override
    public void finish() {
        recycleBitmaps();
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The success toast appears only when ImagePathHelper.successMessage is empty.
            // setIconCache runs before finish, because finish recycles croppedBitmap and
            // setIconCache only caches a bitmap that is not recycled.
            case 8100:// 上传成功
                String uploadState = (String) msg.obj;
                APP.hideProgressDialog();
                if (TextUtils.isEmpty(ImagePathHelper.successMessage))
                    APP.showToast(APP.getString(R.string.upload_icon_msg_succ));
                setIconCache();
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(uploadState)) {
                    intent.putExtra(EXTRA_UPLOAD_STATE, uploadState);
                }
                setResult(RESULT_OK, intent);
                finish();
                return true;
            case 8101:// 上传失败
                APP.hideProgressDialog();
                APP.showToast(APP.getString(R.string.upload_icon_msg_error));
                // Only the uploaded cachePath is removed. tempPath stays until the next save
                // deletes and rewrites it.
                FILE.delete(cachePath);
                return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Estimates decoded size in whole megabytes at 4 bytes per pixel and derives sampleSize from
     * it. Example: 4000x3000 gives 48,000,000 bytes, 45 after integer division, so sampleSize = 45
     * / 6 = 7. The photo is rejected when that figure exceeds ImagePathHelper.getCacheSize.
     */
    public boolean isPhotoValid(Context context, Album album) {
        boolean result = true;
        int cacheSize = ImagePathHelper.getCacheSize(context);
        int w = album.mPhotoWidth;
        int h = album.mPhotoHeight;
        String mimeType = album.mMimeType;
        int pixels = w * h * 4 / 1024 / 1024;// 原图占用内存大小
        sampleSize = Math.round(pixels / 6);// 大于6M进行采样;
        if (pixels > cacheSize) {
            result = false;
        }
        return result;
    }

    /** 模块点击事件 */
    public ModuleClickListener moduleListener = new ModuleClickListener() {
        @Override
        public void onModule(View view, TextLayoutInfo info) {
            switch (info.endIndex) {
                case 0:// 重选
                    // With displayType 1, reselect returns to the caller with resultCode. Any
                    // other value checks camera permission and relaunches the photo intent with
                    // request 186, which onActivityResult handles.
                    if (AlbumItemClickListener.displayType == 1) {
                        setResult(resultCode);
                        finish();
                    } else {
                        PermissionUtils.checkCameraPermissionIfNotRequest(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    startActivityForResult(ImagePathHelper.getPhotoIntent(), 186);
                                } catch (Exception e) {
                                    LOG.e(e);
                                }
                            }
                        });
                    }
                    break;
                case 1:// 保存图片
                    // Save starts from the currently visible part of the image; null means there
                    // is nothing to cut.
                    Bitmap cutBitmap = imageView.getVisibleRectangleBitmap();
                    if (cutBitmap == null) {
                        APP.showToast(APP.getString(R.string.upload_icon_edit_error));
                        return;
                    }
                    if (ImagePathHelper.isCropMode) {
                        // The border rectangle is used directly as pixel coordinates in cutBitmap.
                        // Negative origins or sizes are refused before createBitmap.
                        Rect r = borderView.getRect();
                        int top = r.top;
                        if (top < 0) {
                            APP.showToast(APP.getString(R.string.upload_icon_edit_error));
                            return;
                        }
                        int left = r.left;
                        if (left < 0) {
                            APP.showToast(APP.getString(R.string.upload_icon_edit_error));
                            return;
                        }
                        int imgWidth = r.right - left;
                        if (imgWidth < 0) {
                            APP.showToast(APP.getString(R.string.upload_icon_edit_error));
                            return;
                        }
                        int imgHeight = r.bottom - top;
                        if (imgHeight < 0) {
                            APP.showToast(APP.getString(R.string.upload_icon_edit_error));
                            return;
                        }
                        try {
                            // createBitmap throws IllegalArgumentException when the rectangle
                            // reaches past the bitmap's edges. In multi-window mode a dedicated
                            // message replaces the generic error.
                            Bitmap tempBitmap = Bitmap.createBitmap(cutBitmap, left, top, imgWidth,
                                                                    imgHeight, null, true);
                            croppedBitmap = Bitmap.createScaledBitmap(tempBitmap, ICON_WIDTH,
                                                                      ICON_HEIGHT, true);
                        } catch (IllegalArgumentException e) {
                            LOG.e(e);
                            if (APP.isInMultiWindowMode) {
                                APP.showToast(APP.getString(R.string.tip_mulitwindow_mode_limit_m));
                            } else {
                                APP.showToast(APP.getString(R.string.upload_icon_edit_error));
                            }
                            return;
                        }
                        // Both files get the same 300x300 JPEG. cachePath is uploaded with recycle
                        // set, and tempPath is kept for setIconCache.
                        saveBitmap(croppedBitmap, cachePath, 100);
                        saveBitmap(croppedBitmap, tempPath, 100);
                        uploadIcon(cachePath, true);
                    } else if (!TextUtils.isEmpty(originalUrl)) {
                        // Outside crop mode the untouched original file is uploaded.
                        uploadIcon(originalUrl, false);
                    }
                    // Set after the save branches, so a later back or reselect reports
                    // RESULT_EDIT_SAVED.
                    resultCode = RESULT_EDIT_SAVED;
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 186 (camera) is handled; the new shot replaces the current image.
        switch (requestCode) {
            case 186:
                if (resultCode != RESULT_OK) {
                    break;
                }
                String relPath = ImagePathHelper.getIconUri().toString();
                Bitmap oldBitmap = originalBitmap;
                originalBitmap = decodeAlbumBitmap(new Album(relPath, FILE.getExt(relPath),
                                                             FILE.getNameNoPostfix(relPath)));
                imageView.setImageBitmap(originalBitmap);
                // The old bitmap is recycled only after the view holds the new one, and never when
                // the decode returned that same object.
                if (oldBitmap != originalBitmap && !BitmapUtil.isRecycle(oldBitmap)) {
                    oldBitmap.recycle();
                }
                // Recomputes scale and starting position for the new image's size.
                updateCropView();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏键盘
        setContentView(R.layout.upload_icon_lcd);
        imageView = (UploadIconImageView) findViewById(R.id.iv_photo);
        Intent data = getSafeIntent();
        // A Uri extra comes from the camera and is always decoded. An Album comes from the gallery
        // and is decoded only when getUri is non-null. Any Throwable is logged and leaves the view
        // without an image, which updateCropView then skips.
        if (data != null) {
            try {
                if (data.getExtras() != null) {
                    Parcelable temp = data.getParcelableExtra("Album");
                    if (temp != null) {
                        if (temp instanceof Uri) {// 相机拍摄的
                            originalUrl = temp.toString();
                            originalBitmap = decodeAlbumBitmap(
                                    new Album(originalUrl, FILE.getExt(originalUrl), FILE
                                            .getNameNoPostfix(originalUrl)));
                            imageView.setImageBitmap(originalBitmap);
                        } else if (temp instanceof Album) {// 相册选取的
                            Album album = (Album) temp;
                            originalUrl = album.mCoverUrl;
                            if (album.getUri() != null) {
                                originalBitmap = decodeAlbumBitmap(album);
                                imageView.setImageBitmap(originalBitmap);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        borderView = (AlbumBorderView) findViewById(R.id.viewfinder_view);
        // Without crop mode the frame is hidden and the whole layout gets the mask colour.
        if (!ImagePathHelper.isCropMode) {
            borderView.setVisibility(View.GONE);
            findViewById(R.id.fl_upload_edit_layout).setBackgroundResource(
                    R.color.barcode_viewfinder_mask_color);
        }
        // Both menu rows send clicks to moduleListener.
        enterMenuLayout = (AliquotLinearLayout_EX) findViewById(R.id.upload_icon_aliquot_enter);
        enterMenuLayout.initModulesButton(IMenu.initIconEditEnter(), 0, false);
        enterMenuLayout.setListener_Module(moduleListener);
        exitMenuLayout = (AliquotLinearLayout_EX) findViewById(R.id.upload_icon_aliquot_exit);
        exitMenuLayout.initModulesButton(IMenu.initIconEditReelect(), 0, false);
        exitMenuLayout.setListener_Module(moduleListener);

        // Must follow the findViewById calls above, since it reads both imageView and borderView.
        updateCropView();// 初始化裁剪尺寸
        super.onCreate(savedInstanceState);

        // Hides the static progress dialog from AlbumItemClickListener once this screen is ready.
        if (AlbumItemClickListener.progressDialog != null) {
            AlbumItemClickListener.progressDialog.hide();
        }
    }

    @Override
    public void onDestroy() {
        recycleBitmaps();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns resultCode to the caller: 0 if nothing was saved, or RESULT_EDIT_SAVED
        // after a save.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            recycleBitmaps();
            setResult(resultCode);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes a JPEG, then calls itself with quality 20 lower while the file exceeds MAX_FILE_SIZE:
     * 100, then 80, then 60 and so on. Write errors are logged, and the size check still runs on
     * whatever file exists.
     */
    public void saveBitmap(Bitmap bm, String path, int quality) {
        File f = new File(path);
        try {
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            LOG.e(e);
        }
        // 100K
        if (f.length() > MAX_FILE_SIZE) {
            saveBitmap(bm, path, quality - 20);
        }
    }

    /**
     * Called on upload success. It moves the tempPath copy to the avatar path taken from the
     * account. It also stores croppedBitmap under that path in VolleyLoader's cache unless the
     * bitmap is already recycled.
     */
    public void setIconCache() {
        String filePath = PATH.getUsrHeadPicPath(Account.getInstance().getUserAvatar());
        FILE.copy(tempPath, filePath);
        FILE.delete(tempPath);
        if (!BitmapUtil.isRecycle(croppedBitmap)) {
            VolleyLoader.getInstance().addCache(filePath, croppedBitmap);
        }
    }

    /**
     * Keeps the upload task so the dialog's cancel callback can stop it. recycle is passed through
     * to ImagePathHelper.uploadIcon.
     */
    public void uploadIcon(String path, boolean recycle) {
        uploadTask = ImagePathHelper.uploadIcon(this, path, recycle);
        setDialogListener(new APP.MessageCallback() {
            @Override
            public void onCancel(Object object) {
                uploadTask.cancel();
            }
        }, null);
    }
}
