package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.HashMap;

/**
 * A centred dialog showing a message, an obtain button, a close button and a never-tip checkbox.
 * It cannot be cancelled by touching outside. The message and listener are stored at construction
 * and applied in onCreate. The checkbox writes its state to preferences on every change. The
 * obtain button calls the listener, logs a "draw" click event and dismisses; any other click only
 * dismisses.
 */
public class IdeaTaskDilaog extends BaseDialog implements View.OnClickListener {
    public TextView msgText;
    public TextView obtainText;
    public ImageView closeButton;
    public CheckBox neverTipCheck;
    public String message;
    public IObtainListener obtainListener;

    public IdeaTaskDilaog(Context context, String msg, IObtainListener listener) {
        super(context, R.style.Overwrite_ThemeOverlay_AppCompat_Dialog_Alert);
        setCanceledOnTouchOutside(false);
        this.message = msg;
        this.obtainListener = listener;
    }

    @Override
    public void dismiss() {
        // neverTipCheck is assigned in onCreate, so dismiss must not run before the dialog is
        // created. With the box checked, dismissing logs a "close" click event. Pressing obtain
        // with the box checked therefore logs "draw" and then "close".
        super.dismiss();
        if (neverTipCheck.isChecked()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("page_type", "reading");
            map.put("page_name", "书籍阅读页");
            map.put("cli_res_type", "close");
            map.put("block_type", "window");
            map.put("block_name", "想法任务弹窗");
            map.put("block_id", "");
            map.put("block_pos", "");
            BEvent.clickEvent(map, true, null);
        }
    }

    @Override
    public int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onClick(View v) {
        // The views are compared by identity. closeButton, or any other view routed here, skips
        // straight to dismiss().
        if (v == obtainText) {
            if (obtainListener != null) {
                obtainListener.onObtain();
            }

            // The event is logged after the listener runs, even when obtainListener is null.
            HashMap<String, String> map = new HashMap<>();
            map.put("page_type", "reading");
            map.put("page_name", "书籍阅读页");
            map.put("cli_res_type", "draw");
            map.put("block_type", "window");
            map.put("block_name", "想法任务弹窗");
            map.put("block_id", "");
            map.put("block_pos", "");
            BEvent.clickEvent(map, true, null);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_idea_task);
        neverTipCheck = (CheckBox) findViewById(R.id.delete_source_checkbox);
        msgText = (TextView) findViewById(R.id.idea_task_msg);
        obtainText = (TextView) findViewById(R.id.idea_task_obtain);
        closeButton = (ImageView) findViewById(R.id.idea_task_close);

        neverTipCheck.setOnCheckedChangeListener(checkListener);
        msgText.setText(message);
        obtainText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Saved on every change, so unchecking writes false back. The value is stored even if
            // the dialog is later closed without obtaining.
            SPHelperTemp.getInstance().setBoolean("key_idea_task_never_tip", isChecked);
        }
    };

    public interface IObtainListener {
        void onObtain();
    }

}
