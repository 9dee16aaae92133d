/*
 * Adapts ResponseParser to string responses: convertResp calls convert, which passes the string to
 * parseResponse, so a subclass only has to implement parseResponse.
 */
package unnamed;

import java.io.IOException;

public abstract class BaseCloudConverter<E extends RequestEvent, R extends BaseResponse>
        implements ResponseParser<E, R, CloudRequest, String> {

    public R convert(String response) throws IOException {
        return parseResponse(response);
    }

    public abstract R parseResponse(Object obj) throws IOException;

    @Override
    public R convertResp(String response) throws IOException {
        return convert(response);
    }
}
