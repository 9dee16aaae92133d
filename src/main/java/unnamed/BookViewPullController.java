/*
 * Drives the reader's vertical pull gestures on the book view: a downward pull released past one
 * threshold toggles a bookmark on the current page, and an upward pull released past another
 * finishes the activity. The host feeds drag deltas to onBookViewScrollV, which moves the book
 * view and the indicator layouts and swaps their texts, then calls onBookViewAnimation on release,
 * or onBookViewGoBack to spring back an upward pull. A downward release animates back and hands
 * off to BookMarkAnimEndListener and BookMarkToggleTask, which read this controller's public
 * fields. The highlighter's bookmark-animating flag is set when a downward pull starts and cleared
 * when the gesture ends.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.BookView;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ReadCloseAnimView;

import java.util.ArrayList;

@TargetApi(14)
public class BookViewPullController {

    /**
     * Duration in ms of every spring-back translation.
     */
    public static final int ANIM_DURATION = 150;

    /**
     * These thresholds are computed once when the class loads, through the application context.
     */
    public static final float pullStartPx = Util.dipToPixel3(APP.getAppContext(), 36); // 上拉动画起始距离
    public static final float releaseThresholdPx = Util.dipToPixel3(APP.getAppContext(), 60);//返回阈值
    /**
     * Span over which the pull-up rate grows from 0 to 1; if pullStartPx were 36 px and
     * releaseThresholdPx 60 px, it would be 24 px.
     */
    public static final float rateRangePx = releaseThresholdPx - pullStartPx;//上拉显示取值范围

    public Activity_BookBrowser_TXT activity;
    public BookView bookView;
    public View markLayout;
    public View markArrow, markIcon1;
    public ImageView markIcon2;
    public TextView markText;
    public TextView backText;
    public View slogan,sloganText, backBookshelfLayout;
    public ReadCloseAnimView backAnimView;

    /**
     * Shared with BookMarkToggleTask, which reads all three through this controller.
     */
    public HighLighter highLighter;
    public core core;
    public BookController bookData;

    /**
     * Flip the mark arrow by 180 degrees each way.
     */
    public Animation rotateUpAnim;
    public Animation rotateDownAnim;

    public Drawable bookmarkDrawable;
    public Drawable bookmarkNightDrawable;

    public BookViewPullController(Activity_BookBrowser_TXT activity,
                                  BookView bookView, HighLighter highLighter,
                                  core core, BookController bookData){
        this.activity = activity;
        this.bookView = bookView;
        this.highLighter = highLighter;
        this.core = core;
        this.bookData = bookData;
        initViews();
    }

    /**
     * If the activity is null or finishing, every view field stays null; the public methods check
     * the same condition and return early.
     */
    private void initViews() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        //返回书架背景
        activity.findViewById(R.id.bookview_back).setVisibility(View.VISIBLE);
        //下拉view
        markArrow = activity.findViewById(R.id.read_mark_arrow);
        markLayout = activity.findViewById(R.id.read_mark_ll);
        markIcon1 = activity.findViewById(R.id.read_mark1);
        markIcon2 = (ImageView) activity.findViewById(R.id.read_mark2);
        sloganText = activity.findViewById(R.id.book_read_slogan_text);
        slogan = activity.findViewById(R.id.book_read_slogan);
        markText = (TextView) activity.findViewById(R.id.read_mark_text);
        //上拉view
        backBookshelfLayout = activity.findViewById(R.id.read_back_bookshelf_ll);
        backText = (TextView) activity.findViewById(R.id.read_back_bookshelf_text);
        backAnimView = (ReadCloseAnimView) activity.findViewById(R.id.read_back_anim_view);
        // Both rotations share one pivot, last 200 ms and keep their end state, so the arrow stays
        // flipped until the opposite animation runs.
        rotateUpAnim = new RotateAnimation(0, 180, Util.dipToPixel(activity, 3.75f), Util.dipToPixel(activity, 5.25f));
        rotateDownAnim = new RotateAnimation(180, 0, Util.dipToPixel(activity, 3.75f), Util.dipToPixel(activity, 5.25f));
        rotateUpAnim.setDuration(200);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim.setDuration(200);
        rotateDownAnim.setFillAfter(true);
        bookmarkDrawable = activity.getResources().getDrawable(R.drawable.bookmark2);
        bookmarkNightDrawable = activity.getResources().getDrawable(R.drawable.bookmark2_night);
        // On screens flagged by DiffShapeScreenUtil, the first mark icon gets a different left
        // margin.
        if (DiffShapeScreenUtil.mIsDiffScreen) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) markIcon1.getLayoutParams();
            layoutParams.leftMargin = Util.dipToPixel2(5);
        }
    }

    /**
     * Shows the second mark icon, using the night image when the general config has night mode on.
     */
    private void updateBookmarkIcon() {
        markIcon2.setVisibility(View.VISIBLE);
        markIcon2.setImageResource(ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)?R.drawable.bookmark2_night:R.drawable.bookmark2);
    }

    /**
     * Pull-down distance past which a release toggles a bookmark; BookMarkToggleTask checks it
     * too.
     */
    public static final int bookmarkThresholdPx = Util.dipToPixel(APP.getAppContext(), 30);//书签阈值

    /**
     * dy is the drag since the last call. A negative translation moves the book view upward for
     * the pull-up gesture.
     */
    public void onBookViewScrollV(int y, int dy) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The drag is damped: half of dy inside the thresholds, a quarter beyond them, with
        // integer division. With the view at 40 px and a 30 px threshold, dy = 10 adds 2, giving
        // 42; beyond a threshold, any dy from -3 to 3 adds nothing.
        int top = (int) bookView.getTranslationY();
        if (top > bookmarkThresholdPx || top < -releaseThresholdPx) {
            top += dy / 4;
        } else {
            top += dy / 2;
        }
        bookView.setTranslationY(top);

        // Requires a non-null highLighter, since it is used here before the check below.
        boolean isHasBookMark = highLighter.currPageIsHasBookMark();
        // Runs once per downward gesture: the flag stops repeats on later moves while the icon is
        // chosen and the page is redrawn.
        if (top > 0 && highLighter != null && !highLighter.getBookMarkAniming()) {
            highLighter.setBookMarkAniming(true);
            if (isHasBookMark) {
                updateBookmarkIcon();
            } else {
                markIcon2.setVisibility(View.INVISIBLE);
            }

            core.onRefreshPage(false);
        }
        // Each branch compares markText with its target string, so the arrow animation and layout
        // changes fire once when the threshold is crossed, not on every move.
        if (top > bookmarkThresholdPx) {//下拉加书签
            if (!isHasBookMark && !APP.getString(R.string.book_release_add_bookmark).equals(markText.getText().toString())) {
                markText.setText(APP.getString(R.string.book_release_add_bookmark));
                markText.setContentDescription(APP.getString(R.string.book_release_add_bookmark));
                markArrow.startAnimation(rotateUpAnim);
                // Beyond the threshold the mark layout is pinned at bookmarkThresholdPx instead of
                // following the drag.
                markLayout.setTranslationY(bookmarkThresholdPx);
                updateBookmarkIcon();
                markIcon1.setVisibility(View.INVISIBLE);
            }
            if (isHasBookMark && !APP.getString(R.string.book_release_remove_bookmark).equals(markText.getText().toString())) {
                markText.setText(APP.getString(R.string.book_release_remove_bookmark));
                markText.setContentDescription(APP.getString(R.string.book_release_remove_bookmark));
                markArrow.startAnimation(rotateUpAnim);
                markLayout.setTranslationY(bookmarkThresholdPx);
                markIcon1.setVisibility(View.VISIBLE);
                markIcon2.setVisibility(View.INVISIBLE);
            }
        } else if (top > 0 && top <= bookmarkThresholdPx) {
            if (!isHasBookMark && !APP.getString(R.string.book_pull_down_add_bookmark).equals(markText.getText().toString())) {
                markText.setText(APP.getString(R.string.book_pull_down_add_bookmark));
                markText.setContentDescription(APP.getString(R.string.book_pull_down_add_bookmark));
                markArrow.startAnimation(rotateDownAnim);
                markIcon2.setVisibility(View.INVISIBLE);
                markIcon1.setVisibility(View.VISIBLE);
                sloganText.setVisibility(View.VISIBLE);
                slogan.setVisibility(View.VISIBLE);
            }
            if (isHasBookMark && !APP.getString(R.string.book_pull_down_remove_bookmark).equals(markText.getText().toString())) {
                markText.setText(APP.getString(R.string.book_pull_down_remove_bookmark));
                markText.setContentDescription(APP.getString(R.string.book_pull_down_remove_bookmark));
                markArrow.startAnimation(rotateDownAnim);
                markIcon1.setVisibility(View.INVISIBLE);
                updateBookmarkIcon();
                sloganText.setVisibility(View.VISIBLE);
                slogan.setVisibility(View.VISIBLE);
            }

            // Inside the band the mark layout follows the drag at half speed, like the book view.
            int y1 = (int) markLayout.getTranslationY();
            markLayout.setTranslationY(y1 + dy / 2);
        }

        // Past the pull-up threshold the rate is forced to 1 and the shelf layout is pinned at
        // -releaseThresholdPx, once on crossing.
        if (top < -releaseThresholdPx) {//上拉回书架
            if (!APP.getString(R.string.book_release_back).equals(backText.getText().toString())) {
                backText.setText(APP.getString(R.string.book_release_back));
                backAnimView.setRate(1);
                backBookshelfLayout.setTranslationY(-releaseThresholdPx);
            }
        } else if (top < 0 && top >= -releaseThresholdPx) {
            if (!APP.getString(R.string.book_pull_up_back).equals(backText.getText().toString())) {
                backText.setText(APP.getString(R.string.book_pull_up_back));
            }
            // The rate uses the layout's position before this move: 0 up to pullStartPx, then (|t|
            // - pullStartPx) / rateRangePx; with 36 px and 60 px thresholds and t = -48, rate = 12
            // / 24 = 0.5.
            float translationY = backBookshelfLayout.getTranslationY();
            if(Math.abs(translationY) > pullStartPx){
                float rate = (Math.abs(translationY) - pullStartPx) / rateRangePx;
                backAnimView.setRate(rate);
            }else{
                backAnimView.setRate(0);
            }
            // The shelf layout follows at half of dy, matching the book view's damping inside the
            // band.
            backBookshelfLayout.setTranslationY(translationY + dy / 2);
        }
    }

    // 上拉后回弹复位
    public void onBookViewGoBack() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final float translationY = bookView.getTranslationY();
        // Only an upward offset is animated back; a zero or downward offset is left as it is.
        if (translationY < 0) {
            if (highLighter.getBookMarkAniming()) {
                highLighter.setBookMarkAniming(false);
            }
            ViewAnimations.translateViewY(bookView, translationY, 0f, ANIM_DURATION, false, null);
            // When the shelf layout is back, the page is redrawn on the handler and the second
            // mark icon is hidden 100 ms later.
            ViewAnimations.translateViewY(backBookshelfLayout, backBookshelfLayout.getTranslationY(), 0f, ANIM_DURATION, false, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            core.onRefreshPage(false);
                            activity.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (markIcon2 != null) {
                                        markIcon2.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }, 100);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    // 松开释放之后的效果
    public void onBookViewAnimation(final int y) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Three outcomes by the offset at release: beyond -releaseThresholdPx finishes the
        // activity, any other negative offset springs back, and zero or positive springs back and
        // then goes to the bookmark toggle.
        final float translationY = bookView.getTranslationY();
        if (translationY < -releaseThresholdPx) {
            // The views are left in place; posting runs finish after the current callback returns.
            activity.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        } else if (translationY < 0) {
            if (highLighter.getBookMarkAniming()) {
                highLighter.setBookMarkAniming(false);
            }
            ViewAnimations.translateViewY(bookView, translationY, 0f, ANIM_DURATION, false, null);
            ViewAnimations.translateViewY(backBookshelfLayout, backBookshelfLayout.getTranslationY(), 0f, ANIM_DURATION, false, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            core.onRefreshPage(false);
                            activity.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (markIcon2 != null) {
                                        markIcon2.setVisibility(View.INVISIBLE);
                                        // Unlike onBookViewGoBack, this path also hides the slogan
                                        // views.
                                        sloganText.setVisibility(View.INVISIBLE);
                                        slogan.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }, 100);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            ViewAnimations.translateViewY(bookView, translationY, 0f, ANIM_DURATION, false, null);
            // The offset is passed on so BookMarkToggleTask can tell whether the pull passed
            // bookmarkThresholdPx; a zero offset only gets the reset steps there.
            ViewAnimations.translateViewY(markLayout, markLayout.getTranslationY(), 0f, ANIM_DURATION, false, new BookMarkAnimEndListener(this, translationY));
        }
    }

    /**
     * Asks the cloud sync manager to delete the given bookmarks' cloud records; books whose item
     * mType is 3 or 4, or whose file id is empty, are skipped.
     */
    void deleteCloudMarks(ArrayList<BookMark> delMarks){
        if(activity == null ||  activity.isFinishing() ||
                bookData.getBookItem().mType == 3 ||
                bookData.getBookItem().mType == 4){
            return;
        }
        String uni = CloudBookHelper.getFileUnique(bookData.getBookItem());
        if(StringUtil.isEmpty(uni)){
            return;
        }

        ArrayList<String> markUnis = new ArrayList<>();
        // A null list gives an empty id list, which is still passed to tryDeleteCloud.
        int size = delMarks == null ? 0 : delMarks.size();
        for(int i = 0; i < size; ++i){
            // Each mark's cloud id is built from the file id and the mark's position.
            markUnis.add(CloudBookHelper.getMark_Uni(uni, delMarks.get(i).mPositon));
        }
        CloudSyncManager.getInstance().tryDeleteCloud(1, uni, markUnis);
    }

}
