// Stand-in for the VolcEngine (ByteDance) vcloud strategy SDK's IAppService: the app-side service the
// strategy engine asks for settings. Only the type is used here.
package com.bytedance.vcloud.strategy;

public interface IAppService {
}
