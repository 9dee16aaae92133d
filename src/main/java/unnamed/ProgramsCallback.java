package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A page of the QingTing detail page's programs: the number of pages (30 programs each) and of programs is
 * taken from the answer, the page is listed (the first one replaces the list; a page asked for around a
 * program from the minibar becomes the first page and that program is scrolled to) and the request is
 * reported (OM101 on the map it began). A failed first page shows the error message, a failed further page
 * goes back one.
 */
public class ProgramsCallback implements HttpConfigManager.Callback<ProgramBean> {
    private final BookDetailProgromFragment fragment;
    private final LinkedHashMap<String, String> analytics;

    public ProgramsCallback(BookDetailProgromFragment fragment, LinkedHashMap<String, String> analytics) {
        this.fragment = fragment;
        this.analytics = analytics;
    }

    @Override
    public void onSuccess(ProgramBean result) {
        HiAnaUtil.getInstance().setType1(analytics, "0", "OM101");
        if (fragment.getView() == null) {
            return;
        }
        BookDetailProgromFragment.callFinishLoading(fragment);
        BookDetailProgromFragment.getLoadingLayout(fragment).setStatus(LoadingLayout.STATUS_SUCCESS);
        List<ProgramData> programs = result.data == null ? new ArrayList<ProgramData>() : result.data;
        if (result.total > 0) {
            BookDetailProgromFragment.setTotalPages(fragment, (result.total + 29) / 30);
            BookDetailProgromFragment.getTotalProgramText(fragment).setText("共" + result.total + "集");
        }
        if (BookDetailProgromFragment.getProgramMinibarJumpData(fragment) != null && result.page > 0
                && BookDetailProgromFragment.getPage(fragment) == BookDetailProgromFragment.getFirstPage(fragment)) {
            BookDetailProgromFragment.setFirstPage(fragment, result.page);
            BookDetailProgromFragment.setPage(fragment, result.page);
        }
        BookDetailProgromFragment.callShowPrograms(fragment, BookDetailProgromFragment.callToStatusList(fragment, programs));
        BookDetailProgromFragment.callLocateProgram(fragment, programs, 0);
    }

    @Override
    public void onFailure(int code, String message) {
        HiAnaUtil.getInstance().setType1(analytics, String.valueOf(code), "OM101");
        if (fragment.getView() == null) {
            return;
        }
        BookDetailProgromFragment.callFinishLoading(fragment);
        if (BookDetailProgromFragment.getPage(fragment) > BookDetailProgromFragment.getFirstPage(fragment)) {
            BookDetailProgromFragment.setPage(fragment, BookDetailProgromFragment.getPage(fragment) - 1);
        } else if (BookDetailProgromFragment.getBookProgramAdapter(fragment).getData().isEmpty()) {
            BookDetailProgromFragment.getLoadingLayout(fragment).setStatus(NetworkUtil.isConnected()
                    ? LoadingLayout.STATUS_ERROR : LoadingLayout.STATUS_NO_NETWORK);
        }
    }
}
