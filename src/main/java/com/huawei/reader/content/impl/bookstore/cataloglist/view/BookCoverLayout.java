/*
 * Book cover widget: a BookCoverView under a bottom strip that holds an audio icon and a formatted
 * play count on a gradient rounded only at its bottom corners, plus an optional centered loading
 * bar. Both fillData overloads end in bindCover. It sets the image or a default resource, shows
 * the strip only for audio books, picks the corner mark and applies the children-lock state. The
 * SimpleItem overload works out audio type, lock, default cover and play count from the item's
 * book info and from any BookshelfEntity in its extra.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.BookInfoUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.ComponentManager;
import unnamed.CornerMark;
import unnamed.DimenUtils;
import unnamed.FloatUtils;
import unnamed.BookDisplayUtils;
import unnamed.ReadCountFormatter;
import unnamed.ResUtils;
import unnamed.SimpleItem;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 图书封面控件
 */
public class BookCoverLayout extends FrameLayout {

    /** 封面 */
    public BookCoverView coverView;

    /** 收听小图标 */
    public ImageView quickBarIcon;

    /** 累计阅读人数*/
    public TextView readCountText;

    /** 累计阅读人数的容器*/
    public LinearLayout readCountContainer;

    /** 规定左右间隙*/
    public static final int quickBarMargin = ResUtils.getDimensionPixelSize(R.dimen.content_book_cover_layout_quick_bar_margin);

    /** 加载动画*/
    public HwProgressBar loadingBar;

    /**
     * 构造函数
     * @param context 上下文
     */
    public BookCoverLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs attrs
     */
    public BookCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        coverView = new BookCoverView(context);
        addView(coverView);

        // 构建收听标签
        quickBarIcon = new ImageView(context);
        quickBarIcon.setId(R.id.content_quick_bar_id);
        quickBarIcon.setImageResource(R.drawable.content_cover_audio_icon);

        FrameLayout quickBarLayout = new FrameLayout(context);
        // The icon frame gets the shared margin on its left, top and bottom. Its right side gets a
        // separate gap before the count text.
        quickBarLayout.setPadding(quickBarMargin, quickBarMargin, ResUtils.getDimensionPixelSize(R.dimen.content_book_cover_layout_read_count_margin_start), quickBarMargin);
        int iconWidth = ResUtils.getDimensionPixelSize(R.dimen.content_book_cover_layout_quick_bar_size);
        // The icon is square, using the same size for width and height.
        quickBarLayout.addView(quickBarIcon, iconWidth, iconWidth);

        // 构建累计播放次数
        readCountText = new TextView(context);
        readCountText.setId(R.id.content_read_count_tv_id);
        readCountText.setTextSize(DimenUtils.getXmlDef(R.dimen.content_book_cover_layout_read_count_text_size));
        readCountText.setSingleLine();
        readCountText.setEllipsize(TextUtils.TruncateAt.END);
        readCountText.setTextColor(ResUtils.getColor(R.color.content_book_cover_layout_read_count_text_color));

        // 构建容器
        readCountContainer = new LinearLayout(context);
        readCountContainer.setOrientation(LinearLayout.HORIZONTAL);
        readCountContainer.setGravity(Gravity.CENTER_VERTICAL);
        readCountContainer.addView(quickBarLayout);
        readCountContainer.addView(readCountText);
        readCountContainer.setPadding(0, 0, quickBarMargin, 0);

