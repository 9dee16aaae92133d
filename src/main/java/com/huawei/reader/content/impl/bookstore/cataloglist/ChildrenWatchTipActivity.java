/*
 * Shows a one-time tip over the catalog as a separate activity. tryShow starts it with the catalog
 * container's vertical offset and then marks it as shown in preferences, so later calls return
 * early. onCreate pushes the content down by that offset and gives the card rounded bottom
 * corners. It fills the pictures, text and button from IListenSDKWatchService when that service is
 * available. Any click the activity listens for simply finishes it.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.api.IListenSDKWatchService;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.ChildrenWatchView;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.listen.R;

import unnamed.ActivityUtils2;
import unnamed.AppContext2;
import unnamed.AppLog2;
import unnamed.CatalogLayoutUtils;
import unnamed.ComponentManager;
import unnamed.ResUtils;
import unnamed.SpUtils;

public class ChildrenWatchTipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key written by tryShow and read in onCreate.
     */
    private static final String CONTENT_Y = "content_y";


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // The decor view gets a 38%-opacity black color that dims the screen behind the tip.
            window.getDecorView().setBackgroundResource(R.color.black_38_opacity);
        }

        setContentView(R.layout.listen_sdk_content_activity_children_watch_tip);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // If the extra is missing, the offset is 0 and the content starts at the top.
        int contentY = safeIntent.getIntExtra(CONTENT_Y, 0);
        findViewById(R.id.layout).setPadding(0, contentY, 0, 0);
        ScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setPadding(CatalogLayoutUtils.getEdgePadding(),
                0, CatalogLayoutUtils.getEdgePadding(), 0);

        ChildrenWatchView childrenWatchView = findViewById(R.id.childrenWatchView);
        childrenWatchView.fillData();

        // use this to add the bottom radius
        View layout = findViewById(R.id.ll_layout);
        int size = ResUtils.getDimensionPixelOffset(AppContext2.getContext(), R.dimen.reader_margin_l);
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable reads the radii as x,y pairs for top-left, top-right, bottom-right and
        // bottom-left. The four zeros keep the top corners square, and the four size values round
        // the bottom corners.
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, size, size, size, size});
        drawable.setColor(ResUtils.getColor(AppContext2.getContext(), R.color.reader_a1_background_color));
        layout.setBackground(drawable);

        CustomImageView ivUp = findViewById(R.id.civ_up);
        // The upper picture is drawn at a 1.6 ratio and the lower one at 3.6, with no frame.
        ivUp.setAspectRatio(1.6F);
        ivUp.setDrawFrame(false);
        ivUp.setColorFilter(0);
        IListenSDKWatchService watchService = ComponentManager.getService(IListenSDKWatchService.class);
        // Without the service, the lower picture, text and button keep their layout defaults and
        // the button gets no listener. The close icon and the surrounding areas still finish the
        // activity.
        if (watchService != null) {
            ivUp.setImageResId(watchService.getTipDialogPictureUp());
            CustomImageView ivDown = findViewById(R.id.civ_down);
            ivDown.setAspectRatio(3.6F);
            ivDown.setDrawFrame(false);
            ivDown.setImageResource(watchService.getTipDialogPictureDown());
            TextView tvContent = findViewById(R.id.tv_content);
            tvContent.setText(watchService.getTipDialogContent());
            Button btnGotIt = findViewById(R.id.btn_got_it);
            btnGotIt.setText(watchService.getTipDialogButton());
            btnGotIt.setOnClickListener(this);
        }
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Tapping the padded layout or the root also closes the tip, as the close icon does.
        findViewById(R.id.layout).setOnClickListener(this);
        findViewById(R.id.rootLayout).setOnClickListener(this);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * Shows the tip once; later calls do nothing
     */
    public static void tryShow(BaseActivity activity, int catalogContainerY) {
        if (activity == null) {
            AppLog2.e("ListenSDK_ChildrenWatchTipActivity", "tryShow activity is null");
            return;
        }

        // Once the flag is true, every later call returns here. The flag is written right after
        // the start request, so a second call never starts the tip again.
        if (SpUtils.getBoolean("content_sp", "listen_sdk_watch_show_tips", false)) {
            AppLog2.i("ListenSDK_ChildrenWatchTipActivity", "tryShow is shown");
            return;
        }

        Intent intent = new Intent(activity, ChildrenWatchTipActivity.class);
        intent.putExtra(CONTENT_Y, catalogContainerY);
        ActivityUtils2.safeStartActivity(activity, intent);
        SpUtils.put("content_sp", "listen_sdk_watch_show_tips", true);
    }

    @Override
    public int getBackgroundColor() {
        // Keeps the window itself transparent, so only the dim decor color from onCreate shows.
        return R.color.transparent;
    }
}
