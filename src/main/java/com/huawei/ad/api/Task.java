/*
 * Contract for a deferred unit of work, implemented through BaseTask.
 */
package com.huawei.ad.api;

public interface Task {
	public void run();
}
