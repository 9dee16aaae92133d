/*
 * Handles the HTTP result of a comment delete request. Event 0, a null payload or unparsable JSON
 * shows the failure toast. For event 5, a code of 0 shows the success toast and posts a
 * RemoveCommentRunnable to the current handler, which changes the adapter's data there. Any other
 * code shows the server's msg text. All other event values are ignored.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCommentCallback implements HttpEventListener2 {
	/**
	 * The adapter whose items and page map are edited after a successful delete.
	 */
	public final CommentDetailAdapter2 outer;

	/**
	 * True when the deleted comment is a reply inside a parent comment,
	 * false when it is a first-level comment.
	 */
	public final boolean isTopLevel;
	public final int position;
	public final CommentData parent;
	public final CommentData child;

	public DeleteCommentCallback(final CommentDetailAdapter2 outer, final boolean isTopLevel, final int position, final CommentData parent,  final CommentData child) {
		this.outer = outer;
		this.isTopLevel = isTopLevel;
		this.position = position;
		this.parent = parent;
		this.child = child;
	}

	@Override
	public void onHttpEvent(int event, Object eventData) {
		if (event == 0){
			APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
		} else if (event == 5) {
			if (eventData != null) {
				JSONObject job;
				try {
					job = new JSONObject((String) eventData);
					final int code = job.getInt("code");
					// A missing code or msg field throws JSONException and falls through to the
					// failure toast.
					if (code == 0) {
						APP.showToast(APP.getString(R.string.booklist_detail_delete_sucess));
						// The data change is posted to the handler rather than made here, in the
						// HTTP callback.
						APP.getCurrHandler().post(new RemoveCommentRunnable(this));
					} else {
						APP.showToast(job.getString("msg"));
					}
				} catch (JSONException e) {
					LOG.e(e);
					APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
				}
			} else {
				APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
			}
		}
	}
}
