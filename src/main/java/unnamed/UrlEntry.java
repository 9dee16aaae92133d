/*
 * Pairs a tag with a ParsedUrl and a security value that starts at Integer.MAX_VALUE. Lombok
 * generates a getter and a setter for each of the three fields.
 */
package unnamed;

import lombok.Getter;
import lombok.Setter;

public class UrlEntry {
	@Setter @Getter
    public int security = Integer.MAX_VALUE;
	@Setter @Getter
    public String tag;
    @Setter @Getter
    public ParsedUrl url;

    public UrlEntry(String tag, ParsedUrl url) {
        this.tag = tag;
        this.url = url;
    }
}
