/*
 * Shows one app ad on a screen with a single button. On the first resume it queries ads, keeps the
 * first result's material, reports its show URL, starts the download and mirrors download-status
 * updates in the button text. Clicking the button reports the click URL and opens the app if it is
 * installed. Otherwise it queries the download task and pauses or resumes it. The material field
 * is set only by the query callback, so clicks before it arrives do nothing. The manager is
 * disconnected in onDestroy.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hwireader.R;
import com.torbedor.iReader.ad.agd.AGDManager;
import com.torbedor.iReader.ad.agd.AdInfos;
import com.torbedor.iReader.ad.agd.AppInfo;
import com.torbedor.iReader.ad.agd.Material;
import com.torbedor.iReader.ad.agd.api.DownloadStatus;
import com.torbedor.iReader.ad.agd.api.NetListener;

import java.util.List;

import unnamed.ApkUtils;

public class AGDActivity extends AppCompatActivity {

    public static final String TAG = "AGDActivity";

    /**
     * Cleared before the first query, so later resumes, such as returning from the opened app, do
     * not query and start the download again.
     */
    public boolean queryRequested = true;

    public Material material;

    public TextView downloadButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result, together with this activity, to the manager, which decides how to
        // handle it.
        AGDManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agdactivity);
        downloadButton = findViewById(R.id.tv_btn);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (material == null) {
                    return;
                }
                // The installed check uses the ad's package name, and the click is reported with
                // the tag "icon" before the app is opened.
                if (ApkUtils.isAppInstalled(material.getAppInfo().getPackageName())) {
                    //跳转打开
                    AGDManager.clickUrl(material.getClickUrl(), "icon");
                    ApkUtils.openApk(AGDActivity.this, material.getAppInfo().getPackageName());

                } else {
                    //暂停或继续下载
                    AGDManager.getInstance().queryDownloadTask(material.getAppInfo().getPackageName(), new NetListener<DownloadStatus>() {
                        @Override
                        public void onSuccess(DownloadStatus downloadStatus) {
                            // The status callback shows status 1 as downloading, so a click pauses
                            // it. It shows status 4 as paused, so a click resumes it. Other
                            // statuses and query failures are ignored.
                            if (1 == downloadStatus.finalStatus) {
                                AGDManager.getInstance().pauseDownloadTask(material.getAppInfo().getPackageName(), null);

                            } else if (4 == downloadStatus.finalStatus) {
                                AGDManager.getInstance().resumeDownloadTask(material.getAppInfo().getPackageName(), null);
                            }
                        }

                        @Override
                        public void onFail(int errorCode) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the manager connection that the query, download and status callbacks used while
        // this screen was alive.
        AGDManager.getInstance().disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (queryRequested) {
            queryRequested = false;
            AGDManager.getInstance().requestQuery(new NetListener<List<AdInfos>>() {
                @Override
                public void onSuccess(List<AdInfos> adInfos) {
                    // Only the first ad is used, and it must carry material with app info.
                    // Otherwise nothing is reported or downloaded, and the button stays inactive.
                    AdInfos adInfo = adInfos.get(0);
                    if (adInfo != null && adInfo.getMaterial() != null && adInfo.getMaterial().getAppInfo() != null) {
                        material = adInfo.getMaterial();
                        AppInfo appInfo = material.getAppInfo();
                        // The impression is reported before the download starts. The status
                        // callback is registered only after the download call succeeds, so the
                        // text reads "开始下载..." until the first status arrives.
                        AGDManager.showUrl(material.getShowUrl(), 200L);
                        AGDManager.getInstance().download(appInfo.getPackageName(), appInfo.getDownloadParam(), new NetListener() {
                            @Override
                            public void onSuccess(Object o) {
                                downloadButton.setText("开始下载...");
                                AGDManager.getInstance().registerDownloadCallback(appInfo.getPackageName(), new NetListener<DownloadStatus>() {
                                    @Override
                                    public void onSuccess(DownloadStatus downloadStatus) {
                                        if (downloadStatus.finalStatus == 4) {
                                            downloadButton.setText("暂停下载");

                                        } else if (downloadStatus.finalStatus == 1) {
                                            // The progress value is appended as it is, so progress
                                            // 42 reads "下载中...42".
                                            downloadButton.setText("下载中..." + downloadStatus.progress);

                                        } else if (downloadStatus.finalStatus == 5) {
                                            downloadButton.setText("安装中...");

                                        } else if (downloadStatus.finalStatus == 6) {
                                            downloadButton.setText("安装成功");

                                        } else if (downloadStatus.finalStatus == 7) {
                                            downloadButton.setText("安装失败");

                                        }
                                    }

                                    @Override
                                    public void onFail(int errorCode) {

                                    }
                                });
                            }

                            @Override
                            public void onFail(int errorCode) {

                            }
                        });
                    }
                }

                @Override
                public void onFail(int errorCode) {

                }
            }, "YOUR_AGD_SLOT_ID", 10);
        }

    }


}
