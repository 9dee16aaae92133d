/*
 * Download task that flags its audio entity as a first download at construction and, when run,
 * counts itself pending and starts downloading that entity.
 */
package unnamed;

public class FirstDownloadTask extends DownloadTask3 {
    public final AudioDownloadInfo entity;

    public FirstDownloadTask(AudioDownloadInfo entity,DownloadDbHandler dbHandler){
        super(dbHandler);
        this.entity = entity;
        entity.setFirstDownload(true);
    }

    @Override
    public void run(){
        DownloadManager3.PENDING_COUNT.incrementAndGet();
        AppLog2.info3("User_StartFirstDownloadTask","StartFirstDownloadTask run");

        if (entity == null) {
            AppLog2.warn3("User_StartFirstDownloadTask","entity is null");
            return;
        }

        startDownload(entity);
    }
}
