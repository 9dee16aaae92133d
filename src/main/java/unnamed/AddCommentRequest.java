/*
 * Request for the add-comment endpoint of the user-behaviour service. addParams copies the event's
 * fields into the request map, and convert turns the response text into an AddCommentResp and
 * never returns null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.AddCommentEvent;
import com.huawei.reader.http.response.AddCommentResp;

/**
 * 添加书评
 */
public class AddCommentRequest
		extends UserBehaviorBaseRequest<AddCommentEvent, AddCommentResp> implements ApiConstants {

	@Override
	public AddCommentResp convert(String response) {
		AddCommentResp addCommentResp = JsonUtil2.fromJson(response, AddCommentResp.class);
		// If parsing gives null, an empty response from newResponse is returned instead, so
		// callers need no null check.
		return addCommentResp == null ? newResponse() : addCommentResp;
	}

	@Override
	public String getInterfaceName() {
		return "/readuserbehaviorservice/v1/comment/addComment";
	}

	@Override
	public void addParams(AddCommentEvent addCommentEvent, DataMap params) {
		// The base class adds its own parameters before the comment fields are added.
		super.addParams(addCommentEvent, params);
		// Each of these fields is put only when non-null, so an absent value leaves its key out of
		// the request.
		if (addCommentEvent.getBookId() != null) {
			params.put("bookId", addCommentEvent.getBookId());
		}
		if (addCommentEvent.getComment() != null) {
			params.put("comment", addCommentEvent.getComment());
		}
		if (addCommentEvent.getNickName() != null) {
			params.put("nickName", addCommentEvent.getNickName());
		}
		if (addCommentEvent.getAvatar() != null) {
			params.put("avatar", addCommentEvent.getAvatar());
		}
		if (addCommentEvent.getDeviceNickName() != null) {
			params.put("deviceNickName", addCommentEvent.getDeviceNickName());
		}
		// starRating and isAnonymous are always put, even when every other field was skipped.
		params.put("starRating", addCommentEvent.getStarRating());

		if (addCommentEvent.getCreateTime() != null) {
			params.put("createTime", addCommentEvent.getCreateTime());
		}
		if (addCommentEvent.getExtensions() != null) {
			params.put("extensions", addCommentEvent.getExtensions());
		}
		params.put("isAnonymous", addCommentEvent.getIsAnonymous());
	}

	@NonNull
	@Override
	public AddCommentResp newResponse() {
		return new AddCommentResp();
	}

}
