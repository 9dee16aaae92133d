/*
 * Callback that reports progress as a total length and a current length.
 */
package unnamed;

/**
 * 进度监听
 *
 */
public interface ProgressListener2 {
    public void onProgressChanged(long curTotalLength, long curLength);
}
