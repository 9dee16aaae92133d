/*
 * Runnable that folds one delta into the owner's entries map under key: the first delta for a key
 * creates a new Entry from key and delta, and later ones add to its total and increment its count.
 */
package unnamed;

public class AccumulateTask implements Runnable {

    public final String key;
    public final float delta;
    public final AccumulatorMap owner;

    public AccumulateTask(AccumulatorMap owner, String key, float delta) {
        this.owner = owner;
        this.key = key;
        this.delta = delta;
    }

    @Override
    public void run() {
        AccumulatorMap.Entry entry = this.owner.entries.get(this.key);
        if (entry == null) {
            AccumulatorMap.Entry newEntry = new AccumulatorMap.Entry(this.key, this.delta);
            this.owner.entries.put(this.key, newEntry);
        } else {
            entry.total += this.delta;
            ++entry.count;
        }

    }
}
