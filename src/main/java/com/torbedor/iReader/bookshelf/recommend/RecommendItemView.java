/*
 * Builds a horizontal row of four slots, each holding a RecommendBookView cover above a "receive"
 * TextView, and binds a list of RecommendBook to them. bindData works out each book's shelf state,
 * tags both views with the book, starts loading the cover in the background and hides slots that
 * have no book. A click first waits for an async permission request. Then the cover opens the book
 * (a listening URL or probation reading), or the button adds it to the shelf through the
 * onRecommendItemClickReceive function. Analytics events are sent along the way. setFragment
 * provides the fragment for sensor tracking and holds it only weakly.
 */
package com.torbedor.iReader.bookshelf.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import unnamed.BitmapUtil;
import unnamed.HuaweiEventReporter;
import unnamed.ProbationReadManager;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.BookshelfRecommendManager;

public class RecommendItemView extends LinearLayout implements View.OnClickListener {

    public static final int ITEM_COUNT = 4;//一行有4个封面
    public static final int ITEM_COVER_WIDTH = Util.dipToPixel2(60);
    public static final int ITEM_COVER_HEIGHT = Util.dipToPixel2(80);
    public static final int SMALL_GAP = Util.dipToPixel2(4);
    public static final int TAG_TOP_MARGIN = SMALL_GAP;
    /**
     * The row height of 112 dp fits the 80 dp cover, the 4 dp gap and the 28 dp button: 80 + 4 +
     * 28 = 112.
     */
    public static final int ITEM_HEIGHT = Util.dipToPixel2(112);
    public static final int TAG_HEIGHT = Util.dipToPixel2(28);

    /**
     * A weak reference, so this row does not keep the fragment reachable. It may be null, or may
     * have been cleared, when a click arrives.
     */
    public WeakReference<BaseFragment> fragmentRef;

    public RecommendItemView(Context context) {
        this(context,null);
    }

