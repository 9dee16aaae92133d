package fm.qingting.customize.huaweireader.common.model.hw.request.order;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.hw.request.RequestCommonParams;

/**
 * 订单请求数据
 */
@Keep
public class OrderData extends RequestCommonParams {

}
