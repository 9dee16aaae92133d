/*
 * Carries one API call: adds a name, a listener and path segments to the base request, which takes
 * the other arguments; the constructor leaves pathSegments null, and the cache, retry and verify
 * flags start enabled.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public class ApiRequest extends BaseApiRequest {

	public String name;

	public ApiListener listener;

	public List<String> pathSegments;

	public boolean cacheEnabled = true;
	public boolean retryEnabled = true;
	public boolean verifyEnabled = true;

	public ApiRequest(String callerPackage, String name, long identity,
			boolean async, String params, ApiListener l,
			HashMap<String, String> headers) {
		super(callerPackage, identity, async, params, headers);
		this.name = name;
		this.listener = l;
	}
}
