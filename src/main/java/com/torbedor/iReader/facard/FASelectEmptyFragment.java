/*
 * Fragment shown when there is no book list to pick from. It offers an add-book tile that opens
 * WelcomeActivity with the extra HM_FACARD set to facard_edit, and a close icon that finishes the
 * host activity and goes to the home screen. onCreateView inflates and themes the views and calls
 * setupViews for the status bar, title and close action, while onThemeChanged reapplies colours
 * and drawables later.
 */
package com.torbedor.iReader.facard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

public class FASelectEmptyFragment extends BaseFragment {
    public LinearLayout rootView;
    public RelativeLayout addBookLayout;
    public ImageView plusIcon;
    public TextView desc1View;
    public TextView desc2View;
    public ImageView closeIcon;
    public TextView countView;

    public static FASelectEmptyFragment newInstance() {
        return new FASelectEmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied; the container supplies them when the fragment is added.
        rootView = (LinearLayout) inflater.inflate(
                R.layout.layout_fa_select_empty_view, null);
        rootView.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));

        addBookLayout = (RelativeLayout) rootView.findViewById(R.id.bookshelf_add);
        // Background and plus icon are chosen by Util.isDarkMode at creation; onThemeChanged
        // repeats the same choice.
        addBookLayout.setBackgroundResource(Util.isDarkMode() ? R.drawable.shape_round_night_bg : R.drawable.shape_round_white_bg);
        plusIcon = (ImageView) rootView.findViewById(R.id.iv_plus);
        plusIcon.setImageResource(Util.isDarkMode() ? R.drawable.icon_bookshelf_add_night : R.drawable.icon_bookshelf_add);
        desc1View = (TextView) rootView.findViewById(R.id.tv_des1);
        desc2View = (TextView) rootView.findViewById(R.id.tv_des2);
        addBookLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WelcomeActivity.class);
            intent.putExtra("HM_FACARD", "facard_edit");
            startActivity(intent);
        });
        setupViews();
        return rootView;
    }

    @Override
    public void onThemeChanged(boolean darkMode) {
        super.onThemeChanged(darkMode);
        // Each view is null-checked because this can run before onCreateView, or before setupViews
        // has assigned closeIcon and countView. The description colours and close icon tint are
        // set only here, so on creation they keep the layout's values.
        if (rootView != null) {
            rootView.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
        }
        if (addBookLayout != null) {
            addBookLayout.setBackgroundResource(Util.isDarkMode() ? R.drawable.shape_round_night_bg : R.drawable.shape_round_white_bg);
        }
        if (plusIcon != null) {
            plusIcon.setImageResource(Util.isDarkMode() ? R.drawable.icon_bookshelf_add_night : R.drawable.icon_bookshelf_add);
        }
        if (desc1View != null) {
            desc1View.setTextColor(Util.getColor(R.color.feedback_sdk_common_black_40));
        }
        if (desc2View != null) {
            desc2View.setTextColor(Util.getColor(R.color.feedback_sdk_common_black_40));
        }
        if (closeIcon != null) {
            closeIcon.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_title_color));
        }
        if (countView != null) {
            countView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        }
    }

    private void setupViews() {
        View statusView = rootView.findViewById(R.id.status_bar);
        // The cast assumes the host is an ActivityBase; with a transparent status bar the
        // placeholder view takes the status bar height so content starts below it.
        if (getActivity() != null && ((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
            statusView.getLayoutParams().height = Util.getStatusBarHeight();
        }
        closeIcon = rootView.findViewById(R.id.iv_close);
        countView = rootView.findViewById(R.id.tv_count);
        if (getContext() != null) {
            countView.setText(getContext().getResources().getString(R.string.bookshelf_head_title));
        }
        closeIcon.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
            // The host is finished first when still attached, then the launcher home screen is
            // started either way.
            goHome();
        });
    }


    private void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
}
