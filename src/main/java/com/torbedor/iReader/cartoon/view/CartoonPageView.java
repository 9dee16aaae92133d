/*
 * One pager item that stacks a zoomable page image, a loading/error layer with a retry button, a
 * sale view and an optional VIP ad bar. It moves between four states: showLoading (loading),
 * setImageBitmap (image shown or error), loadError (retry enabled) and showSaleView (purchase
 * prompt). Each state sets the visibility of every layer again. The adapter stores the page in the
 * R.id.tag_key tag, which the retry click reads. As an Observer, the view gets a Boolean that
 * turns the loading animation on or off.
 */
package com.torbedor.iReader.cartoon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.core.serializedEpub.bean.AdListItem;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;

import java.util.Observable;
import java.util.Observer;

import unnamed.BookFeeInfo;
import unnamed.CartoonChapter.CartoonPage;
import unnamed.CartoonSaleTracker;
import unnamed.CartoonUtil;
import unnamed.FreeModeController;

public class CartoonPageView extends RelativeLayout implements Observer {

    public ZoomImageView imageView;
    public LinearLayout loadingLayout;
    public TextView positionTv;
    public ImageView loadingView;
    public MaterialProgressBar progressBar;
    /**
     * Set only by loadChapter and sent back on retry when the tagged page is a loading page.
     */
    public int chapterId;
    public ReloadListener reloadListener;
    public Paint paint;
    /**
     * True from showLoading until an image or an error arrives; it gates the progress bar.
     */
    public boolean loading;
    public boolean loadingAnimEnabled = true;
    public CartoonSaleView saleView;
    public ReadVipBottomLayout vipBottomLayout;
    public boolean saleViewShowable = true;
    /**
     * Remembers that the ad bar was shown, so onSaleConfigChanged can restore it after rotation.
     */
    public boolean vipBottomShown;

    public CartoonPageView(Context context) {
        super(context);
        initView(context);
    }

