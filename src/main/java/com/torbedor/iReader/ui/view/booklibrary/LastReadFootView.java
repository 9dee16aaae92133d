/*
 * Shows a card at the bottom of the shelf that offers to reopen the last-read book. init builds a
 * fixed view tree once. bindData then fills in the cover, title and chapter, marks the card shown,
 * and posts a ten-second timer that slides it away. The card is dismissed either through
 * hideAnimation, which slides the view down by foldHeight and then detaches it, or through
 * disMissWithoutAni, which detaches it at once; both clear dismissHandler so the timer cannot fire
 * afterwards. The popup itself and each tap report an event through trackEvent, which reads the
 * bound book and the chapter text that bindData set.
 */
package com.torbedor.iReader.ui.view.booklibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SensorsTracker;
import unnamed.BookTypeResolver;

/**
 * 书架底部继续阅读view
 */
public class LastReadFootView extends RelativeLayout {
    /**
     * 底部弹框消失需要一个倒计时，在倒计时之后消失
     * 消失是以向下平移动画的形式
     */

    public static final String TAG = "LastReadFootView";
    /**
     * Rounded card that holds every child view; it is the only view this layout adds to itself.
     */
    public RelativeLayout contentLayout;
    public BookCoverView coverView;
    public ImageView closeView;
    public TextView chapterView;
    public TextView nameView;
    public TextView continueView;

    /**
     * Height of the card in pixels (72 dp), and also the distance hideAnimation slides the view
     * down.
     */
    public int foldHeight;
    public static final int DISMISS_DELAY_MS = 10000;
    public static final int ANIMATION_DURATION_MS=400;

    /**
     * Built on the first hide and reused by later ones, so its listener is attached only once.
     */
    public ObjectAnimator hideAnimator;

    public Context context;
    public BookItem bookItem;

    /**
     * shown is set by bindData and cleared when the slide ends; hiding is true only while the
     * slide runs. Together they make hideAnimation do nothing before binding and during a running
     * slide.
     */
    public boolean shown;
    public boolean hiding;

    public LastReadFootView(Context context) {
       this(context,null);
    }

    public LastReadFootView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LastReadFootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    /**
     * Stores the book even when it is null, but then returns before any view is filled, the timer
     * is posted or shown is set. A null book therefore leaves the card inert: hideAnimation will
     * not run, and a tap closes the card without opening anything.
     */
    public void bindData(BookItem bookItem, String chapterName) {
        this.bookItem = bookItem;
        if (null == bookItem) {
            return;
        }
        BookTypeResolver.getInitBookType(bookItem.mFile);
        if (ThemeManager.getInstance().isDarkTheme()) {
            coverView.getCoverDrawable().setColorFilter(Util.getNightModeColorFilter());
        } else {
            // A null filter clears any night tint left from an earlier bind in dark mode.
            coverView.getCoverDrawable().setColorFilter(null);
        }
        final String url = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + bookItem.mBookID);
        Util.setCover(coverView, url);
        nameView.setText(this.bookItem.mName);

