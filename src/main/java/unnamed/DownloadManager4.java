/*
 * Serves as a single shared download manager that hands cancel and start requests to a download
 * engine built during construction. The constructor first builds that engine with a network config
 * allowing three retries under the group name hr_download. It then registers two task factories
 * under the type keys fileDownload and hreDownload. Because instance is created eagerly, both
 * steps run once, when the class is first initialized.
 */
package unnamed;

public class DownloadManager4 implements DownloadTaskManager2 {
    public static final DownloadManager4 instance = new DownloadManager4();
    public DownloadTaskManager2 delegate;

    public DownloadManager4() {
        initDownloader();
        // 注册支持的下载类型，默认有fileDownload
        registerDownloaders();
    }

    private void initDownloader() {
        NetworkConfig config = NetworkConfig.newGlobalConfigBuilder()
                .withRetryTimes(3)
                .build();
        delegate = DownloadEngine.newBuilder()
                .withDownloadGroupName("hr_download")
                .withGlobalLoadConfig(config)
                .build();
    }

    private void registerDownloaders() {
        DownloadTaskFactory2.add("fileDownload", new DownloadTaskFactory());
        DownloadTaskFactory2.add("hreDownload", new DownloadTaskCreator());
    }

    public static DownloadManager4 getInstance() {
        return instance;
    }

    @Override
    public void cancel(String id) {
        delegate.cancel(id);
    }

    @Override
    public void cancelAll() {
        delegate.cancelAll();
    }

    @Override
    public void cancelByType(String type) {
        delegate.cancelByType(type);
    }

    @Override
    public void pauseTask(String id) {

    }

    @Override
    public String start(CacheRequestInfo task, PlayCallback callback) {
        // Logs entry under this tag, then returns the engine's result unchanged.
        AppLog2.i("ReaderCommon_download_DownloadManager", "start: enter");
        return delegate.start(task, callback);
    }

    @Override
    public String resumeTask(CacheRequestInfo task, PlayCallback callback) {
        return null;
    }
}
