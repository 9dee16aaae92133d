/*
 * Rest-reminder screen whose confirm button closes it and, if the "no remind" box is checked,
 * first sets the rest-mind interval to 0 through ConfigChanger. In night mode it swaps the button,
 * checkbox, cup and background assets after the layout is inflated. It swallows both volume keys
 * on press and release. A countdown thread can post tick messages to the handler and then a final
 * message that finishes the activity.
 */
package com.torbedor.iReader.read.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;

public class Activity_RestMinder extends Activity {

    public static final int HIDE_DELAY_MS = 100;
    public static final int COUNTDOWN_MS = 5000;
    public CheckBox noRemindCheckBox;
    public ImageView yesButton;
    public boolean closing = false;

    /**
     * Static accessor used by the anonymous click listener to read the checkbox of the given
     * instance.
     */
    public static CheckBox getNoRemindCheckBox(Activity_RestMinder activity_restMinder) {
        return activity_restMinder.noRemindCheckBox;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_restminder);
        noRemindCheckBox = (CheckBox) findViewById(R.id.restminder_no_id);
        yesButton = (ImageView) findViewById(R.id.yes_btn_id);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An unchecked box leaves the config unchanged, and the screen closes either way.
                if (getNoRemindCheckBox(Activity_RestMinder.this).isChecked())
                    new ConfigChanger().restMindTimeTo(0);
                finish();
            }
        });
        // Only the night branch changes assets, so the day look comes from the layout as inflated.
        if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            yesButton.setImageResource(R.drawable.remind_night_switch_0);
            noRemindCheckBox.setBackgroundResource(R.drawable.switch_remain_night_selector);
            ((ImageView) findViewById(R.id.rest_cup)).setImageResource(R.drawable.restreminder_cup_night);
            findViewById(R.id.bg_remain).setBackgroundColor(APP.getResources().getColor(R.color.color_read_tip_night));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes volume presses so they do not reach the default handling;
        // onKeyUp does the same for releases.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs off the UI thread and talks to the activity only through handler messages.
     */
    public Thread countdownThread = new Thread() {

        @Override
        public void run() {
            int time = COUNTDOWN_MS;
            // With COUNTDOWN_MS 5000 and 50 ms steps this loops 100 times, sending one 452 tick
            // each time.
            while (time > 0) {
                try {
                    Thread.currentThread();
                    Thread.sleep(50);
                    Message msg = new Message();
                    msg.what = 452;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                    time -= 50;
                } catch (InterruptedException e) {
                    LOG.e(e);
                }
            }
            try {
                Thread.currentThread();
                Thread.sleep(300);
            } catch (InterruptedException e) {
                LOG.e(e);
            }
            // After the extra 300 ms pause, 453 asks the handler to finish the activity.
            handler.sendEmptyMessage(453);
        }

    };

    /**
     * Built with the no-argument constructor when the activity is created, so it handles messages
     * on that thread's looper.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Ticks are received but change nothing on screen.
                case 452:

                    break;

                case 453:
                    finish();
                    break;
            }
        }
    };
}
