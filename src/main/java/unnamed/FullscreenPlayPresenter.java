package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.common.model.book.BookDetailBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;

/**
 * Loads the full-screen player's data from the QingTing host: the album's details, then the page of
 * its programs holding the program to play (the first when none is named), the user's access to it,
 * and albums like it.
 */
public class FullscreenPlayPresenter extends ActivityPresenter {
    public FullscreenPlayPresenter(FullscreenPlayView view) {
        super(view);
    }

    @Override
    public void loadPlayData() {
        FullscreenPlayView view = getView();
        if (view == null) {
            return;
        }
        String albumId = String.valueOf(view.getBookDetailId());
        ChannelApi.getChannelInfo(view.getNetWorkTag(), albumId, new HttpConfigManager.Callback<BookDetailBean>() {
            @Override
            public void onSuccess(BookDetailBean result) {
                FullscreenPlayView page = getView();
                if (page == null || result.data == null) {
                    return;
                }
                page.onBookDetailLoaded(result.data);
                loadProgram(page, albumId);
            }

            @Override
            public void onFailure(int code, String message) {
                AppLogger.d("player page album failed: " + code + " " + message);
            }
        });
    }

    private void loadProgram(FullscreenPlayView view, String albumId) {
        int programId = view.getAudioId();
        ChannelApi.getProgramList(albumId, 1, programId > 0 ? String.valueOf(programId) : "", "asc", view.getNetWorkTag(),
            new HttpConfigManager.Callback<ProgramBean>() {
                @Override
                public void onSuccess(ProgramBean result) {
                    FullscreenPlayView page = getView();
                    if (page == null || result.data == null || result.data.isEmpty()) {
                        return;
                    }
                    ProgramData program = result.data.get(0);
                    for (int i = 0; i < result.data.size(); i++) {
                        if (result.data.get(i).id == programId) {
                            program = result.data.get(i);
                            program.setProgramOnListPosition(i + 1 + (Math.max(result.page, 1) - 1) * 30);
                        }
                    }
                    page.onProgramLoaded(program);
                }

                @Override
                public void onFailure(int code, String message) {
                    AppLogger.d("player page programs failed: " + code + " " + message);
                }
            });
    }

    @Override
    public void refreshBuyPermission() {
        FullscreenPlayView view = getView();
        if (view == null || view.getAudioId() <= 0) {
            return;
        }
        String programId = String.valueOf(view.getAudioId());
        if (!UserTokenUtil.instance().isLogin()) {
            view.onProgramAccessLoaded(programId, null);
            return;
        }
        AlbumApi.getProgramAccess(String.valueOf(view.getBookDetailId()), programId, view.getNetWorkTag(),
            new HttpConfigManager.Callback<ProgramAccessData>() {
                @Override
                public void onSuccess(ProgramAccessData result) {
                    FullscreenPlayView page = getView();
                    if (page != null) {
                        page.onProgramAccessLoaded(programId, result);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    FullscreenPlayView page = getView();
                    if (page != null) {
                        page.onProgramAccessLoaded(programId, null);
                    }
                }
            });
    }

    @Override
    public void refreshAlikeRecommend() {
        FullscreenPlayView view = getView();
        if (view == null) {
            return;
        }
        AlbumApi.getSimilarAlbums(String.valueOf(view.getBookDetailId()), view.getNetWorkTag(),
            new HttpConfigManager.Callback<BookBean>() {
                @Override
                public void onSuccess(BookBean result) {
                    FullscreenPlayView page = getView();
                    if (page != null) {
                        page.onAlikeBooksLoaded(result.data);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    AppLogger.d("player page similar albums failed: " + code + " " + message);
                }
            });
    }
}
