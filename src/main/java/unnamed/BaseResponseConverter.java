package unnamed;

import java.io.IOException;

/**
 * Base of the converters that turn a request event into an {@link HttpRequest2} and the response
 * body back into a response bean. A subclass parses the body either in {@link #convert(String)} or
 * in {@link #parseResponse(Object)} (also named {@link #convertRawResponse(Object)}).
 *
 * @param <E> request event
 * @param <R> response bean
 */
public abstract class BaseResponseConverter<E, R> implements EventRespConverter<E, R, HttpRequest2, String> {

    /**
     * Turns the body into the response through {@link #convert(String)}.
     */
    @Override
    public R convertResp(String body) throws IOException {
        return convert(body);
    }

    /**
     * Parses the response body; by default the raw-body parser of {@link #parseResponse(Object)}.
     *
     * @param body the response body
     * @return the response, or null when no parser gives one
     */
    public R convert(String body) throws IOException {
        return parseResponse(body);
    }

    /**
     * Parses the raw response; by default through {@link #convertRawResponse(Object)}.
     *
     * @param body the raw response
     * @return the response, or null when no parser gives one
     */
    public R parseResponse(Object body) throws IOException {
        return convertRawResponse(body);
    }

    /**
     * Raw-response parser of the subclasses that give one under this name.
     *
     * @param body the raw response
     * @return null here: this base has no parser of its own
     */
    public R convertRawResponse(Object body) throws IOException {
        return null;
    }
}
