/*
 * Runs on the main handler after a folder move, giving the tapped view, when present, the moved
 * count and completion callback.
 */
package com.torbedor.iReader.bookshelf.ui;

public class PushCountAfterFolder implements Runnable {

	public final MoveToFolderTask task;
	public final int count;

	public PushCountAfterFolder(MoveToFolderTask task, int count) {
		this.task = task;
		this.count = count;
	}

	@Override
	public void run() {
		if (task.bookImageView != null)
			task.bookImageView.setPushFolderBookCount(count, task.callback);
	}
}
