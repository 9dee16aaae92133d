/*
 * Builds and attaches a "continue reading" bar to a caller-supplied container, filled from a play
 * record and book info, and opens the book or dismisses the bar on tap. A single shared instance
 * holds a volatile closed flag. Tapping the bar or its close button sets the flag, and every later
 * addFloatBar call then returns early. When the three checks in shouldHideBar all pass, the book
 * info is fetched again first, and the bar is built only if that response does not ask for it to
 * be hidden. The bar is always attached in the GONE state, so attaching it does not show it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.listen.R;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 继续阅读悬浮条工具类
 *
 */
public class ContinueReadUtils {
    private static final String TAG = "Content_Speech_Player_ContinueReadUtils";

    // 是否关闭
    private volatile boolean isClose;

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialised, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    public static class InstanceHolder {
        public static final ContinueReadUtils INSTANCE = new ContinueReadUtils();
    }

    private ContinueReadUtils() {
    }

    public static ContinueReadUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 添加悬浮条
     *
     * @param playRecord 播放记录信息
     * @param bookInfo   听书信息
     * @param viewGroup  悬浮条容器
     * @param params     悬浮条布局参数
     */
    public void addFloatBar(PlayRecord playRecord, BookInfo bookInfo, ViewGroup viewGroup,
        ViewGroup.LayoutParams params) {
        if (viewGroup == null) {
            AppLog2.e(TAG, "addFloatBar viewGroup is null ");
            return;
        }
        if (playRecord == null) {
            AppLog2.e(TAG, "addFloatBar record is null ");
            return;
        }
        // The flag lives in the shared instance, so after one close no bar is added until
        // setClose(false) is called.
        if (isClose) {
            AppLog2.e(TAG, "addFloatBar: user has closed");
            return;
        }
        // 先查是否要隐藏
        if (shouldHideBar()) {
            // The fetch needs a book id, so a null bookInfo stops here; the other branch accepts
            // null and just skips the cover and the sum.
            if (bookInfo == null) {
                AppLog2.e(TAG, "addFloatBar bookInfo is null ");
                return;
            }
            BookInfoTask infoTask =
                new BookInfoTask(bookInfo.getBookId(), new BookInfoListener() {
                    @Override
                    public void onError(String errorCode) {
                        AppLog2.e(TAG, "request show FloatBar, GetBookInfoTask onError, ErrorCode : " + errorCode);
                    }

                    @Override
                    public void onFinish(BookInfo fetchedInfo) {
                        // Checked again in the callback because the bar may have been closed while
                        // the request was in flight; isClose is volatile so the write is seen
                        // here.
                        if (isClose) {
                            AppLog2.e(TAG, "request show FloatBar: user has closed");
                            return;
                        }
                        // A needHide value of 1 from the fresh response means no bar is built at
                        // all.
                        if (fetchedInfo.getNeedHide() == 1) {
                            AppLog2.i(TAG, "request show FloatBar, isKidMod");
                        } else {
                            // 加载布局
                            final View inflate = LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.content_continue_read_layout, null);
                            // 填充数据
                            bindBarView(playRecord, fetchedInfo, inflate);
                            // The bar is attached with the caller's params, its layout is reset,
                            // and then it is set to GONE, so it is present but invisible until
                            // made visible.
                            viewGroup.addView(inflate, params);
                            ContinueReadBarUtils.resetContinueViewLayout(inflate);
                            inflate.setVisibility(View.GONE);
                        }
                    }
                });
            infoTask.setNeedCache(false);
            infoTask.startTask();
        } else {
            // 加载布局
            final View inflate = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.content_continue_read_layout, null);
            // 填充数据
            bindBarView(playRecord, bookInfo, inflate);
            viewGroup.addView(inflate, params);
            ContinueReadBarUtils.resetContinueViewLayout(inflate);
            inflate.setVisibility(View.GONE);
        }
    }

    /**
     * True only when all three checks hold; any false check makes addFloatBar skip the network
     * fetch and build the bar directly.
     */
    private boolean shouldHideBar() {
        return CountryManager.getInstance().isChina()
            && PersonalizedHelper.getInstance().isKidMode()
            && ReaderCustomConfig.getInstance().getChildContentFilter();
    }

    /**
     * 是否关闭
     *
     * @return true关闭，false未关闭
     */
    public boolean isClose() {
        return isClose;
    }

    /**
     * 设置关闭
     *
     * @param close true设置关闭，false未设置
     */
    public void setClose(boolean close) {
        isClose = close;
    }

    /**
     * Fills the title and chapter hint from the play record, wires both click handlers, and sets
     * the cover's corner radius before loading it; bookInfo may be null here.
     */
    private void bindBarView(PlayRecord playRecord, BookInfo bookInfo, View continueView) {
        // 书名
        TextView tvContinueTitle = continueView.findViewById(R.id.content_continue_title);
        tvContinueTitle.setText(playRecord.getContentName());
        // 提示文案
        TextView tvContinueInfo = continueView.findViewById(R.id.content_continue_info);
        tvContinueInfo.setText(ResUtils.getString(continueView.getContext(),
            R.string.overseas_content_notification_continue_read_tips, playRecord.getChapterName()));
        // 点击事件
        continueView.setOnClickListener(v -> onBarClick(continueView, playRecord, bookInfo, v));
        // 关闭按钮点击事件
        ImageView ivClose = continueView.findViewById(R.id.content_continue_close_btn);
        // The close button removes the whole bar, not just itself, and marks the instance closed.
        ivClose.setOnClickListener(v -> closeBar(continueView, v));
        // 封面图片圆角
        CustomImageView ivContinueImage = continueView.findViewById(R.id.content_continue_image);
        ivContinueImage.setCornerRadius(ResUtils.getDimensionPixelSize(ivContinueImage.getContext(),
            R.dimen.content_continue_read_image_corner_radius));
        // 加载封面
        loadPosterImage(ivContinueImage, bookInfo);
    }

    /**
     * 加载封面
     *
     * @param bookImage imageView
     * @param bookInfo  BookInfo
     */
    private void loadPosterImage(ImageView bookImage, BookInfo bookInfo) {
        // With no book info the cover keeps whatever the layout gives it, and no download starts.
        if(bookInfo == null) {
            AppLog2.e(TAG, "loadBookPic bookInfo is null ");
            return;
        }
        PosterPicture posterInfo = PictureUtils.getPosterInfo(bookInfo.getPicture(), true);
        ViewGroup.LayoutParams layoutParams = bookImage.getLayoutParams();
        if (layoutParams == null) {
            AppLog2.e(TAG, "loadBookPic layoutParams is null ");
            return;
        }
        // Vertical posters get a width of 0.7 times the height, e.g. height 100 gives width 70;
        // any other shape is made square.
        layoutParams.width = posterInfo.getShapes() == PosterPicture.Shape.VERTICAL ? (int) (layoutParams.height * 0.7f)
            : layoutParams.height;
        bookImage.setLayoutParams(layoutParams);
        // The callback sets the bitmap on success, and a failure leaves the image unchanged.
        ReaderImageLoader.downloadImage(posterInfo.getPicUrl(),
            new PosterImageCallback(bookImage));
    }

    /**
     * The listener is on the bar itself, so view is the bar, and removing it hides the bar. The
     * closed flag is set even if openBook returned early for lack of a service.
     */
    private void onBarClick(View continueView, PlayRecord playRecord, BookInfo bookInfo, View view) {
        openBook(continueView.getContext(), playRecord, bookInfo);
        ViewUtils.removeViewFromParent(view);
        setClose(true);
    }

    /**
     * The book id comes from the play record, not from bookInfo, so a book can be opened even when
     * bookInfo is null.
     */
    private void openBook(Context context, PlayRecord playRecord, BookInfo bookInfo) {
        BookOpenRequest bookOpenRequest = new BookOpenRequest();
        bookOpenRequest.setBookId(playRecord.getContentId());
        if (bookInfo != null) {
            bookOpenRequest.setSum(bookInfo.getSum());
        }
        bookOpenRequest.setFromType(ReadFromType.CONTINUE_READ_BAR.getFromType());
        IBookDownloadLogicService iBookDownloadLogicService =
            ComponentManager.getService(IBookDownloadLogicService.class);
        // If no download service is registered, nothing opens and only an error is logged.
        if (iBookDownloadLogicService == null) {
            AppLog2.e(TAG, "openBook iBookDownloadLogicService is null");
            return;
        }
        iBookDownloadLogicService.openBook(context, bookOpenRequest, null);
    }

    private void closeBar(View continueView, View view) {
        ViewUtils.removeViewFromParent(continueView);
        setClose(true);
    }

    /**
     * Holds the target view in a public final field, and onSuccess checks it for null before use.
     */
    public static class PosterImageCallback implements ReaderImageUtils.BitmapCallback {
        public final ImageView imageView;

        public PosterImageCallback(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onFailure() {

        }

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
