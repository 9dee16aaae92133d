/*
 * Shows a lock image and two lines of text when the bookstore service is unavailable. initViews
 * looks up the empty view and styles its image, texts, colors and sizes. initData, which relies on
 * initViews having stored that view, makes the second text switch MainActivity to the "Bookshelf"
 * tab.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.content.impl.main.MainActivity;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;

import unnamed.FontUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;

public class UnsupportedServiceFragment extends BaseFragment {
    public EmptyLayoutView noPrivilegeView;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment machinery adds the view to the container itself.
        return inflater.inflate(R.layout.content_fragement_no_privilege, container, false);
    }

    @Override
    public void setListeners(View hostView) {
    }

    @Override
    public void initViews(View hostView) {
        // Stored in a field because initData attaches the click listener later and checks it for
        // null first.
        noPrivilegeView = hostView.findViewById(R.id.noPrivilege_hintView);
        noPrivilegeView.setImage(R.drawable.reader_common_children_lock);
        noPrivilegeView.setFirstText(R.string.content_unsupported_service_tips_bookstore);
        noPrivilegeView.setSecondText(R.string.content_goto_local_bookshelf);
        noPrivilegeView.setFirstTextColor(ResUtils.getColor(R.color.reader_color_a3_secondary));
        noPrivilegeView.setSecdTextColor(ResUtils.getColor(R.color.reader_color_a1_accent));
        noPrivilegeView.setFirstTextSize(ResUtils.getDimension(R.dimen.reader_text_size_b12_body2));
        noPrivilegeView.setSecondTextSize(ResUtils.getDimension(R.dimen.reader_text_size_b16_caption3));
        // Only the second, clickable text uses the medium Chinese font.
        FontUtils.setHwChineseMediumFonts(noPrivilegeView.getSecondTextView());
    }

    @Override
    public void initData(View hostView) {
        if (noPrivilegeView != null) {
            noPrivilegeView.setSecondTextOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    FragmentActivity activity = UnsupportedServiceFragment.this.getActivity();
                    // When the host is not MainActivity, the tap does nothing.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).jumpTabFragment("Bookshelf");
                    }
                }
            });
        }
    }
}
