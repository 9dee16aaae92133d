/*
 * Plain id and name attribute of a book, held in BookDetail's attributes list and read through
 * getters.
 */
package fm.qingting.customize.huaweireader.common.model.book;

import androidx.annotation.Keep;

@Keep
public class BookAttribute {

    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
