/*
 * Class with no fields; BookDetail keeps a list of it in free_vips.
 */
package fm.qingting.customize.huaweireader.common.model.book;

import androidx.annotation.Keep;

@Keep
public class FreeVips {
}
