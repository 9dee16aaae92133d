/*
 * Collects static helpers and view holders that render recommendation columns keyed by a numeric
 * template type. The template number decides whether a column is supported, the item width and
 * height, and how many contents checkOPColumnsTypeSize keeps. It also decides which holder
 * createRecommendViewHolder builds: a poster image, a SideslipViewHolder cover, a LeaveView card
 * or a BookItemViewH row. Each holder fills itself in bindData from the shared content list at its
 * adapter position. BaseViewHolder.setListener sends clicks either to an advert jump or to the
 * book detail screen. The name, artist and picture helpers fall back to the book info or to empty
 * values when data is missing.
 */
package com.huawei.reader.content.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookCoverLayout;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewH;
import com.huawei.reader.content.impl.cataloglist.impl.view.LeaveView;
import com.huawei.reader.content.view.bookdetail.BaseDetailTopView;
import com.huawei.reader.content.view.bookdetail.RecommendItemLayout;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.utils.img.VSImageView;

import java.util.List;
import java.util.Locale;

import unnamed.AdvertJumpUtils;
import unnamed.AdvertReportParams;
import unnamed.BookDetailParams;
import unnamed.BookInfoUtils;
import unnamed.ColumnCard;
import unnamed.ColumnConvertUtils;
import unnamed.ContentDimens;
import unnamed.JumpToTargetDetailUtils;
import unnamed.ReaderImageLoader;
import unnamed.ListUtils;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import unnamed.PosterUtils;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.SimpleItem;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.hvi.ability.component.log.Logger;

public class RecommendHelper {
    private static final String TAG = "Content_RecommendHelper";

    /**
     * templateTypes lists the types createRecommendViewHolder can build. advertTypes is the subset
     * whose items can open an advert on click.
     */
    public static final int[] templateTypes = {3001, 3002, 3003, 3005};
    public static final int[] advertTypes = {3003, 3005};


