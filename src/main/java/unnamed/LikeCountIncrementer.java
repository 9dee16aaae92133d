/*
 * Runs from the like view's queue. It adds one to the comment's count and shows the new value: a
 * count of 7 becomes 8, and the view reads 8.
 */
package unnamed;

import android.annotation.SuppressLint;

public class LikeCountIncrementer implements Runnable {

	public final LikeCallback callback;
	
	public LikeCountIncrementer(LikeCallback callback) {
		this.callback = callback;
	}
	
	@Override
	@SuppressLint("SetTextI18n")
	public void run() {
		callback.comment.count = ++callback.comment.count;
		callback.holder.getLikeNumView().setText(""+callback.comment.count);
	}

}
