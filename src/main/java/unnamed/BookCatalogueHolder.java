/*
 * Renders one clickable row on a book's detail page that leads to its chapter catalogue.
 * createView inflates the row and caches its title, status and arrow views, and fillData then
 * fills them from a BookInfo. fillData needs createView to have run first: it returns early while
 * any cached view is still null. The status text depends on whether the book uses the cartoon
 * template and whether its over flag is 0, and it shows the count from getSum.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 书籍详情目录入口Holder
 *
 */
public class BookCatalogueHolder extends AbsItemHolder<BookInfo> {

    /**
     * Set on the whole inflated row, so a tap anywhere on it reaches the caller's listener.
     */
    public final View.OnClickListener clickListener;

    /**
     * These stay null until createView runs, and fillData checks all three before it uses them.
     */
    public TextView titleView;
    public TextView chapterStatusView;
    public ImageView arrowView;

    public BookCatalogueHolder(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrcontent_detail_catalogue, parent,
                false);
        titleView = view.findViewById(R.id.tv_title);
        chapterStatusView = view.findViewById(R.id.tv_chapter_status);
        arrowView = view.findViewById(R.id.iv_arrow);

        view.setOnClickListener(clickListener);
        view.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        return view;
    }

    @Override
    public void fillData(BookInfo book, int position, @NonNull ColumnData data) {
        if (book == null) {
            Logger.w("Hr_Content_EBookDetailCatalogueHolder", "fillData book is null");
            return;
        }
        if (titleView == null || arrowView == null || chapterStatusView == null) {
            Logger.w("Hr_Content_EBookDetailCatalogueHolder", "fillData view not init");
            return;
        }

        titleView.setText(ResUtils.getString(getContext(), R.string.content_ebook_detail_chapter_directory));
        // This is true only when the book's template string equals the cartoon detail template
        // type. It picks between the cartoon and ebook strings below.
        boolean isCartoon = StringUtils.isEqual(BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType(),
                book.getTemplate());

        if (AppSignatureChecker.isEinkVersion()) {
            arrowView.setImageResource(R.drawable.hrwidget_arrow_right_black);
            // 字体色值定义
            chapterStatusView.setTextColor(ResUtils.getColor(getContext(), R.color.black_pure));
        } else {
            arrowView.setImageResource(R.drawable.hrwidget_arrow_right2);
        }

        // getSum is passed twice, following Android's getQuantityString: the first picks the
        // plural form and the second fills the format. So a count of 1 and a count of 5 can get
        // different wording.
        if (book.getBeOverFlag() == 0) {
            int resId = isCartoon ? R.plurals.content_cartoon_already_finished : R.plurals.content_ebook_intro_already_finished;
            chapterStatusView.setText(ResUtils.getQuantityString(getContext(),
                    resId, book.getSum(), book.getSum()));
        } else {
            // For any nonzero flag, cartoons use a plain string formatted with the count, while
            // ebooks still use a plural resource.
            chapterStatusView
                    .setText(isCartoon ? ResUtils.getString(getContext(), R.string.content_cartoon_loading,
                            book.getSum())
                            : ResUtils.getQuantityString(getContext(),
                            R.plurals.content_ebook_intro_loading, book.getSum(),
                            book.getSum()));
        }
    }
}
