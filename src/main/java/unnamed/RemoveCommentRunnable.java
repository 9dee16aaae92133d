/*
 * Applies a confirmed deletion to the adapter's data on the handler thread. When the callback's
 * isTopLevel flag is false, the whole row is removed: its page entry is dropped, higher page keys
 * shift down by one, the activity's comment count goes down and the item leaves the list.
 * Otherwise the parent's replyCount drops and the child is removed from its replies. Both branches
 * end with notifyDataSetChanged.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoveCommentRunnable implements Runnable {
	public final DeleteCommentCallback callback;

	public RemoveCommentRunnable(DeleteCommentCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		//清除评论翻页标志
		if(!this.callback.isTopLevel){
			HashMap<Integer, Integer> pages = CommentDetailAdapter2.getLoadMorePages(this.callback.outer);
			pages.remove(this.callback.position);
			//处理删除一级评论而引起的评论分页下标左移
			HashMap<Integer, Integer> shifted = new HashMap<>();
			Iterator<Map.Entry<Integer, Integer>> iterator = pages.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Integer> entry = iterator.next();
				int key = entry.getKey();
				int value = entry.getValue();
				// Example: deleting row 2 turns keys {1, 3, 4} into {1, 2, 3}. The shifted entries
				// are collected in a separate map so that a new key cannot overwrite an entry the
				// iterator has not reached yet.
				if(key > this.callback.position && key > 0){
					iterator.remove();
					shifted.put(key - 1, value);
				}
			}
			pages.putAll(shifted);
			//减去一级评论数
			CommentDetailAdapter2.getActivity(this.callback.outer).minusComment();
			// The item is removed only after the page keys have been shifted, which keeps the map
			// matched to the new positions.
			CommentDetailAdapter2.getItems(this.callback.outer).remove(this.callback.position);
            this.callback.outer.notifyDataSetChanged();
		}else{
			CommentData parent = this.callback.parent;
			// Lowering replyCount together with the removal keeps the load-more footer test
			// unchanged.
			parent.replyCount--;
			parent.replies.remove(this.callback.child);
            this.callback.outer.notifyDataSetChanged();
		}
	}
}
