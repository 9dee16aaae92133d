/*
 * Routes touches on a reader page that may hold an inline ad. When the fragment reports an ad, the
 * ad container is shown and the ad's rectangle on the page is fetched on each down event. Every
 * event then goes to the page view, and a copy with rescaled coordinates is replayed into the ad
 * child chosen by the current ad type. A tap on the close area while FreeModeController is in mode
 * 1 opens the order flow, and a drag cancels the ad's gesture. Without an ad, the container is
 * hidden and normal FrameLayout dispatch runs. setFragment must be called before the first touch,
 * because dispatch reads the fragment without a null check.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.EventTracker;
import unnamed.FreeModeController;

public class InsertPageAdContainerFrameLayout extends FrameLayout {
    public static final String TAG = "InsertPageAdContainerFrameLayout";
    /**
     * Scaled distance in pixels that the finger must travel from downPoint before the gesture
     * counts as a drag.
     */
    public int touchSlop;
    public BookBrowserFragment fragment;
    /**
     * Position of the last ACTION_DOWN in this view's coordinates, compared against each later
     * move.
     */
    public Point downPoint = new Point();
    /**
     * Set once a move passes touchSlop and cleared on the next down; on ACTION_UP it decides
     * between a tap and the end of a drag.
     */
    public boolean hasMoved;
    /**
     * Ad area on the page in this view's coordinates, refreshed on each down. While it is null,
     * every hit test fails and every geometry getter returns 0.
     */
    public RectF htmlImageRect;
    public boolean penDrawMode = false;

    public InsertPageAdContainerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public InsertPageAdContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InsertPageAdContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taking the slop from ViewConfiguration makes the drag threshold scale with screen
        // density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The container is looked up on every event and cast to ViewGroup, so R.id.ad_container
        // must be a ViewGroup child of this layout.
        View adView = findViewById(R.id.ad_container);
        ViewGroup adWrapperView = (ViewGroup) adView;
        if (fragment.isHasAD()) {
            adView.setVisibility(VISIBLE);
            // The type and rect are refreshed only on down, so a single gesture uses one rect from
            // start to end.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                fragment.updateCurPageADType();
                htmlImageRect = fragment.getAdRF();
                if (htmlImageRect != null) {
                    LOG.E("InsertPageAdContainerFrameLayout: ", "getAdRF : " + "(" + htmlImageRect.left + ", " + htmlImageRect.top + ", " + htmlImageRect.right + ", " + htmlImageRect.bottom);
                }
            }

            View adViewType = null;
            String adType = fragment.returnCurPageADType();

            LOG.E("InsertPageAdContainerFrameLayout: ", "adType : " + adType);

            // The ad type picks the child that receives touches. The four insert types show the
            // paragraph view and hide the word-link view, and READ_TEXT does the reverse. An empty
            // or unknown type leaves adViewType null.
            if (!TextUtils.isEmpty(adType)) {
                switch (adType) {
                    case "PAGES":
                        adViewType = adWrapperView.findViewById(R.id.id_ad_type_page);
                        break;
                    //  插配类型
                    case "READ_CPT_TEXT":
                    case "INSERTCONTENT_TOP":
                    case "INSERTCONTENT_BOTTOM":
                    case "INSERTCONTENT_random":
                        View htmlType = adWrapperView.findViewById(R.id.id_ad_type_word_link);
                        if (htmlType != null) {
                            htmlType.setVisibility(View.GONE);
                        }

                        adViewType = adWrapperView.findViewById(R.id.id_ad_type_paragraph);
                        if (adViewType != null && adViewType.getVisibility() == View.GONE) {
                            adViewType.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "READ_TEXT":
                        View adType1 = adWrapperView.findViewById(R.id.id_ad_type_paragraph);
                        if (adType1 != null) {
                            adType1.setVisibility(View.GONE);
                        }
                        adViewType = adWrapperView.findViewById(R.id.id_ad_type_word_link);
                        if (adViewType != null && adViewType.getVisibility() == View.GONE) {
                            adViewType.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            // canClick is true only when the chosen view's tag equals "param_ad_can_click". With
            // no chosen view, adVisible stays GONE and every event goes to the page only.
            boolean canClick = false;
            int adVisible = View.GONE;
            if (adViewType != null) {
                adVisible = adViewType.getVisibility();
                if (adViewType.getTag() != null) {
                    String adClickType = String.valueOf(adViewType.getTag());
                    canClick = "param_ad_can_click".equals(adClickType);
                }
            }
            // While the ad view is visible, the event is always consumed and split between the
            // page view and the ad view by action.
            if (adVisible == View.VISIBLE) {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                LOG.E("InsertPageAdContainerFrameLayout: ", "dispatchTouchEvent : " + "x : " + x + " , y : " + y);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downPoint.set(x, y);
                        hasMoved = false;
                        // The page view always sees the down. The ad view gets it only inside the
                        // rect, with coordinates mapped into its own size.
                        dispatchToBookView(ev);
                        if (isPointInHtmlImage(x, y)) {
                            ev.setLocation(convertTouchX(x, adViewType), convertTouchY(y, adViewType));
                            adViewType.dispatchTouchEvent(ev);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: with a slop of 16 px, moving from (100,200) to (100,220) marks
                        // a drag. From then on every move also cancels the ad's press.
                        if (Util.calculateA2B(downPoint, new Point(x, y)) >= touchSlop) {
                            hasMoved = true;
                        }
                        if (hasMoved) {
                            // The page must get the event before it is relocated and turned into
                            // CANCEL, because the same MotionEvent object is changed in place.
                            dispatchToBookView(ev);
                            // Only the top offset is removed here; x and the height are not scaled
                            // as they are for taps.
                            ev.setLocation(x, y - getHtmlImageTop());
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            adViewType.dispatchTouchEvent(ev);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        dispatchToBookView(ev);
                        adViewType.dispatchTouchEvent(ev);
                        break;
                    case MotionEvent.ACTION_UP:
                        // After a drag, the page receives the real UP and the ad receives only a
                        // CANCEL, so the drag never counts as an ad click.
                        if (hasMoved) {
                            dispatchToBookView(ev);
                            if (isPointInHtmlImage(x, y)) {
                                ev.setLocation(convertTouchX(x, adViewType), convertTouchY(y, adViewType));
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                adViewType.dispatchTouchEvent(ev);
                            }
                        } else {
                            if (isPointInHtmlImage(x, y)) {
                                // A close tap cancels the ad's gesture before the close action
                                // runs.
                                if (isPointInCloseAd(x, y, (IAdView) adViewType) && FreeModeController.getInstance().getCurrentMode() == 1) {
                                    ev.setAction(MotionEvent.ACTION_CANCEL);
                                    adViewType.dispatchTouchEvent(ev);
                                    onCloseAdClicked();
                                } else if (!TextUtils.isEmpty(adType) && canClick) {
                                    // For a clickable ad, the ad receives a real UP at mapped
                                    // coordinates, and the action is then switched to CANCEL for
                                    // the page.
                                    ev.setLocation(convertTouchX(x, adViewType), convertTouchY(y, adViewType));
                                    adViewType.dispatchTouchEvent(ev);
                                    ev.setAction(MotionEvent.ACTION_CANCEL);
                                } else {
                                    /**
                                     * 不是点击关闭按钮，也不是可点击广告
                                     */
                                    ev.setAction(MotionEvent.ACTION_CANCEL);
                                    // A tap that is neither a close nor on a clickable ad still
                                    // ends the ad's gesture with a CANCEL. The action is then
                                    // restored to UP so the page treats it as a normal tap.
                                    ev.setLocation(convertTouchX(x, adViewType), convertTouchY(y, adViewType));
                                    adViewType.dispatchTouchEvent(ev);
                                    ev.setAction(MotionEvent.ACTION_UP);
                                }
                            }
                            // The original coordinates are restored for the page. Its action is
                            // CANCEL after a close or clickable-ad tap, and UP otherwise,
                            // including taps outside the rect.
                            ev.setLocation(x, y);
                            dispatchToBookView(ev);
                        }
                        break;
                }
                return true;
            } else {
                // An ad that exists but is not visible leaves every event to the page view.
                dispatchToBookView(ev);
            }
            return true;
        } else {
            adView.setVisibility(View.GONE);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // The rect is dropped at the end of a gesture, so a later hit test cannot use a
                // stale ad area.
                htmlImageRect = null;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Logs the close with the book's name and id, or "" and 0 without a fragment, then asks
     * FreeModeController to open the order flow.
     */
    private void onCloseAdClicked() {
        if (fragment != null) {
            EventTracker.clickCloseADInReadADEvent(fragment.getBookName(), fragment.getBookID());
        } else {
            EventTracker.clickCloseADInReadADEvent("", 0);
        }
        FreeModeController.getInstance().jump2Order();
    }

    /**
     * The target is bookview, or pen_draw_view in pen mode. With more than three children, the
     * last child overrides both. A missing target drops the event.
     */
    private void dispatchToBookView(MotionEvent ev) {
        View bookView = findViewById(R.id.bookview);
        if (penDrawMode) {
            bookView = findViewById(R.id.pen_draw_view);
        }

        int count = getChildCount();
        if (count > 3) {
            bookView = getChildAt(count - 1);
        }
        if (bookView != null){
            bookView.dispatchTouchEvent(ev);
        }
    }

    /**
     * Scales the horizontal distance from this view's center by ad width / rect width. Example:
     * view width 1080 gives center 540; with rect width 900, ad width 1000 and x = 90, the result
     * is 540 - 450*1000/900 = 40. A point exactly at the center is unchanged.
     */
    private int convertTouchX(int x, View bookView) {
        int htmlImageWidth = getHtmlImageWidth();
        int bookViewWidth = bookView.getWidth();

        int center = getWidth() / 2;
        if (x < center) {
            x = center - (int) (1.0f * (center - x) * bookViewWidth / htmlImageWidth);
        } else if (x > center) {
            x = center + (int) (1.0f * (x - center) * bookViewWidth / htmlImageWidth);
        }

        LOG.E("ad_click_rect", "x : " + x);

        return x;
    }

    /**
     * Makes y relative to the rect top, then scales it by ad height / rect height. Example: with
     * top 600, height 300, ad height 450 and y = 700, the result is 100*450/300 = 150.
     */
    private int convertTouchY(int y, View bookView) {
        y = y - getHtmlImageTop();
        int htmlImageHeight = getHtmlImageHeight();
        int adViewHeight = bookView.getHeight();
        // A paragraph view that is taller than the rect is scaled by its first child's height
        // instead of its own.
        if (bookView.getId() == R.id.id_ad_type_paragraph && adViewHeight > htmlImageHeight && bookView instanceof ViewGroup) {
            //  模板模式
            View child = ((ViewGroup) bookView).getChildAt(0);
            if (child != null) {
                adViewHeight = child.getHeight();
            }
        }
        LOG.E("ad_click_rect", "adViewHeight :" + adViewHeight + " , y : " + (y + getHtmlImageTop()) + ", yStart : " + y + " , htmlImageHeight : " + htmlImageHeight + " , adViewHeight : " + adViewHeight);
        y = (int) (1.0f * y * adViewHeight / htmlImageHeight);
        LOG.E("ad_click_rect", "return y : " + y);
        return y;
    }

    private boolean isPointInHtmlImage(int x, int y) {
        if (fragment == null) {
            return false;
        }
        if (htmlImageRect == null) {
            return false;
        }
        // RectF.contains counts the left and top edges as inside and the right and bottom edges as
        // outside.
        return htmlImageRect.contains(x, y);
    }

    private boolean isPointInCloseAd(int x, int y, @NonNull IAdView adView) {
        if (fragment == null) {
            return false;
        }
        if (htmlImageRect == null) {
            return false;
        }
        // AdUtil derives the close button's area from the ad view and the page rect. If there is
        // no area, the tap is not treated as a close.
        RectF closeRect = AdUtil.getCloseADRect(adView, htmlImageRect);
        if (closeRect != null) {
            return closeRect.contains(x, y);
        }
        return false;
    }

    /**
     * This getter and the two below return 0 without a fragment or rect. Float edges are truncated
     * to int.
     */
    private int getHtmlImageHeight() {
        if (fragment == null) {
            return 0;
        }
        if (htmlImageRect == null) {
            return 0;
        }
        return (int) htmlImageRect.height();
    }

    /**
     * @return html image top
     */
    private int getHtmlImageTop() {
        if (fragment == null) {
            return 0;
        }
        if (htmlImageRect == null) {
            return 0;
        }
        return (int) htmlImageRect.top;
    }

    private int getHtmlImageWidth() {
        if (fragment == null) {
            return 0;
        }
        if (htmlImageRect == null) {
            return 0;
        }
        return (int) htmlImageRect.width();
    }

    /**
     * Chooses whether dispatchToBookView targets the pen drawing view or the book view.
     */
    public void initPenDrawMode(boolean b) {
        penDrawMode = b;
    }

    /**
     * Must be set before the first touch event.
     */
    public void setFragment(BookBrowserFragment fragment) {
        this.fragment = fragment;
    }
}
