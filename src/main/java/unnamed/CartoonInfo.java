/*
 * Plain data holder for a cartoon's title, description and author, and its items, each with an id,
 * name, link and image link.
 */
package unnamed;

import java.util.ArrayList;

public class CartoonInfo {
    public String title;
    public String description;
    public String author;
    public ArrayList<CartoonItem> items;

    public static class CartoonItem {
        public String id;
        public String url;
        public String imageUrl;
        public String name;
    }
}
