/*
 * Runs the camera barcode scanner screen and sends each decoded code to a book search page, a book
 * download dialog, a link prompt or a plain text result. The surface callback checks the camera
 * permission and then opens the camera driver, starts a DecodeThread and asks CameraManager for
 * preview frames and autofocus; the replies come back as messages to onHandleMessage. A decoded
 * result goes to handleDecode, and QR codes that pass the URL check are fetched by requestQrInfo
 * and read by parseScanResult. pauseScanning and restartPreview switch the preview off and on
 * across onPause, onResume and dialogs, while stopDecodeAndCamera releases everything when the
 * surface is destroyed. The fields flashOn, previewing, surfaceReady and decodeState are shared by
 * these paths and by the 30 ms viewfinder redraw loop.
 */
package com.torbedor.iReader.thirdplatform.barcode.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.local.filelocal.LocalBookFragment;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppSecurityUtils;
import unnamed.ApkUtils;
import com.google.zxing.BarcodeFormat;
import unnamed.BaseHttpRequest;
import unnamed.BasicServiceDialogManager;
import unnamed.BookScanInfo;
import unnamed.CachedHttpRequest;
import unnamed.CameraManager;
import unnamed.DecodeThread;
import unnamed.DownloadTaskManager6;
import unnamed.HttpEventListener;
import unnamed.PageRouter;
import unnamed.PermissionRequester;
import unnamed.QrCodeParser;
import unnamed.ReadOrderDispatcher;
import unnamed.Result2;
import unnamed.SchemeUtil2;
import unnamed.ScanErrorInfo;
import unnamed.ScanLinkInfo;
import unnamed.StatusBarHelper;

public class CaptureActivity extends ActivityBase {
    public DecodeThread decodeThread;
    public ViewfinderView viewfinderView;
    /**
     * True means the torch is off: setTorchState(true) turns the light off and the switch shows
     * the open text, while false lights it. initData, openCameraDriverPrivate, pauseScanning and
     * stopDecodeAndCamera all reset it to true.
     */
    public boolean flashOn = true;
    /**
     * Set by the surface callbacks and read by scanRunnable, which passes it with previewing to
     * the viewfinder on every redraw.
     */
    public boolean surfaceReady = false;
    /**
     * True while the preview runs. openCameraDriverPrivate and restartPreview set it, and
     * pauseScanning and stopDecodeAndCamera clear it.
     */
    public boolean previewing = false;
    public TextView barContentText;
    public ImageView flashLightImage;
    public TextView flashSwitchText;
    public LinearLayout flashLightLayout;
    public enum DecodeState {
        PREVIEW, SUCCESS, DONE
    }

    /**
     * PREVIEW while frames and autofocus are requested, SUCCESS from a decoded result until the
     * preview restarts, DONE after a pause or stop. The 7001 autofocus reply is re-armed only in
     * PREVIEW, so leaving PREVIEW ends the focus loop.
     */
    public DecodeState decodeState;
    /**
     * initData sets this and characterSet to null, and openCameraDriverPrivate passes both to the
     * DecodeThread constructor.
     */
    public Vector<BarcodeFormat> decodeFormats;
    public String characterSet;
    /**
     * The QR info request in flight. requestQrInfo cancels it before replacing it, and
     * cancelListener cancels it when the progress dialog is dismissed.
     */
    public CachedHttpRequest urlRequest;
    public SurfaceView previewView;
    public SurfaceHolder surfaceHolder;
    /**
     * Set from Utils.isEmui40() in initViews. It decides whether the mask stub is inflated and is
     * passed to every CameraManager.startPreview call.
     */
    public boolean isEmui;
    public View emuiMaskView;
    public RelativeLayout captureContainer;
    /**
     * Set by the QRJsDoCommand branch of parseScanResult and opened as an online page when message
     * 12352 or 12353 arrives.
     */
    public String jsCallbackUrl;

    /**
     * Called from onCreate before the views exist. previewing stays false until
     * openCameraDriverPrivate runs from surfaceChanged.
     */
    private void initData() {
        // 界面打开，默认暂停扫描
        previewing = false;

        decodeFormats = null;
        characterSet = null;
        flashOn = true;
    }

    /**
     * Ties the camera's lifetime to the preview surface: the camera is opened only from
     * surfaceChanged, after the permission check, and released in surfaceDestroyed.
     */
    public class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
            surfaceReady = true;

