/*
 * Shows a book's cover and name as a full-screen page. initData reads the picture config, book
 * name, picture ratio and children-lock flag from the intent extras, sizes the cover and starts
 * the poster image load. loadImageSuccess shows the bitmap, locked for children when needed,
 * restores the card shadow, and colours the background and book name from the image. The cover
 * width and top margin depend on the screen type and are recomputed on configuration changes. A
 * missing picture, URL or bitmap leaves an empty cover with no shadow.
 */
package com.huawei.reader.content.impl.detail.base;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.huawei.reader.content.impl.detail.base.view.BookCoverLayout;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.AdDisplayConfig;
import unnamed.BookColorUtils;
import unnamed.BookCoverCallback;
import unnamed.CastUtils;
import unnamed.ImageLoadListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NotificationUtils;
import unnamed.PictureUtils;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import unnamed.StringUtils;

public class BookNameDetailActivity extends BaseSwipeBackActivity implements ImageLoadListener {
    private static final String TAG = "Content_BDetail_BookNameDetailActivity";

    public TitleBarView titleBar;

    public BookCoverLayout coverLayout;

    public HwTextView bookNameView;

    public CardView coverCard;

    public boolean childrenLock;

    /**
     * Overwritten from the extras in initData, where a missing key yields 0. Only exactly 1.0
     * selects the original picture and applies that aspect ratio.
     */
    public float pictureRatio = 0.7f;

    /**
     * Clears the cover when there is no picture config or the poster URL is empty; otherwise it
     * starts an asynchronous load whose callback wraps this activity as the image listener.
     */
    private void refreshPictureUrl(AdDisplayConfig adData) {
        if (adData == null) {
            resetCover();
            return;
        }

        boolean originPicture = (pictureRatio == 1.0f);

        if (originPicture) {
            coverLayout.getBookCoverView().setAspectRatio(pictureRatio);
        }

        String url = PictureUtils.getPosterPic(adData, originPicture, true).getPicUrl();
        if (StringUtils.isEmpty(url)) {
            Logger.w(TAG, "refreshPictureUrl, book cover url is null");
            resetCover();
            return;
        }

        ReaderImageLoader.loadImage(this, coverLayout.getBookCoverView(), url,
            new BookCoverCallback(this));
    }

    /**
     * Labels both the back icon and the whole title bar with the close string, then asks
     * accessibility services to focus the title bar.
     */
    private void setupTalkBack() {
        if (titleBar.getLeftImageView() != null) {
            titleBar.getLeftImageView().setContentDescription(ResUtils.getString(this,
                R.string.overseas_screenreader_common_close));
        }
        titleBar.setContentDescription(ResUtils.getString(this, R.string.overseas_screenreader_common_close));
        TalkBackUtils.requestTalkFocus(titleBar, this);
    }

    /**
     * Screen types 0 and 2 use 11% of the window height and other types use 21%; for a 2000 px
     * window that is 220 or 420. Params that are not margin params are left unchanged.
     */
    private void updateCoverTopMargin() {
        int currentScreenType = ScreenUtils.getScreenType(this);
        ViewGroup.MarginLayoutParams marginLp = CastUtils.cast(coverCard.getLayoutParams(),
                ViewGroup.MarginLayoutParams.class);
        if (marginLp == null) {
            return;
        }
        if (0 == currentScreenType || 2 == currentScreenType) {
            marginLp.topMargin = (int) (ScreenUtils.getCurrentWindowHeight(this) * 0.11f);
        } else {
            marginLp.topMargin = (int) (ScreenUtils.getCurrentWindowHeight(this) * 0.21f);
        }
        coverCard.setLayoutParams(marginLp);
    }

    /**
     * Screen type 0 uses 53% of the window width, for example 1080 becomes 572. Types 1 and 2 use
     * the shared column width, and any other type uses a fixed dimension.
     */
    private void updateCoverWidth() {
        int currentScreenType = ScreenUtils.getScreenType(this);
        int width;
        if (0 == currentScreenType) {
            width = (int) (ScreenUtils.getCurrentWindowWidth(this) * 0.53f);
        } else if (2 == currentScreenType || 1 == currentScreenType) {
            width = ScreenUtils.getWidth(currentScreenType, 3, 2);
        } else {
            width = (int) ResUtils.getDimension(this, R.dimen.content_book_cover_width);
        }
        ImageView imageView = coverLayout.getBookCoverView();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Removes the shadow so an empty cover card looks flat; a successful load restores the
     * elevation.
     */
    private void resetCover() {
        coverLayout.getBookCoverView().setImageUrl(null);
        coverCard.setCardElevation(0.0f);
    }

    /**
     * 关闭
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Logger.e(TAG, "initData extras is null");
            return;
        }

        AdDisplayConfig display = CastUtils.cast(bundle.getSerializable("key_picture"), AdDisplayConfig.class);
        String bookName = bundle.getString("key_book_name");
        pictureRatio = bundle.getFloat("key_picture_radio");
        childrenLock = bundle.getBoolean("key_children_lock");

        bookNameView.setText(bookName);
        updateCoverWidth();
        refreshPictureUrl(display);
    }

    @Override
    public void initView() {
        super.initView();
        // Views found here are used by initData, setListener and the image callback.
        titleBar = findViewById(R.id.content_name_detail_title);
        coverLayout = findViewById(R.id.content_name_detail_cover);
        coverCard = findViewById(R.id.card_detail_cover);
        bookNameView = findViewById(R.id.content_book_name);
        updateCoverTopMargin();
        setupTalkBack();
    }

    @Override
    public void loadImageSuccess(Drawable drawable, Bitmap bitmap, int imgDominantTextColor,
        int dominantColor) {
        // A null bitmap clears the cover, but the background and text colours below are still
        // applied.
        if (bitmap == null) {
            resetCover();
        } else {
            Bitmap tmpBitmap = bitmap;
            if (childrenLock) {
                tmpBitmap = NotificationUtils.getChildrenLockBitmap(tmpBitmap, 36);
            }
            coverLayout.getBookCoverView().setImageBitmap(tmpBitmap);
            // 有封面的状态，将阴影效果恢复正常
            coverCard.setCardElevation(
                    ResUtils.getDimension(getContext(), R.dimen.content_card_elevation));
        }

        // contentLayout belongs to the base activity; it takes the image's dominant colour.
        contentLayout.setBackgroundColor(dominantColor);

        // 将书名文字颜色设为不透明
        int adjustedTextColor = BookColorUtils.getAlphaColor(imgDominantTextColor, 255);
        bookNameView.setTextColor(adjustedTextColor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both the top margin and the width depend on the screen type, so both are redone after a
        // rotation or resize.
        super.onConfigurationChanged(newConfig);
        updateCoverTopMargin();
        updateCoverWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_name_detail_layout);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The back icon closes this page via onBackClick.
        titleBar.setLeftIconOnClickListener(this::onBackClick);
    }
}
