package unnamed;

import com.huawei.reader.hrwidget.callback.OnKeyDownCallBack;

/**
 * A page that handles the back key itself (onBackClick answers whether it did): OnKeyDownCallBack
 * under the name that its callers use.
 */
public interface BackClickHandler extends OnKeyDownCallBack {
}
