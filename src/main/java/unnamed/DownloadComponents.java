/*
 * Supplies a receiver listener per task id, plus one file name helper and one header injector.
 */
package unnamed;

public interface DownloadComponents {

    ReceiverListener getDownloadDataHandler(String taskId);

    FileNameHelper getFileNameHelper();

    HeaderInjector getHeaderInjector();
}
