/*
 * Handles the response to a like request for one comment. On event 5 it parses obj as a JSON
 * string. When msg equals OK, ignoring case, it shows a success toast and posts a
 * LikeCountIncrementer to the like view, which updates the count on that view's thread.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

import org.json.JSONObject;

public class LikeCallback implements HttpEventListener2 {

	public final BookCommentAdapter outer;
	
	public final BookCommentAdapter.ViewHolder holder;
	
	public final PendantInfo2 comment;
	
	public LikeCallback(BookCommentAdapter outer, BookCommentAdapter.ViewHolder holder, PendantInfo2 comment) {
		this.outer = outer;
		this.holder = holder;
		this.comment = comment;
	}
	
	@Override
	public void onHttpEvent(int eventID, Object obj) {
		switch (eventID) {
		case 5:
			if (obj != null) {
				try {
					String json = (String) obj;
					JSONObject jsonObject = new JSONObject(json);
					if ("OK".equalsIgnoreCase(jsonObject.getString("msg"))) {
						APP.showToast(APP.getString(R.string.booklist_detail_do_like_sucess));
						holder.getLikeNumView().post(new LikeCountIncrementer(this));
					} else {
						// When msg is not OK, only the code "31201" gets a toast, the
						// already-liked message. Any other code produces no feedback.
						String code = jsonObject.getString("code");
						if (code.equalsIgnoreCase("31201")) {
							APP.showToast(APP.getString(R.string.booklist_detail_has_do_like));
						}
					}
				} catch (Exception e) {
					APP.showToast(APP.getString(R.string.booklist_detail_do_like_fail));
				}
			}
			break;
		default:
			break;
		}
		
	}

}
