package unnamed;

import java.util.Map;

/**
 * The business parameters of a content-server request, as the event converters fill them
 * (put(key, value)): the "data" part of the signed JSON body. Built over the request's own map,
 * so what a converter puts goes into the body.
 */
public class RequestParams extends DataMap {

    public RequestParams() {
    }

    public RequestParams(Map<String, Object> data) {
        super(data);
    }
}
