package fm.qingting.customize.huaweireader.common.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Asks, before a program is played over mobile data (PlayKT.showDialog), whether to go on: "继续" plays
 * the program that PlayKT keeps (afterTipPrepareAndPlay), "取消" or back leaves it unplayed.
 */
public class NetworkDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
            .setTitle("播放提示")
            .setMessage("当前正在使用移动网络，播放将消耗数据流量，是否继续？")
            .setPositiveButton("继续", (dialog, which) -> PlayKT.INSTANCE.afterTipPrepareAndPlay())
            .setNegativeButton("取消", null)
            .setOnDismissListener(dialog -> finish())
            .show();
    }
}