        // 设置背景渐变
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ResUtils.getColor(R.color.content_book_cover_layout_mask_start), ResUtils.getColor(R.color.content_book_cover_layout_mask_end)});
        int bookCoverRadius = CatalogLayoutUtils.getBookCoverRadius();
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two bottom corners are rounded, matching the cover radius.
        grad.setCornerRadii(new float[]{0,0, 0,0,bookCoverRadius,bookCoverRadius,bookCoverRadius,bookCoverRadius});
        readCountContainer.setBackground(grad);

        LayoutParams readCountLayoutParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The strip spans the full width and sits on the cover's bottom edge.
        readCountLayoutParam.gravity = Gravity.BOTTOM | Gravity.START;
        addView(readCountContainer,readCountLayoutParam);
    }

    private void bindCover(int defaultCoverId, String url, boolean isAudio, long readCount, int isChilren, BookBriefInfo bookBriefInfo) {
        // 刷新封面
        if (StringUtils4.isEmpty(url) && defaultCoverId > 0) {
            coverView.setImageResId(defaultCoverId);
        } else {
            coverView.setImageUrl(url);
        }

        // 收听标签
        LinearLayout finalContainer = readCountContainer;
        if (isAudio) {
            finalContainer.setVisibility(VISIBLE);

            // 累计收听次数
            String readCountStr = readCount < 0 ? "" : ReadCountFormatter.formatReadTimes4Cover(readCount, BookDisplayUtils.getReadCountList());
            readCountText.setText(readCountStr);
        } else {
            finalContainer.setVisibility(GONE);
        }

        // With no book info, the corner mark is not touched.
        if (bookBriefInfo != null) {
            CornerMark cornerMark = CornerMark.fromCornerTag(bookBriefInfo.getCornerTag());
            // 免费购买的书籍不展示101、103类型的角标
            if (hasCornerMark(bookBriefInfo,cornerMark)) {
                coverView.setCornerMark(cornerMark.getBgResId(),cornerMark.getText());
            } else {
                coverView.setCornerMark(0,null);
            }
        }
        coverView.setChildrenLock(isChilren);
    }

    private boolean hasCornerMark(BookBriefInfo bookBriefInfo, CornerMark cornerMark) {
        // A null mark from fromCornerTag means no mark is shown.
        if (cornerMark == null) {
            return false;
        }

        int type = bookBriefInfo.getCornerTag().getType();
        // Type 101 on a paid book still shows, and type 102 on a free-purchase book still shows;
        // only 101 or 103 together with free purchase is hidden.
        return !(bookBriefInfo.isFreePurchase() && (101 == type || 103 == type));
    }

    /**
     * 添加加载loading
     * @param context 上下文
     */
    public void addLoading(@NonNull Context context){
        // The bar is created once and later calls only make it visible again.
        if(loadingBar == null){
            loadingBar = new HwProgressBar(context);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            loadingBar.setLayoutParams(layoutParams);
            addView(loadingBar);
        }else {
            ViewUtils.setVisibility(loadingBar,VISIBLE);
        }
    }

    /**
     * 清除加载loading
     */
    public void clearLoading(){
        // The bar is only hidden, and nothing happens before addLoading has run.
        if(loadingBar != null){
            ViewUtils.setVisibility(loadingBar,GONE);
        }
    }

    /**
     * 刷新data
     * @param item 展示的内容data
     */
    public void fillData(@NonNull SimpleItem item) {
        BookBriefInfo bookBriefInfo = item.getBookBriefInfo();
        // The lock defaults to 0 without book info; a BookshelfEntity found below overrides it.
        int isChildrenLock = bookBriefInfo != null ? bookBriefInfo.getChildrenLock() : 0;

        // 书架实体信息
        Object tmp = item.getExtra();
        BookshelfEntity bookshelfEntity = null;
        if (tmp instanceof BookshelfEntity) {
            bookshelfEntity = (BookshelfEntity) tmp;
        }

        // audio 使用特殊类型
        boolean isAudio =
            (null != bookshelfEntity && StringUtils4.isEqual("2", bookshelfEntity.getType()))
                || BookInfoUtils.isAudioType(item.getBookBriefInfo());
        boolean isDrawFrame = true;
        if (bookshelfEntity != null){
            // The shelf entry's lock string replaces the book info value and is parsed with 0 as
            // its fallback.
            isChildrenLock = FloatUtils.parseInt(bookshelfEntity.getChildrenLock(),0);
        }

        // Identity comparison: only the shared PLACEHOLDER instance draws no frame and gets a
        // transparent default cover, which bindCover uses when its URL is empty.
        if (item == SimpleItem.PLACEHOLDER) {
            isDrawFrame = false;
        }
        coverView.setDrawFrame(isDrawFrame);
        int localDefResId = 0;
        // 优先使用本地的封面
        if (isDrawFrame) {
            // 本地书籍使用本地的默认封面资源
            if(null != bookshelfEntity&&0 == bookshelfEntity.getBookSource()){
                IReaderOpenService readerOpenService = ComponentManager.getService(IReaderOpenService.class);
                if(null != readerOpenService){
                    localDefResId = readerOpenService.getLocalBookCoverResId(bookshelfEntity.getType());
                }
            }
        } else {
            localDefResId = R.color.transparent;
        }

        // The play count comes from book info when it is present, otherwise from the item's own
        // read count.
        bindCover(localDefResId, item.getPicUrl(), isAudio, bookBriefInfo == null ? item.getReadCount() : bookBriefInfo.getPlayNum(), isChildrenLock, bookBriefInfo);
    }

    /**
     * 刷新data
     * @param title 封面图片地址
     * @param isAudio 是否是audio
     * @param readCount 阅读量
     * @param isChilren 是否童书
     * @param bookBriefInfo 书籍信息
     */
    public void fillData(String title, boolean isAudio, long readCount, int isChilren, BookBriefInfo bookBriefInfo) {
        // Passing 0 as the default cover means the given string is always loaded as the image,
        // even when it is empty.
        bindCover(0, title, isAudio, readCount, isChilren, bookBriefInfo);
    }

    /**
     * 获取封面容器
     * @return 封面容器
     */
    @NonNull
    public BookCoverView getBookCoverView() {
        return coverView;
    }

    /**
     * 移除背景
     */
    public void removeBackgroundColor(){
        // Nothing else in this class sets the strip background again, so the gradient stays
        // removed for later binds.
        readCountContainer.setBackground(null);
    }

    /**
     * 设置收听小图标的size
     * @param size 宽高
     */
    public void setQuickBarSize(int size){
        // A layout is requested, so the new size applies also to an icon already laid out.
        quickBarIcon.getLayoutParams().width = size;
        // Relies on the icon already having layout params, which it gets when it is added to its
        // frame in the constructor.
        quickBarIcon.getLayoutParams().height = size;
        quickBarIcon.requestLayout();
    }
}
