/*
 * Holds two public string fields, with an empty no-argument constructor, and is annotated
 * DataKeep.
 */
package com.huawei.openalliance.ad.uriaction;

import com.huawei.openalliance.ad.annotations.DataKeep;

@DataKeep
public class FaParams {

    public String hwChannelId;
    public String prdPkgName;

    public FaParams() {

    }
}
