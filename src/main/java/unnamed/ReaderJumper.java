/*
 * Handles a launch URI by opening a book in the reader. It reads item, chapter, shelf, detail,
 * file type and source parameters from the URI into an OpenBookParam, then picks one of two paths
 * by the launch source. For the one-hop source, the book, chapter and position come from
 * OneHopInfoProvider rather than the URI, and the book is opened through the download logic
 * service. Otherwise the reader open service opens the latest book using the URI's item and
 * chapter. Each early exit logs a line and calls finishLauncher so the launcher does not stay
 * open.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.content.api.IBookDownloadLogicService;

/**
 * 跳转到阅读界面
 *
 */
public class ReaderJumper extends BaseJumper {
    /**
     * 构造函数
     *
     * @param activity 当前Activity
     * @param callback 拉起listener
     */
    public ReaderJumper(Activity activity, IJumpInterface.OutCallback callback, boolean isLaunchAll, @NonNull Uri uri) {
        super(activity, callback, isLaunchAll, uri);
    }

    @Override
    public void executeJump() {
        String itemId = ReaderIntentUtils.getQueryParameter(mUri, "itemId");
        String chapterId = ReaderIntentUtils.getQueryParameter(mUri, "chapterId");
        String addToShelf = ReaderIntentUtils.getQueryParameter(mUri, "addToShelf");
        String showDetail = ReaderIntentUtils.getQueryParameter(mUri, "showDetail");
        String bookFileType = ReaderIntentUtils.getQueryParameter(mUri, "bookFileType");
        String fromWhere = ReaderIntentUtils.getQueryParameter(mUri, "fromWhere");

        // Any value other than exactly "0", including a missing parameter, becomes "1", so the
        // detail flag is on unless the URI turns it off.
        if (!StringUtils4.isEqual(showDetail, "0")) {
            showDetail = "1";
        }

        String from = getFrom();

        OpenBookParam openBookParam = new OpenBookParam();
        openBookParam.setAddToShelf(addToShelf);
        openBookParam.setShowDetail(showDetail);
        openBookParam.setFromWhere(fromWhere);
        // bookFileType arrives as text and is parsed to an int, with 0 given as the default.
        openBookParam.setBookFileType(FloatUtils.parseInt(bookFileType, 0));

        IBookDownloadLogicService downloadLogicService = ComponentManager.getService(
                IBookDownloadLogicService.class);

        // This branch ignores the URI's itemId and chapterId and takes the book and chapter from
        // the stored jump info instead; only the else branch uses the URI values.
        if (StringUtils4.isEqual(ChannelSource.ONE_HOP.getFrom(), from)) {
            ReadPosition oneHopJumpInfo = OneHopInfoProvider.getInstance().getOneHopJumpInfo();
            // A missing service, missing jump info or blank book id ends the launch without
            // opening anything.
            if (downloadLogicService == null || oneHopJumpInfo == null || !StringUtils4.isNotBlank(
                    oneHopJumpInfo.getBookId())) {
                AppLog2.warn3("Launch_ReaderJumper", "param is error");
                finishLauncher();
                return;
            }
            AppLog2.info3("Launch_ReaderJumper", "downloadLogicService openBook");
            // The stored DOM position is passed on together with a flag telling the open request
            // to use it.
            openBookParam.setUseTargetDomPos(true);
            openBookParam.setDomPos(oneHopJumpInfo.getDomPos());
            openBookParam.setItemId(oneHopJumpInfo.getBookId());
            openBookParam.setChapterId(oneHopJumpInfo.getChapterId());
            BookOpenRequest request = new BookOpenRequest();
            request.setParam(openBookParam);
            request.setBookId(oneHopJumpInfo.getBookId());
            request.setChapterId(oneHopJumpInfo.getChapterId());
            request.setAddToShelf(addToShelf);
            downloadLogicService.openBook(mActivity, request, null);
            return;
        } else {
            IReaderOpenService service = ComponentManager.getService(IReaderOpenService.class);
            if (service == null) {
                AppLog2.warn3("Launch_ReaderJumper", "service is null");
                // 服务出错 直接退出
                finishLauncher();
                return;
            }

            // 通过push消息进来的桌面红点事件，如果阅读已经开启，则不处理本次请求
            if (PushMsgUtils.isDesktopRedDotClickEvent() && StringUtils4.isEqual(fromWhere, "push")
                    && service.isOpenReader()) {
                AppLog2.info3("Launch_ReaderJumper", "fromWhere is push and reader is open");
                PushMsgUtils.setIsDesktopRedDotClickEvent(false);
                finishLauncher();
                return;
            }

            openBookParam.setItemId(itemId);
            openBookParam.setChapterId(chapterId);

            service.openLatestBook(mActivity, openBookParam);
        }
    }
}
