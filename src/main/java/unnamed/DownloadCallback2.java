/*
 * Callback pair: onSuccess receives a JSON string, onFail an integer code.
 */
package unnamed;

public interface DownloadCallback2
{
    public void onSuccess(String json);

    public void onFail(int code);
}
