/*
 * Renders a magazine-style cover for zine content into an ImageView. showZineCover accepts only
 * content type 10 and, if the view is unmeasured, waits for a layout with a non-zero size.
 * loadZineCover then either downloads the picture or, when there is no picture info, renders a
 * tinted placeholder. A downloaded picture is cut to the view's size on ThreadPoolUtil's pool and
 * passed to renderZineCoverToImageView. That method builds a ZineCoverDrawer, paints the
 * background, picture, label, issue number, title with author and rotated date in that order, then
 * posts the finished bitmap to the view through ThreadPoolUtil.postToMain.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ZineUtils {

    public static void drawZineCover(float scalePx, ImageView imageView, Bitmap bitmap, int bgColor, String issueNumber, String contentTitle, String publishTime, String bookName) {
        renderZineCoverToImageView(scalePx, imageView, bitmap, bgColor, issueNumber, contentTitle, publishTime, bookName);
    }

    /**
     * Owns one output bitmap and its canvas, sized to the source picture plus paddingX on each
     * side and paddingY above and below. Its draw methods share paint and textRect; the later ones
     * reset the paint and overwrite the rectangle before each element.
     */
    public static class ZineCoverDrawer {

        public final float scale;
        public final Context context;
        public final Rect textRect;
        public final Canvas canvas;
        public final Bitmap output;
        public final int paddingY;
        public final int paddingX;
        public final int width;
        public final int height;
        public final boolean rtl;
        public final Paint paint;

        public ZineCoverDrawer(Context context, float scale, Bitmap bitmap) {
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // 初始化基础信息
            this.textRect = new Rect();
            this.context = context;
            this.scale = scale;
            // rtl holds the negation of RtlUtils.isDirectionRTL(), and every placement below
            // branches on this field as stored.
            this.rtl = !RtlUtils.isDirectionRTL();
            this.paddingY = ResUtils.dp2Px(context, 25 * this.scale);
            this.paddingX = ResUtils.dp2Px(context, 40 * this.scale);
            // Example: if dp2Px yields 40 and 25 px, a 300x400 picture gives a 380x450 output with
            // the picture placed at (40, 25).
            this.width = bitmap.getWidth() + paddingX * 2;
            this.height = bitmap.getHeight() + paddingY * 2;
            this.output = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(output);
        }

        private void drawMagazineLabel() {
            int textSize = ResUtils.dp2Px(context, 20 * scale);
            Rect rectF = new Rect();
            // The label bar starts 0.8 paddingY below the picture's top edge, which is 1.8
            // paddingY from the top, and is one text size tall.
            rectF.top = (int) (paddingY + paddingY * 0.8f);
            rectF.bottom = rectF.top + textSize;

            // With rtl true the bar runs from the left edge to paddingX plus 30 dp, and the word
            // sits to its right. Otherwise the bar ends flush at the right edge, and the word is
            // measured so it ends a small margin before the bar.
            if (rtl) {
                rectF.left = 0;
                rectF.right = paddingX + ResUtils.dp2Px(context, 30 * scale);
            } else {
                rectF.right = this.width;
                rectF.left = rectF.right - (paddingX + ResUtils.dp2Px(context, 30 * scale));
            }
            paint.setColor(ResUtils.getColor(context, R.color.reader_tv_label_colors0));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectF, paint);
            paint.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int textX;
            if (rtl) {
                textX = rectF.right + ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_xs);
            } else {
                textX = (int) (rectF.left - ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_xs) - paint.measureText("MAGAZINE"));
            }
            // Subtracting half of the font metrics' top and bottom centers the glyphs vertically
            // on the bar's midline.
            canvas.drawText("MAGAZINE", textX, rectF.centerY() - (fontMetrics.top / 2) - (fontMetrics.bottom / 2), paint);
        }

        private void drawCoverBitmap(Bitmap bitmap) {
            Rect sours = null;
            // A null source rectangle draws the whole picture. The destination is the picture's
            // own size offset by the padding, so nothing is scaled.
            Rect dest = new Rect(paddingX, paddingY, paddingX + bitmap.getWidth(), paddingY + bitmap.getHeight());
            canvas.drawBitmap(bitmap, sours, dest, null);
        }

        private void drawPublishDateText(String publishTime) {
            String dateStr = publishTime;
            // A yyyyMMdd string that parses to a positive time is rewritten in English as a month
            // abbreviation, day and year separated by dots. Anything else is drawn unchanged, and
            // an empty result draws nothing.
            long publishTimeLong = TimeUtils2.parseLongTime(dateStr, "yyyyMMdd");
            if (publishTimeLong > 0) {
                dateStr = new SimpleDateFormat("MMM.dd.yyyy", Locale.ENGLISH).format(new Date(publishTimeLong));
            }

            if (StringUtils4.isNotEmpty(dateStr)) {
                paint.reset();
                paint.setColor(ResUtils.getColor(context, R.color.hrcontent_light_read_zine_publish_date));
                paint.setTextSize(ResUtils.dp2Px(context, 16 * scale));
                paint.getTextBounds(dateStr, 0, dateStr.length(), textRect);
                canvas.save();
                // Rotating -90 degrees about the center makes the text read bottom to top. In this
                // frame the x argument moves along the original vertical axis and startX across
                // the original horizontal one. With rtl true the baseline lies just left of the
                // picture and the text starts at the picture's bottom edge. Otherwise startX is
                // pushed past the picture width, the text height and two margins, into the right
                // margin.
                canvas.rotate(-90, this.width / 2f, height / 2f);
                float startX = (height - this.width) / 2f + paddingX - textRect.bottom - ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_xs);
                if (!rtl) {
                    startX = startX + (this.width - paddingX * 2 + textRect.height() + ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_xs) * 2);
                }
                canvas.drawText(dateStr.toString(), (this.width - height) / 2f + paddingY, startX, paint);
                // restore undoes the rotation, so any later drawing on this canvas is unrotated.
                canvas.restore();
            }
        }

        private void drawTitleText(String issueNumber) {
            if (StringUtils4.isNotEmpty(issueNumber)) {
                paint.reset();
                paint.setColor(ResUtils.getColor(context, R.color.reader_tv_label_colors0));
                paint.setTextSize(ResUtils.dp2Px(context, 60 * scale));
                paint.getTextBounds(issueNumber, 0, issueNumber.length(), textRect);
                // The baseline is paddingY minus the text bounds' top, which is negative, so the
                // glyph tops align with the picture's top edge. With rtl true the number is flush
                // right; otherwise it starts at x 0.
                canvas.drawText(issueNumber, rtl ? this.width - paint.measureText(issueNumber) : 0, paddingY - textRect.top, paint);
            }
        }

        private void drawTitleAndAuthor(String title, String author) {
            textRect.setEmpty();
            int textTop;
            int textColor = ResUtils.getColor(context, R.color.reader_tv_label_colors0);
            float startX;
            String subTitle = "";
            if (StringUtils4.isNotEmpty(title)) {
                paint.reset();
                paint.setColor(textColor);
                paint.setFakeBoldText(true);
                paint.setTextSize(ResUtils.dp2Px(context, 40 * scale));
                paint.getTextBounds(title, 0, title.length(), textRect);
                // 宽度减去两端间距
                int visibleWidth = this.width - paddingX * 2;
                // Titles wider than the picture are split into two lines. A title measuring over
                // twice the picture width is first cut two characters at a time until it plus an
                // ellipsis fits in two widths.
                if (textRect.width() > visibleWidth) {
                    float measureText = paint.measureText(title);
                    if (measureText > visibleWidth * 2f) {
                        String subTitle2 = title.substring(0, title.length() - 2);
                        while (paint.measureText(subTitle2 + "...") > visibleWidth * 2f) {
                            subTitle2 = subTitle2.substring(0, subTitle2.length() - 2);
                        }
                        title = subTitle2 + "...";
                    }
                    // start marks the shortest head whose remaining tail fits on one line. For
                    // example, with 300 px of room and a 500 px title, characters move into the
                    // head until the tail measures 300 px or less. start stops at length minus 1,
                    // so the tail keeps at least one character even if it still overflows.
                    int start = 1;
                    while ((start < title.length() - 1) && (paint.measureText(title.substring(start)) > visibleWidth)) {
                        start++;
                    }
                    String head = title.substring(0, start);
                    subTitle = title.substring(start);
                    title = head;
                    startX = rtl ? paddingX : this.width - paddingX - paint.measureText(title);
                    // The head sits one text height above the tail and is aligned right or left by
                    // rtl, while the tail always starts at paddingX. The tail's descent rests on
                    // the picture's bottom edge.
                    canvas.drawText(title, startX, height - paddingY - textRect.bottom - textRect.height(), paint);
                    canvas.drawText(subTitle, paddingX, height - paddingY - textRect.bottom, paint);
                    // textTop records the height the title used, so the author line can be placed
                    // above it.
                    textTop = textRect.height() * 2;
                } else {
                    startX = rtl ? paddingX : this.width - paddingX - paint.measureText(title);
                    canvas.drawText(title, startX, height - paddingY - textRect.bottom, paint);
                    textTop = textRect.height();
                }
            } else {
                textTop = 0;
            }
            if (StringUtils4.isNotEmpty(author)) {
                paint.reset();
                paint.setColor(textColor);
                paint.setTextSize(ResUtils.dp2Px(context, 14 * scale));
                paint.getTextBounds(author, 0, author.length(), textRect);
                // The author baseline sits above the title block by textTop plus a small margin;
                // with no title, textTop is 0 and it sits that margin above the bottom edge.
                float authorBaseLineY = height - paddingY - textTop - textRect.bottom - ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_s);
                // 'by' is drawn in regular weight and the author in fake bold after it. With rtl
                // false the pair is measured from the right so that it ends near paddingX from the
                // right edge.
                float startXByDirection = rtl ? paddingX : this.width - paddingX - paint.measureText("by") - paint.measureText(author) - ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_s);
                canvas.drawText("by", startXByDirection, authorBaseLineY, paint);
                paint.setFakeBoldText(true);
                canvas.drawText(author, startXByDirection + paint.measureText("by") + ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_s), authorBaseLineY, paint);
            }
        }
    }

    /**
     * Handles the picture download. On success it cuts and draws the cover on ThreadPoolUtil's
     * pool via ZineCutTask; on failure it renders the placeholder cover with the default
     * background color.
     */
    public static final class ZineCoverCallback implements LightImageUtils.ImageCallback {
        private final float scale;
        private final ImageView imageView;
        private final ContentBean contentBean;
        private final PictureInfo imageInfo;

        public ZineCoverCallback(ImageView imageView, float scale, ContentBean contentBean, PictureInfo imageInfo) {
            this.imageView = imageView;
            this.scale = scale;
            this.contentBean = contentBean;
            this.imageInfo = imageInfo;
        }

        @Override
        public void onSuccess(@NonNull String imgUrl, @NonNull Bitmap bitmap) {
            // 耗时操作移出主线程
            ThreadPoolUtil.submit(new ZineCutTask(this, bitmap));
        }

        @Override
        public void onFail(@Nullable String errorMsg) {
            drawZineCoverAsync(imageView, scale, contentBean, ResUtils.getColor(imageView.getContext(), R.color.hrcontent_light_read_zine_default_bg_color));
        }
    }

    public static void applyZineCoverOnLayout(ImageView imageView, ContentBean contentBean, float scale, PictureInfo imageInfo) {
        loadZineCover(imageView, contentBean, scale, imageInfo);
    }

    /**
     * Cuts the downloaded bitmap to the view's current width and height according to the picture
     * info, then renders the cover with the picture's hue as the background. A null issue number
     * stays null and so draws no issue text.
     */
    public static class ZineCutTask implements Runnable {

        private final Bitmap bitmap;
        private final ZineCoverCallback zineCoverCallback;

        public ZineCutTask(ZineCoverCallback zineCoverCallback, Bitmap bitmap) {
            this.zineCoverCallback = zineCoverCallback;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // 耗时操作移出主线程
            Bitmap cuttingBitmap = LightImageUtils.cutting(bitmap, zineCoverCallback.imageInfo,
                    zineCoverCallback.imageView.getWidth(), zineCoverCallback.imageView.getHeight());
            drawZineCover(zineCoverCallback.scale, zineCoverCallback.imageView, cuttingBitmap, zineCoverCallback.imageInfo.getHue(),
                    zineCoverCallback.contentBean.getIssueNumber() == null ? null : String.valueOf(zineCoverCallback.contentBean.getIssueNumber()),
                    zineCoverCallback.contentBean.getContentTitle(), zineCoverCallback.contentBean.getReleaseDate(), zineCoverCallback.contentBean.getMediaName());
        }
    }

    public static void renderZineCoverToImageView(float scale, ImageView imageView, Bitmap bitmap, int bgColor, String issueNumber, String contentTitle, String publishTime, String bookName) {
        ZineCoverDrawer zineCoverDrawer = new ZineCoverDrawer(imageView.getContext(), scale, bitmap);
        // The background is painted first, and each later step draws over what came before, so the
        // label and texts cover the picture where they overlap it.
        zineCoverDrawer.canvas.drawColor(bgColor);
        // 绘制封面图
        drawCover(zineCoverDrawer, bitmap);
        // 绘制MagazineLabel
        drawLabel(zineCoverDrawer);
        // 绘制issueNumber
        drawTitle(zineCoverDrawer, issueNumber);
        // 绘制titleAndBookName
        drawAuthors(zineCoverDrawer, contentTitle, bookName);
        // 绘制publishTime
        drawPublishDate(zineCoverDrawer, publishTime);
        // 设置图片
        ThreadPoolUtil.postToMain(new Runnable() {
            // Only setImageBitmap runs through postToMain; all the drawing happens on the calling
            // thread.
            @Override
            public void run() {
                imageView.setImageBitmap(getOutput(zineCoverDrawer));
            }
        });
    }

    public static void drawZineCoverAsync(ImageView imageView, float scale, ContentBean item, int hue) {
        renderZineCoverAsync(imageView, scale, item, hue);
    }

    /**
     * Builds a placeholder picture the size of the view, filled with the white_10_opacity color,
     * on ThreadPoolUtil's pool. It then renders the cover around it with hue as the background. A
     * view of zero width or height makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static void renderZineCoverAsync(ImageView imageView, float scale, ContentBean item, int hue) {
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap emptyBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(emptyBitmap);
                canvas.drawColor(ResUtils.getColor(imageView.getContext(), R.color.white_10_opacity));
                drawZineCover(scale, imageView, emptyBitmap, hue, item.getIssueNumber() == null ? null : String.valueOf(item.getIssueNumber()),
                        item.getContentTitle(), item.getReleaseDate(), item.getMediaName());
            }
        });
    }

    private static void drawAuthors(ZineCoverDrawer zineCoverDrawer, String contentTitle, String bookName) {
        zineCoverDrawer.drawTitleAndAuthor(contentTitle, bookName);
    }

    private static void drawLabel(ZineCoverDrawer zineCoverDrawer) {
        zineCoverDrawer.drawMagazineLabel();
    }

    private static void drawPublishDate(ZineCoverDrawer zineCoverDrawer, String publishTime) {
        zineCoverDrawer.drawPublishDateText(publishTime);
    }

    private static void drawTitle(ZineCoverDrawer zineCoverDrawer, String title) {
        zineCoverDrawer.drawTitleText(title);
    }

    private static void drawCover(ZineCoverDrawer zineCoverDrawer, Bitmap bitmap) {
        zineCoverDrawer.drawCoverBitmap(bitmap);
    }

    private static Bitmap getOutput(ZineCoverDrawer zineCoverDrawer) {
        return zineCoverDrawer.output;
    }

    public static void loadZineCover(ImageView iv, ContentBean item, float scale, PictureInfo image) {
        // With no picture info no download is tried; the placeholder cover with the default
        // background color is rendered instead.
        if (image == null) {
            AppLog2.w("Content_ZineUtils", "showZineCover imageInfo is null");
            drawZineCoverAsync(iv, scale, item, ResUtils.getColor(iv.getContext(), R.color.hrcontent_light_read_zine_default_bg_color));
            return;
        }
        LightImageUtils.downloadImage(image, new ZineCoverCallback(iv, scale, item, image));
    }

    /**
     * Half scale shrinks every padding and text size, since each is computed as dp times scale.
     */
    public static void showZineCoverSmall(ImageView iv, ContentBean item) {
        showZineCover(iv, item, 0.5f);
    }

    public static void showZineCover(ImageView iv, ContentBean item) {
        showZineCover(iv, item, 1f);
    }

    public static void showZineCover(ImageView iv, ContentBean item, float scale) {
        // Only content type 10 is treated as a zine; a null argument or any other type logs a
        // warning and draws nothing.
        if ((iv == null) || (item == null) || (item.getContentType() != 10)) {
            AppLog2.w("Content_ZineUtils", "showZineCover iv is null or item is null or not a zine");
            return;
        }
        int itemWidth = iv.getMeasuredWidth();
        int itemHeight = iv.getMeasuredHeight();
        // An unmeasured view defers the work to a layout listener. The listener ignores layouts of
        // zero width or height and removes itself on the first sized one, so the cover is loaded
        // once with the laid-out size.
        if ((itemWidth == 0) || (itemHeight == 0)) {
            iv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (!((right - left) > 0) || !((bottom - top) > 0)) {
                        return;
                    }
                    iv.removeOnLayoutChangeListener(this);
                    applyZineCoverOnLayout(iv, item, scale, LightImageUtils.getImageInfo(item, right - left, bottom - top));
                }
            });
            return;
        }
        // Measured views pass their size to getImageInfo so the picture info matches the view.
        loadZineCover(iv, item, scale, LightImageUtils.getImageInfo(item, itemWidth, itemHeight));
    }
}
