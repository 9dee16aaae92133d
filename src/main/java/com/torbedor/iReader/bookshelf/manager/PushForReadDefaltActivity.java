/*
 * Shows the reader's current page background full screen in a transparent window, then closes
 * itself after a short delay. onCreate turns off the open animation, installs an empty
 * LinearLayout, paints it with the render config's image or color through applyBackground, and
 * posts finishRunnable on the ActivityBase handler for three seconds later. onPause finishes the
 * activity at once if it is still alive, and onDestroy removes the pending runnable so it cannot
 * run after teardown. onResume hides the navigation bar each time the screen comes forward.
 */
package com.torbedor.iReader.bookshelf.manager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.RenderConfig;

public class PushForReadDefaltActivity extends ActivityBase {
    public View contentView;
    public ConfigChanger configChanger;
    /**
     * Finishes only when the activity is neither destroyed nor already finishing, so a delayed run
     * after onPause has closed the screen does nothing.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != PushForReadDefaltActivity.this && !PushForReadDefaltActivity.this.isDestroyed() && !PushForReadDefaltActivity.this.isFinishing()) {
                PushForReadDefaltActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both enter and exit animations makes the screen appear without a transition.
        overridePendingTransition(0, 0);
        contentView = new LinearLayout(this);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentView);
        // A transparent window background leaves contentView's background as the only thing
        // painted.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        configChanger = new ConfigChanger();
        // Must run after configChanger is created on the line above; applyBackground returns
        // without painting when it is null.
        applyBackground(contentView);
        scheduleFinish();

    }


    @Override
    public void onResume() {
        super.onResume();
        SystemBarUtil.closeNavigationBar(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends it at once instead of waiting for the delayed finish.
        if (!this.isDestroyed() && !this.isFinishing()) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the delayed finish posted by scheduleFinish; when the handler is null,
        // scheduleFinish could not have posted anything either.
        Handler handler = getHandler();
        if (null != handler) {
            handler.removeCallbacks(finishRunnable);
        }

        super.onDestroy();
    }

    @Override
    public void setCurrAcvitity() {
        APP.setCurrActivity(this);
    }


    /**
     * Returns without painting when the view, the config changer or its render config is null. An
     * image background is loaded through VolleyLoader and wrapped in a BitmapDrawable; otherwise
     * the view gets the render config's flat color.
     */
    private void applyBackground(@Nullable View mainView) {
        if (null == mainView) {
            return;
        }
        if (configChanger == null) {
            return;
        }
        RenderConfig renderConfig = configChanger.getRenderConfig();
        if (renderConfig == null) {
            return;
        }
        if (renderConfig.isUseBgImgPath()) {
            String bgImgPath = renderConfig.getBgImgPath();
            Bitmap bgBitmap = VolleyLoader.getInstance().get(this, bgImgPath);
            BitmapDrawable bd = new BitmapDrawable(bgBitmap);
            // True for an empty path, and false when bgImgPath is a prefix of "/assets/paper.jpg",
            // for example exactly that path.
            boolean isNotPaperAsset = TextUtils.isEmpty(bgImgPath) ? true : !"/assets/paper.jpg".startsWith(bgImgPath);
            // Repeat tiling and dithering are applied only when both tests pass; otherwise the
            // bitmap is drawn to the view's bounds untiled.
            if (isNotPaperAsset && !ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_pager")) {
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bd.setDither(true);
            }
            mainView.setBackground(bd);
        } else {
            mainView.setBackgroundColor(configChanger.getRenderConfig().getBgColor());
        }
    }

    private void scheduleFinish() {
        Handler handler = getHandler();
        if (null != handler) {
            // 3 * 1000 ms gives a three second display before finishRunnable runs.
            handler.postDelayed(finishRunnable, 3 * 1000);
        }

    }


}
