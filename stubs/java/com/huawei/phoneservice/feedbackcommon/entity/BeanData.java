// Stand-in for the customer-service feedback SDK's BeanData: the bean that a BeanDataResponse carries as its responseData.
// Nothing in the app reads its fields, so it carries none; it is serialisable like the beans that hold it.
package com.huawei.phoneservice.feedbackcommon.entity;

import java.io.Serializable;

public class BeanData implements Serializable {
    public static final long serialVersionUID = 1L;
}
