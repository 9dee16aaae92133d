package unnamed;

/**
 * One entry of the episode-count choices of a whole-album order: its label, the number of
 * programs it buys, its kind (2 a pack of that many, 1 all programs, 0 "other", which asks for a
 * count) and the volume discount that applies to it (0 for none).
 */
public class ChoiceItem {

    public String title;
    public int count;
    public int type;
    public double discount;

    public ChoiceItem(String title, int count, int type) {
        this.title = title;
        this.count = count;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
