package unnamed;

import com.huawei.reader.purchase.ui.order.util.PurchaseUtil;

/**
 * Price-grade (buy more, pay less) helpers under the name the chapter purchase screens use; they are
 * those of the purchase module's {@link PurchaseUtil}.
 */
public class GradeUtils extends PurchaseUtil {
}
