// Stand-in for the HVI ability SDK interface IInnerEventRefreshCallback: told when an event's
// request parameters have been refreshed.
package com.huawei.hvi.ability.component.http.accessor;

public interface IInnerEventRefreshCallback {
    void refreshSuccess();
}
