/*
 * Id and title of a book's latest program, stored in BookDetail's latest_program.
 */
package fm.qingting.customize.huaweireader.common.model.book;

import androidx.annotation.Keep;

@Keep
public class LatestProgram {

    public int id;
    public String title;

}
