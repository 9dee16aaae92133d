/*
 * Decides whether the chapter now playing may be downloaded and, if so, starts the download and
 * reports its state to the player view. checkDownload stores the book id and fetches the book
 * info. On success it reads the current playlist from PlayerManager. Free chapters go straight to
 * checkNetworkAndDownload; others first pass a right query, then a promotion query, and then
 * either a login or an order. checkNetworkAndDownload adds the book to the shelf, handles Wi-Fi
 * versus mobile data, and calls startChapterDownload, which registers this object as the download
 * listener. A separate path reads a chapter's stored download state on a worker thread and, unless
 * that state is complete, subscribes to download status events for that chapter until release is
 * called.
 */
package com.huawei.reader.content.ui.player;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.IDownLoadService;

import java.lang.ref.WeakReference;

import unnamed.LoginNotifierManager;
import com.huawei.reader.common.account.LoginManager;
import unnamed.AppContextHolder;
import com.huawei.reader.content.ui.api.PlayerView;
import unnamed.AutoLoginCallback;
import unnamed.BaseCustomDialog;
import unnamed.BookInfoListener;
import unnamed.BookshelfUtil;
import unnamed.CatalogFragmentContract;
import unnamed.AudioDownloadInfo;
import unnamed.CoverFetchTask;
import com.huawei.reader.common.download.HRDownloadManagerUtil;
import unnamed.LoadState;
import unnamed.DownloadStateListener;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.PlaylistCallback;
import unnamed.ListenSdkUtils;
import unnamed.DispatchMode;
import unnamed.LoginCompleteCallback;
import unnamed.LoginResponse;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.CustomDialogBusiness;
import unnamed.NetworkDialogHelper;
import unnamed.NetworkUtils2;
import unnamed.NumberUtils;
import com.huawei.reader.common.utils.UserRightCheckHelper;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.http.config.ByPassFlagManager;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.utils.PlayerInfoConverter;
import unnamed.PlayerItemList;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.entity.WhichToPlayer;
import unnamed.PosterInfo;
import unnamed.PosterUtils;
import unnamed.PromotionManager;
import unnamed.ResourceUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.ServiceLoader;
import unnamed.SpHelper;
import unnamed.StringUtils;
import unnamed.ThreadUtils;
import unnamed.ToastUtils;
import unnamed.UrlUtils;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;
import com.huawei.reader.content.model.impl.BookRightModel;

/**
 * 音频下载相关逻辑合集
 */
