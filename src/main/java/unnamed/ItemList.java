/*
 * Mutable holder for a list of CommentItem3 entries plus two counters.
 */
package unnamed;

import java.util.ArrayList;

public class ItemList {

    public ArrayList<CommentItem3> items = new ArrayList<CommentItem3>();

    //评论个数
    public int total = 0;

    //当前阅读位置
    public int position;
}