        // The chapter line is a localized prefix followed directly by chapterName; a null
        // chapterName appends the text "null" through string concatenation.
        String chapter = APP.getString(R.string.last_read_book_chapter_index)
                + chapterName;
        chapterView.setText(chapter);
        // Runs on the handler's thread ten seconds later, starts the slide-out and clears the
        // global flag. Calling bindData again posts a second runnable without removing the first;
        // when the first one fires, disMiss removes the second, because it clears every callback
        // on the handler.
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LastReadFootView.this.disMiss();
                APP.sLastReadFootViewExist=false;
            }
        }, DISMISS_DELAY_MS);

        shown = true;
        // Sent after chapterView has its text, because trackEvent copies that text into the event.
        trackEvent("popup_Continue_Window", null);
    }

    /**
     * Starts the slide-out, which is ignored if the card is not shown or is already hiding. It
     * also drops the pending timer, so a close tap is not followed by a second hide attempt.
     */
    public void disMiss() {
        hideAnimation();
        dismissHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Detaches the view immediately with no animation; shown and hiding are left as they are.
     */
    public void disMissWithoutAni() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dismissHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Bound to the Looper of the thread that builds the view. Every dismiss path clears all of its
     * pending callbacks, and any message delivered to it also starts the slide-out.
     */
    public Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            disMiss();
        }
    };

    /**
     * 消失的动画
     */
    public void hideAnimation() {
        // Example: a close tap during the slide finds hiding true and returns, so the slide does
        // not restart from zero.
        if (hiding || !shown) {
            return;
        }
        if (hideAnimator == null) {
            // Moves the view from its resting position down by foldHeight, 72 dp in pixels, over
            // 400 ms with ease-in-out timing.
            hideAnimator = ObjectAnimator.ofFloat(this, "translationY",
                    new float[]{0, foldHeight});
            hideAnimator.setDuration(ANIMATION_DURATION_MS);
            hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    hiding = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clears both flags and detaches this view, so the card is gone once the slide
                    // ends.
                    hiding = false;
                    shown = false;
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(LastReadFootView.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A cancelled animator also reports onAnimationEnd, which then clears shown
                    // and detaches the view.
                    hiding = false;
                }
            });
        }
        hideAnimator.start();
    }


    /**
     * Builds the whole view tree in code. IDs are set before the RelativeLayout rules that refer
     * to them. Those rules place the cover at the left, the close icon at the right, the continue
     * button just left of the close icon, and the title and chapter column between the cover and
     * the button.
     */
    public void init(final Context context, final AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // The same value is used as the card height below, so the slide distance equals the card
        // height.
        foldHeight = Util.dipToPixel2(context,72);


        contentLayout = new RelativeLayout(context);
        contentLayout.setId(R.id.recommend_book_content);
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, foldHeight);
        contentLayoutParams.leftMargin = Util.dipToPixel2(16);
        contentLayoutParams.rightMargin = Util.dipToPixel2(16);
        contentLayoutParams.bottomMargin = Util.dipToPixel2(16.0F);
        if (ThemeManager.getInstance().isDarkTheme()) {
            contentLayout.setBackgroundResource(R.drawable.hw_shape_coner_keepread_bg_night);
        } else {
            contentLayout.setBackgroundResource(R.drawable.hw_shape_coner_keepread_bg);
        }
        // setElevation exists only from API 21; older systems show the card without a shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            contentLayout.setElevation(10);
        }
        contentLayout.setLayoutParams(contentLayoutParams);

        /**
         添加书籍封面
         */
        coverView = new BookCoverView(context);
        coverView.setId(R.id.last_read_bookview);
        RelativeLayout.LayoutParams coverViewParams = new RelativeLayout.LayoutParams(
                Util.dipToPixel2(36), Util.dipToPixel2(48));
        coverViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        coverViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        coverViewParams.setMargins(Util.dipToPixel2(12), 0, Util.dipToPixel2(8), 0);
        coverView.setLayoutParams(coverViewParams);
        coverView.setRadius(Util.dipToPixel2(4));
        contentLayout.addView(coverView);

        /**
          * 添加关闭按钮
          */
        closeView = new ImageView(context);
        closeView.setId(R.id.last_read_closeview);
        if (ThemeManager.getInstance().isDarkTheme()) {
            closeView.setImageResource(R.drawable.ic_bottom_sheet_close_dark);
        } else {
            closeView.setImageResource(R.drawable.ic_bottom_sheet_close_white);
        }
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
                Util.dipToPixel2(16), Util.dipToPixel2(16));
        closeViewParams.addRule(ALIGN_PARENT_RIGHT);
        closeViewParams.addRule(CENTER_VERTICAL);
        closeViewParams.setMargins(Util.dipToPixel2(12), 0, Util.dipToPixel2(12), 0);
        closeView.setLayoutParams(closeViewParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
                trackEvent("click_Continue_Window", "关闭");
            }
        });
        contentLayout.addView(closeView);

        /**
         *添加继续阅读按钮
         */
        continueView = new TextView(context);
        continueView.setId(R.id.last_read_continueview);
        continueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        continueView.setText(R.string.continue_reading);
        HWRely.setHwChineseMediumFonts(continueView);
        continueView.setGravity(Gravity.CENTER);
        continueView.setBackgroundResource(R.drawable.hw_shape_coner_cd2325);
        continueView.setTextColor(context.getResources().getColor(com.apm.applog.R.color.white));
        RelativeLayout.LayoutParams continueViewParmas;
        // In big-font mode the button wraps its label instead of using the fixed 64 dp width.
        if (Util.BigFontUtils.isBigFontMode()) {
            continueViewParmas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(28));
        } else {
            continueViewParmas = new RelativeLayout.LayoutParams(Util.dipToPixel2(64), Util.dipToPixel2(28));
        }
        continueViewParmas.addRule(RelativeLayout.LEFT_OF, R.id.last_read_closeview);
        continueViewParmas.addRule(RelativeLayout.CENTER_VERTICAL);
        continueViewParmas.setMargins(Util.dipToPixel2(8), 0, 0, 0);
        continueView.setLayoutParams(continueViewParmas);
        // Registered on this whole view rather than on continueView. A tap anywhere on the card
        // opens the book, including a tap on the continue button, which has no listener of its
        // own. The close icon handles its own taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.E(TAG, "onClick");
                // The card is removed before the null check, so a tap always closes it, even when
                // there is no book to open.
                disMissWithoutAni();
                if (LastReadFootView.this.bookItem == null) {
                    return;
                }

                // Casts context to Activity here and to ActivityBase below. The view must be
                // created with an ActivityBase context, or this tap throws ClassCastException.
                Util.overridePendingTransition((Activity) context, 0, 0);
                Intent intent = new Intent(context, Activity_BookBrowser_TXT.class);
                // The reader receives the book's file path under the FilePath extra and is started
                // with request code 6.
                intent.putExtra("FilePath",
                        LastReadFootView.this.bookItem.mFile);
                ((ActivityBase) context).startActivityForResult(intent, 6);
                trackEvent("click_Continue_Window", "继续阅读");
            }
        });
        contentLayout.addView(continueView);

        /**
         *添加继续阅读文本
         */
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.addRule(RelativeLayout.RIGHT_OF, R.id.last_read_bookview);
        linearParams.addRule(RelativeLayout.LEFT_OF, R.id.last_read_continueview);
        linearParams.addRule(RelativeLayout.CENTER_VERTICAL);

        nameView = new TextView(context);
        nameView.setId(R.id.last_read_booknameview);
        nameView.setMaxLines(1);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (ThemeManager.getInstance().isDarkTheme()) {
            nameView.setTextColor(context.getResources().getColor(R.color.color_A8FFFFFF));
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.color_E6000000));
        }
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        HWRely.setHwChineseMediumFonts(nameView);
        linearLayout.addView(nameView);

        chapterView = new TextView(context);
        chapterView.setId(R.id.last_read_chapterview);
        chapterView.setMaxLines(1);
        chapterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (ThemeManager.getInstance().isDarkTheme()) {
            chapterView.setTextColor(context.getResources().getColor(R.color.color_80FFFFFF));
        } else {
            chapterView.setTextColor(context.getResources().getColor(R.color.color_99000000));
        }
        chapterView.setEllipsize(TextUtils.TruncateAt.END);
        HWRely.setHwChineseMediumFonts(chapterView);
        LinearLayout.LayoutParams chapterViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        chapterViewParams.topMargin = Util.dipToPixel2(4);
        chapterView.setLayoutParams(chapterViewParams);
        linearLayout.addView(chapterView);
        contentLayout.addView(linearLayout, linearParams);
        addView(contentLayout);
    }


    /**
     * Reapplies the same theme-dependent background, close icon and text colours that init chose.
     */
    public void onThemeChanged(boolean skin) {
        if (ThemeManager.getInstance().isDarkTheme()) {
            contentLayout.setBackgroundResource(R.drawable.hw_shape_coner_keepread_bg_night);
        } else {
            contentLayout.setBackgroundResource(R.drawable.hw_shape_coner_keepread_bg);
        }

        if (ThemeManager.getInstance().isDarkTheme()) {
            closeView.setImageResource(R.drawable.ic_bottom_sheet_close_dark);
        } else {
            closeView.setImageResource(R.drawable.ic_bottom_sheet_close_white);
        }

        if (ThemeManager.getInstance().isDarkTheme()) {
            nameView.setTextColor(context.getResources().getColor(R.color.color_A8FFFFFF));
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.color_E6000000));
        }

        if (ThemeManager.getInstance().isDarkTheme()) {
            chapterView.setTextColor(context.getResources().getColor(R.color.color_80FFFFFF));
        } else {
            chapterView.setTextColor(context.getResources().getColor(R.color.color_99000000));
        }
    }

    /**
     * Returns quietly when tracking is off or no book is bound. Otherwise it sends one event
     * holding fixed popup block, position and page values, the current chapter text, the book's
     * name and ID, and the button label when one is given; a JSONException is only logged.
     */
    private void trackEvent(final String eventName, final String button) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        if (bookItem == null) {
            return;
        }
        try {
            JSONObject j = new JSONObject();
            j.put("block", "弹窗");
            j.put("position", "弹窗");
            j.put("page_number", "1");
            if (chapterView != null) {
                j.put("chapter", chapterView.getText().toString());// 章节名称
            }
            j.put("book_name", bookItem.mName);
            j.put("book_id", bookItem.mBookID);
            // Null for the popup impression; the close and continue taps pass their own labels.
            if (button != null) {
                j.put("button", button);
            }
            SensorsTracker.trackEvent(eventName, j);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }
}
