/*
 * Shows a screen for sending books to this device over the local network. When the device reports
 * net type 3, it builds an http URL from the first non-loopback IPv4 address and port 10123, shows
 * that URL as text and as a QR code, and starts the upload server. Otherwise it shows a
 * not-connected layout with a network-settings button. onResume checks the state and registers a
 * net-change receiver whose broadcasts re-run the same switch; onStop unregisters it and stops the
 * server, so the server runs only between resume and stop.
 */
package com.torbedor.iReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.HWRely;
import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.ui.compat.SingleHWButton;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.BaseView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.huawei.ui.compat.HWUiStyleCompat;
import unnamed.LocalBroadcastHelper;
import unnamed.QrCodeImageUtils;
import unnamed.ScreenUtil;
import unnamed.StringUtil;
import unnamed.UploadValidator;
import unnamed.WifiSendPresenter;

/**
 * wifi传书页面
 * 包括二维码展示，ip展示和复制，跳转系统网络配置页
 * */
public class WifiSendActivity extends ActivityBase implements BaseView<WifiSendPresenter> {

    public TextView titleText;

    /**
     * Views whose visibility showWifiConnectStatus toggles: the not-connected layout is shown only
     * when disconnected, and the PC and QR layouts only when connected.
     */
    public RelativeLayout notConnectLayout;
        public RelativeLayout pcSendLayout;
        public RelativeLayout qrSendLayout;
            public View hintView;
    public TextView addressText;
    public TextView statusText;
    public TextView copyButton;
    public SingleHWButton networkSettingButton;

