/*
 * Single-method callback that hands back a book's BookDetail together with its ProgramData for the
 * minibar.
 */
package fm.qingting.customize.huaweireader.listensdk.minibar;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;

public interface MinibarInitCallback {

    void initCallBack(BookDetail bookDetail, ProgramData programData);
}
