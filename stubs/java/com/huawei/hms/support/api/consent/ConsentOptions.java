// Stand-in for the HMS consent SDK class ConsentOptions: the consent API is set up without any settings.
package com.huawei.hms.support.api.consent;

import com.huawei.hms.api.Api;

public class ConsentOptions implements Api.ApiOptions.Optional {
}