    public WifiSendPresenter presenter;
    /**
     * Values accepted by showWifiConnectStatus; any other value falls to its default branch and
     * changes nothing.
     */
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTED = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_sendbook);

        // Views are bound before the presenter is created, and the page-show event records whether
        // net type is 3 at the moment the page opens.
        initView();
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "transfer_wifi";
        eventMapData.page_name = "wifi传书";
        eventMapData.cli_res_type = "show";
        HashMap<String, String> ext = new HashMap<>();
        ext.put("is_wifi", Device.getNetType() == 3 ? "true" : "false");
        eventMapData.ext = ext;
        Util.showEvent(eventMapData);

        // The presenter is stored first so that onDestroy can later call presenter.onDestroy on
        // the same instance.
        setPresenter(new WifiSendPresenter(this));
        presenter.onCreate(savedInstanceState);
    }

    /**
     * 刷新连接wifi状态
     */
    private void refreshConnectStatus() {
        // Net type 3 is the only value treated as connected here, the same test the receiver uses.
        showWifiConnectStatus(Device.getNetType() == 3 ? STATUS_CONNECTED : STATUS_DISCONNECTED);
        // Registration happens on every resume and is paired with the unregister in stopTransfer,
        // which onStop calls.
        registerNetReceiver();
    }

    /**
     * 页面不可见时关闭服务并停止广播监听
     */
    private void stopTransfer() {
        unregisterNetReceiver();
        // Stops the server that showWifiConnectStatus starts on the connected branch.
        UploadValidator.getInstance().stopLiteServer();
    }

    /**
     * 获取http地址
     * @return url
     */
    private String getServerUrl() {
        // Stays empty when no address is found or a SocketException is caught, and an empty result
        // makes showWifiConnectStatus fall back to the disconnected view.
        String url = "";
        try {
            String ip = getLocalIpAddress();
            if (StringUtil.isEmptyNull(ip)) return url;
            StringBuilder temp = new StringBuilder("http://")
                    .append(getLocalIpAddress())
                    .append(":")
                    .append(10123);


            url = temp.toString();
        } catch (SocketException ex) {
            LOG.e(ex);
        }
        return url;
    }

    /**
     * 获取本机ip地址
     * @return 局域网ip
     * @throws SocketException ip异常
     */
    private String getLocalIpAddress() throws SocketException {
        String localIp = "";
        try {
            // Walks the interfaces in enumeration order and returns the first IPv4 address that is
            // not loopback, so IPv6 addresses and 127.x addresses are skipped.
            List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaceList) {
                List<InetAddress> inetAddressList = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : inetAddressList) {
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            localIp = inetAddress.getHostAddress();
                            return localIp;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including one while listing the interfaces, is logged here and yields
            // the empty string instead of propagating.
            LOG.E("WifiSendActivity", ex.getMessage());
        }

        return localIp;
    }

    /**
     * 注册wifi状态变化广播监听
     */
    private void registerNetReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            // The action string must match the one checked in netChangeReceiver.onReceive, or
            // broadcasts will be ignored.
            filter.addAction("com.torbedor.iReader.net.change");
            LocalBroadcastHelper.registerReceiver(netChangeReceiver, filter);
        } catch (Exception ex) {
            LOG.e(ex);
        }
    }

    /**
     * 解注广播监听
     */
    private void unregisterNetReceiver() {
        try {
            LocalBroadcastHelper.unregisterReceiver(netChangeReceiver);
        } catch (Exception ex) {
            LOG.e(ex);
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        notConnectLayout = findViewById(R.id.linWifiNotConnect);
        pcSendLayout = findViewById(R.id.wifi_pc_sendbook);
        qrSendLayout = findViewById(R.id.wifi_qr_sendbook);
        hintView = findViewById(R.id.wifi_send_hint_txt);

        networkSettingButton = findViewById(R.id.hw_online_error_btn_setting);
        HwPadHelper.buildSetNetBt(networkSettingButton);

        addressText = findViewById(R.id.httpip);
        // The hint text resource is stored Base64-encoded and is decoded into a String before
        // display. It is replaced by the URL once connected.
        addressText.setText(new String(Base64.decode(getString(R.string.book_shelf__wifi_transfer_hint_txt), Base64.DEFAULT)));
        statusText = findViewById(R.id.wifi_send_status_txt);
        copyButton = findViewById(R.id.copy);
        UiUtil.setHwChineseMediumFonts(copyButton);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the address text currently holds. The success toast appears only
                // when the copy reports success, but the click event is logged either way.
                if (Util.copyText(addressText.getText())) {
                    APP.showToast(getResources().getString(R.string.copy_success));
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("page_type", "transfer_wifi");
                hashMap.put("page_name", "wifi传书");
                hashMap.put("cli_res_type", "copy");
                hashMap.put("cli_res_name", "复制链接");
                BEvent.clickEvent(hashMap, true, null);
            }
        });
        networkSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMapData eventMapData = new EventMapData();
                eventMapData.page_type = "transfer_wifi";
                eventMapData.page_name = "wifi传书";
                eventMapData.cli_res_type = "set_up";
                HashMap<String, String> ext = new HashMap<>();
                // Records the net type at click time, before this activity is handed to
                // HWRely.goSystemNetSetting.
                ext.put("is_wifi",  Device.getNetType() == 3 ? "true" : "false");
                eventMapData.ext = ext;
                Util.clickEvent(eventMapData);

                HWRely.goSystemNetSetting(WifiSendActivity.this);
            }
        });

        TextView phoneContacts = findViewById(R.id.phone_contacts);
        TextView pcSendName = findViewById(R.id.pc_send_name);

        HWRely.setHwChineseMediumFonts(phoneContacts);
        HWRely.setHwChineseMediumFonts(pcSendName);

        // Margins are applied once here and again on every configuration change.
        setContentMargin();

        // Called after all views are bound, so each null check in onThemeChanged passes and the
        // themed backgrounds are applied.
        onThemeChanged(true);
    }

    /**
     * 获取内容margin
     * @return margin
     */
    public int getContentMargin() {
        // Defaults to 16 dp. Screen type 5 uses 17.4% of the raw width and type 6 uses 13.8%,
        // truncated to int. For example, a width of 1200 px gives 208 px for type 5 and 165 px for
        // type 6.
        int padding = Util.dipToPixel2(16);
        int width = ScreenUtil.getDisplayMetricsWidthRawly(true);

        if (ScreenUtil.getCurrScreenStatusType() == 5) {
            padding = (int) (width * 0.174);
        } else if (ScreenUtil.getCurrScreenStatusType() == 6) {
            padding = (int) (width * 0.138);
        }
        return padding;
    }

    /**
     * 更新margin
     */
    public void setContentMargin() {
        ((ViewGroup.MarginLayoutParams)hintView.getLayoutParams()).leftMargin = getContentMargin();
        ((ViewGroup.MarginLayoutParams)hintView.getLayoutParams()).rightMargin = getContentMargin();

        ((ViewGroup.MarginLayoutParams)qrSendLayout.getLayoutParams()).leftMargin = getContentMargin();
        ((ViewGroup.MarginLayoutParams)qrSendLayout.getLayoutParams()).rightMargin = getContentMargin();

        ((ViewGroup.MarginLayoutParams)pcSendLayout.getLayoutParams()).leftMargin = getContentMargin();
        ((ViewGroup.MarginLayoutParams)pcSendLayout.getLayoutParams()).rightMargin = getContentMargin();
    }

    /**
     * 页面退出动画
     */
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that this enter/exit animation pair applies to the closing
        // transition.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 构建头部
     */
    @Override
    public void assembleToolbar() {
        // The title color is set here and set again by onThemeChanged, so it follows theme
        // switches.
        titleText = mToolbar.findViewById(R.id.toolbar_title_id);
        titleText.setText(APP.getString(R.string.bookshelf_wifi_transfer));
        titleText.setTextColor(Util.getColor(R.color.color_common_text_primary));
        mToolbar.setNavigationIconDefault();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow goes through finish, so it gets the same exit animation.
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Width and screen type can change with the configuration, so the margins are recomputed
        // for the new values.
        setContentMargin();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true only for what values 213 and 214; any other message returns false,
        // reporting it as unhandled.
        switch (msg.what) {
            case 213:
                // For 213, msg.obj is cast to String and logged as the book name in the event map.
                String fileName = (String) msg.obj;

                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("bookname", fileName);
                BEvent.event("wifi_send01", eventMap);
                break;
            case 214:
                hideReceiveLayout();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 设置标题栏色彩
     */
    @Override
    public boolean isThemeToolbar() {
        return true;
    }

    @Override
    public int getStatusBarBgColor() {
        // 0 as a color int is fully transparent in ARGB.
        return 0;
    }

    @Override
    public boolean isChangeNavigationBarColor() {
        return Utils.needHandleNavigationBarColor();
    }

    /**
     * 展示接收完成提示
     * @param fileName 文件名
     */
    public void showReceiveLayout(String fileName) {
        Toast toast = null;
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because the view becomes the toast's own content rather than
        // part of the activity layout.
        View receiverView = inflater.inflate(R.layout.wifi_complete_toast, null);
        LinearLayout toastLayout = receiverView.findViewById(R.id.wifi_con);
        // Rounded rectangle with an 18 dp corner radius, set as the toast's background.
        Drawable drawable = HWUiStyleCompat.createRectShapeDrawable(Util.getColor(R.color.color_A6000000), 0, Util.dipToPixel2(18));
        toastLayout.setBackground(drawable);

        TextView receiverNameView = receiverView.findViewById(R.id.wifi_complete_name);
        receiverNameView.setText(fileName + APP.getString(R.string.book_shelf_wifi_accept_success));
        // Built on the application context, with the toast placed at the top, 64 dp down.
        toast = new Toast(APP.getAppContext());
        toast.setGravity(Gravity.TOP, 0, Util.dipToPixel2(64));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(receiverView);
        toast.show();
    }

    public void hideReceiveLayout() {
    }

    /**
     * 展示连接状态
     * @param state 连接还是断开状态
     */
    public void showWifiConnectStatus(int state) {
        switch (state) {
            case STATUS_CONNECTED:
                String url = getServerUrl();

                // If no address is available, the method recurses once into the disconnected
                // branch and returns, so the connected views are never shown without a URL.
                if (StringUtil.isEmptyNull(url)) {
                    showWifiConnectStatus(STATUS_DISCONNECTED);
                    return;
                }
                notConnectLayout.setVisibility(View.GONE);
                statusText.setTextColor(Util.getColor(R.color.digest_color_61000000));
                statusText.setText(getWifiName());
                pcSendLayout.setVisibility(View.VISIBLE);
                qrSendLayout.setVisibility(View.VISIBLE);
                copyButton.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(url);
                ImageView ivQRCode = findViewById(R.id.qr_iv);
                // The QR bitmap is 127 dp square, converted to pixels, and encodes the same URL
                // shown in the address text. A cache-directory path is also passed to the
                // generator.
                int qrCodeSize = Util.dipToPixel(getResources(), 127);
                Bitmap bitmap = QrCodeImageUtils.generateQRImage(url, qrCodeSize, qrCodeSize, 0, null, PATH.getCacheDir() + "a.jpg");
                ivQRCode.setImageBitmap(bitmap);

                // Runs each time the connected state is shown, including on every resume and every
                // net-change broadcast while connected.
                UploadValidator.getInstance().startLiteServer();
                break;
            case STATUS_DISCONNECTED:
                notConnectLayout.setVisibility(View.VISIBLE);
                statusText.setTextColor(Util.getColor(R.color.digest_color_61000000));
                statusText.setText(APP.getString(R.string.book_shelf_wifi_not_connected));
                pcSendLayout.setVisibility(View.GONE);
                qrSendLayout.setVisibility(View.GONE);
                // INVISIBLE rather than GONE, so the copy button still takes up layout space while
                // hidden.
                copyButton.setVisibility(View.INVISIBLE);
                addressText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public String getWifiName() {
        // Returns a fixed string resource, not a network name read from the system.
        return APP.getString(R.string.book_shelf_wifi_connect_success);
    }

    /**
     * wifi连接状态发生变化时进行页面刷新
     */
    public BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.E("devTest", "onReceive aa:");
            // Ignores any other action, then re-reads the net type rather than using data from the
            // intent.
            if (intent.getAction().equals("com.torbedor.iReader.net.change")) {
                int netType = Device.getNetType();
                showWifiConnectStatus(netType == 3 ? STATUS_CONNECTED : STATUS_DISCONNECTED);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        refreshConnectStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTransfer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Drops any 214 messages still queued on the activity's handler.
        getHandler().removeMessages(214);
    }

    @Override
    public void onThemeChanged(boolean change) {
        super.onThemeChanged(change);
        // The null checks let this run safely even before initView has bound the views.
        if (titleText != null) {
            titleText.setTextColor(Util.getColor(R.color.color_common_text_primary));
        }

        if (pcSendLayout != null) {
            // Dark mode selects the black 16-corner background and light mode the white one. The
            // QR layout below follows the same rule.
            pcSendLayout.setBackground(getResources().getDrawable(Util.isDarkMode() ? R.drawable.shape_bg_black_corner16 : R.drawable.shape_bg_white_corner16));
        }

        if (qrSendLayout != null) {
            qrSendLayout.setBackground(getResources().getDrawable(Util.isDarkMode() ? R.drawable.shape_bg_black_corner16 : R.drawable.shape_bg_white_corner16));
        }

        if (networkSettingButton != null) {
            networkSettingButton.setHWButtonBackground(getResources().getDrawable(Util.isDarkMode() ? R.drawable.shape_single_btn_txt_bg_dark : R.drawable.shape_single_btn_txt_bg));
        }
    }

    @Override
    public void setPresenter(WifiSendPresenter presenter) {
        this.presenter = presenter;
    }


}
