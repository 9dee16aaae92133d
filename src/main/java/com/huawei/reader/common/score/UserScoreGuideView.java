/*
 * Builds a transparent bar that invites the reader to rate a book, shows the book's cover, and
 * lays the bar over the bottom of an activity's decor view. show adds the bar and schedules its
 * removal after five seconds. A tap opens AddUserScoreDialog with the same callback and removes
 * the bar. The parent is held only through a weak reference. Margins are recomputed on
 * configuration changes to keep clear of the navigation bar and, in landscape, the screen sides.
 */
package com.huawei.reader.common.score;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.utils.img.RoundedImageView;

import java.lang.ref.WeakReference;

import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.NavigationBarUtils;
import unnamed.PictureUtils;
import unnamed.ReaderImageLoader;
import unnamed.ReaderImageUtils;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class UserScoreGuideView extends LinearLayout {
    private static final String TAG = "ReaderCommon_UserScoreGuideView";

    /**
     * Set in show. The removal timer and the tap handler both read it, and both are set up only
     * after it is assigned.
     */
    public WeakReference<ViewGroup> parentRef;

    public AddUserScoreDialog.AddUserScoreCallback callback;

    public BookInfo bookInfo;

    /**
     * Inflates the layout and starts loading the cover right away, so bookInfo must not be null
     * when the layout has a cover view.
     */
    public UserScoreGuideView(Context context, BookInfo bookInfo,
                              AddUserScoreDialog.AddUserScoreCallback callback) {
        super(context);
        this.bookInfo = bookInfo;
        this.callback = callback;
        setBackgroundColor(Color.TRANSPARENT);
        inflateLayout(context);
        loadCover();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only margin-based layout params can take the recomputed margins. The FrameLayout params
        // installed by show qualify.
        if (getLayoutParams() instanceof  MarginLayoutParams) {
            applyMargins((MarginLayoutParams) getLayoutParams());
        }
    }

    public void show(FragmentActivity fragmentActivity) {
        // With no activity, nothing is added and no timer or tap handler is set.
        if (fragmentActivity == null) {
            AppLog2.w(TAG, "fragmentActivity is null");
            return;
        }
        ViewGroup decorView = (ViewGroup) fragmentActivity.getWindow().getDecorView();
        parentRef = new WeakReference<>(decorView);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the bottom at full width minus the margins, with its own content height.
        layoutParams.gravity = Gravity.BOTTOM;
        applyMargins(layoutParams);
        decorView.addView(this, layoutParams);

        // 5秒后自动移除引导条
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = parentRef.get();
                if (parent != null) {
                    parent.removeView(UserScoreGuideView.this);
                }
            }
        }, 5 * 1000);

        // Binds the tap only after parentRef is set, since the handler reads it.
        bindDialogClick(fragmentActivity);
    }

    private void loadCover() {
        final RoundedImageView cover = findViewById(R.id.bookCover);
        // Layouts without the cover view skip loading. A failed download hides the cover rather
        // than leaving it empty.
        if (cover != null) {
            cover.setRadius(ResUtils.getDimension(getContext(), R.dimen.reader_radius_s));
            ReaderImageLoader.downloadImage(PictureUtils.getPosterInfo(bookInfo.getPicture(), false).getPicUrl(),
                    new ReaderImageUtils.BitmapCallback() {
                @Override
                public void onFailure() {
                    ViewUtils.setVisibility(cover, View.GONE);
                }

                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    cover.setImageBitmap(bitmap);
                }
            });
        }
    }

    private void inflateLayout(Context context) {
        if (AppSignatureChecker.isEinkVersion()) {
            LayoutInflater.from(context).inflate(R.layout.hemingway_reader_common_dialog_guide_user_score, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.reader_common_dialog_guide_user_score, this);
        }
    }

    /**
     * Landscape adds a side margin of a tenth of the display width, so a 2400 px display gets 240
     * px on each side. The bottom margin adds 48 dp on e-ink builds and the navigation bar height
     * when that bar is visible.
     */
    private void applyMargins(MarginLayoutParams marginLayoutParams) {
        if (marginLayoutParams != null) {
            int margin = 0;
            if (ScreenUtils.isLandscape()) {
                margin = ScreenUtils.getDisplayMetricsWidth() / 10;
            }
            int marginBottom = 0;
            if (AppSignatureChecker.isEinkVersion()) {
                marginBottom += ResUtils.dp2Px(getContext(), 48.0f);
            }
            if (!NavigationBarUtils.getInstance().isNavigationHide()) {
                marginBottom += ScreenUtils.loadNaviBarHeight();
            }
            marginLayoutParams.setMargins(margin, 0, margin, marginBottom);
        }
    }

    /**
     * A tap opens the rating dialog for the same book with the same callback, then removes the bar
     * from the decor view.
     */
    private void bindDialogClick(FragmentActivity fragmentActivity) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUserScoreDialog addUserScoreDialog = AddUserScoreDialog.newInstance(bookInfo);
                addUserScoreDialog.setAddUserScoreCallback(callback);
                addUserScoreDialog.show(fragmentActivity.getSupportFragmentManager(),
                        "ReaderCommon_UserScoreGuideView");
                ViewGroup parent = parentRef.get();
                if (parent != null) {
                    parent.removeView(UserScoreGuideView.this);
                }
            }
        });
    }
}
