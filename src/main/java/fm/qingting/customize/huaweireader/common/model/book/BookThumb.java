/*
 * Thumbnail strings in three sizes, returned by BookDetail's image helpers.
 */
package fm.qingting.customize.huaweireader.common.model.book;

import androidx.annotation.Keep;

@Keep
public class BookThumb {

    public String small_thumb;
    public String medium_thumb;
    public String large_thumb;

}