    public CartoonPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        inflate(context, R.layout.cartoon_viewpager_item, this);
        loadingLayout = (LinearLayout) findViewById(R.id.cartoon_page_loading_layout);
        positionTv = (TextView) findViewById(R.id.cartoon_viewpager_item_position_tv);
        loadingView = (ImageView) findViewById(R.id.cartoon_loading_view);
        imageView = (ZoomImageView) findViewById(R.id.cartoon_viewpager_item_iv);
        progressBar = (MaterialProgressBar) findViewById(R.id.cartoon_progress);
        progressBar.setBallSizeType(BallProgressBar.BallSizeType.LARGE);
        saleView = (CartoonSaleView) findViewById(R.id.cartoon_sale_view);
        // The button is clickable only in the error state, since showLoading disables it and
        // loadError enables it. A click returns to loading, then asks the listener to reload the
        // whole chapter for a loading page or just the tagged page otherwise.
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CartoonPage target = (CartoonPage) getTag(R.id.tag_key);
                if (reloadListener != null) {
                    showLoading();
                    if (CartoonUtil.isLoadingPage(target)) {
                        reloadListener.onReloadChapter(chapterId);
                    } else {
                        reloadListener.onReloadPage(target);
                    }
                    updateProgressVisibility();
                }
            }
        });
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Fills the top and bottom padding bands with black before the children draw over the
        // rest.
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        if (paddingTop > 0) {
            canvas.drawRect(0, 0, getWidth(), paddingTop, paint);
        }
        if (paddingBottom > 0) {
            canvas.drawRect(0, getHeight() - paddingBottom, getWidth(), getHeight(), paint);
        }
        super.dispatchDraw(canvas);
    }

    public void setGestureEnable(boolean gestureEnable) {
        imageView.setGestureEnable(gestureEnable);
    }

    public int getChapterId() {
        return chapterId;
    }

    public View getCartoonImageView() {
        return imageView;
    }

    public void loadChapter(int chapterId) {
        this.chapterId = chapterId;
        positionTv.setVisibility(View.INVISIBLE);
        showLoading();
    }

    @SuppressLint("SetTextI18n")
    public void loadPage(CartoonPage cartoonPage, boolean showTop) {
        if (cartoonPage == null) {
            return;
        }
        // Shows the page number as text; showTop adds 8dp of top padding to the image.
        positionTv.setText(cartoonPage.pageIndex + "");
        positionTv.setVisibility(View.VISIBLE);
        if (showTop) {
            imageView.setPadding(0, Util.dipToPixel2(APP.getAppContext(), 8), 0, 0);
        } else {
            imageView.setPadding(0, 0, 0, 0);
        }
        showLoading();
    }

    private void showLoading() {
        loading = true;
        updateProgressVisibility();
        // Clearing the bitmap keeps a reused view from briefly showing its previous page.
        imageView.setImageBitmap(null);
        loadingView.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        saleView.setVisibility(View.GONE);
        setVipBottomVisible(false);
    }

    public void loadError() {
        loading = false;
        imageView.setImageResource(R.color.cartoon_page_bg);
        loadingView.setClickable(true);
        loadingView.setImageResource(R.drawable.cartoon_refresh_selector);
        loadingView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        saleView.setVisibility(View.GONE);
        setVipBottomVisible(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        loading = false;
        // A null or recycled bitmap is treated as a failed load.
        if (bitmap == null || bitmap.isRecycled()) {
            loadError();
        } else {
            loadingView.setImageBitmap(null);
            loadingLayout.setVisibility(View.INVISIBLE);
            imageView.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
            saleView.setVisibility(View.GONE);
            setVipBottomVisible(false);
        }
    }

    public void setReadVipBottomLayout(ReadVipBottomLayout readVipBottomLayout) {
        vipBottomLayout = readVipBottomLayout;
    }

    private void setVipBottomVisible(boolean isShown) {
        // In free mode, or with no layout set, the bar is never touched and is recorded as hidden.
        boolean isCurFreeMode = FreeModeController.getInstance().isCurrentFreeMode();
        if (!isCurFreeMode && null != vipBottomLayout) {
            vipBottomLayout.setVisibility(isShown ? VISIBLE : GONE);
            vipBottomShown = isShown;
        } else {
            vipBottomShown = false;
        }
    }

    public void showSaleView(BookFeeInfo feeInfo, CartoonSaleView.SaleActionListener listener, boolean isSaleViewShowable, ReadVipBottomLayout vipBottomLayout) {
        // A page that already shows a live bitmap keeps it, and the sale prompt is skipped.
        if (feeInfo == null || listener == null || (getPageBitmap() != null && !getPageBitmap().isRecycled())) {
            return;
        }
        setReadVipBottomLayout(vipBottomLayout);
        saleViewShowable = isSaleViewShowable;
        loadingView.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        saleView.setVisibility(VISIBLE);
        saleView.setOnSaleClickListener(listener, feeInfo);
        bindVipAd(feeInfo, listener);
        // Sends a show event with the book and chapter ids as strings.
        CartoonSaleTracker.showCartoonSale("cartoon_pay", "\u6f2b\u753b\u4ed8\u8d39\u9875", feeInfo.bookId + "", "show", feeInfo.chapterId + "");
    }

    private void bindVipAd(final BookFeeInfo feeInfo, final CartoonSaleView.SaleActionListener listener) {
        // Only the first ad item is used; with no items the bar is hidden.
        if (feeInfo.adListItems != null && feeInfo.adListItems.length > 0 && vipBottomLayout != null) {
            final AdListItem item = feeInfo.adListItems[0];
            if (null != item) {
                setVipBottomVisible(true);
                vipBottomLayout.titleView.setText(item.mTitle);
                vipBottomLayout.subtitleView.setText(item.mSubtitle);
                vipBottomLayout.button.setTag(null);
                // The click handler reads the URL from this tag when tapped, so rebinding only
                // needs a new tag; rapid repeat clicks are ignored.
                vipBottomLayout.button.setTag(item.mUrl);
                vipBottomLayout.button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Util.inQuickClick() || v.getTag() == null) {
                            return;
                        }
                        if (null != listener) {
                            listener.onVipAdOnclick((String) v.getTag());
                        }
                    }
                });
            }
        } else {
            setVipBottomVisible(false);
        }
    }

    public void performRefreshClick() {
        loadingView.performClick();
    }

    public void onConfigChanged() {
        if (imageView != null) {
            imageView.onConfigChanged();
        }
    }

    public void onSaleConfigChanged(boolean isLandscape) {
        if (saleView != null && saleView.getVisibility() == VISIBLE) {
            saleView.onConfigurationChanged(isLandscape);
        }
        boolean isCurFreeMode = FreeModeController.getInstance().isCurrentFreeMode();
        if (!isCurFreeMode && null != vipBottomLayout) {
            if (vipBottomShown) {
                // After rotation, a bar that was shown stays visible only in landscape.
                vipBottomLayout.setVisibility(isLandscape ? VISIBLE : GONE);
            }
        }
    }

    public boolean isSaleViewShow() {
        return saleView != null && saleView.getVisibility() == VISIBLE;
    }

    public int getDanmuRectBottom() {
        if (imageView != null) {
            return imageView.getDanmuRectBottom();
        }
        return 0;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public interface ReloadListener {
        void onReloadChapter(int chapId);

        void onReloadPage(CartoonPage page);
    }

    private void updateProgressVisibility() {
        //不可见的情况下不显示progressbar
        if (loading && getVisibility() == VISIBLE && loadingAnimEnabled) {
            if (!progressBar.isShown()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o != null) {
            // The observed value must be a Boolean; null notifications are ignored.
            loadingAnimEnabled = (Boolean) o;
            updateProgressVisibility();
        }
    }

    public void updateVisibleOnScreen(boolean isVisibleOnScreen) {
        if (imageView != null) {
            imageView.updateVisibleOnScreen(isVisibleOnScreen);
        }
    }

    public void releaseDanmu() {
        if (imageView != null) {
            imageView.detach();
        }
    }

    public Bitmap getPageBitmap() {
        // The image view's current bitmap, used by showSaleView to tell whether the page is
        // already drawn.
        return imageView.getBitmap();
    }
}
