/*
 * Contract for turning an HTTP response into a T: doHeader takes the status and headers, doParse
 * reads the body stream, and the getters expose the raw body.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ResponseParser<T> {

	/**
	 * 解析
	 */
	public abstract T doParse(HttpContext ctx, InputStream is, String contentEncoding) throws IOException;

	/**
	 * 原始响应体
	 */
	public abstract String getResponseBody();

	/**
	 * 原始响应体byte数据长度
	 */
	public abstract long getResponseBodySize();

	/**
	 * 响应头部
	 */
	public abstract void doHeader(int statusCode, Map<String, List<String>> map);

}
