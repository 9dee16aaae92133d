/*
 * Builds a retention dialog that lists right pictures in a grid under a formatted title.
 * newInstance sets the listener and the RightDisplayInfo, and then initData fills the grid, the
 * title and the title's accessibility description. With no pictures, initData reports onAgree and
 * dismisses at once. The confirm button and the back key report onCancel, the cancel button
 * reports onAgree, and each path then dismisses.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.subscribemanager.RetentRightAdapter;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class SubscribeRetentDialog extends CustomDialogBusiness {
    public RetentDialogListener listener;

    public TextView titleView;

    public RecyclerView picRecyclerView;

    public RightDisplayInfo rightInfo;

    public SubscribeRetentDialog(Context context, int windowType) {
        super(context, windowType);
    }

    /**
     * Returning true consumes every key, not only back.
     */
    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only back notifies onCancel and dismisses; other keys do nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
        return true;
    }

    private void setPicDescription(List<RightDisplayInfo.RightPic> list, String des) {
        if (titleView == null) {
            return;
        }
        String title = des;
        // For example, des "Title" with pictures described "A" and "B" gives "TitleA;B": ';' is
        // added only before the entries after the first, so the first entry follows des directly.
        StringBuilder builder = new StringBuilder(title);
        if (CollectionUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                RightDisplayInfo.RightPic pic = list.get(i);
                if (i != 0) {
                    builder.append(";");
                }
                builder.append(pic.getDesc());
            }
        }
        titleView.setContentDescription(builder.toString());
    }

    private void initData() {
        // Without pictures the result counts as agreement: onAgree fires and the dialog dismisses
        // without user input.
        if (rightInfo != null &&
                CollectionUtils.isNotEmpty(rightInfo.getPics())) {
            if (context instanceof FragmentActivity) {
                TalkBackUtils.requestTalkFocus(titleView, (FragmentActivity) context);
            }
            RetentRightAdapter rightAdapter = new RetentRightAdapter(context);
            rightAdapter.setPictures(rightInfo.getPics());
            if (picRecyclerView != null) {
                // The pictures are laid out in a two-column grid.
                picRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                picRecyclerView.setAdapter(rightAdapter);
            }
            // A blank or null name falls back to an empty string before the title is formatted.
            String markVip = StringUtils4.isNotBlank(rightInfo.getName()) ? rightInfo.getName() :"";
            String str = ResUtils.getString(context,R.string.overseas_user_my_vip_cancel_monthly_package_retention_title , markVip);
            // The description uses the adapter's getShowPictures() rather than the raw rightInfo
            // list.
            setPicDescription(rightAdapter.getShowPictures(), str);
            TextViewUtils.setText(titleView, RightDisplayMatcher.getMarkVipGold(str, markVip));
        } else {
            AppLog2.w("Purchase_VIP_SubscribeRetentDialogFragment", "initData pics is empty!");
            if (listener != null) {
                listener.onAgree();
            }
            dismiss();
        }
    }

    public static SubscribeRetentDialog newInstance(Context context, RightDisplayInfo rightDisplayInfo, RetentDialogListener listener) {
        // The listener and rightInfo are set before initData because it may call onAgree and
        // dismiss at once, so the returned dialog may already be dismissed.
        SubscribeRetentDialog subscribeRetentDialog = new SubscribeRetentDialog(context, 1);
        subscribeRetentDialog.listener = listener;
        subscribeRetentDialog.rightInfo = rightDisplayInfo;
        subscribeRetentDialog.initData();
        return subscribeRetentDialog;
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_cancel_retent_dialog, null);
        picRecyclerView = ViewUtils.findViewById(view, R.id.rv_right_pic);
        titleView = ViewUtils.findViewById(view, R.id.tv_title);

        // The confirm button shows the retention_cancel string and its click reports onCancel. The
        // cancel button shows the retention_ok string and reports onAgree.
        setConfirmTxt(ResUtils.getString(context,R.string.overseas_user_my_vip_cancel_auto_renew_retention_cancel));
        setConfirmColor(R.color.reader_harmony_a17_vip);
        setCancelTxt(ResUtils.getString(context,R.string.overseas_user_my_vip_cancel_auto_renew_retention_ok));
        setCancelColor(R.color.reader_harmony_a17_vip);

        // Each path notifies the listener only when it is set and always dismisses afterwards.
        setCheckListener(new CheckListener() {
            @Override
            public void clickCancel() {
                if (listener != null) {
                    listener.onAgree();
                }
                dismiss();
            }

            @Override
            public void clickConfirm(Object obj, boolean isCheck) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        // Outside taps are turned off, so only the buttons or the back key end the dialog.
        setCanceledOnTouchOutside(false);

        setSystemKeyListener((dialog, keyCode, event) -> onKey(dialog, keyCode, event));

        setMaskColor(ResUtils.getColor(context,R.color.purchase_vip_product_bg_color));

        setBackgroundBitmapAlpha(38);
        setNeedBlurInDarkMode(true);

        return view;
    }

    @Override
    public Object getConfirmData() {
        return null;
    }

    public interface RetentDialogListener {
        void onAgree();

        void onCancel();
    }
}
