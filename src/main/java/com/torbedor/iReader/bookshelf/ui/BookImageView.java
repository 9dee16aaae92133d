/*
 * Draws one bookshelf cell: either a single book cover, or a folder holding up to four small
 * covers in a two-by-two grid. It also animates the moves between those layouts. onMeasure derives
 * every cover size from the available width and stores most of them in static fields, so all
 * instances share the sizes of the most recently measured cell. Covers come from the BookInfo4
 * entries in childHolders: setCover builds a BookCoverDrawable for a slot, then loadCachedCover
 * falls back to loadBookCover and loadCoverImage, and the result reaches setCoverBitmap. onDraw
 * reads coordinates, rect bounds and colours that the nested Animation classes rewrite each frame,
 * after a set...AnimArgs call has filled in their start and end values.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DFFmUtils.DFFmPictureCallBack;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

import unnamed.AnimationStatusListener;
import unnamed.BadgeDrawable;
import unnamed.BitmapUtil;
import unnamed.BookInfo4;
import unnamed.BookLayoutConfig;
import unnamed.ClassifyNameDrawable;
import unnamed.DFFMHelper;
import unnamed.DownloadState2;
import unnamed.ExposureEvent;
import unnamed.FreeLimitManager;
import unnamed.SellModelManager;
import unnamed.ShelfDataManager;
import unnamed.StartViewVisibleListener;
import unnamed.StringUtil;
import unnamed.TransAnimationListener;

public class BookImageView extends AppCompatImageView implements OnThemeChangedListener {
    /**
     * Grid slot codes 0 to 3 equal the childHolders index of the book shown in that slot; plus
     * one, they give its index in animationValues. POSITION_SINGLE instead reads holder 0 and
     * animationValues[0].
     */
    public static final int POSITION_TOP_LEFT = 0;
    public static final int POSITION_TOP_RIGHT = 1;
    public static final int POSITION_BOTTOM_LEFT = 2;
    public static final int POSITION_BOTTOM_RIGHT = 3;
    public static final int POSITION_SINGLE = 10;

    /**
     * Capacity of childHolders; neither addChildHolder nor insertChildHolder lets the list grow
     * past it, which matches the four grid slots.
     */
    public static int maxChildHolders = 4;
    public static final int defaultValue = 0;

    /**
     * Alpha for the left shadow in dark mode: 153 of 255, about 60 percent opacity, against 255
     * otherwise.
     */
    public static final int darkModeAlpha = 153;

    /**
     * Top margin that onDraw applies through imagePaddingTop, larger on pads; getCoverPaddingTop
     * adds topPadding to it to give the y at which a cover starts in the view.
     */
    public static final int topMargin = Util.dipToPixel2(APP.getAppContext(), HwPadHelper.IS_PAD ? 20 : 12);

    public static final int shaderWidth = Util.dipToPixel2(APP.getAppContext(), 5);
    public static final int topShaderHeight = Util.dipToPixel2(APP.getAppContext(), 5);
    public static final int bottomShaderHeight = Util.dipToPixel2(APP.getAppContext(), 10);

    // 左右边距应该也是一样的
    public static int leftPadding = Util.dipToPixel2(APP.getAppContext(), 0);
    /**
     * Gap between the canvas top after the topMargin shift and the cover; bottomPadding mirrors it
     * below the cover.
     */
    public static final int topPadding = Util.dipToPixel2(APP.getAppContext(), 6);
    public static final int rightPadding = leftPadding;
    public static final int bottomPadding = topPadding;
    public static final int borderWidth = Util.dipToPixel2(1);

    /**
     * How far each side of the folder background rect grows beyond the cover in
     * setEnlargeBgAnimArgs, and shrinks back in setReduceBgAnimArgs.
     */
    public static final int animationOffset = Util.dipToPixel2(APP.getAppContext(), 5);


    // 文件夹封面边距
    public static final int coverLeftMargin = Util.dipToPixel2(APP.getAppContext(), 6);
    public static final int coverRightMargin = coverLeftMargin;
    /**
     * Vertical offset of the first grid row inside the cover area. onMeasure replaces it with the
     * value that centres both rows and the gap between them, and writes the same value to
     * coverYOffsetCopy.
     */
    public static int coverYOffset = coverLeftMargin;
    public static int coverYOffsetCopy = coverYOffset;
    // 四宫格间隙
    public static final int coverGap = Util.dipToPixel2(APP.getAppContext(), 5);
    public static final int coverVerticalGap = coverGap;

    /**
     * Extra drop of the bottom grid row that drawFolderCovers adds on top of coverVerticalGap.
     */
    public static final int bottomCoverGap = Util.dipToPixel2(APP.getAppContext(), 2);
    public static final int downloadIconOffsetX = Util.dipToPixel(APP.getAppContext(), 1.5f);
    public static final int downloadIconOffsetY = Util.dipToPixel2(APP.getAppContext(), 2);

    // 小封面宽度
    public static int smallCoverWidth = -1;
    // 小封面高度
    public static int smallCoverHeight = -1;

    // 图片宽度
    public static int contentWidth = -1;
    // 图片高度
    public static int contentHeight = -1;
    // 控件宽度
    public static int measuredWidth = -1;
    // 控件高度
    public static int totalHeight = -1;
    // X轴中心点坐标
    public static int centerX = -1;
    /**
     * Centre x of the top-left grid cover, set in onMeasure from the left padding, the cover
     * margin and half a small cover width. Like the other -1 statics, it stays -1 until some
     * instance has been measured.
     */
    public static int coverCenterX = -1;
    // 小封面与封面的宽度比
    public static float coverScaleRatio = 0.4022f;
    // 控件高度(同 totalHeight)
    public static int viewHeight = -1;
    // 封面中心点坐标(Y轴方向)
    public static int coverCenterYCopy = -1;
    public static int unusedCenterY = -1;
    // 文件夹中心点坐标(Y轴方向)
    public static int folderCenterYCopy = -1;
    // 顶部边距
    public static int imagePaddingTop = -1;
    
    /**
     * Index sent to exposure tracking as the pos value by setEventData.
     */
    public int position;
    public Bitmap defaultCoverBitmap;
    public Paint defaultCoverPaint;
    public RectF defaultCoverRect;
    public Bitmap leftShader;
    public Bitmap rightShader;
    public Bitmap topShader;
    public Bitmap bottomShader;
    public Bitmap leftShadow;
    public Paint shadowPaint;
    public RectF shadowRect;
    public BitmapShader bitmapShader;
    public Matrix shaderMatrix;
    public Paint folderBgPaint;
    public RectF folderBgRect;
    public Paint borderPaint;
    /**
     * Created on the first press by initPressFilter and reused for every later press.
     */
    public ColorMatrixColorFilter pressFilter;

    // 主要书籍数量为1的封面
    public BookCoverDrawable singleCover;
    // 书籍数量大于1时，这几个表示里面的图书
    public BookCoverDrawable topLeftCover;
    public BookCoverDrawable topRightCover;
    public BookCoverDrawable bottomLeftCover;
    public BookCoverDrawable bottomRightCover;

    public Paint backgroundPaint;
    /**
     * When set, folder covers are drawn at the animated ...CoverX/Y positions by drawCoversByCount
     * instead of in the fixed grid of drawFolderCovers.
     */
    public boolean isTransMode;
    /**
     * When set, onDraw paints the animated rounded rect rectLeft..rectBottom in currentColor;
     * folders fall back to drawSingleBookBackground when it is clear.
     */
    public boolean isShowBackground;
    
    public ClassifyNameDrawable classifyNameDrawable;

    public String bookId;
    public String bookName;
    public String folderName;
    /**
     * For a non-folder cell, chooses whether singleCover is drawn at the animated singleCoverX/Y
     * and coverScale, or at the fixed padding origin with status icons and tags.
     */
    public boolean isSingleBook;
    public boolean hasSelection;
    public boolean book;
    public boolean handleEvent;

    /**
     * Set once preExport has recorded a visible duration; setEventData clears it for the next
     * exposure.
     */
    public boolean hasExported;
    // 封面载入结束调用的回调
    public AdapterGridList.OnRespondListener coverLoadListener;
    // 文件夹中图书的数量(最大为4)
    public int bookCounts;
    // 子项
    public ArrayList<BookInfo4> childHolders = new ArrayList<>(maxChildHolders);
    // 封面状态
    public ImageStatus imageStatus;

    /**
     * Edit and Selected draw an unselected or selected check icon over the cover's lower right
     * corner; Normal draws none.
     */
    public enum ImageStatus { Normal, Edit, Selected}

    // 推入文件夹的图书数量
    public int pushCount = 0;
    // 推入数量提示(用于文件夹)
    public BadgeDrawable pushBadge = null;
    // 提示badge大小
    public final int badgeWidth = Util.dipToPixel2(getContext(), 32);
    public final int badgeHeight = Util.dipToPixel2(getContext(), 32);

    /**
     * Exposure record built by setEventData and completed by preExport; null until the view first
     * becomes visible as a book.
     */
    public ExposureEvent exportData;
    /**
     * Extra left shift that getTotalLeftPadding adds to leftPadding, so every x position in this
     * class moves with it.
     */
    public int offset;

    /**
     * Notified with 1 at the end of every onDraw.
     */
    public StartViewVisibleListener viewVisibleListener;

    /**
     * Cover area in view coordinates, rebuilt on every onMeasure; isTouchInBounds reads it, so it
     * needs the view to have been measured first.
     */
    public Rect singleBookBounds = null;

    /**
     * Start of the current exposure in milliseconds, set by setEventData and zeroed once preExport
     * records a duration.
     */
    public long startTime;
    public long endTime;

    public boolean netBook;

    /**
     * Receives 1 when TransAnimation or SingleTransAnimation starts and 2 when it ends.
     */
    public TransAnimationListener transAnimationListener;
    // 缩放比例变化动画
    public float singleStartX;
    /**
     * Start positions are filled by setBookInFoldAnimArgs or setSingleBookAnimArgs. TransAnimation
     * and SingleTransAnimation interpolate from them to the matching End fields and write the
     * result to the ...CoverX/Y fields, which the draw methods translate to.
     */
    public float topLeftStartX;
    public float topRightStartX;
    public float bottomLeftStartX;
    public float bottomRightStartX;

    public float singleStartY;
    public float topLeftStartY;
    public float topRightStartY;
    public float bottomLeftStartY;
    public float bottomRightStartY;

    public float singleEndX;
    public float topLeftEndX;
    public float topRightEndX;
    public float bottomLeftEndX;
    public float bottomRightEndX;

    public float singleEndY;
    public float topLeftEndY;
    public float topRightEndY;
    public float bottomLeftEndY;
    public float bottomRightEndY;

    /**
     * Current animated positions read by drawSingleCover and the draw...Covers methods; they stay
     * 0 until an animation frame writes them.
     */
    public float singleCoverX;
    public float topLeftCoverX;
    public float topRightCoverX;
    public float bottomLeftCoverX;
    public float bottomRightCoverX;

    public float singleCoverY;
    public float topLeftCoverY;
    public float topRightCoverY;
    public float bottomLeftCoverY;
    public float bottomRightCoverY;

    /**
     * Scale that drawSingleCover applies to singleCover; SingleTransAnimation moves it from
     * scaleStart to scaleEnd.
     */
    public float coverScale = 1.0f;
    public float scaleStart = 1.0f;
    public float scaleEnd = 1.0f;

    // 背景渐变动画
    public float bgStartLeft = getTotalLeftPadding();
    /**
     * These initializers use the static contentWidth and contentHeight as they stand when the view
     * is built, which is -1 before any cell has been measured; setEnlargeBgAnimArgs and
     * setReduceBgAnimArgs recompute them.
     */
    public float bgStartRight = getTotalLeftPadding() + contentWidth;
    public float bgStartTop = topPadding;
    public float bgStartBottom = topPadding + contentHeight;

    public float bgEndLeft = 0;
    public float bgEndRight = getTotalLeftPadding() + contentWidth + rightPadding;
    public float bgEndTop = 0;
    public float bgEndBottom = topPadding + contentHeight + bottomPadding;

    /**
     * Current folder background rect. The three animations write it and clearChild zeroes it,
     * which leaves drawFolderBackground an empty rect until an animation runs.
     */
    public float rectLeft = 0;
    public float rectRight = 0;
    public float rectTop = 0;
    public float rectBottom = 0;

    public int folderBgColor;
    public int folderBgColorTarget;
    /**
     * Field initializers run before initResources, so these three start at 0. They only get real
     * colours once clearChild, onThemeChanged or a set...AnimArgs method assigns them.
     */
    public int startColor = folderBgColor;
    public int endColor = folderBgColorTarget;
    public int currentColor = folderBgColor;

    /**
     * Scratch Transformation reused by drawPushBadge and drawStatusIcon when they sample
     * scaleAnimation by hand.
     */
    public Transformation transformation = new Transformation();
    public TransAnimation transAnimation = new TransAnimation();
    public SingleTransAnimation singleTransAnimation = new SingleTransAnimation();
    public BgChangeAnimation bgChangeAnimation = new BgChangeAnimation();

    /**
     * Selects the folder branch of onDraw, and also gates drawStatusOverlay and drawPushBadge.
     */
    public boolean isFolder = false;

    /**
     * Grid cover size used by updateBounds; onMeasure copies smallCoverWidth and smallCoverHeight
     * into it.
     */
    public int foldCoverWidth = -1;

    public int foldCoverHeight = -1;

    /**
     * Full cover size, used for the single cover, for badge and icon placement and for cover
     * loading. It is -1 until measured, and the loaders send 0 to VolleyLoader in that case.
     */
    public int coverWidth = -1;

    public int coverHeight = -1;

    public int coverCenterY = -1;

    public int lowerHalfHeight = -1;

    public int folderCenterY = -1;

    /**
     * Number shown in a folder's selection badge; decFolderSelectedBookCounts keeps it from going
     * below 0.
     */
    public int folderSelectedCount = 0;

    public int folderBgAlpha = 64;

    /**
     * Scale animation that is never attached to the view; drawPushBadge and drawStatusIcon advance
     * it themselves on each draw.
     */
    public ScaleAnimation scaleAnimation = null;

    public int cornerRadiusSmall = Util.dipToPixel2(getContext(), 7);
    public int lineWidth = Util.dipToPixel2(getContext(), 1);
    public int cornerRadius = APP.getResources().getDimensionPixelSize(R.dimen.radius_m);

    public AnimationStatusListener bgAnimationListener;
    /**
     * Created on first use by drawStatusIcon and reused for both status icons.
     */
    public BookLayoutConfig downloadIcon;

    /**
     * Copied into singleCover by drawSingleCoverWithStatus on every draw.
     */
    public boolean downloaded = false;

    /**
     * One CoverAnimation object shared by every slot. startAnimation restarts it, and each slot's
     * progress is kept in animationValues.
     */
    public CoverAnimation coverAnimation = new CoverAnimation();

    /**
     * Latest progress from CoverAnimation; startAnimation folds it into the slots that are still
     * fading before it restarts the animation.
     */
    public float interpolatedTime;

    /**
     * Fade progress already reached by each cover: slot 0 is the single cover and position + 1 is
     * a grid slot. A value of -1 means the slot is not fading. setDrawableInterpolatedTime adds
     * interpolatedTime to each base to get that cover's alpha.
     */
    public float[] animationValues = { -1f, -1f, -1f, -1f, -1f };

    /**
     * Every constructor ends in initResources, which needs the context to load the shader bitmaps.
     */
    public BookImageView(Context context) {
        super(context);

        initResources(context);
    }

    public BookImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initResources(context);
    }

    public BookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initResources(context);
    }

    /**
     * Static entry used by CoverAnimation's end listener to restart each cover's own animation
     * once the fade finishes.
     */
    public static void resumeCovers(BookImageView iter) {
        iter.resumeAllCovers();
    }

    private void resumeAllCovers() {
        if (singleCover != null) {
            singleCover.resumeAnimation();
        }
        if (bottomLeftCover != null) {
            bottomLeftCover.resumeAnimation();
        }
        if (bottomRightCover != null) {
            bottomRightCover.resumeAnimation();
        }
        if (topLeftCover != null) {
            topLeftCover.resumeAnimation();
        }
        if (topRightCover != null) {
            topRightCover.resumeAnimation();
        }
    }

    /**
     * Starts a fade for the cover in the given slot or, without fade, shows it at full alpha at
     * once; an empty slot is left alone. The single cover uses animationValues slot 0 and grid
     * slots use position + 1.
     */
    private void animateCover(int position, boolean isFade) {
        switch (position) {
        case POSITION_SINGLE:
            if (singleCover != null) {
                if (isFade) {
                    startAnimation(coverAnimation, 0);
                } else {
                    singleCover.alpha = 1;
                }
            }
            break;

        case POSITION_TOP_LEFT:
            if (topLeftCover != null) {
                if (isFade) {
                    startAnimation(coverAnimation, POSITION_TOP_LEFT + 1);
                } else {
                    topLeftCover.alpha = 1;
                }
            }
            break;

        case POSITION_TOP_RIGHT:
            if (topRightCover != null) {
                if (isFade) {
                    startAnimation(coverAnimation, POSITION_TOP_RIGHT + 1);
                } else {
                    topRightCover.alpha = 1;
                }
            }
            break;

        case POSITION_BOTTOM_LEFT:
            if (bottomLeftCover != null) {
                if (isFade) {
                    startAnimation(coverAnimation, POSITION_BOTTOM_LEFT + 1);
                } else {
                    bottomLeftCover.alpha = 1;
                }
            }
            break;

        case POSITION_BOTTOM_RIGHT:
            if (bottomRightCover != null) {
                if (isFade) {
                    startAnimation(coverAnimation, POSITION_BOTTOM_RIGHT + 1);
                } else {
                    bottomRightCover.alpha = 1;
                }
            }
            break;
        }
    }

    /**
     * Cover inset from the bottom of the view's content; it equals topPadding.
     */
    public static int getCoverPaddingBottom() {
        return bottomPadding;
    }

    /**
     * The y at which a cover starts in the view: onDraw shifts by topMargin through
     * imagePaddingTop, and the covers then sit at topPadding.
     */
    public static int getCoverPaddingTop() {
        return topMargin + topPadding;
    }

    /**
     * Runs from each constructor. Sets both folder colours from the same colour resource, creates
     * the paints and rects the draw methods use, and loads the four edge shader bitmaps, the left
     * shadow and the default cover. The shadow and default cover paints are created only when
     * getDrawable returned non-null.
     */
    public void initResources(Context context) {

        folderBgColor = Util.getColor(R.color.book_shelf_folder_bg_color);
        folderBgColorTarget = Util.getColor(R.color.book_shelf_folder_bg_color);

        folderBgRect = new RectF();
        folderBgPaint = new Paint();
        folderBgPaint.setAntiAlias(true);
        folderBgPaint.setStyle(Paint.Style.FILL);
        folderBgPaint.setColor(Util.getColor(R.color.book_shelf_folder_bg_color));

        leftShader = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_shader_left);
        rightShader = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_shader_right);
        topShader = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_shader_top);
        bottomShader = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_shader_bottom);

        // shaderRect is declared near drawShaders and reused there for every edge, so no Rect is
        // allocated per frame.
        shaderRect = new Rect();

        BitmapDrawable temp = (BitmapDrawable) APP.getResources().getDrawable(R.drawable.book_left_shadow);
        if (temp != null) {
            leftShadow = temp.getBitmap();
            shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
        }

        shadowRect = new RectF();

        BitmapDrawable default_cover = (BitmapDrawable) APP.getResources().getDrawable(R.drawable.cover_default_new_layer);
        if (default_cover != null) {
            defaultCoverBitmap = default_cover.getBitmap();
            defaultCoverPaint = new Paint();
            defaultCoverPaint.setAntiAlias(true);
        }

        defaultCoverRect = new RectF();
    }

    private void drawPlaceholder(Canvas canvas) {}

    /**
     * Reloads any edge shader bitmap that is still null, so drawShaders gets another load attempt
     * whenever the constructor-time load returned nothing.
     */
    private void loadShaders() {
        if (leftShader == null) {
            leftShader = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_shader_left);
        }
        if (rightShader == null) {
            rightShader = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_shader_right);
        }
        if (topShader == null) {
            topShader = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_shader_top);
        }
        if (bottomShader == null) {
            bottomShader = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_shader_bottom);
        }
    }

    /**
     * Chooses where a cover comes from. For book type 29 it uses picUrl when that is non-empty and
     * isEffective; otherwise it asks DFFMHelper for a picture taken from the book file. Every
     * other type uses the shelf image URL built from type and id.
     */
    public void loadBookCover(BookInfo4 bookInfo, int position) {
        if (bookInfo.bookType == 29) {
            if (!StringUtil.isEmptyNull(bookInfo.picUrl) && bookInfo.isEffective()) {
                loadCoverImage(bookInfo, bookInfo.picUrl, position);
            } else {
                DFFMHelper.getInstance().getBookPicUrl(bookInfo.filePath, new DFFmPictureCallBack() {
                    @Override
                    public void onDFFmPictureSuccess(String sourcePath, String targetPath) {
                        // The result is used only when its source path matches this book's file
                        // path. A coverPath2 that is already set is kept. A failure leaves the
                        // cover unchanged.
                        if (bookInfo.filePath.equals(sourcePath)) {
                            if (StringUtil.isEmptyNull(bookInfo.coverPath2)) {
                                bookInfo.coverPath2 = FileDownloadConfig.getDownloadFullIconPathHashCode(targetPath);
                            }
                            loadCoverImage(bookInfo, targetPath, position);
                        }
                    }

                    @Override
                    public void onDFFmPictureFailed(String sourcePath, String targetPath) {}
                });
            }
        } else {
            loadCoverImage(bookInfo, ShelfDataManager.getBookImageUrl(bookInfo.bookType, bookInfo.bookId), position);
        }

    }

    /**
     * Requests the image through VolleyLoader, using coverPath2 as the cache path and the measured
     * cover size, and sends 0 for any side still at -1. Errors are ignored, so the slot keeps its
     * current bitmap.
     */
    public void loadCoverImage(BookInfo4 bookInfo, String url, final int position) {

        VolleyLoader.getInstance().get(this, url, bookInfo.coverPath2, new ImageListener() {

            @Override
            public void onErrorResponse(ErrorVolley error) {}

            @Override
            public void onResponse(ImageContainer response, boolean isCache) {
                if (BitmapUtil.isRecycle(response.mBitmap)) {
                    return;
                }
                BookInfo4 holder;
                // Slot codes map to holders as in setCover: POSITION_SINGLE reads holder 0, and a
                // grid slot reads its own index.
                if (position == POSITION_SINGLE) {
                    holder = getChildHolderAt(0);
                } else {
                    holder = getChildHolderAt(position);
                }

                // The bitmap is applied only if its cache key still equals the holder's
                // coverPath2. A response whose key differs, for example after the slot's holder
                // changed, is dropped.
                if (response != null && response.mCacheKey != null && holder != null && response.mCacheKey.equals(holder.coverPath2)
                        && !BitmapUtil.isRecycle(response.mBitmap)) {
                    setCoverBitmap(position, response.mBitmap, false);
                }
            }

        }, coverWidth == -1 ? 0 : coverWidth, coverHeight == -1 ? 0 : coverHeight, position);
    }

    /**
     * Shows a cover without a network trip when possible. An empty coverPath2 is first derived
     * from the URL loadBookCover would use. Book type 13 only schedules a redraw. In the demo
     * version an existing file is decoded directly, and an OutOfMemoryError leaves the cover
     * unchanged. Otherwise the memory cache is checked at cover size, and a miss or a recycled
     * bitmap falls through to loadBookCover.
     */
    public void loadCachedCover(BookInfo4 bookInfo, int position) {
        // 没有封面的情况
        if (TextUtils.isEmpty(bookInfo.coverPath2)) {
            if (bookInfo.bookType == 29) {
                bookInfo.coverPath2 = FileDownloadConfig.getDownloadFullIconPathHashCode(bookInfo.picUrl);
            } else {
                bookInfo.coverPath2 = FileDownloadConfig.getDownloadFullIconPathHashCode(ShelfDataManager.getBookImageUrl(bookInfo.bookType, bookInfo.bookId));
            }
        }

        if (bookInfo.bookType == 13) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (SellModelManager.getInstance().isDemoVersion() && FILE.isExist(bookInfo.coverPath2)) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(bookInfo.coverPath2);
                setCoverBitmap(position, bitmap, false);
            } catch (OutOfMemoryError e) {
            }
        } else {
            Bitmap bitmap =
                VolleyLoader.getInstance().getCachedBitmap(bookInfo.coverPath2, coverWidth == -1 ? 0 : coverWidth,
                        coverHeight == -1 ? 0 : coverHeight);
            if (!BitmapUtil.isRecycle(bitmap)) {
                setCoverBitmap(position, bitmap, false);
            } else {
                loadBookCover(bookInfo, position);
            }
        }
    }

    /**
     * Hands the bitmap to the drawable in the given slot, then shows it by fade or at full alpha,
     * schedules a redraw and notifies coverLoadListener with 0. Callers in this class pass false
     * for isFade. The redraw and the listener call happen even when the slot had no drawable.
     */
    public void setCoverBitmap(int position, Bitmap bitmap, boolean isFade) {
        switch (position) {

        case POSITION_TOP_LEFT:
            if (topLeftCover != null) {
                topLeftCover.setCover(bitmap);
            }
            break;

        case POSITION_TOP_RIGHT:
            if (topRightCover != null) {
                topRightCover.setCover(bitmap);
            }
            break;

        case POSITION_BOTTOM_LEFT:
            if (bottomLeftCover != null) {
                bottomLeftCover.setCover(bitmap);
            }
            break;

        case POSITION_BOTTOM_RIGHT:
            if (bottomRightCover != null) {
                bottomRightCover.setCover(bitmap);
            }
            break;

        case POSITION_SINGLE:
            if (singleCover != null) {
                singleCover.setCover(bitmap);
            }
            break;
        }

        animateCover(position, isFade);
        ViewCompat.postInvalidateOnAnimation(this);
        if (coverLoadListener != null) {
            coverLoadListener.onRespond(0);
        }
    }

    /**
     * Appends only when fewer than maxChildHolders entries exist and no equal entry is already
     * present; the result says whether the book was added.
     */
    public boolean addChildHolder(BookInfo4 bookInfo) {
        if (childHolders.size() >= maxChildHolders || childHolders.contains(bookInfo)) {
            return false;
        } else {
            childHolders.add(bookInfo);
            return true;
        }
    }

    /**
     * Builds the drawable for one slot; an unknown position does nothing. The single cover gets
     * full cover bounds. Each grid slot gets a base size of 35 by 48, folder flags and small cover
     * bounds. The bounds come from the current measured sizes, and updateBounds refits them after
     * the next onMeasure.
     */
    public void initCoverDrawable(Context context, int position, String name, String path, Bitmap coverBitmap, DownloadState2 state,
            boolean showDate, boolean showState, byte flag, int bookType, int tagCount, int extraIntU, String resourceName,
            boolean selectable, boolean selected, boolean isSprite, boolean isLimitFree, boolean isDownloaded) {
        switch (position) {

        case POSITION_SINGLE:
            singleCover =
                new BookCoverDrawable(context, name, path, coverBitmap, state, showDate, showState, flag, bookType,
                        tagCount, extraIntU, resourceName, isSprite);
            singleCover.setmIsFolderBook(false);
            singleCover.setDownloaded(isDownloaded);
            singleCover.setLimitFree(isLimitFree);
            singleCover.setmIsShelfRecommend(selectable);
            singleCover.initBound(0, 0, coverWidth, coverHeight);
            singleCover.createDrawableIfPlaying(selected, this);
            break;

        case POSITION_TOP_LEFT:
            // 多个drawable(文件夹)
            topLeftCover =
                new BookCoverDrawable(context, name, path, coverBitmap, state, showDate, showState, flag, bookType,
                        tagCount, extraIntU, resourceName, isSprite);
            topLeftCover.baseWidth = 35;
            topLeftCover.baseHeight = 48;
            topLeftCover.setmIsFolderBook(true);
            topLeftCover.setDownloaded(isDownloaded);
            topLeftCover.setIsFolderViewBook(true);
            topLeftCover.setLimitFree(isLimitFree);
            topLeftCover.setmIsShelfRecommend(selectable);
            topLeftCover.initBound(0, 0, smallCoverWidth, smallCoverHeight);
            topLeftCover.createDrawableIfPlaying(selected, this);
            break;

        case POSITION_TOP_RIGHT:
            topRightCover =
                new BookCoverDrawable(context, name, path, coverBitmap, state, showDate, showState, flag, bookType,
                        tagCount, extraIntU, resourceName, isSprite);
            topRightCover.baseWidth = 35;
            topRightCover.baseHeight = 48;
            topRightCover.setmIsFolderBook(true);
            topRightCover.setIsFolderViewBook(true);
            topRightCover.setDownloaded(isDownloaded);
            topRightCover.setLimitFree(isLimitFree);
            topRightCover.setmIsShelfRecommend(selectable);
            topRightCover.initBound(0, 0, smallCoverWidth, smallCoverHeight);
            topRightCover.createDrawableIfPlaying(selected, this);
            break;

        case POSITION_BOTTOM_LEFT:
            bottomLeftCover =
                new BookCoverDrawable(context, name, path, coverBitmap, state, showDate, showState, flag, bookType,
                        tagCount, extraIntU, resourceName, isSprite);
            bottomLeftCover.baseWidth = 35;
            bottomLeftCover.baseHeight = 48;
            bottomLeftCover.setmIsFolderBook(true);
            bottomLeftCover.setIsFolderViewBook(true);
            bottomLeftCover.setDownloaded(isDownloaded);
            bottomLeftCover.setLimitFree(isLimitFree);
            bottomLeftCover.setmIsShelfRecommend(selectable);
            bottomLeftCover.initBound(0, 0, smallCoverWidth, smallCoverHeight);
            bottomLeftCover.createDrawableIfPlaying(selected, this);
            break;

        case POSITION_BOTTOM_RIGHT:
            bottomRightCover =
                new BookCoverDrawable(context, name, path, coverBitmap, state, showDate, showState, flag, bookType,
                        tagCount, extraIntU, resourceName, isSprite);
            bottomRightCover.baseWidth = 35;
            bottomRightCover.baseHeight = 48;
            bottomRightCover.setmIsFolderBook(true);
            bottomRightCover.setIsFolderViewBook(true);
            bottomRightCover.setDownloaded(isDownloaded);
            bottomRightCover.setLimitFree(isLimitFree);
            bottomRightCover.setmIsShelfRecommend(selectable);
            bottomRightCover.initBound(0, 0, smallCoverWidth, smallCoverHeight);
            bottomRightCover.createDrawableIfPlaying(selected, this);
            break;

        }
    }

    /**
     * Draws the single cover at the animated position and scale set by SingleTransAnimation; save
     * and restore keep the translate and scale out of later drawing.
     */
    public void drawSingleCover(Canvas canvas) {
        if (singleCover != null) {
            canvas.save();
            canvas.translate(singleCoverX, singleCoverY);
            canvas.scale(coverScale, coverScale);
            singleCover.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Creates the border paint on first use. The stroke is one dip in pixels halved by integer
     * division before it becomes a float, so 3 px gives 1.
     */
    private void drawFolderBorder(Canvas canvas) {
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(Util.dipToPixel2(APP.getAppContext(), 1) / 2);
            borderPaint.setColor(Util.getColor(R.color.book_shelf_folder_border_color));
        }
        canvas.drawRoundRect(folderBgRect, cornerRadius, cornerRadius, borderPaint);
    }

    /**
     * Stretches the left shadow bitmap over a content-sized rect, placed at the animated single
     * cover position or at the padding origin. In dark mode it uses darkModeAlpha. shadowPaint
     * exists whenever leftShadow does, because initResources creates both in the same branch.
     */
    private void drawLeftShadow(Canvas canvas) {
        if (shadowRect != null) {
            shadowRect.set(0, 0, contentWidth, contentHeight);
        }

        if (leftShadow != null) {
            canvas.save();
            if (isSingleBook) {
                canvas.translate(singleCoverX, singleCoverY);
            } else {
                canvas.translate(getTotalLeftPadding(), topPadding);
            }
            if (Util.isDarkMode()) {
                shadowPaint.setAlpha(darkModeAlpha);
            } else {
                shadowPaint.setAlpha(255);
            }
            canvas.drawBitmap(leftShadow, null, shadowRect, shadowPaint);
            canvas.restore();
        }
    }

    /**
     * Empties the folder for reuse. It drops all holders and the four grid drawables, zeroes the
     * background rect, restores the colours and flags and sets the status to Normal. singleCover
     * is kept.
     */
    public void clearChild() {
        childHolders.clear();
        topLeftCover = null;
        topRightCover = null;
        bottomLeftCover = null;
        bottomRightCover = null;
        rectLeft = 0;
        rectRight = 0;
        rectTop = 0;
        rectBottom = 0;
        startColor = folderBgColor;
        endColor = folderBgColorTarget;
        currentColor = folderBgColor;
        hasSelection = false;
        isShowBackground = false;
        imageStatus = ImageStatus.Normal;
    }

    /**
     * Floors the count at zero, so an extra decrement cannot produce a negative badge.
     */
    public void decFolderSelectedBookCounts() {
        folderSelectedCount--;
        if (folderSelectedCount < 0) {
            folderSelectedCount = 0;
        }
    }

    /**
     * Draws the top-left grid cover at its animated position. The draw...Covers methods build on
     * one another, so drawFourCovers draws all four in slot order.
     */
    public void drawTopLeftCover(Canvas canvas) {
        if (topLeftCover != null) {
            canvas.save();
            canvas.translate(topLeftCoverX, topLeftCoverY);
            topLeftCover.draw(canvas);
            canvas.restore();
        }
    }

    public void drawTwoCovers(Canvas canvas) {
        drawTopLeftCover(canvas);
        if (topRightCover != null) {
            canvas.save();
            canvas.translate(topRightCoverX, topRightCoverY);
            topRightCover.draw(canvas);
            canvas.restore();
        }
    }

    public void drawThreeCovers(Canvas canvas) {
        drawTwoCovers(canvas);
        if (bottomLeftCover != null) {
            canvas.save();
            canvas.translate(bottomLeftCoverX, bottomLeftCoverY);
            bottomLeftCover.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The clip is the bottom-right quadrant. It runs from the right column's left edge, below the
     * top row and gap, to the right edge less padding and margin, and down to the view bottom. As
     * TransAnimation slides this cover toward measuredWidth, it is cut off at that edge rather
     * than spilling past the cell.
     */
    public void drawFourCovers(Canvas canvas) {
        drawThreeCovers(canvas);
        if (bottomRightCover != null) {
            canvas.save();
            canvas.clipRect(coverLeftMargin + getTotalLeftPadding() + smallCoverWidth + coverGap, topPadding + coverYOffset
                    + smallCoverHeight + coverVerticalGap, measuredWidth - rightPadding - coverRightMargin, totalHeight);
            canvas.translate(bottomRightCoverX, bottomRightCoverY);
            bottomRightCover.draw(canvas);
            canvas.restore();
        }
    }

    public BookCoverDrawable getBookCoverDrawable() {
        return singleCover;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * Returns null for any index at or past the list size, which the loaders and setCover treat as
     * no holder.
     */
    public BookInfo4 getChildHolderAt(int index) {
        if (childHolders.size() <= index) {
            return null;
        } else {
            return childHolders.get(index);
        }
    }

    public int getChildHolderCount() {
        return childHolders.size();
    }

    public String getFolderName() {
        return folderName;
    }

    public float getImagePaddingTop() {
        return imagePaddingTop;
    }

    public int getOffset() {
        return offset;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Maps a slot code to its drawable; any other code gives null.
     */
    public BookCoverDrawable getPostionDrawable(int position) {
        switch (position) {

        case POSITION_BOTTOM_LEFT:
            return bottomLeftCover;

        case POSITION_BOTTOM_RIGHT:
            return bottomRightCover;

        case POSITION_SINGLE:
            return singleCover;

        case POSITION_TOP_LEFT:
            return topLeftCover;

        case POSITION_TOP_RIGHT:
            return topRightCover;

        default:
            break;
        }

        return null;
    }

    public Rect getSingleBookBounds() {
        return singleBookBounds;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Left edge of the cover: the shared leftPadding plus this view's own offset.
     */
    public int getTotalLeftPadding() {
        return leftPadding + getOffset();
    }

    public ImageStatus getmImageStatus() {
        return imageStatus;
    }

    /**
     * Draws the animated background rect in currentColor. Its coordinates are truncated to whole
     * pixels first, and the border is then stroked over the same rect.
     */
    public void drawFolderBackground(Canvas canvas) {
        folderBgRect.set((int) rectLeft, (int) rectTop, (int) rectRight, (int) rectBottom);
        folderBgPaint.setColor(currentColor);
        canvas.drawRoundRect(folderBgRect, cornerRadius, cornerRadius, folderBgPaint);
        drawFolderBorder(canvas);
    }

    /**
     * Draws the first bookCounts grid covers at their animated positions; a count outside 1 to 4
     * draws nothing.
     */
    public void drawCoversByCount(Canvas canvas) {
        switch (bookCounts) {
        case 1:
            drawTopLeftCover(canvas);
            break;

        case 2:
            drawTwoCovers(canvas);
            break;

        case 3:
            drawThreeCovers(canvas);
            break;

        case 4:
            drawFourCovers(canvas);
            break;
        }
    }

    /**
     * Returns false, so drawShaders draws the bottom edge only under its theme condition.
     */
    public boolean isShowingBottomShader() {
        return false;
    }

    public void incFolderSelectedBookCounts() {
        folderSelectedCount++;
    }

    /**
     * Puts a book at the front of the list. When the list is full and the book is new, the last
     * entry is dropped to make room. While there is room, it inserts even a book already present.
     * A full list that already holds the book is unchanged and returns false. Example: holders
     * A,B,C,D plus E give E,A,B,C.
     */
    public boolean insertChildHolder(BookInfo4 bookInfo) {
        if (childHolders.size() == maxChildHolders && !childHolders.contains(bookInfo)) {
            childHolders.remove(maxChildHolders - 1);
            childHolders.add(0, bookInfo);
            return true;
        } else if (childHolders.size() < maxChildHolders) {
            childHolders.add(0, bookInfo);
            return true;
        } else {
            return false;
        }
    }

    public boolean isBook() {
        return book;
    }

    public boolean isNetBook() {
        return netBook;
    }

    public boolean ismIsHandleEvent() {
        return handleEvent;
    }

    /**
     * Static background for a folder. The rounded rect spans the cover height and is inset by 2
     * dip on each side, filled in the folder paint's current colour; the border is then stroked
     * after moving the left edge to 1.
     */
    public void drawSingleBookBackground(Canvas canvas) {
        canvas.save();
        canvas.translate(getTotalLeftPadding(), topPadding);
        folderBgRect.set(Util.dipToPixel2(2), 0, coverWidth - Util.dipToPixel2(2), coverHeight);
        canvas.drawRoundRect(folderBgRect, cornerRadius, cornerRadius, folderBgPaint);
        folderBgRect.left = 1f;
        drawFolderBorder(canvas);
        canvas.restore();
    }

    /**
     * Draws singleCover at the fixed padding origin after copying in the view's status and
     * downloaded flag, then adds the check icon for Edit or Selected.
     */
    public void drawSingleCoverWithStatus(Canvas canvas) {
        if (singleCover != null) {
            canvas.save();
            canvas.translate(getTotalLeftPadding(), topPadding);
            singleCover.setmImageStatus(imageStatus);
            singleCover.setDownloaded(downloaded);
            singleCover.draw(canvas);
            canvas.restore();
        }
        if (imageStatus == ImageStatus.Edit) {
            drawStatusIcon(canvas, R.drawable.bookshelf_edit_unselected);
        } else if (imageStatus == ImageStatus.Selected) {
            drawStatusIcon(canvas, R.drawable.bookshelf_edit_selected);
        }
    }

    /**
     * Overlays for folders only. First the check icon for Edit or Selected, then a count badge at
     * the cover's top right corner, raised by BADGE_PADDING. Counts of 100 and up read 99+. A new
     * BadgeDrawable is built on every draw.
     */
    public void drawStatusOverlay(Canvas canvas) {
        if (!isFolder) {
            return;
        }
        if (imageStatus == ImageStatus.Edit) {
            drawStatusIcon(canvas, R.drawable.bookshelf_edit_unselected);
        } else if (imageStatus == ImageStatus.Selected) {
            drawStatusIcon(canvas, R.drawable.bookshelf_edit_selected);
        }
        if (folderSelectedCount > 0) {
            canvas.save();
            BadgeDrawable selectedBookCountIcon = new BadgeDrawable(getContext(), false);
            selectedBookCountIcon.setBounds(0, 0, BadgeDrawable.BADGE_SIZE, BadgeDrawable.BADGE_SIZE);
            String selectedText = folderSelectedCount < (100) ? "" + folderSelectedCount : "99+";
            selectedBookCountIcon.setDrawText(selectedText);
            canvas.translate(coverWidth + getTotalLeftPadding() - BadgeDrawable.BADGE_SIZE, topPadding - BadgeDrawable.BADGE_PADDING);
            selectedBookCountIcon.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Fixed two-by-two grid. The left column starts at coverLeftMargin past the padding, and the
     * right column one small cover width plus coverGap further. The bottom row sits one small
     * cover height plus coverVerticalGap and bottomCoverGap below the top row. Each cover takes
     * the view's status and draws its tags.
     */
    public void drawFolderCovers(Canvas canvas) {
        canvas.save();
        if (topLeftCover != null) {
            canvas.save();
            canvas.translate(coverLeftMargin + getTotalLeftPadding(), topPadding + coverYOffset + 0);
            topLeftCover.setmImageStatus(imageStatus);
            topLeftCover.draw(canvas);
            topLeftCover.drawBookTags(canvas);
            canvas.restore();
        }

        if (topRightCover != null) {
            canvas.save();
            canvas.translate(coverLeftMargin + getTotalLeftPadding() + smallCoverWidth + coverGap, topPadding + coverYOffset + 0);
            topRightCover.setmImageStatus(imageStatus);
            topRightCover.draw(canvas);
            topRightCover.drawBookTags(canvas);
            canvas.restore();
        }

        if (bottomLeftCover != null) {
            canvas.save();
            canvas.translate(coverLeftMargin + getTotalLeftPadding(), topPadding + coverYOffset + smallCoverHeight + coverVerticalGap
                    + 0 + bottomCoverGap);
            bottomLeftCover.setmImageStatus(imageStatus);
            bottomLeftCover.draw(canvas);
            bottomLeftCover.drawBookTags(canvas);
            canvas.restore();
        }

        if (bottomRightCover != null) {
            canvas.save();
            canvas.translate(coverLeftMargin + getTotalLeftPadding() + smallCoverWidth + coverGap, topPadding + coverYOffset
                    + smallCoverHeight + coverVerticalGap + 0 + bottomCoverGap);
            bottomRightCover.setmImageStatus(imageStatus);
            bottomRightCover.draw(canvas);
            bottomRightCover.drawBookTags(canvas);
            canvas.restore();
        }

        canvas.restore();

    }

    /**
     * The canvas is already shifted by topMargin, so the drawable's bottom lands at totalHeight -
     * bottomPadding, the bottom edge of the cover.
     */
    public void drawClassifyName(Canvas canvas) {
        if (classifyNameDrawable != null) {
            canvas.save();
            canvas.translate(getTotalLeftPadding(), totalHeight - topMargin - ClassifyNameDrawable.HEIGHT - bottomPadding);
            classifyNameDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Shifts down by topMargin, then paints back to front. A book draws its optional animated
     * background, then the cover either at animated coordinates or fixed with status, then tags
     * unless it is a net book or a single book. A folder draws a background, the covers either
     * animated or in the fixed grid, the classify name, the status overlay and the push badge.
     * Every frame then notifies viewVisibleListener.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.translate(0, getImagePaddingTop());
        if (!isFolder) {
            if (!isShowingBottomShader()) {
                drawPlaceholder(canvas);
            }

            if (isShowBackground) {
                drawFolderBackground(canvas);
            }

            if (isSingleBook) {
                drawSingleCover(canvas);
            } else {
                drawSingleCoverWithStatus(canvas);
            }

            if (!isShowingBottomShader()) {
                isNetBook();
            }

            if (!isSingleBook && singleCover != null) {
                if (!isNetBook()) {
                    canvas.save();
                    canvas.translate(getTotalLeftPadding(), topPadding);
                    singleCover.drawBookTags(canvas);
                    canvas.restore();
                }
            }
        } else {
            drawPlaceholder(canvas);

            if (isShowBackground) {
                drawFolderBackground(canvas);
            } else {
                drawSingleBookBackground(canvas);
            }

            if (isTransMode) {
                drawCoversByCount(canvas);
            } else {
                drawFolderCovers(canvas);
            }
            drawClassifyName(canvas);
            drawStatusOverlay(canvas);
            drawPushBadge(canvas);
        }

        if (viewVisibleListener != null) {
            viewVisibleListener.onStartViewVisibleChange(1);
        }
        LOG.E("BookShelf", "animation APP.getResources().getDisplayMetrics().density:" + APP.getResources().getDisplayMetrics().density);
    }

    /**
     * Derives every size from the given width, keeping 3:4 covers. Example with width 300, no
     * padding or offset, margins of 18 and a gap of 15 pixels: content is 300x400, small covers
     * are (300-18-18-15)>>1 = 124 wide and 124*4/3 = 165 high, the row offset is (400-330-15)>>1 =
     * 27, and coverScaleRatio is 124/300, about 0.413.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        LOG.E("initIsPad ", "bookimageview " + measuredWidth);
        if (measuredWidth > 0) {
            contentWidth = measuredWidth - getTotalLeftPadding() - rightPadding;

            // Integer division rounds down, so a content width of 301 gives a height of 401.
            contentHeight = contentWidth * 4 / 3;

            // Shifting right by 1 halves the width and drops any odd pixel, so the two columns
            // plus margins and gap can fall one pixel short of contentWidth.
            smallCoverWidth = (contentWidth - coverLeftMargin - coverRightMargin - coverGap) >> 1;
            smallCoverHeight = smallCoverWidth * 4 / 3;

            foldCoverWidth = smallCoverWidth;
            foldCoverHeight = smallCoverHeight;

            coverWidth = contentWidth;
            coverHeight = contentHeight;

            // Centres the two rows and the gap between them vertically in the content height.
            coverYOffsetCopy = coverYOffset = (contentHeight - (smallCoverHeight << 1) - coverVerticalGap) >> 1;
            imagePaddingTop = topMargin;
            //    上半部分dive 的高 + (paddingtop + topMargin) 的 ½
            coverCenterY = coverCenterYCopy = topMargin + topPadding + (contentHeight >> 1);
            centerX = measuredWidth >> 1;

            // Ratio of small to full cover width; setSingleBookAnimArgs uses it as the end scale,
            // so the single cover shrinks to grid size.
            coverScaleRatio = (float) smallCoverWidth / contentWidth;
            //      上半部分 dive   高 +  paddingBotom
            totalHeight = topMargin + topPadding + contentHeight + bottomPadding;
            viewHeight = totalHeight;
            BookImageView.measuredWidth = measuredWidth;
            // 下 1/2 h
            lowerHalfHeight = totalHeight - coverCenterY;
            // 左上小封面的X轴中心坐标(左边距 + 封面边距 + 小封面宽度的 ½)
            coverCenterX = getTotalLeftPadding() + coverLeftMargin + (smallCoverWidth >> 1);

            folderCenterY = folderCenterYCopy = topPadding + coverYOffset + topMargin + (smallCoverHeight >> 1);

            // Cover rect in view coordinates, starting topMargin plus topPadding down, which
            // matches where onDraw paints the cover.
            singleBookBounds =
                new Rect(getTotalLeftPadding(), topMargin + topPadding, BookImageView.measuredWidth - rightPadding, totalHeight
                        - bottomPadding);

        } else {
            // 单书时的Y轴的中心坐标
            coverCenterY = topMargin + topPadding + (contentHeight >> 1);

            // A width of zero keeps the shared sizes from the last measured cell and only
            // recomputes the derived heights and bounds from them.
            totalHeight = topMargin + topPadding + contentHeight + bottomPadding;

            lowerHalfHeight = totalHeight - coverCenterY;

            folderCenterY = topPadding + coverYOffset + topMargin + (smallCoverHeight >> 1);

            singleBookBounds =
                new Rect(getTotalLeftPadding(), topMargin + topPadding, BookImageView.measuredWidth - rightPadding, totalHeight
                        - bottomPadding);
        }
        // Refits every drawable to the new sizes before the dimension is reported. The reported
        // width is the spec's size, even when that is zero.
        updateBounds();
        setMeasuredDimension(measuredWidth, totalHeight);

    }

    /**
     * Reloads the folder colours and the border colour, and gives the single cover a light or dark
     * outline depending on the theme.
     */
    @Override
    public void onThemeChanged(boolean isNight) {
        folderBgColor = Util.getColor(R.color.book_shelf_folder_bg_color);
        folderBgColorTarget = Util.getColor(R.color.book_shelf_folder_bg_color);
        startColor = folderBgColor;
        endColor = folderBgColorTarget;
        folderBgPaint.setColor(Util.getColor(R.color.book_shelf_folder_bg_color));
        if (borderPaint != null) {
            borderPaint.setColor(Util.getColor(R.color.book_shelf_folder_border_color));
        }

        if (singleCover != null) {
            singleCover.setBookOutLineColor(ThemeManager.getInstance().isDarkTheme() ? 0x1affffff : 0x1a000000);
        }
    }

    /**
     * Starts a new exposure record when the view becomes visible, Util reports at least half of it
     * showing both ways, and it stands for a book.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && Util.isVisibleVerticalAndHorizontal(this, 0.5f) && isBook()) {
            setEventData();
        }
    }

    /**
     * Completes the exposure record once. A non-zero intersection writes area 0.5; otherwise
     * Util.getPercent supplies the area, and a null result stops here. A duration under 500 ms
     * leaves the record open for a later call. Longer ones store whole seconds, rounded down but
     * at least 1: 750 ms gives 1 and 2600 ms gives 2.
     */
    public void preExport( float intersectPercentage) {
        if (exportData == null || hasExported) {
            return;
        }

        if (intersectPercentage != 0) {
            exportData.setArea("0.5");
        } else {
            if (Util.getPercent(this) == null) {
                return;
            } else {
                exportData.setArea(Util.getPercent(this));
            }
        }
        endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time >= 500) {
            long i = time / 1000;
            if (i == 0) {
                i = 1;
            }
            exportData.setTime(String.valueOf(i));
            // 清零
            startTime = 0;
            endTime = 0;
            hasExported = true;
        }
    }

    /**
     * Draws the push badge centred on the cover while pushCount is positive. While scaleAnimation
     * is running or holding its end state, it is sampled at the current animation time, the badge
     * size follows, and invalidate keeps frames coming until it ends.
     */
    public void drawPushBadge(Canvas canvas) {
        if (isFolder && pushCount > 0) {
            canvas.save();
            Rect origin = new Rect(pushBadge.getBounds());
            canvas.translate((coverWidth >> 1) + getTotalLeftPadding(), (coverHeight >> 1) + topPadding);

            final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            if (scaleAnimation != null && (!scaleAnimation.hasEnded() || scaleAnimation.getFillAfter())) {
                // The detached animation never gets a start time from a view, so the first sampled
                // frame sets one.
                if (!scaleAnimation.hasStarted()) {
                    scaleAnimation.setStartTime(currentAnimationTimeMillis);
                }
                final float[] point = new float[]{1.0f, 1.0f};
                scaleAnimation.getTransformation(currentAnimationTimeMillis, transformation);
                // Mapping the point (1,1) through the animation matrix yields the x and y scale,
                // because a ScaleAnimation built without pivots scales about the origin.
                transformation.getMatrix().mapPoints(point);

                int newWith = Math.round(badgeWidth * point[0]);
                int newHeight = Math.round(badgeHeight * point[1]);
                LOG.E("BookImageView", "new With : " + newWith + "newHeight :　" + newHeight);
                int left = origin.centerX() ;
                origin.centerY();
                int halfWidth = newWith / 2;
                int halfHeight = newHeight / 2;
                origin.set(left - halfWidth, left - halfHeight, left + halfWidth, left + halfHeight);
                invalidate();
            }
            pushBadge.setBounds(origin);
            pushBadge.draw(canvas);
            canvas.restore();
        }
    }

    public void reDraw() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Resets each cover drawable that exists.
     */
    public void reset() {
        if (singleCover != null) {
            singleCover.reset();
        }
        if (bottomLeftCover != null) {
            bottomLeftCover.reset();
        }
        if (bottomRightCover != null) {
            bottomRightCover.reset();
        }
        if (topLeftCover != null) {
            topLeftCover.reset();
        }
        if (topRightCover != null) {
            topRightCover.reset();
        }
    }

    /**
     * Clears all fade bases, so no cover counts as fading, and zeroes the shared progress.
     */
    public void resetAnimation() {
        for (int i = 0; i < animationValues.length; i++) {
            animationValues[i] = -1;
        }
        interpolatedTime = 0;
    }

    /**
     * Moves the folder grid. Each frame linearly blends the start and end positions of all four
     * covers, the background rect and its colour by the eased progress. Example: start x 18 and
     * end x 157 at progress 0.5 give 87.5.
     */
    public class TransAnimation extends Animation {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {

            // 位移坐标
            topLeftCoverX = topLeftStartX + (topLeftEndX - topLeftStartX) * interpolatedTime;
            topRightCoverX = topRightStartX + (topRightEndX - topRightStartX) * interpolatedTime;
            bottomLeftCoverX = bottomLeftStartX + (bottomLeftEndX - bottomLeftStartX) * interpolatedTime;
            bottomRightCoverX = bottomRightStartX + (bottomRightEndX - bottomRightStartX) * interpolatedTime;

            topLeftCoverY = topLeftStartY + (topLeftEndY - topLeftStartY) * interpolatedTime;
            topRightCoverY = topRightStartY + (topRightEndY - topRightStartY) * interpolatedTime;
            bottomLeftCoverY = bottomLeftStartY + (bottomLeftEndY - bottomLeftStartY) * interpolatedTime;
            bottomRightCoverY = bottomRightStartY + (bottomRightEndY - bottomRightStartY) * interpolatedTime;

            // 矩形坐标
            rectLeft = bgStartLeft + (bgEndLeft - bgStartLeft) * interpolatedTime;
            rectRight = bgStartRight + (bgEndRight - bgStartRight) * interpolatedTime;
            rectTop = bgStartTop + (bgEndTop - bgStartTop) * interpolatedTime;
            rectBottom = bgStartBottom + (bgEndBottom - bgStartBottom) * interpolatedTime;

            // 颜色过渡变化
            currentColor = Util.getColor(interpolatedTime, startColor, endColor);

            reDraw();
        }

        /**
         * The framework initializes the animation before its first frame. At that point the
         * ease-in-out interpolator is set and the listener reporting 1 and 2 to
         * transAnimationListener is attached.
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setInterpolator(new AccelerateDecelerateInterpolator());
            setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (transAnimationListener != null) {
                        transAnimationListener.onAnimationStatus(2);

                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (transAnimationListener != null) {
                        transAnimationListener.onAnimationStatus(1);

                    }

                }
            });
        }

    }

    /**
     * Same scheme as TransAnimation, applied to the single cover: its position, its scale from
     * scaleStart to scaleEnd, the background rect and its colour.
     */
    public class SingleTransAnimation extends Animation {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {

            // 位移坐标
            singleCoverX = singleStartX + (singleEndX - singleStartX) * interpolatedTime;
            singleCoverY = singleStartY + (singleEndY - singleStartY) * interpolatedTime;
            coverScale = scaleStart + (scaleEnd - scaleStart) * interpolatedTime;

            // 矩形坐标
            rectLeft = bgStartLeft + (bgEndLeft - bgStartLeft) * interpolatedTime;
            rectRight = bgStartRight + (bgEndRight - bgStartRight) * interpolatedTime;
            rectTop = bgStartTop + (bgEndTop - bgStartTop) * interpolatedTime;
            rectBottom = bgStartBottom + (bgEndBottom - bgStartBottom) * interpolatedTime;

            // 颜色过渡变化
            currentColor = Util.getColor(interpolatedTime, startColor, endColor);

            reDraw();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setInterpolator(new AccelerateDecelerateInterpolator());
            setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (transAnimationListener != null) {
                        transAnimationListener.onAnimationStatus(2);

                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (transAnimationListener != null) {
                        transAnimationListener.onAnimationStatus(1);

                    }

                }
            });
        }

    }

    public void setBookReadProgress(float progress) {
        if (singleCover != null) {
            singleCover.setBookReadProgress(progress);
        }
    }

    public void setBookCoverDrawableBottomLeft(BookCoverDrawable bookCoverDrawable) {
        bottomLeftCover = bookCoverDrawable;
    }

    public void setBookCoverDrawableTopLeft(BookCoverDrawable bookCoverDrawable) {
        topLeftCover = bookCoverDrawable;
    }

    public void setBookCoverDrawableTopRight(BookCoverDrawable bookCoverDrawable) {
        topRightCover = bookCoverDrawable;
    }

    public void setBookCoverLoadListener(AdapterGridList.OnRespondListener listener) {
        coverLoadListener = listener;
    }

    /**
     * Number of grid covers that drawCoversByCount draws; only values 1 to 4 draw anything.
     */
    public void setBookCounts(int counts) {
        bookCounts = counts;
    }

    /**
     * Also refreshes the content id of an exposure record that is still open.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
        if (exportData != null) {
            exportData.setContentId(this.bookId + "");
        }
    }

    /**
     * Prepares TransAnimation to shift the grid by one slot in reading order. Top-left moves to
     * top-right, top-right to bottom-left and bottom-left to bottom-right. Bottom-right slides
     * right to measuredWidth, where drawFourCovers clips it away, which leaves the top-left slot
     * free.
     */
    public void setBookInFoldAnimArgs() {
        // 顶部偏移量
        topLeftStartX = coverLeftMargin + getTotalLeftPadding();
        topRightStartX = coverLeftMargin + getTotalLeftPadding() + smallCoverWidth + coverGap;
        bottomLeftStartX = coverLeftMargin + getTotalLeftPadding();
        bottomRightStartX = coverLeftMargin + getTotalLeftPadding() + smallCoverWidth + coverGap;

        topLeftStartY = topPadding + coverYOffset;
        topRightStartY = topPadding + coverYOffset;
        bottomLeftStartY = topPadding + coverYOffset + smallCoverHeight + coverVerticalGap;
        bottomRightStartY = topPadding + coverYOffset + smallCoverHeight + coverVerticalGap;

        topLeftEndX = topRightStartX;
        topRightEndX = bottomLeftStartX;
        bottomLeftEndX = bottomRightStartX;
        bottomRightEndX = measuredWidth;

        topLeftEndY = topRightStartY;
        topRightEndY = bottomLeftStartY;
        bottomLeftEndY = bottomRightStartY;
        bottomRightEndY = bottomRightStartY;

    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
        if (exportData != null) {
            exportData.setContentName(this.bookName);
        }
    }

    /**
     * Binds the holder for the slot (holder 0 for POSITION_SINGLE), copies in its state status and
     * the given cover path, builds the drawable and then loads the cover. A missing holder does
     * nothing. A bookId of 0 sets the drawable's sprite flag and skips the limit-free lookup.
     */
    public void setCover(Context context, int position, Bitmap normalBitmap, String path, boolean showDate, boolean showState, boolean isSprite, boolean selected) {
        BookInfo4 holder;
        if (position == POSITION_SINGLE) {
            holder = getChildHolderAt(0);
        } else {
            holder = getChildHolderAt(position);
        }

        if (holder != null) {
            holder.status = holder.state.status;
            holder.coverPath2 = path;
            initCoverDrawable(context, position, holder.bookName, holder.filePath, normalBitmap, holder.state, showState, isSprite,
                holder.flag, holder.bookType, holder.tagCount, holder.extraIntU, holder.resourceName, holder.selectable, holder.selected,
                holder.bookId == 0,
                holder.bookId == 0 ? false : FreeLimitManager.getInstance().isLimitFree(String.valueOf(holder.bookId)),
                holder.isDownloaded());
            loadCachedCover(holder, position);
        }
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * The press appearance goes through setPressed, which applies or clears the press colour
     * filter.
     */
    public void setDrawableColorFilter(boolean isPressed) {
        setPressed(isPressed);
    }

    /**
     * Fade step for each slot. A cover's alpha is the slot's base progress plus the current
     * progress, capped at 1; slots at -1 or without a drawable are untouched. Example: base 0.4
     * and progress 0.3 give alpha 0.7.
     */
    public void setDrawableInterpolatedTime() {
        if (animationValues[0] != -1 && singleCover != null) {
            singleCover.alpha = animationValues[0] + interpolatedTime;
            if (singleCover.alpha > 1) {
                singleCover.alpha = 1;
            }
        }
        if (animationValues[POSITION_TOP_LEFT + 1] != -1 && topLeftCover != null) {
            topLeftCover.alpha = animationValues[POSITION_TOP_LEFT + 1] + interpolatedTime;
            if (topLeftCover.alpha > 1) {
                topLeftCover.alpha = 1;
            }
        }
        if (animationValues[POSITION_TOP_RIGHT + 1] != -1 && topRightCover != null) {
            topRightCover.alpha = animationValues[POSITION_TOP_RIGHT + 1] + interpolatedTime;
            if (topRightCover.alpha > 1) {
                topRightCover.alpha = 1;
            }
        }
        if (animationValues[POSITION_BOTTOM_LEFT + 1] != -1 && bottomLeftCover != null) {
            bottomLeftCover.alpha = animationValues[POSITION_BOTTOM_LEFT + 1] + interpolatedTime;
            if (bottomLeftCover.alpha > 1) {
                bottomLeftCover.alpha = 1;
            }
        }
        if (animationValues[POSITION_BOTTOM_RIGHT + 1] != -1 && bottomRightCover != null) {
            bottomRightCover.alpha = animationValues[POSITION_BOTTOM_RIGHT + 1] + interpolatedTime;
            if (bottomRightCover.alpha > 1) {
                bottomRightCover.alpha = 1;
            }
        }
    }

    /**
     * The background grows from the cover rect by animationOffset on every side while the colour
     * goes from folderBgColor to folderBgColorTarget; setReduceBgAnimArgs is the exact reverse.
     */
    public void setEnlargeBgAnimArgs() {
        bgStartLeft = getTotalLeftPadding();
        bgStartRight = getTotalLeftPadding() + contentWidth;
        bgStartTop = topPadding;
        bgStartBottom = topPadding + contentHeight;

        bgEndLeft = getTotalLeftPadding() - animationOffset;
        bgEndRight = getTotalLeftPadding() + contentWidth + animationOffset;
        bgEndTop = topPadding - animationOffset;
        bgEndBottom = topPadding + contentHeight + animationOffset;

        startColor = folderBgColor;
        endColor = folderBgColorTarget;
    }

    /**
     * Opens a fresh exposure record: clears hasExported, stamps the start time to the minute, and
     * fills in position, book id, name and column.
     */
    public void setEventData() {
        hasExported = false;
        exportData = new ExposureEvent();
        startTime = System.currentTimeMillis();
        exportData.setStartExportTime(Util.getTimeFormatStr(startTime, "yyyy-MM-dd HH:mm"));
        String pos = position + "";
        exportData.setPos(pos);
        String contentId = bookId + "";
        exportData.setContentId(contentId);
        exportData.setContentName(bookName);
        exportData.setColumnid("my_books");
    }

    public void setFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }

    public void setFolderBackground(int color) {}

    public void setFolderBgAlpha(int alpha) {
        folderBgAlpha = alpha;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderSelectedBookCounts(int count) {
        folderSelectedCount = count;
    }

    public void setHideProgress(boolean isHide) {
        if (singleCover != null) {
            singleCover.setHideProgress(isHide);
        }
        invalidate();
    }

    public void setIBgAnimationListener(AnimationStatusListener iBgAnimationListener) {
        bgAnimationListener = iBgAnimationListener;
    }

    public void setIsBook(boolean book) {
        this.book = book;
    }

    public void setNetBook(boolean netBook) {
        this.netBook = netBook;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 当ListView加载了该类后，调用该函数设置正确的按压效果
     * 
     * @param pressed 是否按压
     */
    @Override
    public void setPressed(boolean pressed) {
        // 只处理当前可见区域的正确触摸效果
        if (getParent() != null && getParent() instanceof AbsViewGridBookShelf) {
            // Only a child of AbsViewGridBookShelf reacts; under any other parent the call changes
            // nothing.
            AbsViewGridBookShelf parent = (AbsViewGridBookShelf) getParent();
            int index = parent.indexOfChild(BookImageView.this) + parent.getFirstVisiblePosition();
            if ((parent.cellHeight != index))
                return;
            // Without a single cover there is nothing to tint, and a repeated state is ignored so
            // the filter is not applied twice.
            if (singleCover == null) {
                return;
            }

            if (isPressed() == pressed) {
                return;
            }
            // The press filter is created once and shared. Releasing the press removes it, and
            // setIsPress keeps the drawable's own flag in step.
            if (pressed) {
                initPressFilter();
                singleCover.setColorFilter(pressFilter);
            } else {
                singleCover.setColorFilter(null);
            }
            singleCover.setIsPress(pressed);
            super.setPressed(pressed);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Shows a +count badge (99+ from 100) centred on the cover. scaleView grows it from 0 to 1.3
     * in 200 ms, a second scaleView brings it back to 1, and 300 ms after that the badge is
     * dropped, the view redrawn and endAction run. Each step runs from the previous animation's
     * posted end callback.
     */
    public void setPushFolderBookCount(int count, final Runnable endAction) {
        pushCount = count;
        int origianlWidth = badgeWidth >> 1;
        pushBadge =
            new BadgeDrawable(getContext(), false, R.drawable.bookshelf__folder_grid_view__num_background, Util.sp2px(getContext(), 15));
        // The bounds are centred on the origin because drawPushBadge translates to the cover
        // centre before drawing.
        pushBadge.setBounds(-origianlWidth, -origianlWidth, origianlWidth, origianlWidth);
        String text = count < 100 ? "+" + count : "99+";
        pushBadge.setDrawText(text);
        scaleView(0f, 1.3f, 0f, 1.3f, 255f, 255f, new Runnable() {
            @Override
            public void run() {
                scaleView(1.3f, 1f, 1.3f, 1f, 255f, 255f, new Runnable() {
                    @Override
                    public void run() {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pushCount = 0;
                                pushBadge = null;
                                invalidate();
                                if (endAction != null) {
                                    endAction.run();
                                }
                            }
                        }, 300);
                    }
                });
            }
        });
    }

    public void setReduceBgAnimArgs() {
        bgStartLeft = getTotalLeftPadding() - animationOffset;
        bgStartRight = getTotalLeftPadding() + contentWidth + animationOffset;
        bgStartTop = topPadding - animationOffset;
        bgStartBottom = topPadding + contentHeight + animationOffset;

        bgEndLeft = getTotalLeftPadding();
        bgEndRight = getTotalLeftPadding() + contentWidth;
        bgEndTop = topPadding;
        bgEndBottom = topPadding + contentHeight;

        startColor = folderBgColorTarget;
        endColor = folderBgColor;
    }

    /**
     * Prepares SingleTransAnimation to move the single cover from the padding origin to the
     * top-right grid slot while shrinking it to coverScaleRatio, so it ends at grid cover size.
     */
    public void setSingleBookAnimArgs() {
        // 顶部偏移量
        singleStartX = getTotalLeftPadding();
        singleStartY = topPadding;

        singleEndX = coverLeftMargin + getTotalLeftPadding() + smallCoverWidth + coverGap;
        singleEndY = topPadding + coverYOffset;

        scaleStart = 1.0f;
        scaleEnd = coverScaleRatio;

        startColor = folderBgColor;
        endColor = folderBgColorTarget;

    }

    /**
     * 重新设置可见性, 可见性变化时先清空动画
     * 
     * @param visibility
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            clearAnimation();
        }

        // Any press tint is cleared. INVISIBLE pauses the cover's own animation and VISIBLE
        // resumes it; GONE does neither.
        if (singleCover != null) {
            singleCover.setColorFilter(null);
            if (View.INVISIBLE == visibility) {
                singleCover.pauseAnimation();
            } else if (visibility == VISIBLE) {
                singleCover.resumeAnimation();
            }
        }

        super.setVisibility(visibility);
    }

    /**
     * Sizes the drawable to the current cover width, and updateBounds resizes it again after each
     * measure; the argument must not be null.
     */
    public void setmClassfyNameDrawable(ClassifyNameDrawable classifyNameDrawable) {
    	this.classifyNameDrawable = classifyNameDrawable;
    	classifyNameDrawable.setBounds(0, 0, coverWidth, ClassifyNameDrawable.HEIGHT);
    }

    public void setmIStartViewVisibleListener(StartViewVisibleListener iStartViewVisibleListener) {
        viewVisibleListener = iStartViewVisibleListener;
    }

    public void setmITransAnimationListener(TransAnimationListener iTransAnimationListener) {
        transAnimationListener = iTransAnimationListener;
    }

    /**
     * postInvalidate lets the status change come from any thread.
     */
    public void setmImageStatus(ImageStatus mImageStatus) {
        this.imageStatus = mImageStatus;
        postInvalidate();
    }

    public void setmIsHandleEvent(boolean pMIsHandleEvent_) {
        handleEvent = pMIsHandleEvent_;
    }

    /**
     * Restarts the shared CoverAnimation for a new slot. Each slot already fading keeps the
     * progress it reached by adding the current interpolatedTime to its base, and the new slot
     * starts at 0. Example: top-left at 0.4 when top-right starts gives bases 0.4 and 0. The
     * animation only starts while the view is VISIBLE.
     */
    public void startAnimation(Animation animation, int index) {
        for (int i = 0; i < animationValues.length; i++) {
            if (animationValues[i] != -1) {
                animationValues[i] += interpolatedTime;
            }
        }
        animationValues[index] = 0;
        if (getVisibility() == View.VISIBLE) {
            super.startAnimation(animation);
        }
    }

    /**
     * Runs only the background rect and colour change; a set...BgAnimArgs call must come first to
     * set both ends.
     */
    public void startBGChangeAnimation(long duration) {

        bgChangeAnimation.setDuration(duration);
        startAnimation(bgChangeAnimation);
    }

    public void startSigleTransAnimation(long duration) {
        singleTransAnimation.setDuration(duration);
        startAnimation(singleTransAnimation);
    }

    public void startTransAnimation(long duration) {
        transAnimation.setDuration(duration);
        startAnimation(transAnimation);
    }

    /**
     * Background-only counterpart of TransAnimation, reporting 1 and 2 to bgAnimationListener.
     */
    public class BgChangeAnimation extends Animation {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {

            // 矩形坐标
            rectLeft = bgStartLeft + (bgEndLeft - bgStartLeft) * interpolatedTime;
            rectRight = bgStartRight + (bgEndRight - bgStartRight) * interpolatedTime;
            rectTop = bgStartTop + (bgEndTop - bgStartTop) * interpolatedTime;
            rectBottom = bgStartBottom + (bgEndBottom - bgStartBottom) * interpolatedTime;

            // 颜色过渡变化
            currentColor = Util.getColor(interpolatedTime, startColor, endColor);

            ViewCompat.postInvalidateOnAnimation(BookImageView.this);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            setInterpolator(new AccelerateDecelerateInterpolator());
            setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (bgAnimationListener != null) {
                        bgAnimationListener.onAnimationStatus(2);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (bgAnimationListener != null) {
                        bgAnimationListener.onAnimationStatus(1);
                    }
                }
            });
        }

    }

    /**
     * Compares the event's view coordinates, truncated to ints, with singleBookBounds, which
     * exists only after onMeasure.
     */
    public boolean isTouchInBounds(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        return getSingleBookBounds().contains(x, y);
    }

    /**
     * Updates the cover of the holder whose file path equals path. With one holder the slot is
     * POSITION_SINGLE; otherwise it is the holder index. A match returns true even when the slot
     * has no drawable yet, with the new path stored on the holder. No match, or an empty path,
     * returns false.
     */
    public boolean setCover(String path, String coverPath) {
        if (StringUtil.isEmptyNull(path)) {
            return false;
        }
        int counts = getChildHolderCount();
        for (int i = 0; i < counts; i++) {
            BookInfo4 holder = getChildHolderAt(i);
            LOG.I("LOF", "holder.mBookPath:" + holder.filePath + " bookPath:" + path);
            int position = counts == 1 ? POSITION_SINGLE : i;
            if (holder.filePath.equals(path)) {
                holder.coverPath2 = coverPath;
                BookCoverDrawable drawable = getPostionDrawable(position);
                if (drawable != null) {
                    Bitmap bm = VolleyLoader.getInstance().get(coverPath, coverWidth, coverHeight);
                    drawable.setCover(bm);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the given check icon at the cover's lower right, inset by the download icon offsets
     * and tinted with the theme colour. It samples the same scaleAnimation as drawPushBadge, and
     * while that animation runs it rescales the icon's bounds around their centre.
     */
    public void drawStatusIcon(Canvas canvas, int resId) {
        if (downloadIcon == null) {
            downloadIcon = new BookLayoutConfig();
        }

        downloadIcon.setColorFilter(ThemeManager.getInstance().getColor(R.color.bookshelf_download_cicle), PorterDuff.Mode.SRC_ATOP);
        canvas.save();
        canvas.translate(coverWidth + getTotalLeftPadding() - BookLayoutConfig.WIDTH - downloadIconOffsetX, topPadding + coverHeight
                - BookLayoutConfig.HEIGHT - downloadIconOffsetY);
        Rect origin = new Rect(downloadIcon.getBounds());
        final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        if (scaleAnimation != null && (!scaleAnimation.hasEnded() || scaleAnimation.getFillAfter())) {
            if (!scaleAnimation.hasStarted()) {
                scaleAnimation.setStartTime(currentAnimationTimeMillis);
            }
            final float[] point = new float[]{1.0f, 1.0f};
            scaleAnimation.getTransformation(currentAnimationTimeMillis, transformation);
            transformation.getMatrix().mapPoints(point);

            int newWith = Math.round(BookLayoutConfig.WIDTH * point[0]);
            int newHeight = Math.round(BookLayoutConfig.HEIGHT * point[1]);
            int left = origin.centerX() ;
            int top = origin.centerY() ;
            int bottom = top + (newHeight / 2);
            int right = left + (newWith / 2);
            origin.set(left - (newWith / 2), top - (newHeight / 2), right, bottom);
            invalidate();
        }
        downloadIcon.setBounds(origin);
        downloadIcon.draw(canvas, resId);
        canvas.restore();
    }

    /**
     * Only records a new 200 ms ScaleAnimation about the origin and requests a draw; drawPushBadge
     * then starts and samples it. The end action is posted rather than run inside the listener, so
     * it executes after the draw pass that sampled the last frame.
     */
    public void scaleView(float fromX, float toX, float fromY, float toY, float pivotX, float pivotY, final Runnable endAction) {
        scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY);
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LOG.E("BookShelf", "animation onAnimationEnd");
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LOG.E("BookShelf", "animation Repeat");
            }

            @Override
            public void onAnimationStart(Animation animation) {
                LOG.E("BookShelf", "animation onAnimationStart");
            }
        });
        invalidate();
    }

    /**
     * Fade driver for cover slots. Each frame stores the progress on the view and updates the
     * alpha of every fading cover. Its duration is fixed at 500 ms in initialize, and at the end
     * every cover's own animation is resumed.
     */
    public class CoverAnimation extends Animation {

        public CoverAnimation() {}

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            BookImageView.this.interpolatedTime = interpolatedTime;
            setDrawableInterpolatedTime();
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(500);
            setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    resumeCovers(BookImageView.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationStart(Animation animation) {}
            });
        }

    }

    /**
     * Created in initResources and reused by drawShaders for each edge strip.
     */
    public Rect shaderRect;

    /**
     * Draws the edge shader bitmaps around the content rect at the padding origin. The left and
     * right strips are shaderWidth wide at full content height, and the top strip spans both. The
     * bottom strip is drawn only when the theme is neither the default nor wood, because
     * isShowingBottomShader returns false.
     */
    public void drawShaders(Canvas canvas) {
        loadShaders();

        canvas.save();
        canvas.translate(getTotalLeftPadding(), topPadding);

        shaderRect.set(-shaderWidth, 0, 0, contentHeight);
        canvas.drawBitmap(leftShader, null, shaderRect, null);

        shaderRect.set(contentWidth, 0, contentWidth + shaderWidth, contentHeight);
        canvas.drawBitmap(rightShader, null, shaderRect, null);

        shaderRect.set(-shaderWidth, -topShaderHeight, contentWidth + shaderWidth, 0);
        canvas.drawBitmap(topShader, null, shaderRect, null);

        if (isShowingBottomShader() || (!ThemeManager.getInstance().isDefaultTheme() && !ThemeManager.getInstance().getBoolean(R.bool.is_wood))) {
            shaderRect.set(-shaderWidth, contentHeight, contentWidth + shaderWidth, contentHeight + bottomShaderHeight);
            canvas.drawBitmap(bottomShader, null, shaderRect, null);
        }

        canvas.restore();
    }

    /**
     * Builds the press tint once. The 4x5 ColorMatrix scales red, green and blue by 0.8 and adds
     * 0.7 to each while leaving alpha unchanged, which darkens the cover.
     */
    public final void initPressFilter() {
        if (null != pressFilter) {
            return;
        }

        ColorMatrix cm = new ColorMatrix();

        float[] matrix =
            new float[]{0.8f, 0, 0, 0, 0.7f, 0, 0.8f, 0, 0, 0.7f, 0, 0, 0.8f, 0, 0.7f, 0, 0, 0, 1, 0};
        cm.set(matrix);
        pressFilter = new ColorMatrixColorFilter(cm);
    }

    /**
     * Refits each existing drawable to the latest sizes: full cover size for the single cover,
     * cover width for the classify name, and small cover size for the grid slots.
     */
    public void updateBounds() {
        if (singleCover != null) {
            singleCover.initBound(0, 0, coverWidth, coverHeight);
        }
        if (topLeftCover != null) {
            topLeftCover.initBound(0, 0, foldCoverWidth, foldCoverHeight);
        }
        if (topRightCover != null) {
            topRightCover.initBound(0, 0, foldCoverWidth, foldCoverHeight);
        }
        if (bottomLeftCover != null) {
            bottomLeftCover.initBound(0, 0, foldCoverWidth, foldCoverHeight);
        }
        if (bottomRightCover != null) {
            bottomRightCover.initBound(0, 0, foldCoverWidth, foldCoverHeight);
        }
        if (classifyNameDrawable != null) {
            classifyNameDrawable.setBounds(0, 0, coverWidth, ClassifyNameDrawable.HEIGHT);
        }
    }

}
