/*
 * Shared base for audio chapter list views that fits the generic chapter list to audio books. It
 * supplies the divider decoration and the plural string used for the total count. Before each data
 * refresh it asks the subclass to mark the playing chapter. When book info is set, it restores the
 * sort direction saved for that book and may hide the download button.
 */
package com.huawei.reader.content.impl.detail.audio.player.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.commonplay.player.view.BaseChapterListView;
import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterAdapter;
import com.huawei.reader.content.impl.detail.base.view.DividerItemDecoration;
import com.huawei.reader.content.impl.player.dao.RecordPlaybackOrder;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.RecordPlaybackOrderManager;
import unnamed.ResUtils;
import unnamed.StringUtils;

public abstract class BaseAudioChapterListView<A extends BaseChapterAdapter>
    extends BaseChapterListView<A> {
    private static final String TAG = "Content_Audio_Play_BaseAudioChapterListView";

    public BaseAudioChapterListView(Context context) {
        super(context);
        init();
    }

    public BaseAudioChapterListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseAudioChapterListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public DividerItemDecoration getItemDecoration() {
        return new DividerItemDecoration(
            ResUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height),0, 0);
    }

    @Override
    public int getTotalNumberStringId() {
        // Needs bookInfo to be set first. A book whose template equals the cartoon detail type
        // gets the cartoon count text; any other book gets the audio one.
        return StringUtils.isEqual(BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType(),
            bookInfo.getTemplate()) ? R.plurals.content_cartoon_detail_tab_total :
            R.plurals.content_audio_detail_tab_total;
    }



    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void notifyDataChanged() {
        // Play state goes into the adapter before the inherited refresh, so the redrawn rows
        // already show the current chapter.
        setPlayStatus();
        super.notifyDataChanged();
    }

    public abstract void setPlayStatus();


    @Override
    public void setBookInfo(BookInfo book) {
        super.setBookInfo(book);
        // Both steps read the book info that the inherited setter has just stored, so they must
        // run after it.
        initTabSort();
        initTabDownload();
    }

    private void initTabSort() {
        if (bookInfo == null) {
            Logger.e(getTagName(), "initTabSort bookInfo is null. ");
            return;
        }
        Logger.i(TAG, "initTabSort");

        RecordPlaybackOrder recordPlaybackOrder =
            RecordPlaybackOrderManager.getInstance().getPlaySortForBookId(bookInfo.getBookId());

        // With no saved order for this book the list defaults to ascending. Ascending shows the
        // sort-down icon and descending shows the sort-up icon.
        isSortAsc = recordPlaybackOrder == null || recordPlaybackOrder.getAsc();

        sortButton.setImageResource(
                isSortAsc ? R.drawable.content_ic_sorting_down : R.drawable.content_ic_sorting_up);
    }

    private void initTabDownload() {
        if (bookInfo == null) {
            Logger.e(getTagName(), "initTabDownload bookInfo is null");
            return;
        }
        // The button is only ever hidden here; for any other comic type its visibility is left as
        // it was.
        if (StringUtils.isEqual("2", bookInfo.getComicType())) {
            downloadButton.setVisibility(GONE);
        }
    }
}
