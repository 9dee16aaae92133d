/*
 * Holds process-wide state for the new-user guide in one shared instance: whether a guide is
 * running, which guide type is current, and a recreate flag. Static helpers decide whether a guide
 * may start and find the first visible book cover in a view tree that is not above a given
 * rectangle. setUnderGuide also switches dialog observation off while a guide runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

public class NewUserGuideHelper {
    public enum GuideType {
        GUIDE_TYPE_LANGUAGE,
        GUIDE_TYPE_BOOKCOVER,
        GUIDE_NONE
    }

    public static class SingletonHolder {
        public static final NewUserGuideHelper INSTANCE = new NewUserGuideHelper();

        public static NewUserGuideHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * No-op callback for callers that need a GuideCallback but ignore every guide event.
     */
    public static class EmptyGuideListener implements GuideCallback {
        @Override
        public void next() {
        }

        @Override
        public void skip() {
        }

        @Override
        public void complete() {
        }

        @Override
        public void onClickHighlightView(View view, float x, float y) {
        }

        @Override
        public void onClickHighlightBitmap(Bitmap bitmap, float x, float y) {
        }

        @Override
        public void onClickHighlightRectF(RectF rectF, float x, float y) {
        }

        @Override
        public void onClickOtherAreas() {
        }
    }

    public boolean underGuideFlag = false;
    public GuideType currentType = GuideType.GUIDE_TYPE_LANGUAGE;
    public boolean recreate = false;

    /**
     * Only the vertical position is checked. Example: a view at y 100 against a rect spanning 120
     * to 400 is outside because 100 < 120. With includeSelf, a view at y 380 and height 50 is also
     * outside, since 430 > 400. Because && binds tighter than ||, includeSelf affects only the
     * bottom test.
     */
    public static boolean isOutsideRect(RectF rect, View view, boolean includeSelf) {
        int[] location = new int[2];
        // 分屏模式下，这里的坐标是相对于所在窗口的坐标
        if (MultiWindowUtils.isSupportHwMultiWindow()) {
            view.getLocationInWindow(location);
        } else {
            view.getLocationOnScreen(location);
        }
        return location[1] < rect.top || includeSelf && location[1] + view.getHeight() > rect.bottom;
    }

    public static boolean canShowGuide() {
        return NetworkUtils2.isNetworkConn()
                && GuideFlagManager.getInstance().canStartGuide();
    }

    public static Pair<View, BookBriefInfo> getFirstVisibleBookCoverViewPre(View root, RectF topRect, boolean includeSelf) {
        // A view counts when it provides a trial book, is visible, and passes isOutsideRect. The
        // cover is bookCoverLayout when present, otherwise the custom image view.
        if (root instanceof TrialEBookProvider
                && root.getVisibility() == View.VISIBLE) {
            if (!NewUserGuideHelper.isOutsideRect(topRect, root, includeSelf)) {
                BookBriefInfo book = ((TrialEBookProvider) root).getTrialEBook();
                if (book != null) {
                    View coverView = root.findViewById(root.findViewById(R.id.bookCoverLayout) == null
                            ? R.id.content_custom_image_view_id
                            : R.id.bookCoverLayout);
                    if (coverView != null) {
                        return new Pair<>(coverView, book);
                    }
                }
            }
        }

        // Depth-first search over the children in order. A child's match is computed again to
        // return it, and a view that fails its own test still has its children searched.
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                if (getFirstVisibleBookCoverViewPre(viewGroup.getChildAt(i), topRect, includeSelf) != null) {
                    return getFirstVisibleBookCoverViewPre(viewGroup.getChildAt(i), topRect, includeSelf);
                }
            }
        }
        return null;
    }

    public static NewUserGuideHelper getInstance() {
        return NewUserGuideHelper.SingletonHolder.getInstance();
    }

    public GuideType getCurrentType() {
        return currentType;
    }

    public boolean isFirstComingIn() {
        int openAppTimes = SpUtils.getInt("green_push_sp",
                "open_app_count", 0);
        AppLog.i("Content_NewUserGuideHelper", "isFirstComingIn: " + openAppTimes);
        // A count of 0 or 1, including the default of 0 when nothing is stored, counts as the
        // first entry.
        return openAppTimes <= 1;
    }

    public boolean isRecreate() {
        return recreate;
    }

    public boolean isUnderGuide() {
        // True on phone or pad builds when either the local flag is set or the flag manager allows
        // a guide start. Other device types never report a guide.
        return (underGuideFlag || GuideFlagManager.getInstance().canStartGuide()) && DeviceUtils.isPhonePadVersion();
    }

    public void setCurrentType(GuideType currentType) {
        this.currentType = currentType;
    }

    public void setRecreate(boolean recreate) {
        this.recreate = recreate;
    }

    public void setUnderGuide(boolean flag) {
        this.underGuideFlag = flag;
        // Dialog observation is on only when no guide runs and the guide-finish step is not
        // pending.
        DialogManager.getInstance().setObserverSwitchOpen(!flag && !NewUserGuideManager.getInstance().isNeedShowGuideFinish());
    }

    public boolean underGuide() {
        return this.underGuideFlag;
    }
}
