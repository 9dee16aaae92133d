/*
 * Hosts the chapter list fragment declared in the layout and hands it the BookInfo and
 * UserBookRight passed by launchEBookChapterActivity. initView looks up the fragment and the title
 * bar, and initData then feeds the fragment, so initView must run first. A missing extras bundle
 * finishes the activity, and the title bar's back icon finishes it as well.
 */
package com.huawei.reader.content.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.detail.fragment.EBookChapterFragment;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.UserBookRight;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.CastUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ImmersiveUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 展示电子书目录
 *
 */
public class EBookChapterActivity extends BaseActivity {
    private static final String TAG = "Content_BDetail_EBookChapterActivity";

    private TitleBarView titleBarView;

    private EBookChapterFragment chapterFragment;

    /**
     * Extras are written under the keys that initData reads back through SafeBundle.
     */
    public static void launchEBookChapterActivity(Context context, BookInfo bookInfo, UserBookRight right) {
        Intent intent = new SafeIntent(new Intent(context, EBookChapterActivity.class));
        intent.putExtra("bookInfo", bookInfo);
        intent.putExtra("userBookRight", right);
        ActivityUtils.safeStartActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_ebook_chapter);
        // The navigation bar is tinted to the background color only when immersive mode applies.
        if (ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setNavigationBarColor(this, R.color.reader_a1_background_color);
        }
    }

    @Override
    public void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        // Without extras the fragment has no book to show, so the activity closes instead.
        if (bundle == null) {
            Logger.e(TAG, "bundle is null");
            finish();
            return;
        }

        SafeBundle safeBundle = new SafeBundle(bundle);
        // Both values are cast to their expected types before they reach the fragment; the keys
        // must match launchEBookChapterActivity.
        BookInfo bookInfo = CastUtils.cast(safeBundle.getSerializable("bookInfo"), BookInfo.class);
        UserBookRight userBookRight = CastUtils.cast(safeBundle.getSerializable("userBookRight"), UserBookRight.class);
        chapterFragment.setBookInfo(bookInfo);
        chapterFragment.setUserBookRight(userBookRight);
    }

    @Override
    public void initView() {
        // The fragment is declared in the layout, so it is fetched by id rather than created here.
        chapterFragment = (EBookChapterFragment) getSupportFragmentManager().findFragmentById(
                R.id.eBookChapterFragment);
        titleBarView = (TitleBarView) ViewUtils.findViewById(this, R.id.titleBar);
        titleBarView.setTitleBoldText(true);
        CurvedScreenUtils.offsetViewEdge(true, titleBarView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (titleBarView != null) {
            // Sets the chapter directory title again, read from resources under the new
            // configuration.
            titleBarView.setTitle(ResourceUtils.getString(R.string.content_ebook_detail_chapter_directory));
        }
    }

    @Override
    public void setListener() {
        // The back icon closes the activity.
        titleBarView.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void scrollToTop() {
    }
}
