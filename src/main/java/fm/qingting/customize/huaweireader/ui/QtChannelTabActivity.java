/*
 * Portrait screen that hosts QtHomeFragment for the category passed in the catagoryId extra, under
 * a toolbar with a search button. init creates and commits the fragment, stores the category in
 * the shared util state and fills an IF1 analytics map for it. A non-forced login is started both
 * on create and on restart.
 */
package fm.qingting.customize.huaweireader.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.util;
import fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment;

import java.util.LinkedHashMap;

import unnamed.AppLogger;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ChannelSearchClickListener;

public class QtChannelTabActivity extends BaseActivity {
    public QtHomeFragment homeFragment;
    public String categoryId;
    /**
     * Left title set by init.
     */
    public String defaultTitle = "听小说";

    @Override
    public int getLayoutId() {
        return R.layout.activity_qt_home;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen; the extra
     * key must stay catagoryId to match init.
     */
    public static void startQtChannelTabActivity(Context context, String categoryId) {
        Intent intent = new Intent(context, QtChannelTabActivity.class)
                .putExtra("catagoryId", categoryId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.log("qthome onCreate");
        super.onCreate(savedInstanceState);
        // Orientation is fixed before init builds the toolbar and the fragment.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init();
        // The value returned by loginHW2 is not observed here.
        loginHW2(false);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The login is started again each time the activity comes back from being stopped.
        loginHW2(false);
    }

    public final void init() {
        categoryId = getIntent().getStringExtra("catagoryId");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        showToolbar();
        setLeftTitle(defaultTitle);
        setRightImageButton(R.drawable.svg_search_black, new ChannelSearchClickListener(this));
        setRightButtonVisibility(View.VISIBLE);

        // The fragment is created and committed only while the field is null; otherwise the
        // transaction begun above is never committed.
        if (homeFragment == null) {
            homeFragment = QtHomeFragment.newInstance(categoryId);
            transaction.replace(R.id.fl_tq_content, homeFragment, "QtHomeFragment");
            transaction.commit();
        }

        // Static shared state, overwritten by whichever screen calls init last.
        util.catagoryId = categoryId;

        LinkedHashMap<String, String> mapGalPage = HiAnaUtil.getInstance().getOriginMap();//请求参数

        HiAnaUtil.getInstance().setIftype(mapGalPage, "IF1")
                .setDetailid(mapGalPage, categoryId)
                .setDetailname(mapGalPage, "听书")
                .setType1(mapGalPage, "0", "OM101");
    }


}
