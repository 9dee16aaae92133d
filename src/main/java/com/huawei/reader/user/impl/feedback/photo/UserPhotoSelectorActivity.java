/*
 * Runs a photo-picking screen that returns a list of chosen photos to the caller. launch starts it
 * for a result with request code 15 and can pass in earlier photos whose files still exist.
 * initData stores those photos in the shared UserPhotoDataProvider selections, and the hosted
 * UserPhotoSelectorFragment later reads them back as preselections. The activity is the
 * PhotoPickerListener for the fragment's adapter: it enforces the count and size limits on each
 * check and keeps the title count and confirm button in step. On confirm it returns the adapter's
 * selection list as a result extra and finishes.
 */
package com.huawei.reader.user.impl.feedback.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FontUtils;
import unnamed.ImmersiveUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PermissionUtils2;
import unnamed.PhotoPicker.PhotoPickerListener;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import unnamed.UserFeedbackUtils;
import unnamed.UserPhotoDataProvider;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class UserPhotoSelectorActivity extends BaseSwipeBackActivity implements PhotoPickerListener {
    private static final String TAG = "User_UserPhotoSelectorActivity";

    private static final String PHOTO_REQUEST = "PHOTO_REQUEST";

    private static final String PHOTO_RESULT = "PHOTO_RESULT";

    // maximum number of selectable photos
    private static final int PHOTOS_MAX_SIZE = 9;

    // maximum size of one photo, in MB
    private static final int PHOTO_MAX_SIZE = 3;

    /**
     * Compared with Photo.getSize in onCheckedChanged: a size value above 3,000,000 is rejected,
     * while exactly 3,000,000 passes.
     */
    private static final long PHOTOS_SIZE_3M = 3000000L;

    public UserPhotoSelectorFragment photoSelectorFragment;

    public TitleBarView titleBarView;

    private void onConfirmClick(View view) {
        Intent intent = new Intent();
        // The list comes straight from the fragment's adapter, so it is null if the fragment has
        // not yet created its adapter.
        intent.putParcelableArrayListExtra(PHOTO_RESULT, photoSelectorFragment.getSelections());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Finishes the screen when write permissions are required but not granted; an empty permission
     * list means nothing is needed and the screen stays open. It runs in both onCreate and
     * onResume, so a change made while the screen was in the background is caught on return.
     */
    private void checkStoragePermission() {
        String[] permission = PermissionUtils2.loadingWriteList();
        if (permission.length > 0 && !PermissionUtils2.checkPermissions(permission)) {
            Logger.e(TAG, "checkPermission failed, finish");
            finish();
        }
    }

    public static void launch(@NonNull Activity activity) {
        launch(activity, null);
    }

    public static void launch(@NonNull Activity activity, @Nullable List<Photo> photos) {
        Intent intent = new Intent();
        intent.setClass(activity, UserPhotoSelectorActivity.class);
        if (CollectionUtils.isNotEmpty(photos)) {
            // Null photos, null data paths and paths with no file on disk are dropped, so a
            // preselection never points at a missing file. A null or empty input sends no extra at
            // all.
            ArrayList<Photo> requestData = new ArrayList<>(CollectionUtils.filter(photos,
                    photo -> photo != null && photo.getData() != null && new File(photo.getData()).exists()));

            intent.putParcelableArrayListExtra(PHOTO_REQUEST, requestData);
        }
        ActivityUtils.safeStartActivityForResult(activity, intent, 15);
    }

    @Override
    public void initData() {
        super.initData();
        // Stores the passed photos, or null when no extra was sent, in the shared provider so the
        // fragment can merge them into its selections once the album has loaded.
        UserPhotoDataProvider.getInstance().getSelections().setData(new SafeIntent(getIntent()).getParcelableArrayListExtra(PHOTO_REQUEST));
    }

    @Override
    public void initView() {
        UserPhotoDataProvider.getInstance().addCachePhotosLiveObserver(this);
        // init photo selector fragment
        photoSelectorFragment = UserPhotoSelectorFragment.newInstance();
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of possibly losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.user_activity_photo_selector_container, photoSelectorFragment,
                UserPhotoSelectorFragment.class.getSimpleName()).commitAllowingStateLoss();

        // init top bar
        titleBarView = findViewById(R.id.user_activity_photo_selector_titlebar);
        titleBarView.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        titleBarView.setLeftIconOnClickListener(this::onBackClick);
        titleBarView.setRightIconOnClickListener(this::onConfirmClick);

        // init bottom hint view
        TextView tvHint = findViewById(R.id.user_activity_photo_selector_hint);
        TextViewUtils.setText(tvHint, StringUtils.formatForShow(ResUtils.getString(this, R.string.user_feedback_upload_media_remind), PHOTOS_MAX_SIZE, PHOTO_MAX_SIZE));

        //字体设置
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        FontUtils.setHwChineseMediumFonts(tvHint);
        // Starts at zero so the confirm icon is dimmed and disabled until the album load reports
        // the real selection count.
        updateTitleView(0);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, @NonNull Photo photo, List<Photo> selections) {
        // selections is the adapter's own list, so adding or removing here changes what rebinding
        // and confirm see.
        if (isChecked) {
            // Rejecting a check by calling setChecked(false) fires this method again with
            // isChecked false; there the remove does nothing because the photo was never added.
            // For example, with 9 already selected, checking a tenth shows the max toast and
            // unchecks it, and the count stays at 9.
            if (selections.size() >= PHOTOS_MAX_SIZE) {
                ToastUtils.toastShortMsg(
                        StringUtils.formatForShow(ResUtils.getString(this, R.string.user_feedback_upload_media_max_hint), PHOTOS_MAX_SIZE));
                compoundButton.setChecked(false);
            } else if (photo.getSize() > PHOTOS_SIZE_3M) {
                compoundButton.setChecked(false);
                CustomHintDialog hint = new CustomHintDialog(this, 3);
                hint.setDesc(StringUtils.formatForShow(ResUtils.getString(this, R.string.feedback_sdk_upload_image_remind), PHOTO_MAX_SIZE), 1);
                hint.setCancelTxt(ResUtils.getString(R.string.content_occupy_confirm));
                hint.show(this);
            } else {
                selections.add(photo);
            }
        } else {
            selections.remove(photo);
        }
        updateTitleView(selections.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_photo_selector);
        UserPhotoDataProvider.getInstance().addSelectionsLiveObserver(this);
        checkStoragePermission();
    }

    @Override
    public void onImageClick(View view, @NonNull Photo photo) {
        UserPhotoPreviewActivity.launch(this, null, photo);
    }

    @Override
    public void onItemLoaded(boolean isEmpty) {
        ViewUtils.setVisibility(findViewById(R.id.user_activity_photo_selector_hint), !isEmpty);
        EmptyLayoutView emptyView = findViewById(R.id.user_activity_photo_selector_empty);
        if (isEmpty) {
            // show empty view
            UserFeedbackUtils.updateEmptyImageViewLayout(emptyView.getImageView());
            emptyView.showCustomLocalNoData(R.drawable.user_icon_photo_empty, R.string.user_feedback_upload_media_empty);
        } else {
            emptyView.hide();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Status and navigation bars get the background color only in a light theme where
        // immersion is needed.
        if (!isDarkTheme() && ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setStatusBarColor(getActivity().getWindow(), R.color.reader_harmony_background, !isDarkMode());
            ImmersiveUtils.setNavigationBarColor(getActivity(), R.color.reader_harmony_background);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkStoragePermission();
    }

    @Override
    public void updateTitleView(int count) {
        // update title name
        titleBarView.setTitle(ResUtils.getQuantityString(R.plurals.favorite_managers, count, count));

        ImageView imageView = titleBarView.getRightImageView();
        if (imageView != null) {
            // With nothing selected, the confirm icon is drawn at alpha 77 of 255, about 30%
            // opacity, and disabled so confirm cannot return an empty list.
            imageView.setImageAlpha(count == 0 ? 77 : 255);
            imageView.setEnabled(count > 0);
        }
    }
}
