package unnamed;

/**
 * A chapter to download as the batch download builds it: the chapter's download info
 * (AudioDownloadInfo) under the name that the batch download uses.
 */
public class DownloadEntity extends AudioDownloadInfo {
}