    public RecommendItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecommendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context,attrs,defStyleAttr);
    }

    private void initLayout(Context context, AttributeSet attrs, int defStyleAttr){
        setOrientation(HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ITEM_HEIGHT));
        if (HwPadHelper.isHwPad()){
            this.setPadding(getPaddingLeft(),getPaddingTop() + 1,getPaddingRight(),getPaddingBottom());
        }
        for (int i = 0; i < ITEM_COUNT;i++){
            RelativeLayout rlRoot = new RelativeLayout(context);

            RecommendBookView cover = new RecommendBookView(context);
            // All four slots reuse the same ids. findViewById on each slot root finds that slot's
            // own child, and onClick branches on these ids.
            cover.setId(R.id.recommend_view_item_cover);
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            // Cover positions are 1-based (1 to 4) and are used for reporting.
            // RecommendBook.setPosition receives the 0-based index instead.
            cover.setPosition(i+1);

            RelativeLayout.LayoutParams rlpCover = new RelativeLayout.LayoutParams(ITEM_COVER_WIDTH,ITEM_COVER_HEIGHT);
            rlpCover.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            cover.setLayoutParams(rlpCover);
            rlRoot.addView(cover);

            TextView tag = new TextView(context);
            tag.setId(R.id.recommend_view_item_add_shelf);
            tag.setPadding(0, SMALL_GAP, 0, SMALL_GAP);
            tag.setMaxLines(1);
            tag.setGravity(Gravity.CENTER);
            // The button stores its own 1-based slot number, which addToShelf reads for its
            // report.
            tag.setTag(R.id.tag_position,i+1);
            tag.setIncludeFontPadding(false);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, Util.BigFontUtils.getFontSizeByScale(12,1.45f));
            HWRely.setHwChineseMediumFonts(tag);

            RelativeLayout.LayoutParams rlpTag = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, TAG_HEIGHT);
            rlpTag.topMargin = TAG_TOP_MARGIN;
            // Aligning left and right to the cover gives the button the cover's width despite
            // MATCH_PARENT. BELOW places it under the cover, with TAG_TOP_MARGIN as the gap.
            rlpTag.addRule(RelativeLayout.ALIGN_LEFT,cover.getId());
            rlpTag.addRule(RelativeLayout.ALIGN_RIGHT,cover.getId());
            rlpTag.addRule(RelativeLayout.BELOW,cover.getId());
            tag.setLayoutParams(rlpTag);
            rlRoot.addView(tag);
            this.addView(rlRoot);
            // Both views share this row as their listener, so onClick must tell them apart by id.
            cover.setOnClickListener(this);
            tag.setOnClickListener(this);
        }
    }

    public void bindData(List<RecommendBook> data,int paddingRight){
        // A null list keeps the previous binding, while an empty list hides all four slots.
        if (data == null)return;
        updateChildPadding(paddingRight);
        for (int i = 0,count = getChildCount(); i < count; i++){
            View rootView = getChildAt(i);
            // Each slot starts out invisible and is shown only if the list has an entry at its
            // index. Entries past the fourth are ignored.
            rootView.setVisibility(INVISIBLE);
            if (i < data.size()){
                RecommendBook recommendBook = data.get(i);
                // A book counts as on the shelf if its bid is on the shelf or, when oriBookId is
                // positive, if that original id is.
                boolean isExistInBookshelf = PluginRely.isExistInBookshelf(recommendBook.getBid())
                        || (recommendBook.getOriBookId()> 0 && PluginRely.isExistInBookshelf(recommendBook.getOriBookId()));
                recommendBook.setInShelf(isExistInBookshelf);
                recommendBook.setPosition(i);
                rootView.setVisibility(VISIBLE);

                RecommendBookView cover = rootView.findViewById(R.id.recommend_view_item_cover);
                cover.setTag(R.id.recommend_view_item_tag,recommendBook);
                // The plain tag stores the hash of the image URL. The load callback compares
                // against it, so a late response for a book that has since been replaced in this
                // slot is dropped.
                cover.setTag(Sha256Util.getSha256(recommendBook.getImg()));
                cover.setContentDescription(APP.getString(R.string.recommend_book) + "," + recommendBook.getBook_name());
                loadCover(recommendBook,cover);

                TextView tag = rootView.findViewById(R.id.recommend_view_item_add_shelf);
                tag.setTag(R.id.recommend_view_item_tag, recommendBook);

                updateReceiveButton(tag,recommendBook.isInShelf());

                cover.setClickable(true);
                tag.setClickable(true);

            }
        }
    }

    private void updateReceiveButton(TextView tag,boolean isInShelf){
        if (tag == null)return;
        // A book already on the shelf disables the button and shows the received text in a muted
        // color. Otherwise the button is enabled and shows the receive text in the primary text
        // color.
        tag.setEnabled(!isInShelf);
        tag.setBackgroundDrawable(APP.getResources().getDrawable(Util.isDarkMode() ?
                R.drawable.shape_recommend_receive_selector_dark :
                R.drawable.shape_recommend_receive_selector));
        tag.setTextColor(isInShelf ?
                APP.getResources().getColor(Util.isDarkMode() ?
                        R.color.hw_item_h2_text_color_night : R.color.hw_item_h3_text_color)
                :ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        tag.setText(APP.getString(isInShelf ? R.string.recommend_book_has_receive : R.string.recommend_book_receive));
    }

    private void loadCover(RecommendBook book,ImageView imageView){
        // An empty image URL or a missing view skips the request, so the default cover stays.
        if (StringUtil.isEmptyNull(book.getImg()) || imageView == null)return;
        VolleyLoader.getInstance().get(book.getImg(), null, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // A recycled bitmap is skipped. On success the cover gets the book's icon as tag
                // text and its type, which controls the voice icon. Errors are ignored and the
                // default cover remains.
                if (!BitmapUtil.isRecycle(response.mBitmap)){
                    if (imageView instanceof RecommendBookView){
                        Object tag = imageView.getTag();
                        if (tag != null && Objects.equals(tag ,Sha256Util.getSha256(book.getImg()))){
                            ((RecommendBookView)imageView).bindData(response.mBitmap,book.getIcon(),book.getType());
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(ErrorVolley error) {
            }
        });
    }

    private void reportRecommendEvent(int pos,String bid,String type,String columnId) {
        // toID and fromID both carry the book id, fromType is fixed at "73", and pos is sent as a
        // string. The V023 event is reported against the current fragment.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("toID", bid);                // 行为对象ID
        parameters.put("toType", type);              // 推荐位对象类型
        parameters.put("fromType", "73");
        parameters.put("fromID", bid);
        parameters.put("fromcolumnid",columnId);
        parameters.put("pos",pos+"");
        HuaweiEventReporter.onEvent(APP.getCurrFragment(),"V023",parameters);
    }

    @Override
    public void onClick(final View view) {
        // In both branches the action runs only when requestPermissionAsync invokes the Runnable.
        // The clicked view is captured for that later call.
        switch (view.getId()){
            case R.id.recommend_view_item_add_shelf:
                PermissionUtils.requestPermissionAsync(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        addToShelf(view);
                    }
                });
                break;
            case R.id.recommend_view_item_cover:
                PermissionUtils.requestPermissionAsync(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        openRecommendBook(view);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void openRecommendBook(View view){
        // Repeated quick taps are dropped. The browser sensor call is made before the book tag is
        // checked.
        if (PluginRely.inQuickClick())return;
        FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"书架专属推荐", "bookshelf"});

        // The book tag was set in bindData, so a slot that was never bound does nothing more here.
        Object tag = view.getTag(R.id.recommend_view_item_tag);
        RecommendBook book;
        if (tag != null && tag instanceof RecommendBook){
            book = (RecommendBook) tag;
            if (book != null){
                //埋点上报
                SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(),
                        "click_bookshelf_content",
                        "新人礼",
                        book.getBook_name(),
                        "book",
                        book.getBid()+"");
                if (view instanceof RecommendBookView) {
                    // The report uses the cover's 1-based slot position with toType "62".
                    reportRecommendEvent(((RecommendBookView)view).getPosition(), book.getBid() + "", "62", "rcmd");
                }
            }
            // "listen" books open their URL with extra parameters added. Any other type starts
            // probation reading by bid.
            if (book.getType().equalsIgnoreCase("listen")) {
                String url = PluginRely.appendURLParam(book.getUrl());
                PluginRely.startActivityOrFragment(APP.getCurrActivity(), url, null);
            } else {
                ProbationReadManager.getInstance().goProbationRead(String.valueOf(book.getBid()));
            }
        }
    }

    private void addToShelf(View view){
        if (PluginRely.inQuickClick())return;

        RecommendBook book;
        Object tag = view.getTag(R.id.recommend_view_item_tag);
        if (tag != null && tag instanceof RecommendBook){
            book = (RecommendBook) tag;
            // The report with toType "73" is sent before the network and shelf checks, so it fires
            // even when nothing is added.
            Object pos = view.getTag(R.id.tag_position);
            if (pos!= null && pos instanceof Integer){
                reportRecommendEvent((Integer) pos,book.getBid()+"","73","rcmd");
            }
            // A network type of -1 is treated as no connection: a toast is shown and nothing is
            // added.
            if(PluginRely.getNetType() == -1){
                PluginRely.showToast(APP.getString(R.string.open_book_drm_no_net));
                return;
            }
            if (book.isInShelf())return;
            // Only a true result removes the book from the recommendation cache, marks it as on
            // the shelf and switches the button to the received state. A false result leaves
            // everything unchanged.
            boolean receive = FunctionManager.getInstance().invokeFunction("onRecommendItemClickReceive", Boolean.class,book);
            if (receive){
                BookshelfRecommendManager.getInstance().removeCache(book);
                book.setInShelf(true);
                updateReceiveButton((TextView)view,true);
            }
        }
    }


    /**
     * Holds the last right padding that was applied, so a call with the same value does nothing.
     */
    public int childRightPadding = 0;
    private void updateChildPadding(int paddingRight){
        if (paddingRight == childRightPadding)return;
        int childCount = getChildCount();
        // With no children, the padding is not recorded, so the next call tries again.
        if (childCount <= 0)return;
        childRightPadding = paddingRight;
        for (int i = 0; i < childCount;i++){
            View childAt = getChildAt(i);
            // Slots 0 to 2 get the given right padding and the fourth slot gets 1 px. For example,
            // paddingRight 20 gives 20, 20, 20, 1.
            childAt.setPadding(childAt.getPaddingLeft(),childAt.getPaddingTop(),i == 3 ? 1 : childRightPadding,childAt.getPaddingBottom());
        }
    }

    public void setFragment(BaseFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }
}
