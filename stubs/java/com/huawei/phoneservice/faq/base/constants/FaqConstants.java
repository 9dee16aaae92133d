// Stand-in for the customer-service FAQ SDK's FaqConstants: the charset its downloaded result files are read in.
package com.huawei.phoneservice.faq.base.constants;

public final class FaqConstants {
    public static final String BYTES_ENCODING_TYPE = "UTF-8";

    private FaqConstants() {
    }
}
