package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;

import unnamed.AppSignatureChecker;
import unnamed.CountryManager;
import unnamed.TimeUtils5;
import unnamed.AppLog;
import unnamed.ResourceUtils;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookCopyrightLayout extends RelativeLayout {
    public TextView disclaimerDescView;

    public TextView titleView;

    /**
     * Each of these LinearLayout fields is a row whose visibility is toggled, and each row has a
     * matching TextView that gets its formatted label and value.
     */
    public LinearLayout publisherLayout;

    public TextView publisherTitleView;

    public LinearLayout onShelfTimeLayout;

    public TextView onShelfTimeTitleView;

    public LinearLayout languageLayout;

    public TextView languageTitleView;

    public LinearLayout isbnLayout;

    public TextView isbnTitleView;

    public LinearLayout spNameLayout;

    public TextView spNameTextView;

    public LinearLayout disclaimerLayout;

    public BookCopyrightLayout(Context context) {
        super(context);

        initView(context);
    }

    public BookCopyrightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public BookCopyrightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Caches every row and its text view; until showCopyRight runs, what is shown comes from the
     * inflated XML.
     */
    private void initView(Context context) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.content_detail_copyright_view, this);
        titleView = ViewUtils.findViewById(view, R.id.book_copyright_tv_title);
        publisherLayout = ViewUtils.findViewById(view, R.id.book_copyright_publisher);
        onShelfTimeLayout = ViewUtils.findViewById(view, R.id.book_copyright_on_shelf_time);
        languageLayout = ViewUtils.findViewById(view, R.id.book_copyright_language);
        isbnLayout = ViewUtils.findViewById(view, R.id.book_copyright_ISBN_No);
        spNameLayout = ViewUtils.findViewById(view, R.id.book_copyright_spname);
        disclaimerLayout = ViewUtils.findViewById(view, R.id.book_copyright_disclaimer);

        publisherTitleView = ViewUtils.findViewById(view, R.id.book_copyright_publisher_title);
        onShelfTimeTitleView = ViewUtils.findViewById(view, R.id.book_copyright_on_shelf_time_title);
        languageTitleView = ViewUtils.findViewById(view, R.id.book_copyright_language_title);
        isbnTitleView = ViewUtils.findViewById(view, R.id.book_copyright_ISBN_No_title);
        spNameTextView = ViewUtils.findViewById(view, R.id.book_copyright_spname_text);

        disclaimerDescView = ViewUtils.findViewById(view, R.id.book_copyright_tv_disclaimer_desc);
    }

    /**
     * bookInfo must be non-null; showCopyRight checks that before calling here.
     */
    private void updateCopyrightInfo(BookInfo bookInfo) {
        // The release-date row depends on the publisher: without a publisher it is hidden even
        // when a date exists.
        if (StringUtils4.isNotEmpty(bookInfo.getPublisher())) {
            TextViewUtils.setText(publisherTitleView,
                    ResourceUtils.getString(getContext(), R.string.content_publisher, bookInfo.getPublisher()));
            ViewUtils.setVisibility(publisherLayout, View.VISIBLE);
            if (StringUtils4.isNotEmpty(bookInfo.getReleaseDate())) {
                // Six zero digits are appended before formatting, so a stored date such as
                // 20200101 reaches formatUtcTimeWithYMD as 20200101000000.
                String releaseDate = TimeUtils5.formatUtcTimeWithYMD(bookInfo.getReleaseDate() + "000000");
                TextViewUtils.setText(onShelfTimeTitleView,
                        ResourceUtils.getString(getContext(), R.string.content_publish_time, releaseDate));
                ViewUtils.setVisibility(onShelfTimeLayout, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(onShelfTimeLayout, View.GONE);
            }
        } else {
            ViewUtils.setVisibility(onShelfTimeLayout, View.GONE);
            ViewUtils.setVisibility(publisherLayout, View.GONE);
        }
        // A book that passes isIReaderSource enters this block even with no provider name.
        if (StringUtils4.isNotEmpty(bookInfo.getSpName()) || isIReaderSource(bookInfo)) {
            // When CountryManager reports China the provider appears only inside the disclaimer
            // sentence; elsewhere a plain provider row shows and the disclaimer is hidden.
            if (CountryManager.getInstance().isChina()) {
                ViewUtils.setVisibility(disclaimerLayout, View.VISIBLE);
                ViewUtils.setVisibility(spNameLayout, View.GONE);
                // isIReaderSource takes precedence: those books get a fixed disclaimer with no
                // name filled in, others get the sentence with spName inserted.
                String tips = isIReaderSource(bookInfo) ? ResourceUtils.getString(getContext(),
                        R.string.content_audio_detail_ireader_disclaimer_content)
                        : ResourceUtils.getString(getContext(),
                                R.string.content_audio_detail_disclaimer_content, bookInfo.getSpName());
                TextViewUtils.setText(disclaimerDescView, tips);
            } else {
                // An isIReaderSource book with no provider name can also land here, and the row is
                // then formatted with whatever getSpName returns.
                TextViewUtils.setText(spNameTextView, ResourceUtils.getString(getContext(),
                        R.string.content_copyright_spname, bookInfo.getSpName()));
                ViewUtils.setVisibility(spNameLayout, View.VISIBLE);
                ViewUtils.setVisibility(disclaimerLayout, View.GONE);
            }
        } else {
            ViewUtils.setVisibility(spNameLayout, View.GONE);
            ViewUtils.setVisibility(disclaimerLayout, View.GONE);
        }
        // Only the audio language name is used for the language row.
        if (StringUtils4.isNotEmpty(bookInfo.getAudioLanguageName())) {
            TextViewUtils.setText(languageTitleView,
                    ResourceUtils.getString(getContext(), R.string.content_language, bookInfo.getAudioLanguageName()));
            ViewUtils.setVisibility(languageLayout, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(languageLayout, View.GONE);
        }
        if (StringUtils4.isNotEmpty(bookInfo.getIsbn())) {
            TextViewUtils.setText(isbnTitleView,
                    ResourceUtils.getString(getContext(), R.string.content_ISBN_no, bookInfo.getIsbn()));
            ViewUtils.setVisibility(isbnLayout, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(isbnLayout, View.GONE);
        }
    }

    /**
     * 判断是否是掌阅书，掌阅书会显示固定免责声明
     *
     * @param bookInfo 书籍信息
     * @return true代表是掌阅书籍
     */
    private boolean isIReaderSource(BookInfo bookInfo) {
        // Both must hold: spId equal to the literal "20001" and authType exactly 0; the null test
        // comes first so a null authType is never unboxed.
        return "20001".equals(bookInfo.getSpId())
                && bookInfo.getAuthType() != null && bookInfo.getAuthType() == 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the section title is re-read here; row texts stay as formatted until showCopyRight
        // runs again.
        titleView.setText(ResourceUtils.getString(getContext(), R.string.content_audio_detail_copyright_information));
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 显示版权信息
     *
     * @param bookInfo 书籍信息
     */
    public void showCopyRight(BookInfo bookInfo) {
        // A null book is logged and ignored, leaving every row as it was.
        if (bookInfo == null) {
            AppLog.e("Content_BookCopyrightLayout", "showCopyRight bookInfo is null");
            return;
        }
        // In the listen SDK only the disclaimer is used. A blank spName, including one made only
        // of whitespace, hides the disclaimer row and returns.
        if (AppSignatureChecker.isListenSDK()) {
            String spname = bookInfo.getSpName();
            if (StringUtils4.isBlank(spname)) {
                AppLog.i("Content_BookCopyrightLayout", "initBookCopyright spname is empty,start hidden");
                ViewUtils.setVisibility(disclaimerLayout, View.GONE);
                return;
            }
            // Only the disclaimer row is touched in this branch; the other rows keep the
            // visibility they already had.
            ViewUtils.setVisibility(disclaimerLayout, View.VISIBLE);
            disclaimerDescView.setText(ResourceUtils.getString(getContext(),
                    R.string.content_audio_detail_disclaimer_content, spname));
        } else {
            // Outside the listen SDK every row is recomputed from bookInfo.
            updateCopyrightInfo(bookInfo);
        }
    }
}
