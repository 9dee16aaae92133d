/*
 * Response envelope carrying a list of discount entries, each with a discount value and integer
 * minimum and maximum bounds.
 */
package fm.qingting.customize.huaweireader.common.model.book;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

import java.util.List;

@Keep
public class PayDiscount extends BaseModel {

    public List<DiscountEntity> data;

    @Keep
    public static class DiscountEntity {
        public double discount;
        public int maximum;
        public int minimum;
    }
}
