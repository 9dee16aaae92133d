// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) RefreshKernel: the layout as its header
// and footer see it when they are attached (onInitialized); the app's headers ask nothing of it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
