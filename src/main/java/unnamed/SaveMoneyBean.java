package unnamed;

import java.util.List;

/**
 * What the super VIP "save money" dialog shows, as the server sends it (parsed with Gson, so the
 * field names are the JSON keys): the books the user would have saved on, the amount saved, and
 * the button's text and link.
 */
public class SaveMoneyBean {
    private List<SaveMoneyBook> books;

    private String save_amount;

    private String button_text;

    private String button_url;

    public List<SaveMoneyBook> getBooks() {
        return books;
    }

    public String getSave_amount() {
        return save_amount;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getButton_url() {
        return button_url;
    }

    /**
     * One book of the dialog: its name, cover URL and the money saved on it.
     */
    public static class SaveMoneyBook {
        private String name;

        private String cover;

        private String save_money;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getSave_money() {
            return save_money;
        }
    }
}
