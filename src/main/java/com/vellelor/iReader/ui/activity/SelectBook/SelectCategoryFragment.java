/*
 * Presents five reading categories as toggleable rows in a scroll view and collects the user's
 * choices into a single bitmask. onCreateView inflates the layout, initViews puts the category
 * list in the scroll view and fetches the views, and initCategoryViews loads the texts, resets the
 * mask and wires the click handlers. A tap on a row or on its checkbox goes through checkView,
 * which flips one bit and updates that checkbox. The select button reports the mask as an event,
 * fades the list out, and once the fade ends hands the mask to the registered SelectOverListener.
 */
package com.vellelor.iReader.ui.activity.SelectBook;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.View.box.ZyCheckBox;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

import unnamed.EventReporter;

public class SelectCategoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Length in milliseconds of the exit fade started by the select button.
     */
    public static final long ANIM_DURATION = 300;
    public RelativeLayout parentLayout;
    public ScrollView scrollView;
    public LinearLayout categoryContainer;
    public ViewGroup boyLayout;
    public ViewGroup girlLayout;
    public ViewGroup publishLayout;
    public ViewGroup cartoonLayout;
    public ViewGroup mediaLayout;
    public Button selectButton;
    /**
     * Each flag owns one distinct bit, so any mix of the five categories fits in selectFlag; for
     * example boy plus publish gives 0x01 | 0x04 = 5.
     */
    public static final int FLAG_BOY = 0x01;
    public static final int FLAG_GIRL = 0x02;
    public static final int FLAG_PUBLISH = 0x04;
    public static final int FLAG_CARTOON = 0x08;
    public static final int FLAG_MEDIA = 0x10;
    /**
     * Bitmask of the chosen categories, built from the FLAG_ constants. It is reset to 0 whenever
     * the category views are set up and is toggled by checkView.
     */
    public int selectFlag;
    public String boyTitle;
    public String boyContent;
    public String girlTitle;
    public String girlContent;
    public String publishTitle;
    public String publishContent;
    public String cartoonTitle;
    public String cartoonContent;
    public String mediaTitle;
    public String mediaContent;
    /**
     * When true, the default listener in startAnimationSet puts the animated view on a hardware
     * layer while the animation runs. It is set in initCategoryViews on Jelly Bean or later.
     */
    public boolean layerTypeEnabled = false;
    /**
     * Receives the final mask once the exit animation ends. If it stays null, the selection is not
     * delivered.
     */
    public SelectOverListener enterNextFragmentListener;

    /**
     * Returns the live mask, so the result reflects toggles made so far, even before the select
     * button is pressed.
     */
    public int getCurrSelectFlag() {
        return selectFlag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.splash_fragment_select_category, container, false);
        initViews(v, inflater);
        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustForPad();
    }

    /**
     * Lets HwPadHelper style the select button, then on pads only sets parentLayout's bottom
     * margin: 80 dp in landscape, the splash_category_bottom dimension otherwise. The null check
     * covers a configuration change that arrives before the views exist.
     */
    private void adjustForPad() {
        HwPadHelper.buildSelectBt(selectButton);
        if (HwPadHelper.IS_PAD && parentLayout != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parentLayout.getLayoutParams();
            if (HwPadHelper.isLand()) {
                params.bottomMargin = Util.dipToPixel2(80);
            } else {
                params.bottomMargin = (int) APP.getResources().getDimension(R.dimen.splash_category_bottom);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initViews(View v, LayoutInflater inflater) {
        scrollView = v.findViewById(R.id.select_category_scroll);
        parentLayout = v.findViewById(R.id.parent_rl);
        // Inflated with a null root, so the XML layout params of the container's root are not
        // applied; the scroll view sizes it as its child.
        categoryContainer = (LinearLayout) inflater.inflate(R.layout.fragment_splash_girl_layout, null);
        // A ScrollView takes only one child, so whatever the layout placed there is removed before
        // the category list is added.
        scrollView.removeAllViews();
        scrollView.addView(categoryContainer);
        boyLayout = categoryContainer.findViewById(R.id.layout_category_boy);
        girlLayout = categoryContainer.findViewById(R.id.layout_category_girl);
        publishLayout = categoryContainer.findViewById(R.id.layout_category_publish);
        cartoonLayout = categoryContainer.findViewById(R.id.layout_category_cartoon);
        mediaLayout = categoryContainer.findViewById(R.id.layout_category_media);
        selectButton = v.findViewById(R.id.btn_select);
        // Runs after selectButton is found, since adjustForPad styles it.
        adjustForPad();
        initCategoryViews();
    }

    private void initCategoryViews() {
        boyTitle = getResources().getString(R.string.splash_category_text_boy);
        girlTitle = getResources().getString(R.string.splash_category_text_girl);
        publishTitle = getResources().getString(R.string.splash_category_text_publish);
        cartoonTitle = getResources().getString(R.string.splash_category_text_cartoon);
        mediaTitle = getResources().getString(R.string.splash_category_text_media);

        boyContent = getResources().getString(R.string.splash_category_text_content_boy);
        girlContent = getResources().getString(R.string.splash_category_text_content_girl);
        publishContent = getResources().getString(R.string.splash_category_text_content_publish);
        cartoonContent = getResources().getString(R.string.splash_category_text_content_cartoon);
        mediaContent = getResources().getString(R.string.splash_category_text_content_media);

        // Clearing the mask here makes every row start unselected whenever the view is rebuilt.
        selectFlag = 0;

        // Setup runs after the reset above, so the selected check inside setupCategoryItem sees 0
        // and leaves all five rows unselected.
        setupCategoryItem(boyLayout, boyTitle, boyContent, FLAG_BOY);
        setupCategoryItem(girlLayout, girlTitle, girlContent, FLAG_GIRL);
        setupCategoryItem(publishLayout, publishTitle, publishContent, FLAG_PUBLISH);
        setupCategoryItem(cartoonLayout, cartoonTitle, cartoonContent, FLAG_CARTOON);
        setupCategoryItem(mediaLayout, mediaTitle, mediaContent, FLAG_MEDIA);

        // The fragment handles the button and all five rows itself; onClick tells them apart by
        // view id.
        selectButton.setOnClickListener(this);
        boyLayout.setOnClickListener(this);
        girlLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        cartoonLayout.setOnClickListener(this);
        mediaLayout.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layerTypeEnabled = true;
        }
    }


    /**
     * Fills one row's title, description and icon, and wires its checkbox to toggle the same flag
     * as a tap on the row. The icon is chosen by flag value, and a value outside the five flags
     * leaves the icon untouched.
     */
    private void setupCategoryItem(final ViewGroup group, String title, String content, final int selectFlagValue) {
        TextView titleTv = group.findViewById(R.id.splash_category_title);
        TextView contentTv = group.findViewById(R.id.splash_category_content);
        ImageView iconImageView = group.findViewById(R.id.splash_category_icon);
        ZyCheckBox box = group.findViewById(R.id.splash_category_checkbox);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkView(group, selectFlagValue);
            }
        });

        titleTv.setText(title);
        contentTv.setText(content);

        switch (selectFlagValue) {
            case FLAG_BOY:
                iconImageView.setImageResource(R.drawable.splash_category_boy);
                break;
            case FLAG_GIRL:
                iconImageView.setImageResource(R.drawable.splash_category_girl);
                break;
            case FLAG_PUBLISH:
                iconImageView.setImageResource(R.drawable.splash_category_public);
                break;
            case FLAG_CARTOON:
                iconImageView.setImageResource(R.drawable.splash_category_cartoon);
                break;
            case FLAG_MEDIA:
                iconImageView.setImageResource(R.drawable.splash_category_media);
                break;
        }

        // True only if every bit of selectFlagValue is set in the mask. For example, mask 5 with
        // FLAG_PUBLISH (4) gives 5 & 4 = 4, so the row is selected.
        boolean isSelected = (selectFlag & selectFlagValue) == selectFlagValue;
        group.setSelected(isSelected);
    }

    /**
     * Counts 1 bits by clearing the lowest set bit on each pass: 5 (101) becomes 4 (100), then 0,
     * giving 2. Returns 0 for zero or any negative input, since the loop needs n > 0.
     */
    private int countSetBits(int n) {
        int count = 0;
        while (n > 0) {
            n &= (n - 1);
            count++;
        }
        return count;
    }

    /**
     * XOR flips only the given bit, so two calls restore the mask; for example, mask 3 with value
     * 2 gives 1 and the checkbox is unchecked. Only the checkbox inside viewParent is updated,
     * found by its id.
     */
    public void checkView(ViewGroup viewParent, int value) {
        selectFlag ^= value;
        ZyCheckBox box = viewParent.findViewById(R.id.splash_category_checkbox);
        if ((selectFlag & value) == value) {
            box.setChecked(true);
        } else {
            box.setChecked(false);
        }
    }

    /**
     * Fades the view from half to full opacity over 222 ms.
     */
    public void startAlphaAnimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(222);
        view.startAnimation(animation);
    }

    public void setEnterNextFragmentListener(SelectOverListener listener) {
        this.enterNextFragmentListener = listener;
    }

    /**
     * Runs a fade and a translation together on one shared interpolator. The translation offsets
     * are fractions of the view's own size, so 0.5 moves it by half its width or height. A
     * listener passed by the caller replaces the default one, which puts the view on a hardware
     * layer while it animates and removes the layer at the end.
     */
    public void startAnimationSet(final View view, long duration, float fromXPercent, float toXPercent,
                                  float fromYPercent, float toYPercent, float fromXPercentValue,
                                  float toXPercentValue, float fromYPercentValue, float toYPercentValue,
                                  float fromAlphaValue, float toAlphaValue, Interpolator interpolator,
                                  Animation.AnimationListener listener) {
        // Passing true makes the child animations share the set's interpolator instead of using
        // their own.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(interpolator);
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlphaValue, toAlphaValue);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                fromXPercentValue, Animation.RELATIVE_TO_SELF, toXPercentValue, Animation.RELATIVE_TO_SELF,
                fromYPercentValue, Animation.RELATIVE_TO_SELF, toYPercentValue);
        alphaAnimation.setDuration(duration);
        translateAnimation.setDuration(duration);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        if (listener != null) {
            animationSet.setAnimationListener(listener);
        } else {
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (layerTypeEnabled) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (layerTypeEnabled) {
                        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }
            });
        }
        view.startAnimation(animationSet);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select:
                // Ignores rapid repeat taps so the event and the exit animation are not started
                // twice.
                if (Util.inQuickClick()) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                // The mask is sent as its decimal string; for example, boy plus cartoon gives "9".
                map.put("book_type", String.valueOf(selectFlag));
                EventReporter.onEvent(APP.getAppContext(), "choose_type", map);
                startExitAnimation();
                break;
            case R.id.layout_category_boy:
                checkView(boyLayout, FLAG_BOY);
                break;
            case R.id.layout_category_girl:
                checkView(girlLayout, FLAG_GIRL);
                break;
            case R.id.layout_category_publish:
                checkView(publishLayout, FLAG_PUBLISH);
                break;
            case R.id.layout_category_cartoon:
                checkView(cartoonLayout, FLAG_CARTOON);
                break;
            case R.id.layout_category_media:
                checkView(mediaLayout, FLAG_MEDIA);
                break;
        }
    }

    /**
     * All translation offsets are 0 and alpha goes from 1 to 0, so this is a 300 ms linear
     * fade-out of the scroll view with no movement. Because a listener is passed, the default
     * listener's hardware-layer switching is not used here.
     */
    private void startExitAnimation() {
        LinearInterpolator interpolator = new LinearInterpolator();
        startAnimationSet(scrollView, ANIM_DURATION, 0f, 0f, 0.5f, 0.5f, 0f, 0f, 0f, 0f, 1f, 0f, interpolator, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips the callback if the fragment was detached while the animation ran.
                if (enterNextFragmentListener != null && getActivity() != null) {
                    enterNextFragmentListener.onClickSelectOver(selectFlag);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Listener for category selection completion
     */
    public interface SelectOverListener {
        /**
         * Called after the select button was clicked and the exit animation has ended
         * @param selectFlag The bitmask of selected categories
         */
        void onClickSelectOver(int selectFlag);
    }
}
