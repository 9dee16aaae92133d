/*
 * Returns the raw response body unchanged as the parsed String.
 */
package unnamed;

public class StringIdentityAdapter extends BaseStringResponse<String> {
    @Override
    public String parseBody(String body) {
        return body;
    }
}
