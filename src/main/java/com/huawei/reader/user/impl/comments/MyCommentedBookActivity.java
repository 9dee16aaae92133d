/*
 * Shows the user's commented books by reusing the tab-based comments screen with a single tab. The
 * activity supplies one UserCommentedBookFragment, hides the tab strip, and sets its own title and
 * back-icon tint. launchMyCommentedBookActivity is the entry point and needs only a context.
 */
package com.huawei.reader.user.impl.comments;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.orderhistory.util.SubTabFragmentPagerAdapter;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ActivityUtils2;

public class MyCommentedBookActivity extends UserCommentsActivity {
    public static void launchMyCommentedBookActivity(Context context) {
        // A null context returns without starting anything and without logging.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MyCommentedBookActivity.class);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public void initSubTabs(@NonNull HwSubTabWidget widget, @NonNull SubTabFragmentPagerAdapter adapter) {
        UserCommentedBookFragment fragment = new UserCommentedBookFragment();

        // The fragment is registered with the adapter under the localized "my comment" label, so
        // the adapter owns it from here on.
        adapter.addSubTab(widget.newSubTab(ResUtils.getString(R.string.user_note_and_comment_mycomment)), fragment,
                null, true);

        // With only one tab there is nothing to switch between, so the strip is hidden and only
        // the fragment's content remains visible.
        ViewUtils.setVisibility(widget, false);
    }

    @Override
    public void setTitleText(@NonNull TitleBarView barView) {
        barView.setTitle(R.string.content_audio_detail_tab_title_comment);
        // The back icon is tinted with the title text colour so both share one colour.
        barView.setLeftImageTint(ResUtils.getColor(R.color.reader_b13_text_title));
    }
}
