// Stand-in for the HMS identity kit bean UserAddressRequest: a request for one of the user's saved addresses.
package com.huawei.hms.identity.entity;

public class UserAddressRequest {
}
