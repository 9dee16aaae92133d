/*
 * Callback that receives upload events as an integer event code with an untyped payload.
 */
package unnamed;

public interface UploadListener {
	void onUploadEvent(int event, Object obj);
}
