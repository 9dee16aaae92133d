/*
 * Shows feedback photos full screen in a ViewPager. Callers start it through one of the launch
 * overloads, passing the selected photo and, optionally, the list of photos. onCreate checks
 * storage permission, lays the window out edge to edge behind transparent system bars, builds the
 * views, and then hands the intent data to a presenter that sets up the pager adapter. Permission
 * is checked again on every resume, and the activity finishes when it is missing.
 */
package com.huawei.reader.user.impl.feedback.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils2;
import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PermissionUtils2;
import unnamed.UserPhotoDataProvider;
import unnamed.UserPhotoPreviewPresenter;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 大图预览页面
 *
 */
public class UserPhotoPreviewActivity extends FragmentActivity {
    private static final String TAG = "User_UserPhotoPreviewActivity";

    private ViewPager viewPager;

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * When the permission list is empty nothing is checked. Otherwise the activity finishes if any
     * listed permission is not granted.
     */
    private void checkStoragePermission() {
        String[] permissions = PermissionUtils2.loadingWriteList();
        if (permissions.length > 0 && !PermissionUtils2.checkPermissions(permissions)) {
            AppLog2.e(TAG, "checkPermission failed, finish");
            finish();
        }
    }

    private void initData() {
        // The selected photo is read through SafeIntent, while the list is read from the plain
        // intent. The single-photo launch puts no list in the intent, so the list extra is null in
        // that case.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Photo selectedPhoto = (Photo) safeIntent.getParcelableExtra("pre_item_selection");
        UserPhotoDataProvider.getInstance().addCachePhotosLiveObserver(this);
        // The presenter is not kept and is only used to set the pager adapter. initView must run
        // first because viewPager is read here.
        new UserPhotoPreviewPresenter(this, getIntent().getParcelableArrayListExtra("pre_items"),
            selectedPhoto).setViewPagerAdapter(viewPager, getSupportFragmentManager());
    }

    private void initView() {
        viewPager = findViewById(R.id.user_activity_photo_selector_viewpager);
        TitleBarView titleBarView = findViewById(R.id.user_activity_photo_selector_titlebar);

        titleBarView.setLeftIconOnClickListener(v -> onBackClicked(v));
        // The top margin equals the status bar height, so the title bar sits below the transparent
        // status bar that the content draws under.
        ViewUtils.setViewMargin(titleBarView, 0, ScreenUtils.getStatusBarHeight(), 0, 0);
    }

    /**
     * 打开图片预览页面
     *
     * @param context 上下文
     * @param item    要展示的选中的图片对象
     */
    public static void launch(@NonNull Context context, Photo item) {
        Intent intent = new Intent();
        intent.putExtra("pre_item_selection", item);
        intent.setClass(context, UserPhotoPreviewActivity.class);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    /**
     * 打开图片预览页
     *
     * @param context  上下文
     * @param items    要展示的图片列表
     * @param initItem 选中图片在列表中的位置
     */
    public static void launch(@NonNull Context context, List<Photo> items, int initItem) {
        // Turns the index into the photo at that index and passes both on to the list-and-photo
        // overload.
        launch(context, items, CollectionUtils.getListElement(items, initItem));
    }

    /**
     * 打开图片预览页
     *
     * @param context 上下文
     * @param items   要展示的图片列表
     * @param item    要展示的选中的图片对象
     */
    public static void launch(@NonNull Context context, List<Photo> items, Photo item) {
        Intent intent = new Intent();
        intent.putExtra("pre_item_selection", item);
        // putParcelableArrayListExtra needs an ArrayList, so the list is copied into one. A null
        // or empty list becomes an empty list.
        intent.putParcelableArrayListExtra("pre_items",
            CollectionUtils.isEmpty(items) ? new ArrayList<>(0) : new ArrayList<>(items));
        intent.setClass(context, UserPhotoPreviewActivity.class);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_photo_preview);
        checkStoragePermission();

        Window window = getWindow();
        // Clearing the translucent flags and setting the layout flags lets the content extend
        // under the status and navigation bars. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added
        // for the transparent bar colors below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission is checked again on each return, because it can be revoked while the activity
        // is in the background.
        checkStoragePermission();
    }
}
