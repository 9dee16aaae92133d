/*
 * Screen for choosing a book, opened with a Uri that may carry name, id and formId query
 * parameters. onCreate either sends the user to WelcomeActivity and finishes, or builds the
 * layout, reads those parameters in initView and requests permissions. Once they are granted, the
 * wallpaper is loaded, shrunk and blurred on a ThreadPool worker and handed on the main thread to
 * a BookSelectCallback. Tapping the select row fills the container with an empty-shelf fragment or
 * a list fragment.
 */
package com.torbedor.iReader.facard;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.widge.blur.filter.NativeBlurFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.BookSelectCallback;
import unnamed.FormCardHelper;
import unnamed.ShelfDataManager;

public class FASelectBookActivity extends ActivityBase implements View.OnClickListener {

    public static final String TAG = "FASelectBookActivity";
    public int bookId;
    public String bookName;
    public String formId;
    public ConstraintLayout rootLayout;
    public FrameLayout container;

    /**
     * Returns null until initView has run, which happens only on the agreement branch of onCreate.
     */
    public static ConstraintLayout getRootLayout(FASelectBookActivity activity) {
        return activity.rootLayout;
    }

    private void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * 截屏桌面
     */
    private void captureDesktop(DesktopCallback callback) {
        // Loading, compression and blur run on a ThreadPool worker; the result always returns
        // through runOnUiThread, either null or a blurred drawable.
        ThreadPool.submit(() -> {
            long startTime = System.currentTimeMillis();
            BitmapDrawable bitmapDrawable = null;
            WallpaperManager wallManager = WallpaperManager.getInstance(FASelectBookActivity.this);
            Drawable drawable = null;
            // A non-null WallpaperInfo means a live wallpaper, so its thumbnail is used; a static
            // wallpaper is read with getDrawable.
            WallpaperInfo wallpaperInfo = wallManager.getWallpaperInfo();
            if (wallpaperInfo != null) {
                drawable = wallpaperInfo.loadThumbnail(getPackageManager());
            } else {
                drawable = wallManager.getDrawable();
            }
            Bitmap scaledBitmap = null;
            if (drawable instanceof BitmapDrawable) {
                // Only a BitmapDrawable wallpaper is used; any other drawable type yields null.
                scaledBitmap = compressScale(((BitmapDrawable) drawable).getBitmap());
                LOG.E(TAG, "captureDesktop : 压缩时间：" + (System.currentTimeMillis() - startTime));
                Bitmap oldBitmap = NativeBlurFilter.fastBlur(scaledBitmap, 200);
                bitmapDrawable = new BitmapDrawable(oldBitmap);
                LOG.E(TAG, "captureDesktop : 模糊时间：" + (System.currentTimeMillis() - startTime));
            }
            // Copied to an effectively final local because the lambda below cannot capture the
            // reassigned variable.
            BitmapDrawable finalBitmapDrawable = bitmapDrawable;
            runOnUiThread(() -> callback.onResult(finalBitmapDrawable));
        });
    }

    /**
     * Shrinks a bitmap by re-encoding it in memory as a quality-30 JPEG and decoding that with
     * sample size 8 and RGB_565. A 1080x2340 source comes out at about 135x292 pixels at 2 bytes
     * each, roughly 79 KB, against about 10 MB for the source if it is ARGB_8888.
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 以质量30把位图压缩写入byteArrayOutputStream
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = 8;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // 重新读入图片，把byteArrayOutputStream装载到ByteArrayInputStream中进行图片的压缩。
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, newOpts);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back sends the user home and leaves this activity
        // in place instead of finishing it.
        goHome();

    }

    @Override
    public boolean whether2SetUp() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the agreement check passes the picker is built; otherwise the user goes to
        // WelcomeActivity and this activity finishes without a layout.
        if (DBUtils.unShowAgreementDialog()) {
            setContentView(R.layout.activity_fa_select_book);
            if (DeviceInfor.isHarmonyOS()) {
                FormCardHelper.getInstance().connectFAService();
            }
            initView();
            if (DBUtils.unShowAgreementDialog()) {
                requestStoragePermission();
            }
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    private void requestStoragePermission() {
        // The callback gets one boolean: true starts the wallpaper capture with a
        // BookSelectCallback for this activity, false shows the storage permission alert.
        PermissionUtils.requestPermissionAsync(PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0, permissionResult -> {
            LOG.D(TAG, "onRequested " + permissionResult);
            if (permissionResult) {
                captureDesktop(new BookSelectCallback(this));
            } else {
                PermissionUtils.alertStoragePermisson(FASelectBookActivity.this, null);
            }
        });

    }

    private void initView() {
        rootLayout = (ConstraintLayout) findViewById(R.id.ll_fa_select_root);
        container = findViewById(R.id.container);
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        RelativeLayout rlSelect = (RelativeLayout) findViewById(R.id.rl_select);
        TextView tvContinueRead = (TextView) findViewById(R.id.tv_continue_read);
        TextView tvSelectBook = findViewById(R.id.tv_select_book);
        TextView tvCurBook = (TextView) findViewById(R.id.tv_cur_book);
        backImg.setOnClickListener(this);
        rlSelect.setOnClickListener(this);
        // Values come from the launching Uri, e.g. ?name=Tale&id=42&formId=7 gives bookName Tale,
        // bookId 42 and formId 7; a missing parameter leaves its field null, or bookId at 0.
        if (getIntent() != null){
            if (getIntent().getData() != null) {
                String path = getIntent().getData().toString();
                try {
                    if (!TextUtils.isEmpty(path)) {
                        Uri uri = Uri.parse(path);
                        bookName = (uri.getQueryParameter("name"));
                        String bookIdStr = uri.getQueryParameter("id");
                        formId = (uri.getQueryParameter("formId"));
                        if (!TextUtils.isEmpty(bookIdStr)) {
                            // A non-numeric id throws NumberFormatException, caught below:
                            // bookName and formId are already set, but bookId keeps its old value
                            // and the current-book label is not updated.
                            bookId = (Integer.parseInt(bookIdStr));
                        }
                        tvCurBook.setText(bookName);
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
                LOG.D(TAG, "path =  " + path);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PluginRely.inQuickClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.img_back) {   //返回到首页
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else if (viewId == R.id.rl_select) {
            if (container != null) {
                // The fragment is added, not replaced, so each accepted tap puts another fragment
                // into the container.
                container.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The database open and shelf initialisation run synchronously on the main thread
                // before the count is read.
                DBAdapter.getInstance().open();
                ShelfDataManager.getInstance().initData();
                int count = ShelfDataManager.getInstance().getCount();
                LOG.D(TAG, "onClick: 书籍有效书籍数量： " + count);
                // The list appears only with at least two books and a formId or book name from the
                // Uri: count 1 gives the empty view, count 5 with both empty gives it too, and
                // count 5 with a name gives the list.
                if (count <= 1 || (TextUtils.isEmpty(formId) && TextUtils.isEmpty(bookName))) {
                    FASelectEmptyFragment emptyFragment = FASelectEmptyFragment.newInstance();
                    fragmentTransaction.add(R.id.container, emptyFragment).commit();
                } else {
                    FASelectListFragment listFragment = FASelectListFragment.newInstance(bookName, bookId, formId);
                    fragmentTransaction.add(R.id.container, listFragment).commit();
                }
            }
        }
    }

    /**
     * Receives the blurred wallpaper, or null when it was not a BitmapDrawable, always on the main
     * thread.
     */
    public interface DesktopCallback {
        void onResult(BitmapDrawable newBitmapDrawable);
    }
}
