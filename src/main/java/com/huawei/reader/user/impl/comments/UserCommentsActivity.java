/*
 * Hosts the notes and comments screen: a title bar, a sub-tab strip and a swipeable pager holding
 * a notes fragment from IUserNoteService and a UserCommentedBookFragment. initView builds a
 * SubTabFragmentPagerAdapter over the pager and the tab strip. initSubTabs then decides which tabs
 * exist from FeatureToggles.enableComment and from whether the service returns a fragment. The
 * showNote extra set by a launcher decides the flag each tab receives. Activity results are
 * forwarded to the fragment of the selected tab, and the pager layout is reapplied after
 * configuration changes.
 */
package com.huawei.reader.user.impl.comments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IUserNoteService;
import com.huawei.reader.user.impl.common.BaseUserBehaviorActivity;
import com.huawei.reader.user.impl.orderhistory.util.SubTabFragmentPagerAdapter;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ComponentManager;
import unnamed.FeatureToggles;
import unnamed.FontUtils;
import com.huawei.reader.common.account.LoginManager;
import unnamed.PadLayoutUtils;
import unnamed.ResUtils;
import unnamed.SubTab;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * User comments activity  评论类型的父容器
 */
public class UserCommentsActivity extends BaseUserBehaviorActivity {
    private static final String TAG = "User_UserCommentsActivity";

    private TitleBarView titleBarView;

    private HwSubTabWidget subTabWidget;

    private SubTabFragmentPagerAdapter pagerAdapter;

    /**
     * 点击返回
     *
     * @param view 事件触发的view
     */
    private void onLeftIconClick(View view) {
        finish();
    }

    /**
     * 启动我的评论页
     *
     * @param context 上下文
     */
    public static void launchMyCommentsBookActivity(Context context) {
        // Starts the screen with no login check and no showNote extra, so initSubTabs falls back
        // to its default of true.
        Logger.i(TAG, "launchMyCommentsBookActivity!");
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, UserCommentsActivity.class);
            ActivityUtils.safeStartActivity(context, intent);
        }
    }

    /**
     * 启动我的评论页
     *
     * @param context    上下文
     * @param showNote   是否默认选中笔记页
     */
    public static void launchMyCommentsBookActivity(Context context, boolean showNote) {
        Logger.i(TAG, "launchMyCommentsBookActivity showNote: " + showNote);
        // Unlike the one-argument form, this refuses to start without a valid account state and
        // shows a login toast instead.
        if (LoginManager.getInstance().checkAccountState()) {
            if (context != null) {
                Intent intent = new Intent();
                intent.putExtra("showNote", showNote);
                intent.setClass(context, UserCommentsActivity.class);
                ActivityUtils.safeStartActivity(context, intent);
            }
        } else {
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.reader_common_need_to_login));
        }
    }

    public void setTitleText(@NonNull TitleBarView title) {
        title.setTitle(R.string.user_my_notes);
    }

    /**
     * 初始化subTab
     */
    public void initSubTabs(@NonNull HwSubTabWidget widget, @NonNull SubTabFragmentPagerAdapter pagerAdapter) {
        // Reads the titleBarView field rather than a parameter, so initView must assign that field
        // before it calls this method.
        SafeIntent intent = new SafeIntent(getIntent());
        // A missing showNote extra counts as true, and with comments disabled the value is always
        // true. For example, showNote=false with comments enabled gives false here, so the ideas
        // tab receives false and the comment tab receives true.
        boolean showCommentPage = !FeatureToggles.enableComment() || intent.getBooleanExtra("showNote", true);
        SubTab ideasTab = widget.newSubTab(ResUtils.getString(R.string.user_book_comments_ideas));
        SubTab commentTab = widget.newSubTab(ResUtils.getString(R.string.user_note_and_comment_mycomment));
        Fragment bookIdealFragment = null;
        IUserNoteService userNoteService = ComponentManager.getService(IUserNoteService.class);
        if (userNoteService != null) {
            bookIdealFragment = userNoteService.getNoteFragment();
        }
        UserCommentedBookFragment commentedBookFragment = new UserCommentedBookFragment();
        // The notes tab is added only when the service exists and returns a fragment, and the
        // comment tab only when comments are enabled. The two tabs receive opposite flags.
        if (bookIdealFragment != null) {
            pagerAdapter.addSubTab(ideasTab, bookIdealFragment, null, showCommentPage);
        }
        if (FeatureToggles.enableComment()) {
            pagerAdapter.addSubTab(commentTab, commentedBookFragment, null, !showCommentPage);
        }
        // The tab strip and the combined title appear only when both tabs were added. With one tab
        // or none, the strip is hidden and the notes-only title is used.
        ViewUtils.setVisibility(widget, FeatureToggles.enableComment() && (bookIdealFragment != null));
        titleBarView.setTitle(FeatureToggles.enableComment() && (bookIdealFragment != null) ? R.string.user_note_and_comment : R.string.user_my_notes);
    }

    @Override
    public String getCurrentPageId() {
        return "94";
    }

    @Override
    public void setListener() {
        if (titleBarView != null) {
            titleBarView.setLeftIconOnClickListener(this::onLeftIconClick);
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleBarView = findViewById(R.id.user_activity_book_ideal_titlebarview);
        setTitleText(titleBarView);

        subTabWidget = findViewById(R.id.user_activity_book_ideal_sub_tab);

        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());

        BaseSwipeBackViewPager viewPager = findViewById(R.id.user_activity_book_ideal_view_pager);
        // The adapter ties the pager to the tab strip, so both views must be found before it is
        // built.
        pagerAdapter = new SubTabFragmentPagerAdapter(this, viewPager, subTabWidget);
        initSubTabs(subTabWidget, pagerAdapter);
        CurvedScreenUtils.offsetViewEdge(true,titleBarView, viewPager);
        PadLayoutUtils.updateViewLayoutByScreen(this, viewPager, -1, true);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both fields are assigned in initView; without them there is no tab to forward the result
        // to.
        if (pagerAdapter == null || subTabWidget == null) {
            Logger.w(TAG, "pagerAdapter or mSubTabWidget is null");
            return;
        }
        // Only the fragment of the selected sub-tab receives the result, which is how
        // UserCommentedBookFragment gets its comment id back.
        Fragment targetFragment = pagerAdapter.getItem(subTabWidget.getSelectedSubTabPostion());
        if (targetFragment != null) {
            targetFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The pager is looked up again by id because initView keeps it only in a local variable.
        PadLayoutUtils.updateViewLayoutByScreen(this,
                ViewUtils.findViewById(this, R.id.user_activity_book_ideal_view_pager),
                -1, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_book_ideal);
    }
}
