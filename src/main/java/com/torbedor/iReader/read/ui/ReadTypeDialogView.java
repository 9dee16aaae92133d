/*
 * Dialog content with two reading choices, TTS and person. Clicking one marks its icon and text
 * selected, shows its background and slides it in over 300 ms. When the slide ends, the chosen
 * type is reported to OnTypeSelectedListener 200 ms later on the app handler. The animating flag
 * drops clicks while a slide is running. reset clears the selected states but leaves background
 * visibility as it was.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

public class ReadTypeDialogView extends LinearLayout implements View.OnClickListener {

    public View ttsLayout;
    public View personLayout;

    public ImageView ttsImage;
    public TextView ttsText;
    public ImageView personImage;
    public TextView personText;

    public ImageView ttsBackground;
    public ImageView personBackground;

    public OnTypeSelectedListener listener;
    /**
     * True from startSlideAnimation until the animation ends; onClick ignores clicks while it is
     * set.
     */
    public boolean animating = false;

    public ReadTypeDialogView(Context context, OnTypeSelectedListener callback) {
        super(context);
        initView(context);
        this.listener = callback;
    }

    private void initView(Context context) {
        LinearLayout.inflate(context, R.layout.dialog_read_tts_select, this);
        findViewById(R.id.ll_container);

        ttsLayout = findViewById(R.id.read_by_tts_layout);
        personLayout = findViewById(R.id.read_by_person_layout);

        ttsImage = (ImageView) findViewById(R.id.read_by_tts_image);
        ttsText = (TextView) findViewById(R.id.read_by_tts_text);
        personImage = (ImageView) findViewById(R.id.read_by_person_image);
        personText = (TextView) findViewById(R.id.read_by_person_text);
        ttsBackground = (ImageView) findViewById(R.id.read_by_tts_bg);
        personBackground = (ImageView) findViewById(R.id.read_by_person_bg);

        // Both backgrounds start hidden so that neither choice looks chosen until a click.
        ttsBackground.setVisibility(INVISIBLE);
        personBackground.setVisibility(INVISIBLE);

        ttsLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        HWRely.setHwChineseMediumFonts((TextView) findViewById(R.id.read_type_title));
        HWRely.setHwChineseMediumFonts(ttsText);
        HWRely.setHwChineseMediumFonts(personText);
    }

    private void selectTts() {
        ttsImage.setSelected(true);
        ttsText.setSelected(true);
        personImage.setSelected(false);
        personText.setSelected(false);
    }

    private void selectPerson() {
        ttsImage.setSelected(false);
        ttsText.setSelected(false);
        personImage.setSelected(true);
        personText.setSelected(true);
    }

    private void startSlideAnimation(final int type) {
        // Slides the background from one own-width to the left of its place into its place.
        // fillAfter keeps it at the end position.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is cleared before the delayed callback, so a click in the 200 ms gap
                // can start another slide and a second report.
                animating = false;
                if (listener != null) {
                    APP.getCurrHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The type reported is the one captured when the slide started, not
                            // the current selection.
                            listener.onSelected(type);
                        }
                    }, 200);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        (type == OnTypeSelectedListener.TYPE_TTS ? ttsBackground : personBackground).startAnimation(anim);

        animating = true;
    }

    @Override
    public void onClick(View v) {
        // Clicks during a slide are dropped entirely, so the selection cannot change
        // mid-animation.
        if (animating) {
            return;
        }
        if (v == ttsLayout) {
            // The animation starts before the visibility change in the same click handler, so the
            // background becomes visible already sliding from one width to the left.
            startSlideAnimation(OnTypeSelectedListener.TYPE_TTS);
            selectTts();
            personBackground.setVisibility(INVISIBLE);
            ttsBackground.setVisibility(VISIBLE);
        } else if (v == personLayout) {
            startSlideAnimation(OnTypeSelectedListener.TYPE_PERSON);
            selectPerson();
            personBackground.setVisibility(VISIBLE);
            ttsBackground.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only the selected states are cleared; a background shown by the last click stays visible.
     */
    public void reset() {
        ttsImage.setSelected(false);
        ttsText.setSelected(false);
        personImage.setSelected(false);
        personText.setSelected(false);
    }

    public interface OnTypeSelectedListener {
        /**
         * These values are passed to startSlideAnimation and then to onSelected. TYPE_TTS picks
         * the TTS background, and any other value picks the person background.
         */
        int TYPE_TTS = 1;
        int TYPE_PERSON = 2;

        void onSelected(int type);
    }
}
