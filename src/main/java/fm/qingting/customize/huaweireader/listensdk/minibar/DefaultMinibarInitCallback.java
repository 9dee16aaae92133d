/*
 * Turns a book and program pair into a PlayModel and hands it to the wrapped ReadMinibar as the
 * album to play.
 */
package fm.qingting.customize.huaweireader.listensdk.minibar;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;

import fm.qingting.customize.huaweireader.common.play.minibar.minibarimp.ReadMinibar;

public class DefaultMinibarInitCallback implements MinibarInitCallback {

    public ReadMinibar readMinibar;

    public DefaultMinibarInitCallback(ReadMinibar readMinibar){
        this.readMinibar = readMinibar;
    }

    @Override
    public void initCallBack(BookDetail bookDetail, ProgramData programData) {
        // With no minibar supplied, the callback does nothing, so constructing it with null is
        // tolerated.
        if(readMinibar == null)
            return;

        PlayModel playModel = new PlayModel();
        playModel.setProgramData(programData);
        playModel.setBookDetail(bookDetail);
        readMinibar.setPlayAlbum(playModel);
    }
}
