/*
 * Abstract request built on BaseHttpRequest that passes its HTTP events on to an
 * HttpEventListener2 held in eventListener3. The constructor creates the header map first and then
 * registers the listener. Every post method except the three-argument image upload first rewrites
 * the URL through DnsManager.getFixedUrl and then calls the matching BaseHttpRequest method.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
public abstract class HttpsChannelRequest extends BaseHttpRequest {

	public static final String CHANNEL_KEY = "httpschannel";
	
	public HttpEventListener2 eventListener3;

	public HttpsChannelRequest(HttpEventListener2 l) {
		// Subclasses can override initHeaders to supply a different map; it is called before any
		// listener is set.
		requestHeaders = initHeaders();
		setOnHttpsEventListener(l);
	}

	/** A fresh header map, kept in the order the headers are set. */
	protected Map<String, String> initHeaders() {
		return new LinkedHashMap<String, String>();
	}

	public void onPost(String url, Map<String, String> params) {
		DnsManager dnsHelper = DnsManager.getInstance();
		url = dnsHelper.getFixedUrl(url);
		getUrlString(url, params);
	}
	/**
	 * 同步方式获取下载内容
	 */
	public void onPostSync(String url, Map<String, String> params) {
		DnsManager dnsHelper = DnsManager.getInstance();
		url = dnsHelper.getFixedUrl(url);
		getUrlStringSync(url, params);
	}

	/**
	 * 用于上传图片
	 */
	public void onPostImageFile(String url, String filePath, Map<String, String> params, boolean isSafedUrl) {
		DnsManager dnsHelper = DnsManager.getInstance();
		url = dnsHelper.getFixedUrl(url);
		getUrlFilePost(url, params, filePath, isSafedUrl);
	}
	/**
	 * 用于上传图片
	 */
	public void onPostImageFile(String url, String filePath, Map<String, String> params) {
		// Unlike the four-argument overload, this one skips the DnsManager URL rewrite and always
		// passes true for isSafedUrl.
		getUrlFilePost(url, params, filePath, true);
	}

	public void onPostByFormData(String url, Map<String,String> headers,Map<String,String> para){
		DnsManager dnsHelper = DnsManager.getInstance();
		url = dnsHelper.getFixedUrl(url);
		// The extra headers are applied before getUrlString sends the form parameters.
		setRequestProperty(headers);
		getUrlString(url, para);
	}

	public void setOnHttpsEventListener(HttpEventListener2 l) {
		eventListener3 = l;

		// The adapter drops the BaseHttpRequest argument and reads eventListener3 only when an
		// event fires, so it forwards to whichever listener was stored most recently.
		setOnHttpEventListener(new HttpEventListener() {

			@Override
			public void onHttpEvent(BaseHttpRequest hr, int what, Object param) {
				getEventListener(HttpsChannelRequest.this).onHttpEvent(what, param);
			}
		});
	}

	public static HttpEventListener2 getEventListener(HttpsChannelRequest hsr) {
		return hsr.eventListener3;
	}
}
