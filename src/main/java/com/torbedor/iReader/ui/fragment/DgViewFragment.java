/*
 * Lists plugin configuration entries as selectable-looking text rows. Once the view exists, the
 * content layout is looked up and the presenter is asked for data. Each addPlugItemView call
 * appends a padded row showing the entry's string form, with its cfgName and version pairs colored
 * red, followed by a thin divider. Long-pressing a row copies its plain text to the system
 * clipboard and shows a toast.
 */
package com.torbedor.iReader.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import unnamed.DgViewPresenter;
import unnamed.PluginConfig2;

/**
 * 插件相关信息
 */
public class DgViewFragment extends BaseFragment<DgViewPresenter> implements View.OnLongClickListener {

    /**
     * Row container. It stays null until onViewCreated, so addPlugItemView can only run after that
     * point.
     */
    public LinearLayout contentLayout;
    /**
     * Pixel sizes are computed once in onCreate, which runs before the view and its rows exist.
     */
    public int padding;
    public int dividerHeight;

    public DgViewFragment() {
        setPresenter(new DgViewPresenter(this));
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle("PluginInfo");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDimens();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dg_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = (LinearLayout) findViewById(R.id.dg_view_content_layout);
        // The layout lookup has to come first, because every row the presenter adds goes into
        // contentLayout.
        mPresenter.setData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Searches the entry's toString output for the exact text "cfgName":"<value>" and then
     * "version":"<value>", and colors each match red. Only the first occurrence of each is
     * colored, since indexOf returns the earliest match.
     */
    private SpannableStringBuilder buildHighlightedText(PluginConfig2 item) {
        String jsonStr = item.toString();
        SpannableStringBuilder style = new SpannableStringBuilder(jsonStr);

        String redStr = "\"cfgName\":\"" + item.cfgName + "\"";
        // A null or empty value gets no span, so only real values are highlighted.
        if (item.cfgName != null && item.cfgName.length() > 0) {
            style.setSpan(new ForegroundColorSpan(Color.RED), jsonStr.indexOf(redStr), jsonStr.indexOf(redStr) + redStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置颜色
        }

        redStr = "\"version\":\"" + item.version + "\"";
        if (item.version != null && item.version.length() > 0) {
            style.setSpan(new ForegroundColorSpan(Color.RED), jsonStr.indexOf(redStr), jsonStr.indexOf(redStr) + redStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置颜色
        }

        return style;
    }

    private void initDimens() {
        padding = Util.dipToPixel(getActivity(), 5);
        dividerHeight = Util.dipToPixel(getActivity(), 0.5f);
    }

    public void addPlugItemView(PluginConfig2 item) {

        TextView tv = new TextView(getActivity());

        tv.setPadding(padding, padding, padding, padding);
        tv.setText(buildHighlightedText(item));
        // One listener, this fragment, serves every row. The view it receives identifies which row
        // was pressed.
        tv.setOnLongClickListener(DgViewFragment.this);
        contentLayout.addView(tv);

        View divienr = new View(getActivity());
        divienr.setBackgroundResource(R.drawable.drawable_common_divide_line);
        // The divider is full width and dividerHeight pixels tall, and it is placed directly after
        // its row.
        contentLayout.addView(divienr, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
    }

    @Override
    public boolean onLongClick(View v) {
        TextView tv = (TextView) v;
        // toString drops the color spans, so the clipboard receives plain text.
        String content = tv.getText().toString();
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //得到系统剪切板对象
        cm.setText(content);
        APP.showToast("文本已复制到粘贴板");
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
