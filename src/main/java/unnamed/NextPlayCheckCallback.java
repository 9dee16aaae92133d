package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.minibar.minibarimp.ReadMinibar;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.listensdk.minibar.MinibarInitCallback;

/**
 * The mini player bar's next button tapped before the play history was restored: once PlayKT has
 * restored it, the bar shows the program and the next one plays.
 */
public class NextPlayCheckCallback implements MinibarInitCallback {
    private final ReadMinibar minibar;
    private final MinibarView view;

    public NextPlayCheckCallback(ReadMinibar minibar, MinibarView view) {
        this.minibar = minibar;
        this.view = view;
    }

    @Override
    public void initCallBack(BookDetail bookDetail, ProgramData programData) {
        PlayModel playModel = new PlayModel();
        playModel.setBookDetail(bookDetail);
        playModel.setProgramData(programData);
        view.setPlayAlbum(playModel);
        minibar.playNext();
    }
}
