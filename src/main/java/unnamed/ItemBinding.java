/*
 * Groups a label with an author-info object and a received-gift object, set through the
 * constructor and left as public mutable fields.
 */
package unnamed;

/**
 * 封装数据信息
 */
public class ItemBinding {
    public String label;
    public GiftResponse.AuthorInfo type;
    public GiftResponse.ReceivedGift listener;

    public ItemBinding(String label,
                GiftResponse.AuthorInfo type,
                GiftResponse.ReceivedGift listener) {

        this.label = label;
        this.type = type;
        this.listener = listener;
    }
}
