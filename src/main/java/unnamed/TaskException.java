/*
 * Holds the outcome of a task: its id, the request, a response code and a message, with getters
 * that turn a null id or message into an empty string.
 */
package unnamed;

public class TaskException extends BaseExtParameter {
	public String taskId;

	public CacheRequestInfo request;

	public int respCode;

	public String message;

	public TaskException(String taskId, CacheRequestInfo request, int respCode,
			String message) {
		this.taskId = taskId;
		this.request = request;
		this.respCode = respCode;
		this.message = message;
	}

	/**
	 * This constructor leaves respCode at 0 and message null, so getMessage returns an empty
	 * string until setMessage is called.
	 */
	public TaskException(String taskId, CacheRequestInfo request) {
		this.taskId = taskId;
		this.request = request;

	}

	public String getMessage() {
		return message == null ? "" : message;
	}

	public CacheRequestInfo getRequest() {
		return request;
	}

	public int getRespCode() {
		return respCode;
	}

	public String getTaskId() {
		return taskId == null ? "" : taskId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRequest(CacheRequestInfo request) {
		this.request = request;
	}

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
