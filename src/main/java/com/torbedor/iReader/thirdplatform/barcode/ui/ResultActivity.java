/*
 * Shows the text decoded from a barcode, passed in the "content" extra, in a toolbar screen. Its
 * single button just closes the screen.
 */
package com.torbedor.iReader.thirdplatform.barcode.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import com.huawei.ui.compat.HWUiStyleCompat;

public class ResultActivity extends ActivityBase {

    public TextView scanButton;
    public TextView contentView;
    public String content;

    @Override
    public Resources getResources() {
        // Resources always come from the application instance rather than from this activity, so
        // strings and layouts here resolve through the application's configuration.
        return IreaderApplication.getInstance().getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_result_act);
        initViews();
        setListeners();
    }

    @Override
    public boolean isThemeToolbar() {
        return true;
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(APP.getString(R.string.bookshelf_barcode));
        mToolbar.setNavigationIconDefault();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.tv_qr_content);
        scanButton = (TextView) findViewById(R.id.btnScan);
        // The button background is built in code from a transparent fill, a translucent outline
        // color and two dp sizes converted to pixels.
        Drawable bg = HWUiStyleCompat.createShapeDrawable(Color.TRANSPARENT, APP.getColor(R.color.color_33000000), Util.dipToPixel2(1), Util
                .dipToPixel2(18), 0);
        scanButton.setBackground(bg);
        Intent intent = getSafeIntent();
        if (intent != null) {
            try {
                content = intent.getStringExtra("content");

            } catch (Throwable e) {
                LOG.e(e);
            }

        }
        // If the extra is missing or the read fails, content stays null and the view shows no
        // text.
        contentView.setText(content);
    }

    private void setListeners() {

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button only finishes this activity and returns to whatever started
                // it.
                ResultActivity.this.finish();
            }
        });
    }
}