            // The Runnable passed first opens the camera once the camera permission is available.
            // The later callbacks and the cancel listener all end by finishing the screen, because
            // nothing else here can scan without the camera.
            PermissionUtils.checkPermissionIfNotRequestWithCancleListener("5",
                    "android.permission.CAMERA",
                    APP.getString(R.string.zz_tip_msg_permission_request_camera), new Runnable() {
                        @Override
                        public void run() {
                            openCameraDriverPrivate(holder);
                        }
                    }, null, new Runnable() {
                        @Override
                        public void run() {
                            // Opens this app's details settings page, logs the popup click with
                            // tg=1 and pos=5, closes the permission dialog and finishes.
                            PermissionUtils.showInstalledAppDetails(APP.getCurrActivity(), APP.getPackageName());
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("tg", "1");
                            hashMap.put("pos", "5");
                            BEvent.event("usPe_popup_click",hashMap);
                            PermissionUtils.tryCloseNormalDialog();
                            finish();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // The other dialog path logs tg=0 with the same pos and finishes
                            // without opening settings.
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("tg", "0");
                            hashMap.put("pos", "5");
                            BEvent.event("usPe_popup_click",hashMap);
                            PermissionUtils.tryCloseNormalDialog();
                            finish();
                        }
                    }, new BasicServiceDialogManager.CancelListener() {
                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Everything opened in openCameraDriverPrivate is released here, so a recreated
            // surface gets a fresh driver and a new decode thread.
            surfaceReady = false;
            stopDecodeAndCamera();
        }
    }