    public static boolean checkTemplateType(int type) {
        for (int i : templateTypes) {
            if (i == type) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportAdvert(int type) {
        for (int i : advertTypes) {
            if (i == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a pixel width or a layout constant for a template given as a string, with 3001
     * passed to stringToInt as its fallback. For example, with a cached display width of 1080,
     * 3005 gives (int)(1080 * 0.8) = 864, 3003 gives 1080 / 2 = 540, and 3002 fills the parent.
     */
    public static int getTypeWidth(@NonNull String typeStr) {
        int width;
        int type = StringUtils.stringToInt(typeStr, 3001);
        switch (type) {
            case 3005:
                width = (int) (ScreenUtils.getCacheDisplayWidth() * .8F);
                break;
            case 3001:
                width = ResourceUtils.getDimensionPixelSize(R.dimen.content_detail_book_img_width2);
                break;
            case 3003:
                width = ScreenUtils.getCacheDisplayWidth() / 2;
                break;
            case 3002:
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            default:
                // Any other parsed number uses the plain book image width rather than the wider
                // dimension used by 3001.
                width = ResourceUtils.getDimensionPixelSize(R.dimen.content_detail_book_img_width); //book style
                break;
        }
        return width;
    }

    public static int getTypeHeight(@NonNull String typeStr) {
        // Starts at -1, the value of MATCH_PARENT, which 3001 and any unlisted type keep. Only
        // 3005, 3003 and 3002 wrap their content.
        int height = -1;
        int type = StringUtils.stringToInt(typeStr, 3001);
        switch (type) {
            case 3005:
            case 3003:
            case 3002:
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
        return height;
    }

    public static BaseViewHolder createSideslipViewHolder(@NonNull Context context, int width, int height) {
        RecommendItemLayout layout = new RecommendItemLayout(context);
        // These params fix the slot size; RecommendItemLayout gets no other size here.
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return new SideslipViewHolder(layout);
    }

    public static BaseViewHolder createListViewHolder(@NonNull Context context, int width, int height) {
        BookItemViewH itemLayout = new BookItemViewH(context);
        itemLayout.setPadding(ContentDimens.ITEM_PADDING, 0, ContentDimens.ITEM_PADDING, 0);
        // Params are applied only when the view has none yet, so any that BookItemViewH sets for
        // itself take precedence over width and height.
        if (itemLayout.getLayoutParams() == null) {
            itemLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        itemLayout.setBookColumnStyle();
        return new ListViewHolder(itemLayout);
    }

    public static BaseViewHolder createLeavesViewHolder(@NonNull Context context, int width, int height) {
        LeaveView leaveView = new LeaveView(context);
        // The LeaveView cover uses a fixed 2.38 ratio, independent of the width passed in.
        leaveView.setCoverAspectRatio(2.38f);
        leaveView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return new LeavesViewHolder(leaveView);
    }

    /**
     * 根据版位的模板类型去预判版位下返回的数据数量，如果不符合则删掉不显示该版位了。
     *
     * @return true 数量符合，可显示数据。
     */
    public static boolean checkOPColumnsTypeSize(int templateType, List<Content> contentList, Column column) {
        // An empty list or a missing column always hides the column, whatever the template.
        if (ListUtils.isEmpty(contentList) || column == null) {
            Logger.w(TAG, "checkOPColumnsTypeSize:content list is empty or column is null!");
            return false;
        }
        // The rules differ per template. For 3001, 15 items are cut to the first 10, 2 items hide
        // the column, and 3 to 10 pass unchanged. 3002 keeps at most 5 with no minimum, 3003 needs
        // at least 2 and keeps exactly 2, and 3005 keeps at most 1. Trimming is written to the
        // column, not to contentList, so the list passed in is left untouched.
        switch (templateType) {
            case 3001:
                if (contentList.size() > 10) {
                    column.setContent(ListUtils.getSubList(contentList, 0, 10));
                } else if (contentList.size() < 3) {
                    return false;
                }
                break;
            case 3002:
                if (contentList.size() > 5) {
                    column.setContent(ListUtils.getSubList(contentList, 0, 5));
                }
                break;
            case 3003:
                if (contentList.size() < 2) {
                    return false;
                }
                column.setContent(ListUtils.getSubList(contentList, 0, 2));
                break;
            case 3005:
                if (contentList.size() > 1) {
                    column.setContent(ListUtils.getSubList(contentList, 0, 1));
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public static BaseViewHolder createPosterViewHolder(@NonNull Context context, int width, int hight) {
        Drawable failedDrawable = ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_post3);
        VSImageView imageView = new VSImageView(context);
        // The poster uses a fixed 1.7 ratio and rounded corners. The same default cover is shown
        // while loading and after a failed load.
        imageView.setAspectRatio(1.7f);
        imageView.setPlaceholderImage(failedDrawable);
        imageView.setFailureImage(failedDrawable);
        imageView.setRadius(ResourceUtils.getDimensionPixelSize(R.dimen.reader_radius_m));
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, hight));
        return new PosterViewHolder(imageView);
    }

    /**
     * Dispatches on the numeric template; any type outside templateTypes returns null, so callers
     * need a non-null check or a prior checkTemplateType.
     */
    public static BaseViewHolder createRecommendViewHolder(Context context, int width, int hight, int templateType) {
        switch (templateType) {
            case 3005:
                return createPosterViewHolder(context, width, hight);
            case 3001:
                return createSideslipViewHolder(context, width, hight);
            case 3003:
                return createLeavesViewHolder(context, width, hight);
            case 3002:
                return createListViewHolder(context, width, hight);
            default:
                break;
        }
        return null;
    }

    public static String getItemName(@NonNull Content data) {
        // The content's own name wins. The book name is the fallback, and an empty string is
        // returned when both are missing.
        String itemName = data.getContentName();
        if (StringUtils.isNotEmpty(itemName)) {
            return itemName;
        } else if (data.getBook() != null) {
            return data.getBook().getBookName();
        }
        return "";
    }

    public static String getItemArtistName(@NonNull BookBriefInfo bookBriefInfo) {
        List<ArtistBriefInfo> artistBriefInfoList = bookBriefInfo.getArtist();
        if (ListUtils.isNotEmpty(artistBriefInfoList)) {
            ArtistBriefInfo artistBriefInfo = artistBriefInfoList.get(0);
            if (artistBriefInfo != null) {
                // Only the first artist is used, inserted into a resource pattern. Locale.ROOT
                // keeps the formatting the same on every device locale. Returns null when there is
                // no artist or the first entry is null.
                return String.format(Locale.ROOT, ResourceUtils.getString(R.string.content_detail_radio_broadcaster),
                        artistBriefInfo.getArtistName());
            } else {
                Logger.w(TAG, "getItemArtistName: artistBriefInfo is null");
            }
        } else {
            Logger.w(TAG, "getItemArtistName: artistBriefInfoList is null");
        }
        return null;
    }

    /**
     * Prefers the content's own picture and falls back to the book's, returning an empty URL when
     * neither exists.
     */
    public static String getItemUrl(@NonNull Content data) {
        Picture pic = data.getPicture();
        if (pic == null && data.getBook() != null) {
            pic = data.getBook().getPicture();
        }
        if (pic == null) {
            Logger.w(TAG, "getItemUrl pic is null");
            return "";
        }
        return PosterUtils.getPosterUrl(pic, false);
    }

    public static String getAdUrl(@NonNull Content data) {
        Picture pic = data.getPicture();
        if (pic == null && data.getBook() != null) {
            pic = data.getBook().getPicture();
        }
        if (pic == null) {
            Logger.w(TAG, "getItemUrl pic is null");
            return "";
        }
        // Same picture choice as getItemUrl; only the PosterUtils call differs, giving the advert
        // form of the URL.
        return PosterUtils.getAdvertUrlString(pic, false);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Left empty here; every holder created by createRecommendViewHolder overrides it.
         */
        public void bindData(List<Content> contentList, V020Event event) {
            // 将 view 与 data 相关元素绑定
        }

        public void setListener(Column column, List<Content> contentList, Context context) {
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // The position is read at click time rather than bind time, so a row that has
                    // moved since binding still maps to its current content. NO_POSITION is
                    // skipped because no content can be matched then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        Logger.w(TAG, "adapter position is unavailable, return");
                        return;
                    }
                    Content content = contentList.get(position);
                    if (content == null) {
                        Logger.w(TAG, "content is null, return");
                        return;
                    }

                    String template = column.getTemplate();
                    Advert advert = content.getAdvert();

                    // Takes the advert path only when the column has a template, the content
                    // carries an advert, and the template parses to 3003 or 3005. An unparsable
                    // template becomes 0, which is not supported. Every other click falls through
                    // to the book detail page.
                    if (!StringUtils.isBlank(template) && advert != null && isSupportAdvert(StringUtils.stringToInt(
                            column.getTemplate(), 0))) {
                        //点击广告位相关逻辑处理
                        ColumnCard columnInfo = ColumnConvertUtils.convertColumnFirstAdvert(column);
                        SimpleItem itemData = ColumnConvertUtils.convertItem(content, template, getAdapterPosition());
                        AdvertReportParams advertJumpParams = new AdvertReportParams(advert, columnInfo, itemData, null);
                        V023Event jumpEvent = new V023Event();
                        advertJumpParams.setV023Event(jumpEvent);

                        // The context is cast to Activity here, so setListener must be given an
                        // Activity for columns that can show adverts.
                        AdvertJumpUtils.startJumpToTarget((Activity) context, advertJumpParams);
                        Logger.i(TAG, "JumpToTarget activity");
                        return;
                    }

                    // Content without book info has no detail page to open, so the click ends
                    // here.
                    if (content.getBook() == null) {
                        Logger.w(TAG, "onSafeClick book info is null, return");
                        return;
                    }
                    BookDetailParams params = new BookDetailParams();
                    params.setBookBriefInfo(content.getBook());
                    params.setFromPush(false);
                    JumpToTargetDetailUtils.launchToDetailActivity(context, params);
                }
            });
        }
    }

    public static class SideslipViewHolder extends BaseViewHolder {
        public RecommendItemLayout itemLayout;

        public BookCoverLayout coverLayout;
        public TextView titleView;

        public SideslipViewHolder(RecommendItemLayout v) {
            super(v);
            itemLayout = v;
            coverLayout = v.getBookCoverLayout();
            titleView = v.getTitle();
        }

        @Override
        public void bindData(List<Content> contentList, V020Event event) {
            // Like every bindData here, this indexes contentList by getAdapterPosition, so the
            // list passed in must be the one the adapter is showing.
            Content content = contentList.get(getAdapterPosition());
            if (content == null) {
                Logger.w(TAG, "SideslipViewHolder : content is null, return");
                return;
            }
            BookBriefInfo book = content.getBook();
            // Without book info, the id is null, the audio flag comes from a null book, and the
            // play count is 0.
            String bookId = book == null ? null : book.getBookId();
            coverLayout.getBookCoverView().setAspectRatio(0.75F);
            coverLayout.fillData(bookId, getItemUrl(content), BookInfoUtils.isAudioType(book),
                    (book == null ? 0L : book.getPlayNum()), null);
            TextViewUtils.setText(titleView, getItemName(content));

            itemLayout.setV020Event(event);
        }

    }


    public static class ListViewHolder extends BaseViewHolder {
        public com.huawei.reader.content.impl.bookstore.cataloglist.view.BookCoverLayout coverLayout;
        public TextView nameView;
        public TextView introView;
        public TextView scoreView;
        public TextView authorsView;

        public ListViewHolder(@NonNull BookItemViewH v) {
            super(v);
            coverLayout = v.bookCoverLayout;
            nameView = v.findViewById(R.id.tv_name);
            introView = v.findViewById(R.id.tv_intro);
            scoreView = v.findViewById(R.id.tv_score);
            authorsView = v.findViewById(R.id.tv_authors);
        }

        @Override
        public void bindData(List<Content> contentList, V020Event event) {
            Content content = contentList.get(getAdapterPosition());
            if (content == null) {
                Logger.w(TAG, "ListViewHolder : content is null");
                return;
            }
            BookBriefInfo bookBriefInfo = content.getBook();
            coverLayout.getBookCoverView().setAspectRatio(0.75F);
            coverLayout.fillData(getItemUrl(content), BookInfoUtils.isAudioType(bookBriefInfo),
                    (bookBriefInfo == null ? 0L : bookBriefInfo.getPlayNum()), 0, null);
            ((BookItemViewH) itemView).setLineVisible(getAdapterPosition() != 0);
            TextViewUtils.setText(nameView, getItemName(content));
            // Summary, score and artist are filled when book info exists and cleared otherwise.
            if (bookBriefInfo != null) {
                TextViewUtils.setText(introView, bookBriefInfo.getSummary());
                TextViewUtils.setText(scoreView, BaseDetailTopView.formatScore(bookBriefInfo.getScore()));
                TextViewUtils.setText(authorsView, getItemArtistName(bookBriefInfo));
            } else {
                TextViewUtils.setText(introView, null);
                TextViewUtils.setText(scoreView, null);
                TextViewUtils.setText(authorsView, null);
                Logger.w(TAG, "ListViewHolder : bookBriefInfo is null");
            }
        }
    }

    public static class LeavesViewHolder extends BaseViewHolder {

        public LeavesViewHolder(@NonNull View v) {
            super(v);
        }

        @Override
        public void bindData(List<Content> contentList, V020Event event) {
            Content content = contentList.get(getAdapterPosition());
            if (content == null) {
                return;
            }
            View contentView = itemView;
            // The type check guards the cast because the constructor accepts any View.
            if (contentView instanceof LeaveView) {
                ((LeaveView) contentView).setShowTitle(false);
                ((LeaveView) contentView).fillData(getItemName(content), content.getContentDes(),
                        getAdUrl(content), content.getBook());
            }
        }
    }

    public static class PosterViewHolder extends BaseViewHolder {

        public PosterViewHolder(@NonNull View v) {
            super(v);
        }

        @Override
        public void bindData(List<Content> contentList, V020Event event) {
            Content content = contentList.get(getAdapterPosition());
            if (content == null) {
                return;
            }
            View contentView = itemView;
            if (contentView instanceof VSImageView) {
                // Loads the advert form of the picture URL into the poster view; the placeholder
                // and failure images come from createPosterViewHolder.
                ReaderImageLoader.loadImage(itemView.getContext(), ((VSImageView) contentView), getAdUrl(content));
            }
        }
    }

}
