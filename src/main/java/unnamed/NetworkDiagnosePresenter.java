/*
 * Drives the network diagnosis screen. It builds five checks: DNS server discovery, plus a DNS
 * lookup and an HTTP fetch for a link host and the same pair for a CDN host. It runs them through
 * a TaskQueue4 and pushes each outcome to the NetworkDiagnoseFragment. Task callbacks post view
 * updates through APP.getCurrHandler() and skip them once the view is detached. Shared flags tie
 * the checks together: failed lookups and failed or non-ok fetches clear taskPending, which
 * becomes the overall verdict when the queue's finish listener fires. dnsServerSucceeded and
 * dnsServerTime let the link DNS result fill the DNS server row, and a failed lookup withdraws its
 * dependent HTTP task from the queue. The presenter also saves a screenshot of the report after a
 * permission request and can open system settings.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ScrollView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.networkDiagnose.item.DiagnoseException;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.NetworkDiagnoseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

public class NetworkDiagnosePresenter extends FragmentPresenter<NetworkDiagnoseFragment> {
    public final static int DELAY_MS = 1000;

    /**
     * 任务队列
     */
    public TaskQueue4 taskQueue;

    /**
     * 是否所有请求任务均成功
     */
    public boolean taskPending = true;
    /**
     * 诊断是否完成
     */
    public boolean diagnoseFinished;

    /**
     * 链接域名解析任务
     */
    public DnsDiagnoseTask linkDnsTask;

    /**
     * CDN域名解析任务
     */
    public DnsDiagnoseTask cdnDnsTask;

    /**
     * 链接域名http请求任务
     */
    public HttpDiagnoseTask httpLinkTask;

    /**
     * CDN域名http请求任务
     */
    public HttpDiagnoseTask httpCdnTask;

    /**
     * DNS服务器获取任务
     */
    public DnsServerDiagnoseTask dnsServerTask;

    /**
     * 是否成功获取到DNS服务器
     */
    public boolean dnsServerSucceeded = true;

    /**
     * DNS服务器获取任务耗时
     */
    public long dnsServerTime = 0;

    public NetworkDiagnosePresenter(NetworkDiagnoseFragment view) {
        super(view);
    }

    /**
     * Captures the scroll view as a bitmap in onPreWork and keeps it in a field so compute can
     * write it to the system album. The toast reports compute's Boolean result.
     */
    private void saveBitmapToAlbum(final ScrollView scrollView) {
        new CallableTask<Boolean>() {

            public Bitmap bitmap;

            @Override
            public void onPreWork() throws Exception {
                bitmap = ImageUtils2.getBitmapByScrollView(scrollView);
            }

            @Override
            public Boolean compute() throws Exception {
                return ImageUtils2.saveImageToSysAlbum(APP.getAppContext(), bitmap);
            }

            @Override
            public void onFinished(Boolean result, Exception e) throws Exception {
                APP.showToast(APP.getString(result ? R.string.diagnose_save_success : R.string.diagnose_save_fail));
            }
        }.execute();
    }

    /**
     * 访问cdn链接执行域名解析操作
     */
    private void startCdnDnsTask() {
        // Only builds the task; it runs once startTasks puts it in the queue. A success with null
        // host info shows nothing.
        cdnDnsTask = new DnsDiagnoseTask(new DiagnoseTask.ResultCallback2<HostInfo>() {
            @Override
            public void onSuccess(HostInfo hostInfo) {
                if (hostInfo != null) {
                    APP.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                getView().setCDNDNSLookUpResult(hostInfo.getTime(), hostInfo.getAddress(), true);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(DiagnoseException exception) {
                // A failed CDN lookup makes the CDN fetch pointless, so that task is cancelled and
                // removed from the queue. This needs httpCdnTask and taskQueue to exist, which
                // startTasks ensures before starting the queue. taskPending is cleared at once,
                // and only the view update is posted.
                taskPending = false;
                httpCdnTask.cancel();
                taskQueue.removeTask(httpCdnTask);
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getView().setCDNDNSLookUpResult(exception.getTime(), null, false);
                        }
                    }
                });
            }
        }, URL.URL_DIGNOSE_CDN_BASE);
    }

    /**
     * 访问cdn链接
     */
    private void startHttpCdnTask() {
        httpCdnTask = new HttpDiagnoseTask(new DiagnoseTask.ResultCallback2<DiagnoseResult>() {
            @Override
            public void onSuccess(DiagnoseResult result) {
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            if (result != null) {
                                String response = result.getResponse();
                                // Only a body that reads "ok" after trimming counts as success; an
                                // empty or null body is a failure. As with the link check, a
                                // non-"ok" CDN body also clears taskPending.
                                if (!TextUtils.isEmpty(response) && TextUtils.equals(response.trim(), "ok")) {
                                    // Passes cdnDnsTask.isSucceed() as read when the post runs,
                                    // alongside the fetch result.
                                    getView().setHttpCDNResult(result.getTime(), cdnDnsTask.isSucceed(), true);
                                } else {
                                    taskPending = false;
                                    getView().setHttpCDNResult(result.getTime(), cdnDnsTask.isSucceed(), false);
                                }
                            } else {
                                taskPending = false;
                                // With no result object there is no time to show, so 0 is
                                // reported.
                                getView().setHttpCDNResult(0L, cdnDnsTask.isSucceed(), false);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(final DiagnoseException exception) {
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            // Here taskPending is cleared only if the view is still attached when
                            // the post runs, whereas the link fetch's failure clears it
                            // regardless.
                            taskPending = false;
                            getView().setHttpCDNResult(exception.getTime(), cdnDnsTask.isSucceed(), false);
                        }
                    }
                });
            }
        }, URL.URL_DIAGNOSE_CDN);
    }

    /**
     * 获取DNS服务器配置
     */
    private void startDnsServerTask() {
        dnsServerTask = new DnsServerDiagnoseTask(new DiagnoseTask.ResultCallback2<DnsServerConfig>() {
            @Override
            public void onSuccess(DnsServerConfig result) {
                // A null result counts as a DNS server failure, which leaves that row to the link
                // DNS callbacks.
                if (result != null) {
                    dnsServerSucceeded = true;
                    APP.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // dnsServerTime is written on the handler here but directly in
                            // onFailed. It is read by getmDNSServerTaskTime and the link DNS
                            // callbacks.
                            dnsServerTime = result.getTime();
                            if (isViewAttached()) {
                                getView().setDNServerSucessResult(dnsServerTime, result.getDnsServer());
                            }
                        }
                    });
                } else {
                    dnsServerSucceeded = false;
                }

            }

            @Override
            public void onFailed(final DiagnoseException exception) {
                // Failure updates no view. The link DNS callback fills the DNS server row instead,
                // either with its own resolved address or as a failure.
                dnsServerSucceeded = false;
                dnsServerTime = exception.getTime();
            }
        });
    }

    /**
     * 访问链接执行域名解析操作
     */
    private void startLinkDnsTask() {
        linkDnsTask = new DnsDiagnoseTask(new DiagnoseTask.ResultCallback2<HostInfo>() {
            @Override
            public void onSuccess(final HostInfo hostInfo) {
                if (hostInfo != null) {
                    APP.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                // When DNS server discovery did not succeed, the DNS server row is
                                // filled from this lookup: dnsServerTime together with the link
                                // host's address.
                                if (!dnsServerSucceeded) {
                                    getView().setDNServerSucessResult(dnsServerTime, hostInfo.getAddress());
                                }
                                getView().setLinkDNSLookUpResult(hostInfo.getTime(), hostInfo.getAddress(), true);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(final DiagnoseException exception) {
                // Mirrors the CDN case: the link fetch is cancelled and dropped from the queue,
                // and taskPending is cleared at once rather than on the handler.
                taskPending = false;
                httpLinkTask.cancel();
                taskQueue.removeTask(httpLinkTask);
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            if (!dnsServerSucceeded) {
                                // The DNS server row is marked failed only if discovery also
                                // failed, and it uses this lookup's time.
                                getView().setDNSServerFailResult(exception.getTime());
                            }
                            getView().setLinkDNSLookUpResult(exception.getTime(), null, false);
                        }
                    }
                });
            }
        }, URL.URL_DIAGNOSE_LINK_BASE);
    }

    /**
     * 访问链接
     */
    private void startHttpLinkTask() {
        httpLinkTask = new HttpDiagnoseTask(new DiagnoseTask.ResultCallback2<DiagnoseResult>() {
            @Override
            public void onSuccess(DiagnoseResult result) {
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            if (result != null) {
                                String response = result.getResponse();
                                // Same rule as the CDN fetch: only a trimmed body equal to "ok"
                                // counts as success.
                                if (!TextUtils.isEmpty(response) && TextUtils.equals(response.trim(), "ok")) {
                                    getView().setHttpLinkResult(result.getTime(), linkDnsTask.isSucceed(), true);
                                } else {
                                    taskPending = false;
                                    getView().setHttpLinkResult(result.getTime(), linkDnsTask.isSucceed(), false);
                                }
                            } else {
                                taskPending = false;
                                getView().setHttpLinkResult(0L, linkDnsTask.isSucceed(), false);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(final DiagnoseException exception) {
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the attachment check, so the overall verdict records this
                        // failure even when no view remains.
                        taskPending = false;
                        if (isViewAttached()) {
                            getView().setHttpLinkResult(exception.getTime(), linkDnsTask.isSucceed(), false);
                        }
                    }
                });
            }
        }, URL.URL_DIAGNOSE_LINK);
    }

    public long getmDNSServerTaskTime() {
        return dnsServerTime;
    }

    /**
     * Becomes true once DiagnoseFinishListener runs, which is before its summary post reaches the
     * view.
     */
    public boolean isDiagnoseFinish() {
        return diagnoseFinished;
    }

    /**
     * Opens the general system settings in a new task. If that launch throws, the error is only
     * logged, and the hosting activity is finished either way.
     */
    public void jumpToNetSetting() {
        try {
            Intent it = new Intent(Settings.ACTION_SETTINGS);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getView().startActivity(it);
        } catch (Exception e) {
            LOG.e("jumpToNetSetting fail::", e);
        }

        getView().getActivity().finish();
    }

    /**
     * 销毁诊断任务
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the four lookup and fetch tasks. The null checks cover a view destroyed before
        // startTasks ran.
        if (linkDnsTask != null) {
            linkDnsTask.cancel();
        }
        if (cdnDnsTask != null) {
            cdnDnsTask.cancel();
        }
        if (httpLinkTask != null) {
            httpLinkTask.cancel();
        }
        if (httpCdnTask != null) {
            httpCdnTask.cancel();
        }
    }

    public void saveDiagnoseReultInGallery(final ScrollView scrollView) {
        // Without a view or a context, the request is dropped silently.
        if (getView() == null || getView().getContext() == null) {
            return;
        }
        // Asks asynchronously for PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID. If granted, the
        // report is saved; otherwise a storage permission alert is shown.
        PermissionRequester.requestPermissionAsync(getView().getContext(), PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0, new PermissionUtils.PermissonListener() {
            @Override
            public void onRequested(boolean isAccept) {
                if (isAccept) {
                    saveBitmapToAlbum(scrollView);
                } else {
                    PermissionUtils.alertStoragePermisson(getView().getContext(), null);
                }
            }
        });
    }

    /**
     * 开始诊断任务
     */
    public void startTasks() {

        // All five tasks are built before the queue starts because the DNS failure callbacks
        // cancel the HTTP tasks and remove them from the queue. The queue itself is created once
        // and reused on later calls.
        startDnsServerTask();

        startLinkDnsTask();

        startCdnDnsTask();

        startHttpLinkTask();

        startHttpCdnTask();

        if (taskQueue == null) {
            taskQueue = new TaskQueue4();
        }

        taskQueue.finishedListener(new DiagnoseFinishListener())
                .put(dnsServerTask)
                .put(linkDnsTask)
                .put(cdnDnsTask)
                .put(httpLinkTask)
                .put(httpCdnTask)
                .start();
    }

    /**
     * Runs when the queue reports that its tasks are done. It sets diagnoseFinished immediately,
     * then posts the summary to the view with taskPending as the overall result, which is false if
     * any lookup failure or failed or non-ok fetch cleared it.
     */
    public class DiagnoseFinishListener implements TaskQueue4.FinishedListener {

        @Override
        public void onFinished() {
            diagnoseFinished = true;
            APP.getCurrHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        getView().setDiagnoseResultInfo(taskPending);
                    }
                }
            });

        }
    }
}
