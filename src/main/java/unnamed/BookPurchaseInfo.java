/*
 * Serializable fastjson bean holding book and user purchase flags as ints plus an svip BookStatus,
 * each bound to its JSON key.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BookPurchaseInfo implements Serializable {

    @JSONField(name = "isComicBook")
    public int isComicBook;

    @JSONField(name = "isVipBook")
    public int isVipBook;

    @JSONField(name = "isVipUser")
    public int isVipUser;

    @JSONField(name = "vBuy")
    public int vBuy;

    @JSONField(name = "svip")
    public BookStatus svip;
}
