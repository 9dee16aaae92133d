/*
 * Callback for the three stages of a download: start, finish and error.
 */
package unnamed;

public interface DownloadListener5{
	
	/**
	 * 下载出错
	 */
    public void downloadError();
    
    /**
     * 下载完成
     */
    public void downloadFinish();
    
    /**
     * 开始下载
     */
    public void downloadStart();

}
