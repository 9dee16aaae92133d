package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.minibar.minibarimp.ReadMinibar;

/**
 * The module's "show the mini bar" function (Const.SHOW_MINIBAR_FUNC), posted by the QingTing pages as
 * they gain or lose focus: true shows the mini player bar at the bottom of the page on top (made once per
 * page, with what plays or played last), false hides it.
 */
public class MinibarFunction extends FunctionHasParamNoResult<Boolean> {
    public MinibarFunction(String functionName) {
        super(functionName);
    }

    @Override
    public void function(Boolean show) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top == null || top.isFinishing()) {
            return;
        }
        ViewGroup content = top.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        ReadMinibar minibar = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ReadMinibar) {
                minibar = (ReadMinibar) child;
            }
        }
        if (!Boolean.TRUE.equals(show)) {
            if (minibar != null) {
                minibar.hide();
            }
            return;
        }
        if (minibar == null) {
            minibar = new ReadMinibar(top);
            content.addView(minibar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            minibar.initLastHistory();
        }
        minibar.show(PlayKT.INSTANCE.getPlayState());
    }
}
