package unnamed;

import fm.qingting.customize.huaweireader.common.model.hw.response.pay.Data;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The order the QingTing order dialog placed: created, its payment request goes to the pay client (and the
 * order is reported, OM103); refused, the dialog says so and tells its listener.
 */
public class OrderCreateCallback implements HttpConfigManager.Callback<Data> {
    private final BookOrderWhole1Dialog dialog;
    private final LinkedHashMap<String, String> analytics;
    private final List<ProgramData> programs;
    private final float originalPrice;
    private final float price;

    public OrderCreateCallback(BookOrderWhole1Dialog dialog, LinkedHashMap<String, String> analytics,
                               List<ProgramData> programs, float originalPrice, float price) {
        this.dialog = dialog;
        this.analytics = analytics;
        this.programs = programs;
        this.originalPrice = originalPrice;
        this.price = price;
    }

    @Override
    public void onSuccess(Data result) {
        HiAnaUtil.getInstance().setType2(analytics, "0", "OM103");
        AppLogger.log("order created", programs == null ? 0 : programs.size(), originalPrice, price);
        BookOrderWhole1Dialog.startPay(dialog, result);
    }

    @Override
    public void onFailure(int code, String message) {
        HiAnaUtil.getInstance().setType2(analytics, String.valueOf(code), "OM103");
        ToastHelper.getInstance().show("下单失败，请稍后再试");
        if (BookOrderWhole1Dialog.getOrderListener(dialog) != null) {
            BookOrderWhole1Dialog.getOrderListener(dialog).onFailure(message);
        }
    }
}
