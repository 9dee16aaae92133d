package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;

import java.util.List;

/**
 * The full-screen player page as its presenter (FullscreenPlayPresenter) sees it: which album and
 * program it shows, and what the presenter loaded for it.
 */
public interface FullscreenPlayView {
    int getBookDetailId();

    int getAudioId();

    String getNetWorkTag();

    void closePage();

    void onBookDetailLoaded(BookDetail detail);

    void onProgramLoaded(ProgramData data);

    /** programIds: the program the access was asked for; data null when it could not be had. */
    void onProgramAccessLoaded(String programIds, ProgramAccessData data);

    void onAlikeBooksLoaded(List<BookDetail> bookDetails);
}
