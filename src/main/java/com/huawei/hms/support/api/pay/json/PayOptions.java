/*
 * Empty optional options type: the pay API takes no configuration.
 */
package com.huawei.hms.support.api.pay.json;

import com.huawei.hms.api.Api;

public class PayOptions implements Api.ApiOptions.Optional {
}
