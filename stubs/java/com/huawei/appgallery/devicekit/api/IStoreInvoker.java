// Stand-in for the AppGallery device kit interface IStoreInvoker: performs a store call and answers the response text.
package com.huawei.appgallery.devicekit.api;

public interface IStoreInvoker {
    String invoker(IInvokerParams params);
}
