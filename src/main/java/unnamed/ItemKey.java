/*
 * Key compared by its five string parts, for use in hash maps and sets.
 */
package unnamed;

import android.text.TextUtils;

public class ItemKey {
    public long id;
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;

    public ItemKey(long id, String first, String second, String third, String fourth, String fifth) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public ItemKey(String first, String second, String third, String fourth, String fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public static int hashOrZero(Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }

    /**
     * id plays no part in equality, so keys with different ids but equal strings are equal; a null
     * part matches only null.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }

        // Exact class check, so a subclass instance never equals an ItemKey.
        if (ItemKey.class != object.getClass()) {
            return false;
        }
        ItemKey cKey = (ItemKey) object;
        if (TextUtils.equals(first, cKey.first) && TextUtils.equals(second, cKey.second)
                && TextUtils.equals(third, cKey.third) && TextUtils.equals(fourth, cKey.fourth)
                && TextUtils.equals(fifth, cKey.fifth)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Sums the part hashes, with null counting as 0, and ignores id to stay consistent with
        // equals. Order is lost, so keys with swapped parts share a hash but stay unequal.
        int hash = hashOrZero(first) + hashOrZero(second) + hashOrZero(third) + hashOrZero(fourth)
                + hashOrZero(fifth);
        return hash;
    }
}
