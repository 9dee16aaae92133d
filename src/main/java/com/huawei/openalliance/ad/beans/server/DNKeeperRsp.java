/*
 * Carries a DNS address response; only the address list has an accessor, which returns the stored
 * list itself, or null if unset.
 */
package com.huawei.openalliance.ad.beans.server;

import com.huawei.openalliance.ad.beans.metadata.DNSAddress;

import java.util.List;

public class DNKeeperRsp {

    private String atnCode;

    private String type;

    private List<DNSAddress> addressList;

    public List<DNSAddress> getAddressList() {
        return addressList;
    }

}
