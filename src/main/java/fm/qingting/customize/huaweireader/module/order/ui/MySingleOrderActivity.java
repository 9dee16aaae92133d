/*
 * Shows a fixed list of chapter titles under a fixed screen title, bound through ChapterAdapter,
 * with taps handled by ChapterItemClickListener.
 */
package fm.qingting.customize.huaweireader.module.order.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;

import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ChapterAdapter;
import unnamed.ChapterItemClickListener;

public class MySingleOrderActivity extends BaseActivity {
    public TextView titleText;
    public ListView listView;
    public ChapterAdapter adapter;
    /**
     * The adapter gets these four entries in this order; no request is made for them.
     */
    public String[] chapterTitles = {"第一集 鲁智深刀疤阳白流，风波天题凡事鲁智深刀疤阳白流，风波天题凡事鲁智深刀疤阳白流，风波天题凡事鲁智深刀疤阳白流，风波天题凡事", "第二IE", "第三集 鲁智深刀疤阳白流，风波天题凡事鲁智深刀疤阳白流", "第四集 鲁智深刀疤阳白流，风波天题凡事鲁智深刀疤阳白流"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_single_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound first because the adapter is set on listView right after.
        bindViews();
        setLeftTitle("背影");
        adapter = new ChapterAdapter(getContext(), chapterTitles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChapterItemClickListener(this));
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public final void bindViews() {
        titleText = (TextView) findViewById(R.id.tv_singleOrder);
        listView = (ListView) findViewById(R.id.listview_singleOrder);
    }

}
