package fm.qingting.customize.huaweireader.common.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the QingTing module's dialogs: the dialog shows the layout of getLayoutId, which initView
 * then binds.
 */
public abstract class BaseDialog extends DialogFragment {
    public abstract int getLayoutId();

    public void initView(@NonNull View v) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }
}
