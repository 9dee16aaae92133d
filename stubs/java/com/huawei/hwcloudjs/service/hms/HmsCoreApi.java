// Stand-in for the CloudJS JS API class HmsCoreApi: the HMS Core calls offered to pages; HMS Core is absent, so it offers none.
package com.huawei.hwcloudjs.service.hms;

public class HmsCoreApi {
}