public class AudioDownLoadLogic implements PlaylistCallback, DownloadStateListener, LoginCompleteCallback,
        IGetUserBookRightCallBack {
    /**
     * Event subscriber for download status actions. It is created by the first
     * registerMessageReceiver call, and its null check there stops a second subscription.
     */
    private EventSubscriber receiver;

    /**
     * Set true when the right query finds the chapter ordered. getPurchaseStatus turns this flag
     * and promoted into the purchase status sent with the download request.
     */
    private boolean purchased;

    /**
     * Set true when the promotion query succeeds for a chapter that is not ordered. It is read
     * only by getPurchaseStatus, where purchased takes precedence.
     */
    private boolean promoted;

    private PlayBookInfo playBookInfo;

    private PlayerItem currentPlayItem;

    /**
     * Held weakly so this logic does not keep the player view alive. Every method that needs the
     * view calls get() and stops quietly when it returns null.
     */
    private WeakReference<PlayerView> playerUIRef;

    private PlayerItemList playerItemList;

    /**
     * Chapter of the last download started through startChapterDownload. onCompleted and the 1103
     * branch of onException use it to pick which chapter the view refreshes, whatever task the
     * callback reports.
     */
    private String chapterId;

    /**
     * Book id given to checkDownload; queryBookInfo looks up this book.
     */
    private String bookId;

    /**
     * Id of the download task reported by onPending. checkMobileDataAndDownload tries to resume
     * this task before it creates a new one.
     */
    private Long downloadTaskId;

    /**
     * Chapter whose status broadcasts are forwarded to the view. refreshDownloadStatus sets it
     * whenever the stored state is not complete.
     */
    private PlayerInfo mPlayerInfo;

    /**
     * Only the view reference is set here; the other fields are filled as the checkDownload flow
     * runs.
     */
    public AudioDownLoadLogic(PlayerView playerUI) {
        this.playerUIRef = new WeakReference<>(playerUI);
    }

    /**
     * Fetches the book info, with caching turned off, to learn whether the book can still be
     * served. On failure it only shows a toast. On success the returned BookInfo is ignored, and
     * the current playlist from PlayerManager drives the rest of the flow.
     */
    private void queryBookInfo() {
        CoverFetchTask bookCoverAndNameTask = new CoverFetchTask(bookId,
                new BookInfoListener() {
                    @Override
                    public void onError(String errorCode) {
                        // The error code is compared as a string against two known codes, and each
                        // known code gets its own shelf-state toast. Any other code falls back to
                        // the network-error toast.
                        if (StringUtils.isEqual(errorCode, StringUtils.trimAndToString(401027))) {
                            ToastUtils.toastShortMsg(R.string.hrwidget_book_on_offline);
                        } else if (StringUtils.isEqual(errorCode, StringUtils.trimAndToString("900002"))) {
                            ToastUtils.toastShortMsg(R.string.hrwidget_book_on_off_shelf);
                        } else {
                            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                        }
                        Logger.w("Content_Audio_AudioDownLoadLogic", "queryBookInfo BookInfo error : " + errorCode);
                    }

                    @Override
                    public void onFinish(BookInfo bookInfo) {
                        // 查询购买状态
                        PlayerItemList tempPlayList = PlayerManager.getInstance().getPlayerItemList();
                        // A null playlist is logged in handlePlayerItemList and ends the flow
                        // without a toast.
                        handlePlayerItemList(tempPlayList);
                    }
                });
        bookCoverAndNameTask.setNeedCache(false);
        bookCoverAndNameTask.startTask();
    }

    @Override
    public void loginComplete(LoginResponse loginResult) {
        // After a successful login the whole check restarts from queryBookInfo, so the right and
        // promotion queries run again for the now logged-in account.
        if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResult.getResultCode())) {
            // 登陆成功继续执行
            queryBookInfo();
        }
        // Unregistered on success and on failure alike. The registration made in queryBookRight
        // therefore serves only one login result.
        LoginNotifierManager.getInstance().unregister(this);
    }

    /**
     * Caches the playlist, its book info and its current item in fields, which the later
     * asynchronous callbacks read. Free items skip the right check, so both purchase flags stay as
     * they were and the status is normally 3.
     */
    private void handlePlayerItemList(PlayerItemList itemList) {
        if (itemList == null) {
            Logger.w("Content_Audio_AudioDownLoadLogic", "playerItemList is null");
            return;
        }
        this.playerItemList = itemList;
        playBookInfo = itemList.getPlayBookInfo();
        currentPlayItem = itemList.getCurrentPlayItem();
        if (currentPlayItem.isFree()) {
            checkNetworkAndDownload(playBookInfo, currentPlayItem);
            Logger.d("Content_Audio_AudioDownLoadLogic", "doDownload: this is free product start download");
            return;
        }
        queryBookRight();
    }

    /**
     * Runs the paid-chapter chain: right query, then promotion query, then a login or an order.
     * Either query reaching a positive result leads to checkNetworkAndDownload.
     */
    private void queryBookRight() {
        if (playerItemList == null || playBookInfo == null) {
            Logger.w("Content_Audio_AudioDownLoadLogic", "queryBookRight item list or book info is null return");
            return;
        }
        // Snapshot of the list at query time. An order opened later uses this list even if
        // handlePlayerItemList replaces the field in the meantime.
        final PlayerItemList itemList = playerItemList;
        BookRightModel.getInstance()
            .queryUserBookRight(String.valueOf(playBookInfo.getSpId()), playBookInfo.getSpBookIdStr(),
                new IGetUserBookRightCallBack() {
                    @Override
                    public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight,
                        String resultCode) {
                        // The chapter counts as owned when the user right covers the current
                        // item's chapter serial.
                        if (UserRightCheckHelper.checkHasOrdered(userBookRight,
                            Integer.valueOf(currentPlayItem.getChapterSerial()))) {
                            Logger.d("Content_Audio_AudioDownLoadLogic", "onUserBookRightResult: is purchased");
                            purchased = true;
                            checkNetworkAndDownload(playBookInfo, currentPlayItem);
                        } else {
                            // 查询促销状态
                            PromotionManager.getPromotion(playBookInfo.getBookId(), playBookInfo.getPackageId(),
                                promoteStatus -> {
                                    // A promoted chapter downloads without an order, and
                                    // getPurchaseStatus will report status 2.
                                    if (promoteStatus) {
                                        promoted = true;
                                        checkNetworkAndDownload(playBookInfo, currentPlayItem);
                                    } else {
                                        PlayerView audioBookPlayerUI = playerUIRef.get();
                                        if (audioBookPlayerUI == null) {
                                            return;
                                        }
                                        // When not logged in, this object registers for the login
                                        // result on the main thread before starting login.
                                        // loginComplete then restarts the flow.
                                        if (!LoginManager.getInstance().checkAccountState()) {
                                            Logger.w("Content_Audio_AudioDownLoadLogic",
                                                "onGetPromotion not login start login");
                                            LoginNotifierManager.getInstance().register(DispatchMode.MAIN,
                                                AudioDownLoadLogic.this);
                                            LoginManager.getInstance().login(
                                                new AutoLoginCallback.Builder().setActivity(
                                                    audioBookPlayerUI.getFragmentActivity()).build());
                                            return;
                                        }
                                        // 优先禁止购买
                                        if (ByPassFlagManager.getInstance().isFlagPass()) {
                                            ToastUtils.toastShortMsg(R.string.content_batch_only_support_online_play);
                                            return;
                                        }
                                        // 未购买未促销去购买
                                        orderPlayerItem(itemList);
                                    }
                                });
                        }
                    }

                });
    }

    /**
     * Retry path posted from onException. It acts only on mobile data without Wi-Fi. If the user
     * has turned the prompt off, it resumes or restarts the task silently; otherwise it asks first
     * through a dialog.
     */
    private void checkMobileDataAndDownload() {
        if (NetworkUtils2.isMobileConn() && !NetworkUtils2.isWifiConn()) {
            boolean isShowMoblieDataCt =
                    SpHelper.getBoolean("user_sp", "key_mobile_data_usage_setting", true);
            if (!isShowMoblieDataCt) {
                // Without a task id from onPending there is nothing to resume, and this branch
                // also does not start a fresh download.
                if (downloadTaskId == null) {
                    Logger.w("Content_Audio_AudioDownLoadLogic", "downloadTaskId is null");
                    return;
                }
                // resumeTask returning true means the existing task continues. A new task is
                // created only when resuming fails.
                if (HRDownloadManagerUtil.getInstance().resumeTask(downloadTaskId)) {
                    return;
                }
                startChapterDownload(playBookInfo, currentPlayItem, false);
            } else {
                PlayerView audioBookPlayerUI = playerUIRef.get();
                if (audioBookPlayerUI == null) {
                    Logger.w("Content_Audio_AudioDownLoadLogic", "audioBookPlayerUI is null");
                    return;
                }

                // Ticking the dialog's check box writes false to the mobile-data setting, so later
                // retries and downloads skip the prompt.
                CustomHintDialog dialog =
                        new CustomHintDialog(audioBookPlayerUI.getFragmentActivity(), 5);
                dialog.setTitle(ResourceUtils.getString(R.string.content_batch_download_hint_text));
                dialog.setCheckBoxTxt(ResourceUtils.getString(R.string.content_batch_download_no_hint_text));
                dialog.setDesc(ResourceUtils.getString(R.string.content_download_data_network));
                dialog.setCancelTxt(ResourceUtils.getString(R.string.player_net_notice_cancel));
                dialog.setConfirmTxt(ResourceUtils.getString(R.string.player_net_notice_continue));
                dialog.show(audioBookPlayerUI.getFragmentActivity());
                // The listener is attached after show; confirming resumes the stored task or
                // starts a new one with the mobile hint enabled.
                dialog.setCheckListener(new BaseCustomDialog.CheckListener() {

                    @Override
                    public void clickConfirm(Object data, boolean isCheck) {
                        if (isCheck) {
                            SpHelper.put("user_sp", "key_mobile_data_usage_setting", false);
                        }
                        if (HRDownloadManagerUtil.getInstance().resumeTask(downloadTaskId)) {
                            return;
                        }
                        startChapterDownload(playBookInfo, currentPlayItem, true);
                    }

                    @Override
                    public void clickCancel() {
                    }
                });
            }
        }
    }

    /**
     * Converts the playlist into a PlayerInfo and asks the view to open a chapter order, passing
     * this object as the callback. If the view is gone, nothing is ordered.
     */
    private void orderPlayerItem(PlayerItemList itemList) {
        Logger.d("Content_Audio_AudioDownLoadLogic", "start to order");
        PlayerView audioBookPlayerUI = playerUIRef.get();
        if (audioBookPlayerUI == null) {
            return;
        }
        PlayerInfo playerInfo = PlayerInfoConverter.convertToPlayerInfo(itemList);
        audioBookPlayerUI.doOrder(playerInfo, "PayChapterType", this);
    }

    /**
     * The parameters shadow the fields of the same names; the mobile-data dialog callbacks capture
     * these parameter values.
     */
    private void checkNetworkAndDownload(PlayBookInfo playBookInfo, PlayerItem currentPlayItem) {
        if (playBookInfo == null || currentPlayItem == null) {
            Logger.e("Content_Audio_AudioDownLoadLogic", "playBookInfo or currentPlayItem is null");
            return;
        }
        if (!NetworkUtils2.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            return;
        }

        // In the Listen SDK build the book is shelved only when the SDK allows it. In other builds
        // the onOffShelf extra decides. In either case the download continues.
        if (ListenSdkUtils.isListenSDK()) {
            if (ListenSdkUtils.isSupportAddShelf()) {
                addToBookShelf(playBookInfo);
            }
        } else {
            // A missing extra becomes the string "null" through String.valueOf, and 1 is the
            // fallback given to parseInt. Only a value that parses to 0 skips shelving.
            int onOffShelf = NumberUtils.parseInt(String.valueOf(playBookInfo.getExt("onOffShelf")), 1);
            if (onOffShelf == 0) {
                Logger.i("Content_Audio_AudioDownLoadLogic", "checkDownload, book is off shelf");
            } else {
                addToBookShelf(playBookInfo);
            }
        }

        // Wi-Fi downloads never prompt and pass false for the mobile hint.
        if (NetworkUtils2.isWifiConn()) {
            Logger.d("Content_Audio_AudioDownLoadLogic", "wifi start download");
            startChapterDownload(playBookInfo, currentPlayItem, false);
        } else {
            boolean isShowMoblieDataCt =
                    SpHelper.getBoolean("user_sp", "key_mobile_data_usage_setting", true);
            // The setting defaults to true, so the prompt is shown until the user chooses the
            // permanent option in either dialog.
            if (!isShowMoblieDataCt) {
                Logger.d("Content_Audio_AudioDownLoadLogic", "4g ignore to download");
                startChapterDownload(playBookInfo, currentPlayItem, false);
            } else {
                PlayerView audioBookPlayerUI = playerUIRef.get();
                if (audioBookPlayerUI == null) {
                    Logger.w("Content_Audio_AudioDownLoadLogic", "audioBookPlayerUI is null");
                    return;
                }
                FragmentActivity activity = audioBookPlayerUI.getFragmentActivity();
                NetworkDialogHelper.NetworkDialog mobileDataDialog = new NetworkDialogHelper.NetworkDialog(activity, 5);
                // MobileDataDialog的参数单位是Byte
                long sumFileSize = currentPlayItem.getChapterSize() * 1024L;
                mobileDataDialog.setSumFileSize(sumFileSize);
                mobileDataDialog.show(activity);
                mobileDataDialog.setInputBottomListener(new CustomDialogBusiness.InputBottomListener() {

                    @Override
                    public void onSure() {
                        startChapterDownload(playBookInfo, currentPlayItem, true);
                    }

                    /**
                     * "Don't ask again": later downloads on mobile data start without this dialog.
                     */
                    @Override
                    public void onPermanent() {
                        SpHelper.put("user_sp", "key_mobile_data_usage_setting", false);
                        startChapterDownload(playBookInfo, currentPlayItem, true);
                    }

                    // Cancelling starts nothing, and the download button stays enabled.
                    @Override
                    public void onCancel() {
                    }

                });
            }
        }
    }

    /**
     * Builds the download request from the book info and the current item and hands it to the
     * download service. It needs a live view, a non-empty book id and a non-empty chapter id.
     */
    private void startChapterDownload(PlayBookInfo playBookInfo, @NonNull PlayerItem currentPlayItem,
                                      boolean isShowMobileDownloadHint) {
        Logger.d("Content_Audio_AudioDownLoadLogic", "start downloading");
        PlayerView audioBookPlayerUI = playerUIRef.get();
        if (audioBookPlayerUI == null) {
            Logger.i("Content_Audio_AudioDownLoadLogic", "audioBookPlayerUI is null");
            return;
        }

        // The field is set before the empty check, so a rejected request still changes which
        // chapter onCompleted and onException refresh.
        chapterId = currentPlayItem.getChapterId();
        if (StringUtils.isEmpty(playBookInfo.getBookId()) || StringUtils.isEmpty(chapterId)) {
            Logger.d("Content_Audio_AudioDownLoadLogic", "bookId or chapterId is null");
            return;
        }

        AudioDownloadInfo param = new AudioDownloadInfo();
        param.setAlbumId(playBookInfo.getBookId());
        PosterInfo posterPic = PosterUtils.getPosterPic(playBookInfo.getPicture(), true, true);
        // Vertical posters are sent as shape 1; every other shape is sent as 0.
        int pictureShape = posterPic.getShapes() == PosterInfo.PosterShape.VERTICAL ? 1 : 0;
        param.setPictureShape(pictureShape);
        param.setAlbumImgUri(posterPic.getPicUrl());
        param.setAlbumName(playBookInfo.getBookName());
        param.setAlbumLecturer(playBookInfo.getLecture());
        param.setChapterId(chapterId);
        param.setChapterIndex(currentPlayItem.getChapterIndex());
        param.setAlbumAuthor(playBookInfo.getAnchor());
        // The same book type string "2" is used when AddToShelfCallback builds its fallback
        // BookInfo.
        param.setBookType("2");
        // 目前播放器长度为毫秒,需要转换
        param.setChapterTime(currentPlayItem.getDuration() / 1000L);
        param.setChapterTitle(currentPlayItem.getChapterName());
        param.setSpId(playBookInfo.getSpId());
        param.setSpBookId(playBookInfo.getSpBookIdStr());
        param.setSpChapterId(currentPlayItem.getSpChapterId());
        // 下载文件名取 chapterId + url后缀
        String name = currentPlayItem.getChapterId() + UrlUtils.getUrlSuffix(currentPlayItem.getUrl());
        param.setUrl(currentPlayItem.getUrl());
        param.setName(name);
        param.setPackageId(playBookInfo.getPackageId());
        // http获取的单位为KB, 下载添加需要+B
        param.setFileSize(currentPlayItem.getChapterSize() * 1024L);
        param.setChapterSerial(currentPlayItem.getChapterSerial());
        param.setTotalServerSetSize(playBookInfo.getSum());
        // Sends 1 when purchased, 2 when only promoted, and 3 otherwise.
        param.setChapterPurchaseStatus(getPurchaseStatus());

        // If no download service is registered, nothing starts and the view's download control
        // stays enabled.
        IDownLoadService downLoadService = ServiceLoader.getService(IDownLoadService.class);
        if (downLoadService != null) {
            // This object is passed as the state listener, so onPending, onProgress, onCompleted
            // and onException receive this task's events.
            downLoadService.startTask(param, this, isShowMobileDownloadHint);
            audioBookPlayerUI.disableDownload();
            downLoadService.updateDownLoadCountOnce();
        }
    }

    /**
     * purchased is checked first, so a chapter that is both ordered and promoted reports 1.
     */
    private int getPurchaseStatus() {
        int purchaseType;
        if (purchased) {
            purchaseType = 1;
        } else if (promoted) {
            purchaseType = 2;
        } else {
            purchaseType = 3;
        }
        Logger.i("Content_Audio_AudioDownLoadLogic", "getPurchaseStatus purchase status : " + purchaseType);
        return purchaseType;
    }

    /**
     * Looks up the book info again before shelving. AddToShelfCallback shelves the book whether
     * the lookup succeeds or fails.
     */
    public void addToBookShelf(PlayBookInfo playBookInfo) {
        if (playBookInfo == null) {
            Logger.e("Content_Audio_AudioDownLoadLogic", "playBookInfo is null");
            return;
        }
        String bookId = playBookInfo.getBookId();
        if (StringUtils.isEmpty(bookId)) {
            Logger.e("Content_Audio_AudioDownLoadLogic", "bookId is empty");
            return;
        }
        CoverFetchTask task = new CoverFetchTask(bookId, new AddToShelfCallback(playBookInfo));
        task.startTask();
    }

    /**
     * Entry point of the download check; the book id is kept for queryBookInfo.
     */
    public void checkDownload(String bookId) {
        this.bookId = bookId;
        queryBookInfo();
    }

    @Override
    public void onCompleted(DownloadTaskBean downloadTaskBean) {
        Logger.d("Content_Audio_AudioDownLoadLogic", "onCompleted");
        PlayerView audioBookPlayerUI = playerUIRef.get();
        if (audioBookPlayerUI != null) {
            audioBookPlayerUI.refreshDownload(LoadState.COMPLETE, chapterId);
            ToastUtils.toastShortDelayMsg2(AppContextHolder.getContext(),
                    ResourceUtils.getString(R.string.content_audio_playlist_download_finish));
        }
    }

    @Override
    public void onException(DownloadTaskBean downloadTaskBean, DownloadException exception) {
        if (exception == null) {
            Logger.w("Content_Audio_AudioDownLoadLogic", "onException exception is null return");
            return;
        }
        if (exception.getErrorCode() == 1102) {
            if (NetworkUtils2.isMobileConn()) {
                ThreadUtils.postToMainDelayed(this::checkMobileDataAndDownload, 100L);
            } else {
                ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            }
        } else if (exception.getErrorCode() == 1103) {
            PlayerView audioBookPlayerUI = playerUIRef.get();
            if (audioBookPlayerUI != null) {
                audioBookPlayerUI.refreshDownload(LoadState.PENDING, chapterId);
            }
        } else if (exception.getErrorCode() == 110202) {
            ThreadUtils.postToMainDelayed(this::checkMobileDataAndDownload, 100L);
        }
        Logger.e("Content_Audio_AudioDownLoadLogic", "startDownload onError, ErrorCode: "
                + exception.getErrorCode() + ", ErrorMsg: " + exception.getErrorMessage());
    }

    @Override
    public void onPending(DownloadTaskBean downloadTaskBean) {
        if (downloadTaskBean != null) {
            downloadTaskId = downloadTaskBean.getId();
        }
        Logger.d("Content_Audio_AudioDownLoadLogic", "onPending");
        ToastUtils.toastShortDelayMsg2(AppContextHolder.getContext(),
                ResourceUtils.getString(R.string.content_audio_playlist_start_download));
    }

    @Override
    public void onProgress(DownloadTaskBean downloadTaskBean) {
        Logger.d("Content_Audio_AudioDownLoadLogic",
                "onProgress； " + downloadTaskBean.getDownloadRate());
    }

    @Override
    public void updateTaskBean(DownloadTaskBean downloadTaskBean) {
        Logger.d("Content_Audio_AudioDownLoadLogic", "updateTaskBean");
    }

    @Override
    public void playListCallback(PlayerInfo playerInfo) {
        if (playerInfo != null) {
            PlayerManager.getInstance().play(playerInfo, WhichToPlayer.AUDIO_CHAPTER_LIST, null);
        }
    }

    @Override
    public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight, String resultCode) {
        if (currentPlayItem == null) {
            Logger.w("Content_Audio_AudioDownLoadLogic", "item is null return");
            return;
        }
        purchased = UserRightCheckHelper.checkHasOrdered(userBookRight, Integer.valueOf(currentPlayItem.getChapterSerial()));
        if (purchased) {
            checkNetworkAndDownload(playBookInfo, currentPlayItem);
        } else {
            Logger.e("Content_Audio_AudioDownLoadLogic", "onUserBookRightResult error, resultCode is " + resultCode);
        }
    }

    /**
     * Reads one chapter's stored download state from the history service. The listener is called
     * directly from run, on whatever thread runs the task. It is not called when the book or
     * chapter id is null or when the service is missing.
     */
    public static class DownloadStatusQueryTask implements Runnable {
        private PlayerInfo playerInfo;

        private QueryResultListener callback;

        public DownloadStatusQueryTask(@NonNull PlayerInfo playerInfo, @NonNull QueryResultListener callback) {
            this.playerInfo = playerInfo;
            this.callback = callback;
        }

        @Override
        public void run() {
            IDownLoadHistoryService downLoadHistoryService =
                    ServiceLoader.getService(IDownLoadHistoryService.class);
            if (playerInfo.getBookId() == null || playerInfo.getChapterId() == null) {
                Logger.w("Content_Audio_AudioDownLoadLogic", "bookId or chapterId is null");
                return;
            }
            if (downLoadHistoryService == null) {
                Logger.w("Content_Audio_AudioDownLoadLogic", "IDownLoadHistoryService is null");
                return;
            }
            // The chapter index is passed along with the ids to identify the chapter in the
            // download history.
            LoadState status = downLoadHistoryService
                    .getDownLoadChapterStatus(playerInfo.getBookId(), playerInfo.getChapterId(),
                            playerInfo.getChapterIndex());
            if (this.callback != null) {
                this.callback.onQueryResult(status, this.playerInfo);
            }
        }
    }

    /**
     * Receives the stored state together with the same PlayerInfo that was queried, so the caller
     * can match the result to its chapter.
     */
    public interface QueryResultListener {
        void onQueryResult(LoadState downloadStatus, PlayerInfo playerInfo);
    }

    /**
     * Runs the lookup through ThreadUtils.submit instead of on the caller's thread. A null info
     * returns early, and the listener is never called.
     */
    public void queryDownloadStatus(PlayerInfo playerInfo, @NonNull QueryResultListener callback) {
        if (playerInfo == null) {
            Logger.w("Content_Audio_AudioDownLoadLogic", "info is null return");
            return;
        }
        ThreadUtils.submit(new DownloadStatusQueryTask(playerInfo, callback));
    }

    /**
     * Shows the given state on the view. Unless the state is complete, it also makes this chapter
     * the filter for status events and makes sure the receiver is subscribed.
     */
    public void refreshDownloadStatus(LoadState status, PlayerInfo playerInfo) {
        PlayerView audioBookPlayerUI = playerUIRef.get();
        if (audioBookPlayerUI != null) {
            audioBookPlayerUI.refreshDownload(status, playerInfo.getChapterId());
        }

        if (LoadState.COMPLETE != status) {
            this.mPlayerInfo = playerInfo;
            registerMessageReceiver();
        }
    }

    /**
     * Only the first call subscribes. Later calls rely on the new mPlayerInfo value to redirect
     * which chapter's events are forwarded.
     */
    private void registerMessageReceiver() {
        if (receiver == null) {
            Logger.i("Content_Audio_AudioDownLoadLogic", "register receiver");
            DownloadStatusReceiver downloadStatusReceiver = new DownloadStatusReceiver();
            receiver = EventBus2.getInstance().getSubscriber(downloadStatusReceiver);
            receiver.addAction("com.huawei.reader.user.download.action.download.statue");
            receiver.register();
        }
    }

    /**
     * Unsubscribes the status receiver if one was created, and does nothing otherwise.
     */
    public void release() {
        if (receiver != null) {
            Logger.i("Content_Audio_AudioDownLoadLogic", "release receiver");
            receiver.unregister();
        }
    }

    /**
     * 章节下载状态广播接收
     */
    private class DownloadStatusReceiver implements CatalogFragmentContract {
        /**
         * Forwards a status event to the view only when its book and chapter ids match
         * mPlayerInfo. The integer status is converted to a LoadState on the way.
         */
        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            switch (eventMessage.getAction()) {
                case "com.huawei.reader.user.download.action.download.statue":
                    Logger.i("Content_Audio_AudioDownLoadLogic", "receive EVENT_ACTION_DOWNLOAD_EITHER");
                    if (mPlayerInfo == null) {
                        Logger.w("Content_Audio_AudioDownLoadLogic", "receiver message info is null return");
                        break;
                    }
                    PlayerView audioBookPlayerUI = playerUIRef.get();
                    if (audioBookPlayerUI == null) {
                        Logger.w("Content_Audio_AudioDownLoadLogic", "audioBookPlayerUI is null");
                        return;
                    }
                    // The ids and the status are read from the "bundle" extra through SafeBundle.
                    Bundle bundle = eventMessage.getBundleExtra("bundle");
                    SafeBundle safeBundle = new SafeBundle(bundle);
                    String messageBookId = safeBundle.getString("com.huawei.reader.user.download.bookid");
                    String messageChapterId = safeBundle
                            .getString("com.huawei.reader.user.download.chapterId");
                    int messageDownloadStatus = safeBundle.getInt("com.huawei.reader.user.download.chapter.statue");
                    // 判断是否是当前播放的章节
                    if (StringUtils.isEqual(mPlayerInfo.getBookId(), messageBookId)
                            && StringUtils.isEqual(mPlayerInfo.getChapterId(), messageChapterId)) {
                        audioBookPlayerUI
                                .refreshDownload(convertDownloadStatus(messageDownloadStatus), messageChapterId);
                    } else {
                        Logger.i("Content_Audio_AudioDownLoadLogic", "onEventMessageReceive: not match");
                    }
                    break;
                default:
                    Logger.w("Content_Audio_AudioDownLoadLogic", "not need process");
                    break;
            }
        }
    }

    /**
     * 目录下载状态变动值转换
     *
     * @param downloadStatusCode 状态码
     * @return 状态值
     */
    private LoadState convertDownloadStatus(int downloadStatusCode) {
        // Status codes 0 and 4 both map to PENDING, and any code not listed maps to INVALID; for
        // example, 2 becomes COMPLETE.
        switch (downloadStatusCode) {
            case 0:
                return LoadState.PENDING;
            case 1:
                return LoadState.STARTING;
            case 4:
                return LoadState.PENDING;
            case 3:
                return LoadState.PAUSE;
            case 2:
                return LoadState.COMPLETE;
            case -1:
                return LoadState.FAILED;
            default:
                return LoadState.INVALID;
        }
    }

    /**
     * Static so it holds no reference to the enclosing logic, only to the book info it needs for
     * the fallback.
     */
    private static class AddToShelfCallback implements BookInfoListener {
        private PlayBookInfo playBookInfo;

        public AddToShelfCallback(@NonNull PlayBookInfo playBookInfo) {
            this.playBookInfo = playBookInfo;
        }

        @Override
        public void onError(String s) {
            Logger.e("Content_Audio_AudioDownLoadLogic", "query book info error");
            BookInfo bookInfo = new BookInfo();
            bookInfo.setBookId(playBookInfo.getBookId());
            bookInfo.setBookType("2");
            bookInfo.setBookName(playBookInfo.getBookName());
            bookInfo.setPicture(playBookInfo.getPicture());
            addBookToShelf(bookInfo);
        }

        @Override
        public void onFinish(BookInfo bookInfo) {
            addBookToShelf(bookInfo);
        }

        private void addBookToShelf(BookInfo bookInfo) {
            BookshelfUtil.addToBookshelf(bookInfo, true);
        }
    }
}
