/*
 * Response code and message mapped from JSON; isSuccess holds only for code 0, and the default
 * code is -1.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseResponse {

	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAILED = 1;

	@JSONField(name = "code")
	public int code = -1;

	@JSONField(name = "msg")
	public String msg = "";

	public boolean isSuccess() {
		return code == CODE_SUCCESS;
	}
}
