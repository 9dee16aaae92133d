package unnamed;

import com.torbedor.iReader.cache.base.ErrorParse;
import com.torbedor.iReader.cache.base.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends BaseRequest<JSONObject> {
    /**
     * @param method HTTP method.
     * @param url    Request Url.
     * @param jsonRequest Push JSONObect Object.
     * @param listener Respond to Listener.
     * @param errorListener Error Listener.
     */
	public JsonRequest(int method, String url,JSONObject jsonRequest
			, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
				errorListener);
	}
    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // A bad charset or bad JSON comes back as an error response, never as a thrown
            // exception.
            String jsonString = new String( response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ErrorParse(e));
        } catch (JSONException je) {
            return Response.error(new ErrorParse(je));
        }
    }
    /**
     * Makes a GET request (method 0) without a body, otherwise a POST request (method 1).
     * @param url    Request Url.
     * @param jsonRequest Push JSONObect Object.
     * @param listener Respond to Listener.
     * @param errorListener Error Listener.
     */
	public JsonRequest(String url,JSONObject jsonRequest,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
		// The body is the JSON text, or null when no object is given.
		this((jsonRequest == null) ? 0 : 1 , url ,jsonRequest,listener, errorListener);
	}

	@Override
	public String getDiskFilePath() {
		// Null, so these responses get no disk file path.
		return null;
	}
}
