// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) SpinnerStyle: how a header or footer moves
// with the content (Translate: it is pulled in with it).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
