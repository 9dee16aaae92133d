/*
 * Holds a raw URL string together with its host, port and path. No parsing happens here: the parts
 * stay null or 0 until a setter or setDetailInfo fills them, and setDetailInfo sets all three at
 * once.
 */
package unnamed;

public class ParsedUrl {

	public String rawUrl;
	public String path;
	public String host;
	public int port;

	public ParsedUrl(String rawUrl) {
		this.rawUrl = rawUrl;
	}

	public String getHost() {
		return host;
	}

	public String getPath() {
		return path;
	}

	public int getPort() {
		return port;
	}

	public String getRawUrl() {
		return rawUrl;
	}

	public void setDetailInfo(String host, int port, String path) {
		this.host = host;
		this.port = port;
		this.path = path;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setRawUrl(String rawUrl) {
		this.rawUrl = rawUrl;
	}

}
