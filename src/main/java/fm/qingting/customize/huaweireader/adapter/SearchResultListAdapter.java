/*
 * Shows book search results and, when a keyword is set, wraps its matches in each title with a
 * font tag that Html.fromHtml renders in colour. setKeyword should run before rows bind, since it
 * decides both the highlight and which cover URL is loaded. A tap reports the keyword, book id,
 * title and position to HiAnaUtil, then opens the book detail.
 */
package fm.qingting.customize.huaweireader.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BookNavigator;
import unnamed.ImageLoader;

/**
 * 搜索结果适配器
 */
public class SearchResultListAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {
    /**
     * True when the last keyword given to setKeyword was null or empty; starts false.
     */
    public boolean noKeyword;
    public String keyword = "";

    public SearchResultListAdapter() {
        super(R.layout.qt_adapter_search_result_list);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BookDetail bean = (BookDetail) getItem(position);
        if (bean == null) {
            return;
        }
        LinkedHashMap<String, String> mapAnalysis = HiAnaUtil.getInstance().getOriginMap();
        // Position is sent as the 0-based adapter index in string form.
        HiAnaUtil.getInstance().setType0_V015(mapAnalysis, keyword, "6",
                String.valueOf(bean.getId()),
                String.valueOf(bean.getTitle()),
                String.valueOf(position), "2");
        BookNavigator.openBookDetail(String.valueOf(((BookDetail) getItem(position)).getId()));
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        bindItem(helper, (BookDetail) o);
    }

    public void bindItem(BaseViewHolder helper, BookDetail item) {
        // Without a keyword the small image URL is loaded; with one, the thumb.
        if (noKeyword) {
            ImageLoader.loadCover(item.getSmallImageUrl(), (AppCompatImageView) helper.e(R.id.aiv_image));
        } else {
            ImageLoader.loadCover(item.getThumb(), (AppCompatImageView) helper.e(R.id.aiv_image));
        }

        String title = item.getTitle();
        if (!noKeyword) {
            title = highlightKeyword(title, keyword);
        }

        // The title always passes through Html.fromHtml, even when unhighlighted, so markup in a
        // title is rendered.
        helper.a(R.id.tv_list_title, Html.fromHtml(title))
                .a(R.id.tv_playcount, item.getPlaycount())
                .a(R.id.tv_list_score, item.getStarScout())
                .a(R.id.tv_list_desc, item.getDescription())
                .a(R.id.tv_list_author, item.getPodcastersConcat());
    }

    public void setKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            noKeyword = true;
        } else {
            noKeyword = false;
        }
        // A null keyword is stored as is, but noKeyword becomes true, so bindItem never highlights
        // with it.
        this.keyword = keyword;
    }

    /**
     * 高亮关键字
     */
    public String highlightKeyword(String str, String key) {
        try {
            // The key is quoted, so regex characters match literally, and case is ignored.
            // Example: title Abc with key ab becomes <font color='#cd2325'>Ab</font>c, keeping the
            // title's casing.
            Pattern crpatshow = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);

            Matcher replacerShow = crpatshow.matcher(str); //匹配输入字符串
            if (!replacerShow.find()) {
                return str; //没有找到则直接返回原字符串
            }
            String sResult = replacerShow.group();
            // quoteReplacement keeps any $ or \ in the match literal. Any exception, such as from
            // a null title, falls through to return the input.
            return replacerShow.replaceAll(Matcher.quoteReplacement("<font color='#cd2325'>" + sResult + "</font>"));

        } catch (Throwable e) {
        }
        return str;
    }

}