    /**
     * Redraws the viewfinder and reposts itself every 30 ms while a current handler exists.
     * Posting it twice would start two chains, so each poster removes pending copies first, and
     * stopDecodeAndCamera removes it.
     */
    public Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            viewfinderView.drawViewfinder(surfaceReady, previewing);
            if (APP.getCurrHandler() != null) {
                APP.getCurrHandler().postDelayed(scanRunnable, 30);
            }
        }
    };

    @Override
    public Resources getResources() {
        // Resources come from the application instance instead of this activity's own context.
        return IreaderApplication.getInstance().getResources();
    }

    @Override
    public int getContentPaddingTop() {
        return 0;
    }

    @Override
    public boolean isEnableGuesture() {
        return false;
    }


    @Override
    public void assembleToolbar() {
        // The navigation icon only finishes the screen. onStop and surfaceDestroyed handle the
        // cleanup.
        mToolbar.setTitle(APP.getString(R.string.bookshelf_barcode));
        mToolbar.setNavigationIconDefault();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public boolean isThemeToolbar() {
        return false;
    }

    @Override
    public void onThemeChanged(boolean first) {
        super.onThemeChanged(first);
        if (mToolbar != null) {
            // The toolbar is always told to re-theme with true, whatever the first flag passed in.
            mToolbar.onThemeChanged(true);
        }
    }

    /**
     * Shows a confirm dialog for books parsed from a QRDownload reply. On confirmation it queues
     * each book and closes the screen with result 10.
     */
    private void showBookDownloadDialog(final ArrayList<BookScanInfo> scanInfos, String msg) {
        String tip = APP.getString(R.string.ask_tital);
        ListenerDialogEvent dialogEvent = new ListenerDialogEvent() {
            @Override
            public void onEvent(int which, Object msg, Object data, int chices) {
                // Runs for every button, so the preview is live again whether the user confirms or
                // declines. On confirmation the screen finishes right after the loop.
                restartPreview();
                if (1 == which && (Boolean) msg) {
                    for (int index = 0; index < scanInfos.size(); index++) {
                        BookScanInfo scanInfo = scanInfos.get(index);
                        // When the value from PluginRely.getP3() parses to at least 16020003 and
                        // the book has bookType 1 and type 5, the book's raw JSON is handed to
                        // ReadOrderDispatcher as a QRDownload order instead of a file download. A
                        // non-numeric value would throw NumberFormatException here.
                        if (Integer.parseInt(PluginRely.getP3()) >= 16020003 &&
                                scanInfo.bookType == 1 && scanInfo.type == 5) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("Action", "QRDownload");
                                jsonObject.put("Data", scanInfo.rawJson);
                                ReadOrderDispatcher.getInstance().dispatchReadOrder(jsonObject);
                            } catch (Exception e) {
                                LOG.e(e);
                            }
                            continue;
                        }
                        // The target path is the book directory plus the name returned by
                        // AppSecurityUtils.getFileName, and it also serves as the task key for
                        // DownloadTaskManager6.
                        String filePath = PATH.getBookDir() + AppSecurityUtils.getFileName(scanInfo.fileName);
                        DownloadTaskManager6 taskManager = DownloadTaskManager6.getInstance();
                        // A new task is created only when none exists for this path. An existing
                        // task that is not running is restarted in the else branch instead of
                        // being downloaded again.
                        if (!taskManager.isHaveTask(filePath)) {
                            String downloadURL = scanInfo.downloadUrl;
                            LOG.E("captureTest", "downloadURL:" + downloadURL);
                            // A book with an empty URL, or one failing urlCheck, is skipped.
                            // Otherwise the old file, its cache file and its database record are
                            // deleted first, so the download starts from an empty slot.
                            if (!TextUtils.isEmpty(downloadURL) && AppSecurityUtils.urlCheck(downloadURL)) {
                                FILE.delete(filePath);
                                FILE.delete(PATH.getBookCachePathNamePostfix(filePath));
                                DBAdapter.getInstance().deleteBook(filePath);
                                // bookId is passed as the task type. The URL is turned to https by
                                // AppSecurityUtils and given the common parameters by
                                // URL.appendURLParam, and the map carries the genre, catalog and
                                // order fields as resource metadata with DRM auth off and version
                                // 0.
                                int taskType = scanInfo.bookId;
                                String md5 = AppSecurityUtils.replaceHttpToHttps(downloadURL);
                                String url = URL.appendURLParam(md5);
                                HashMap<String, Object> extMap = new HashMap<>();
                                extMap.put("getDRMAuth", false);
                                extMap.put("bookVersion", 0);
                                extMap.put("resourceName", scanInfo.genreName);
                                extMap.put("resourceId", scanInfo.genreId);
                                extMap.put("resourceType", scanInfo.catalogType);
                                extMap.put("resourceVersion", scanInfo.orderId);
                                taskManager.startTask(taskType, filePath, 0, "", url, extMap);
                                String downLoadHead = "《";
                                String downLoadTail = "》";
                                String downLoadContent = "";
                                String bookNoQuotation = PATH.getBookNameNoQuotation(
                                        scanInfo.bookName);
                                downLoadContent = downLoadHead + bookNoQuotation + downLoadTail;
                            }
                        } else {
                            if (!taskManager.isTaskRun(filePath)) {
                                taskManager.startTask(filePath);
                            }
                        }
                    }
                    // Result 10 is set only on the confirmed path. Declining leaves the screen
                    // open with the preview restarted.
                    setResult(10);
                    finish();
                }
            }
        };
        APP.showDialog(tip, msg, R.array.alert_btn_d, dialogEvent, null);
    }

    private void setFlashToggleListener() {
        // Each tap flips flashOn, updates the switch and then drives the torch. For example, from
        // the reset value true, a tap makes it false, which shows barcode_light_on with the close
        // text and turns the light on.
        flashLightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flashOn = !flashOn;
                updateFlashLightUi(flashOn);
                setTorchState(flashOn);
            }

        });
    }

    /**
     * Full teardown, used when the surface is destroyed. Every step sits inside one try, so an
     * exception stops the remaining steps and is only logged.
     */
    private void stopDecodeAndCamera() {
        try {
            decodeState = DecodeState.DONE;
            flashOn = true;
            previewing = false;
            // Passing the reset value true turns the torch off before the preview stops.
            setTorchState(flashOn);
            CameraManager.getInstance().stopPreview();

            if (decodeThread != null) {
                try {
                    // Message 7006 goes to the decode thread's own handler, and join then blocks
                    // until that thread returns, so the decoder has finished before the driver is
                    // closed below.
                    Message.obtain(decodeThread.getHandlerDecodeThread(), 7006).sendToTarget();
                    decodeThread.join();
                } catch (InterruptedException e) {
                    LOG.e(e);
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
            // Queued 7003 (decode result), 7004 (next frame request) and 7011 (flash switch
            // refresh) messages and the redraw loop are removed, so no late message acts on a
            // closed camera.
            if (APP.getCurrHandler() != null) {
                APP.getCurrHandler().removeMessages(7003);
                APP.getCurrHandler().removeMessages(7004);
                APP.getCurrHandler().removeCallbacks(scanRunnable);
                APP.getCurrHandler().removeMessages(7011);
            }
            CameraManager.getInstance().closeDirver();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * If opening the driver throws, the method returns at once, and no decode thread, redraw loop
     * or frame request is started.
     */
    private void openCameraDriverPrivate(SurfaceHolder holder) {
        try {
            CameraManager.getInstance().openDirver(holder, this);
        } catch (Exception e) {
            LOG.e(e);
            return;
        }

        BEvent.event("sd0501");
        flashOn = true;
        previewing = true;
        // A new DecodeThread is created on every open. The previous one is joined only in
        // stopDecodeAndCamera.
        decodeThread = new DecodeThread(decodeFormats, characterSet);
        decodeThread.start();

        if (APP.getCurrHandler() != null) {
            // Removing before posting keeps a single redraw chain. The empty 7011 message makes
            // onHandleMessage sync the flash switch with flashOn.
            APP.getCurrHandler().removeCallbacks(scanRunnable);
            APP.getCurrHandler().post(scanRunnable);
            APP.getCurrHandler().removeMessages(7011);
            APP.getCurrHandler().sendEmptyMessage(7011);
        }
        CameraManager.getInstance().startPreview(isEmui);
        setTorchState(flashOn);

        // Frames are delivered to the decode thread's handler tagged 7005. Autofocus completion
        // returns to the UI handler as 7001, which onHandleMessage re-requests while decodeState
        // is PREVIEW.
        if (decodeThread != null) {
            decodeState = DecodeState.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandlerDecodeThread(), 7005);
            CameraManager.getInstance().requestAutoFocus(APP.getCurrHandler(), 7001);
        }
    }

    // true turns the light off, false turns it on
    private void setTorchState(boolean val) {
        try {
            if (val) {
                CameraManager.getInstance().turnLightOff();
            } else {
                CameraManager.getInstance().turnLightOn();
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Matches the switch to the flashOn sense: true shows the light-off icon with the open text,
     * false shows the light-on icon with the close text.
     */
    private void updateFlashLightUi(boolean val) {
        try {
            if (val) {
                flashLightImage.setImageResource(R.drawable.barcode_light_off);
                flashSwitchText.setText(APP.getString(R.string.open));
            } else {
                flashLightImage.setImageResource(R.drawable.barcode_light_on);
                flashSwitchText.setText(APP.getString(R.string.close));
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void initViews() {
        // On matching systems, a mask layout is inflated from the stub over the preview. It stays
        // until message 12400 removes it from captureContainer.
        isEmui = Utils.isEmui40();
        if (isEmui) {
            captureContainer = (RelativeLayout) findViewById(R.id.capture_con);
            ViewStub stubEmuiMask = (ViewStub) findViewById(R.id.preview_mask);
            stubEmuiMask.setLayoutResource(R.layout.barcode_capture_act_mask);
            try {
                emuiMaskView = stubEmuiMask.inflate();
            } catch (Exception e) {
                LOG.e(e);
            }
        }

        previewView = (SurfaceView)findViewById(R.id.preview_view);
        surfaceHolder = previewView.getHolder();
        // Registering the callback is what later opens the camera, since openCameraDriverPrivate
        // is reached only from surfaceChanged.
        surfaceHolder.addCallback(new SurfaceCallback());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        viewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);

        flashLightImage = (ImageView)findViewById(R.id.ivFlashLight);
        flashLightLayout = (LinearLayout)findViewById(R.id.rlFlashLight);
        barContentText = (TextView)findViewById(R.id.tvBarContent);
        flashSwitchText = (TextView)findViewById(R.id.tvSwitch);
        // Kept invisible here. layoutViewfinderText shows it only when a frame rect exists and the
        // device reports a camera flash.
        flashLightLayout.setVisibility(View.INVISIBLE);

        layoutViewfinderText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The keep-screen-on flag is set before super.onCreate, so the screen does not dim while
        // the user aims the camera.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.barcode_capture_act);

        // Order matters: initViews needs the content view set above, and setFlashToggleListener
        // needs the flashLightLayout that initViews finds.
        initData();
        initViews();
        setFlashToggleListener();
        BEvent.event("search02");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.E("captureTest", "onDestroy");
    }

    @Override
    public void onStop() {
        super.onStop();
        LOG.E("captureTest", "onStop");

        // Dialogs are dismissed on every stop, while the viewfinder is released only when the
        // activity is finishing, so a screen sent to the background can still draw when it
        // returns.
        tryDismissDialog();

        if (isFinishing() && viewfinderView != null) {
            viewfinderView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.E("captureTest", "onPause");
        // Only the preview is stopped. The driver and decode thread stay alive until
        // surfaceDestroyed calls stopDecodeAndCamera.
        pauseScanning();
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.E("captureTest", "onResume");
        // Resumes the preview after a pause, including after returning from a page opened by
        // handleDecode, when decodeState would otherwise stay SUCCESS.
        restartPreview();
        try {
            // Closes a permission dialog that is still showing once the camera permission has been
            // granted, for example after the user enabled it in settings and came back.
            if (PermissionUtils.isDialogShowing() && PermissionUtils.checkPermission("android.permission.CAMERA")) {
                PermissionUtils.tryCloseNormalDialog();
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * Stops the preview for dialogs and onPause without closing the driver. Setting DONE ends the
     * autofocus loop, and the queued 7003 and 7004 messages are dropped so no result or new frame
     * request arrives while paused.
     */
    private void pauseScanning() {
        try {
            decodeState = DecodeState.DONE;
            flashOn = true;
            previewing = false;

            if (APP.getCurrHandler() != null) {
                APP.getCurrHandler().sendEmptyMessage(7011);
                APP.getCurrHandler().removeMessages(7003);
                APP.getCurrHandler().removeMessages(7004);
                APP.getCurrHandler().sendEmptyMessage(7011);
            }

            setTorchState(flashOn);
            CameraManager.getInstance().stopPreview();

        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Counterpart of pauseScanning. It restarts the redraw loop, refreshes the flash switch,
     * restarts the preview and, if a decode thread exists, asks for a frame and autofocus again.
     */
    private void restartPreview() {
        previewing = true;

        if (APP.getCurrHandler() != null) {
            APP.getCurrHandler().removeCallbacks(scanRunnable);
            APP.getCurrHandler().post(scanRunnable);
            APP.getCurrHandler().removeMessages(7011);
            APP.getCurrHandler().sendEmptyMessage(7011);
        }

        CameraManager.getInstance().startPreview(isEmui);
        decodeState = DecodeState.PREVIEW;
        if (decodeThread != null) {
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandlerDecodeThread(), 7005);
            CameraManager.getInstance().requestAutoFocus(APP.getCurrHandler(), 7001);
        }
    }


    /**
     * Called from the 7003 message with a null bitmap. Except on the paths that pause, the preview
     * is left without new frame requests until restartPreview runs.
     */
    public void handleDecode(Result2 rawResult, Bitmap barcode) {
        BEvent.event("sd0502");
        final String strResult = rawResult.getText();
        BarcodeFormat barcodeType = rawResult.getBarcodeFormat();
        // A one-dimensional code is treated as an ISBN. Its text is appended to URL.BARCODE_URL
        // after "&isbn=" and opened as an online page.
        if (QrCodeParser.is1DBarcode(barcodeType)) {
            final String searchUrl = URL.BARCODE_URL + "&isbn=" + strResult;
            SchemeUtil2.startOnlineURL(this, searchUrl, false);

        } else if (QrCodeParser.is2DBarcode(barcodeType)) {
            LOG.E("TAG", strResult);
            // A QR text that passes urlCheck is switched to https, and the result is held in md5.
            if (AppSecurityUtils.urlCheck(strResult)) {
                final String md5 = AppSecurityUtils.replaceHttpToHttps(strResult);
                // If qr.EinkLogin appears after the first character, the URL opens directly as an
                // online page. Any other URL pauses the scanner, shows a cancellable progress
                // dialog and is fetched by requestQrInfo.
                if (md5.indexOf("qr.EinkLogin") <= 0) {
                    pauseScanning();
                    APP.showProgressDialog(APP.getString(R.string.barcode_processing), cancelListener, null);
                    requestQrInfo(md5);
                } else {
                    SchemeUtil2.startOnlineURL(this, md5, false);
                }
                return;
            } else if (QrCodeParser.isWifiSendBook(strResult)) {
                // For a Wi-Fi send-book code, the required permissions are requested first. If all
                // are granted, the local book page opens with the scanned server URL; otherwise
                // the storage permission alert is shown.
                PermissionRequester.requestPermissionAsync(this,
                        PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0, new PermissionUtils.PermissonListener() {
                            @Override
                            public void onRequested(boolean allGranted) {

                                if (allGranted) {
                                    Bundle bundleLocal = new Bundle();
                                    bundleLocal.putBoolean("IS_FROM_WIFISENDBOOK", true);
                                    bundleLocal.putString("WIFI_SERVER_URL", strResult);
                                    PageRouter.startActivityOrFragmentForResult(true, CaptureActivity.this,
                                            PageRouter.makePageUrl(LocalBookFragment.class.getSimpleName()),bundleLocal,
                                            -1, true);
                                } else {
                                    PermissionUtils.alertStoragePermisson(CaptureActivity.this, null);
                                }
                            }

                        });
                return;

            } else if (QrCodeParser.isHttpProtocol(strResult)) {
                // Any other http text pauses the scanner and asks before opening it. The URL is
                // passed as the dialog data, which dialogListener receives.
                pauseScanning();
                String content = APP.getString(R.string.barcode_scan_link) + strResult + APP.getString(R.string.barcode_open);
                APP.showDialog(APP.getString(R.string.ask_tital), content, R.array.alert_btn_d, dialogListener, strResult);
                return;
            }
            // Text that matches no branch above is shown as-is in ResultActivity.
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("content", strResult);
            APP.startActivity(intent);
        }
    }

    /**
     * Reads the server reply for a scanned QR URL as JSON with Action and Data. It returns false
     * on empty input, missing fields, no parsed books or links, a null error record, or bad JSON,
     * and requestQrInfo then shows barcode_get_error. Every false path restarts the preview first.
     */
    private boolean parseScanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            restartPreview();
            return false;
        }
        try {
            JSONObject resultObj = new JSONObject(result);
            String action = resultObj.optString("Action", "");
            JSONObject data = resultObj.optJSONObject("Data");
            if (TextUtils.isEmpty(action) || data == null) {
                restartPreview();
                return false;
            }
            if ("QRDownload".equalsIgnoreCase(action)) {
                // QRDownload lists books. The dialog text names only the first book, in 《》 quotes.
                ArrayList<BookScanInfo> bookList = QrCodeParser.parserBookInfo(data);
                if (bookList == null || bookList.size() <= 0) {
                    restartPreview();
                    return false;
                }
                String downLoadHead = "《";
                String downLoadTail = "》";
                String bookNoQuotation = PATH.getBookNameNoQuotation(bookList.get(0).bookName);
                String showBookNames = downLoadHead + bookNoQuotation + downLoadTail;
                String downLoadContent = APP.getString(R.string.barcode_scan_data);
                // With one book the text reads barcode_scan_data + 《name》 + barcode_zhe +
                // barcode_add_bookshelf. With three books, barcode_deng, then 3, replaces
                // barcode_zhe.
                if (bookList.size() == 1) {
                    downLoadContent += showBookNames + APP.getString(R.string.barcode_zhe) + APP.getString(
                            R.string.barcode_add_bookshelf);
                } else {
                    downLoadContent += showBookNames + APP.getString(R.string.barcode_deng) + bookList.size() + APP
                            .getString(
                                    R.string.barcode_add_bookshelf);
                }
                showBookDownloadDialog(bookList, downLoadContent);
            } else if ("QRLink".equalsIgnoreCase(action)) {
                ScanLinkInfo scanLinkInfo = QrCodeParser.parserLink(data);
                if (scanLinkInfo == null || TextUtils.isEmpty(scanLinkInfo.linkType)) {
                    restartPreview();
                    return false;
                }
                // A linkType of "inside" opens the URL as an online page in the app. Any other
                // non-empty type opens it in an external browser.
                if (scanLinkInfo.linkType.equals("inside")) {
                    SchemeUtil2.startOnlineURL(CaptureActivity.this,scanLinkInfo.url,false);
                } else {
                    ApkUtils.openBrower(getApplicationContext(), scanLinkInfo.url);
                }
            } else if ("QRError".equalsIgnoreCase(action)) {
                // The preview restarts before the error is read. A null error record returns
                // false, so only the generic error toast shows.
                restartPreview();
                ScanErrorInfo errorInfo = QrCodeParser.parserError(data);
                if (errorInfo == null) {
                    return false;
                } else {
                    APP.showToast(errorInfo.errorDesc);
                }
            } else if ("QRJsDoCommand".equals(action)) {
                String errMsg = data.getString("errmsg");
                if (TextUtils.isEmpty(errMsg)) {
                    String jsonData = data.getString("jsonData");
                    jsCallbackUrl = data.getString("url");
                    JavascriptAction action2 = new JavascriptAction();
                    action2.do_command(jsonData);
                } else {
                    APP.showToast(errMsg);
                }
            }

        } catch (JSONException e) {
            LOG.e(e);
            restartPreview();
            return false;
        }
        // Any Action not matched above also returns true without restarting the preview.
        return true;
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Runs on the UI handler and dispatches the camera, decode and callback messages described
        // below.
        switch (msg.what) {
            case 7001:
                // Autofocus is requested again only while previewing, so SUCCESS or DONE ends the
                // loop.
                if (decodeState == DecodeState.PREVIEW) {
                    CameraManager.getInstance().requestAutoFocus(APP.getCurrHandler(), 7001);
                }
                break;
            case 7011:
                updateFlashLightUi(flashOn);
                break;
            case 7003:
                // Further queued 7003 messages are removed before this result is handled. Setting
                // SUCCESS stops the autofocus loop while handleDecode acts on the result.
                APP.removeMessage(7003);
                decodeState = DecodeState.SUCCESS;
                Result2 result = (Result2) msg.obj;
                handleDecode(result, null);
                break;
            case 7004:
                // 7004 asks the decode thread for another frame, tagged 7005, and returns to
                // PREVIEW. It is ignored when no decode thread exists.
                if (decodeThread != null) {
                    decodeState = DecodeState.PREVIEW;
                    CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandlerDecodeThread(), 7005);
                }
                break;
            case 12352:
            // Both codes open the callback URL stored by a QRJsDoCommand reply, and nothing
            // happens if none was stored.
            case 12353:
                if (!TextUtils.isEmpty(jsCallbackUrl)) {
                    SchemeUtil2.startOnlineURLWith(CaptureActivity.this,jsCallbackUrl);
                }
                break;
            case 12400:
                // Hides the mask view and detaches it from the container once. Later 12400
                // messages still reach it through the field.
                if (emuiMaskView != null) {
                    emuiMaskView.setVisibility(View.GONE);
                    if (captureContainer != null) {
                        captureContainer.removeView(emuiMaskView);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the open-link dialog from handleDecode. Only which == 1 with a true msg and non-null
     * URL data tries a browser. Every other case, and a failed browser launch after a toast,
     * restarts the preview.
     */
    public ListenerDialogEvent dialogListener = new ListenerDialogEvent() {
        @Override
        public void onEvent(int which, Object msg, Object data, int chices) {
            if (1 == which) {
                if ((Boolean) msg) {
                    if (data != null) {
                        String url = (String) data;
                        boolean ret = APP.openURLByBrowser(url);
                        if (!ret) {
                            APP.showToast(APP.getString(R.string.barcode_no_browser_open));
                            restartPreview();
                        }
                    } else {
                        restartPreview();
                    }
                } else {
                    restartPreview();
                }
            } else {
                restartPreview();
            }
        }
    };
    /**
     * Runs when the progress dialog from handleDecode is cancelled. It cancels the pending QR
     * request so parseScanResult is not reached, then resumes scanning.
     */
    public APP.MessageCallback cancelListener = new APP.MessageCallback() {
        @Override
        public void onCancel(Object msg) {
            if (urlRequest != null) {
                urlRequest.cancel();
            }
            restartPreview();
        }
    };

    /**
     * 获取二维码信息
     */
    private void requestQrInfo(String url) {
        // Only one QR request is kept: any earlier one is cancelled before a new CachedHttpRequest
        // replaces it.
        if (urlRequest != null) {
            urlRequest.cancel();
        }
        urlRequest = new CachedHttpRequest();
        urlRequest.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest task, int eventType, Object data) {
                switch (eventType) {
                    // Event 5 carries the response body as a String. The progress dialog is hidden
                    // before parsing, and parseScanResult restarts the preview itself on failure.
                    case 5:
                        APP.hideProgressDialog();
                        String resultString = (String) data;
                        boolean res = parseScanResult(resultString);
                        if (!res) {
                            APP.showToast(APP.getString(R.string.barcode_get_error));
                        }
                        break;
                    case 0:
                        // Event 0 restarts the preview and shows the network error toast. Other
                        // event types are ignored, leaving the progress dialog up.
                        APP.hideProgressDialog();
                        restartPreview();
                        APP.showToast(APP.getString(R.string.tip_net_error));
                        break;
                }
            }
        });
        final String curUrl = URL.appendURLParam(url);
        LOG.E("captureTest", "request qr url:" + curUrl);
        urlRequest.getUrlString(curUrl);
    }

    /**
     * Places the hint text above the scan frame and the flash switch below it. When CameraManager
     * has no frame rect yet, both are hidden.
     */
    private void layoutViewfinderText() {
        final Rect box = CameraManager.getInstance().getFrameRect();
        if (null != box) {
            final int padding = Util.dipToPixel2(getApplicationContext(), 16);
            String customText = APP.getString(R.string.barcode_content_text);
            Paint p = new Paint();
            p.setTextSize(Util.spToPixel(this, 15));
            Paint.FontMetrics fm = p.getFontMetrics();
            final int textHeight = (int)(fm.descent - fm.ascent);
            barContentText.setText(customText);
            barContentText.setVisibility(View.VISIBLE);
            // The margin is computed at the first pre-draw, once getLineCount is known. For
            // example, with box.top 600, padding 48 px (16 dp at density 3), textHeight 45 and 2
            // lines, topMargin = 600 - 48 - 90 = 462.
            barContentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 移动textView，使得整个layout显示居中
                    RelativeLayout.LayoutParams lp =
                            (RelativeLayout.LayoutParams)barContentText.getLayoutParams();

                    if (lp == null) {
                        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }

                    int lineCount = barContentText.getLineCount();
                    // Before layout the line count can be 0, so at least one line is reserved.
                    if (lineCount == 0) {
                        lineCount = 1;
                    }
                    lp.topMargin = box.top - padding - textHeight * lineCount;
                    barContentText.setLayoutParams(lp);

                    // The listener removes itself so the margin is set once. Returning false
                    // cancels the current draw, so the text never appears at its old place.
                    barContentText.getViewTreeObserver().removeOnPreDrawListener(this);

                    return false;
                }

            });
            if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                this.flashLightLayout.setVisibility(View.VISIBLE);
                // 移动LinearLayout，使得整个layout显示居中
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams)this.flashLightLayout.getLayoutParams();
                if (lp == null) {
                    lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The switch sits one padding below the frame, centred horizontally. For example,
                // box.bottom 1400 with 48 px padding gives topMargin 1448.
                lp.topMargin = box.bottom + padding;
                this.flashLightLayout.setLayoutParams(lp);
            } else {
                this.flashLightLayout.setVisibility(View.INVISIBLE);
            }

        } else {
            barContentText.setVisibility(View.INVISIBLE);
            this.flashLightLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initStatuBarColor() {
        // From Android M on, the content is laid out behind a transparent status bar and the
        // navigation bar. Below M the base class colouring is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            super.initStatuBarColor();
        } else {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // On API 26 and up, the navigation bar is black with light navigation icons off in
            // night mode, and CONSTANT.NAVIGATION_BAR_COLOR_DARK with them on otherwise. Lower
            // versions get a transparent navigation bar.
            if(Build.VERSION.SDK_INT >= 26) {
                int navigationColor;
                Context context = this;
                boolean isEnableNight = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(context);
                if(isEnableNight) {
                    navigationColor = Color.BLACK;
                } else {
                    navigationColor = CONSTANT.NAVIGATION_BAR_COLOR_DARK;
                }
                getWindow().setNavigationBarColor(navigationColor);
                SystemBarUtil.setLightNavigationBar(this,!isEnableNight);
                StatusBarHelper.setStatusBarMode(this,true);
            }else {
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public boolean isChangeNavigationBarColor() {
        return Utils.needHandleNavigationBarColor();
    }

    @Override
    public void initNavigationBarColor() {
        // From M on, initStatuBarColor has already set the navigation bar, so the base call is
        // skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            super.initNavigationBarColor();
        }
    }

    @Override
    public boolean isDarkStatus() {
        // From M on, the status bar is never reported as dark. Older versions defer to the base
        // class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        return super.isDarkStatus();
    }

    @Override
    public int getStatusBarBgColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View decorView = getWindow().getDecorView();
        // Finishes the screen when the window really changes size after a configuration change,
        // because the scan frame and preview were laid out for the old size.
        final Runnable finTask = new Runnable() {
            @Override
            public void run() {
                CaptureActivity.this.finish();
            }
        };
        // Close the page once the window size has actually changed
        decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself, so only the first layout after the change is
                // checked. For example, 1080x2340 changing to 1080x1200 has a different height
                // with both sizes non-zero, so the screen finishes 500 ms later. A first layout
                // with old size 0 does not trigger it.
                v.removeOnLayoutChangeListener(this);
                int oldW = oldRight - oldLeft;
                int oldH = oldBottom - oldTop;
                int w = right - left;
                int h = bottom - top;
                if ((oldW > 0 && w > 0 && w != oldW) || (oldH > 0 && h > 0 && oldH != h)) {
                    v.postDelayed(finTask, 500);
                }
            }
        });
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Scanning is not offered in multi-window mode: entering it finishes the screen and shows
        // a toast. Leaving it does nothing.
        if (isInMultiWindowMode) {
            this.finish();
            APP.showToast(R.string.tip_mulitwindow_mode_limit_m);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The transition is applied after super.finish, so every finish path shares it, including
        // those from dialogs and permission callbacks.
        PluginUtil.activityRightInRightOut(this);
    }

    @Override
    public void setSensorPageInfo() {
        // Registers fixed page identifiers for this screen with the base class.
        super.setSensorPageInfo("capture", "capture_type", "capture_key");
    }
}
