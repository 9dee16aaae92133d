/*
 * Shows a dialog inflated from recharge_close_dialog with a title, price, a currency amount
 * derived from the price, and an extra-voucher line. It forwards close, quit and get button taps
 * to a single CloseListener. The constructor inflates the views, wires the clicks, sets the
 * content and applies dark-mode styling. Callers then fill in the text with setData and set the
 * listener, and can call resetDialog again when the theme changes.
 */
package com.torbedor.iReader.globalDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

public class RechargeCloseDialog extends Dialog {

    /**
     * Null until setonClickListener is called, and taps are ignored while it is null. No shown
     * code dismisses the dialog, so the listener is what closes it.
     */
    public CloseListener listener;
    public View contentView;
    public TextView titleView;
    public View coverView;
    public TextView priceView;
    public TextView yuebingView;
    public TextView moreDaijinquanView;
    public View quitView;
    public TextView getView;
    public View closeView;


    public RechargeCloseDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.recharge_close_dialog, null);
        // A color of 0 is fully transparent. This replaces the default dialog frame, so only the
        // inflated layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        titleView = contentView.findViewById(R.id.tv_title);
        coverView = contentView.findViewById(R.id.view_cover);
        priceView = contentView.findViewById(R.id.tv_price);
        yuebingView = contentView.findViewById(R.id.tv_yuebing);
        moreDaijinquanView = contentView.findViewById(R.id.tv_more_daijinquan);
        quitView = contentView.findViewById(R.id.tv_quit);
        getView = contentView.findViewById(R.id.tv_get);
        closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseDialog();
                }
            }
        });
        quitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuitClick();
                }
            }
        });
        getView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGet();
                }
            }
        });
        setContentView(contentView);
        // Must run after the view lookups above, because it touches coverView and closeView.
        resetDialog();
    }

    /**
     * In dark mode the cover overlay is shown and the close icon is dimmed to 16% opacity. In
     * light mode the cover is hidden and the close icon returns to full opacity.
     */
    public void resetDialog(){
        if(Util.isDarkMode()){
            coverView.setVisibility(View.VISIBLE);
            closeView.setAlpha(0.16f);
        }else {
            coverView.setVisibility(View.GONE);
            closeView.setAlpha(1f);
        }
    }

    public void setData(String title, String buttonText, String price, String more) {
        titleView.setText(title);
        getView.setText(buttonText);
        priceView.setText(price);
        // price must be an integer string: "6" becomes "600阅饼", while "6.5" or "" throws
        // NumberFormatException. The title, button and price texts are already set before that
        // throw.
        yuebingView.setText(Integer.parseInt(price) * 100 + "阅饼");
        // more is placed after a line break, giving a two-line label.
        moreDaijinquanView.setText("再多送\n" + more + "代金券");
    }

    public void setonClickListener(CloseListener listener) {
        this.listener = listener;
    }

    public interface CloseListener {
        void onCloseDialog();

        void onQuitClick();

        void onGet();
    }
}
