// Stand-in for the FAQ SDK's FaqClassification response: the FAQ categories that the server answers; each
// Classification names its product category.
package com.huawei.phoneservice.faq.common.webapi.response;

public class FaqClassification {

    public static class Classification {
        private String productCategoryName;

        public String getProductCategoryName() {
            return productCategoryName;
        }
    }
}
