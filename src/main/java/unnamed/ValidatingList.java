/*
 * ArrayList that drops elements whose isValid() returns false when they are passed to add or to
 * either addAll. The valid ones are added in their original order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ValidatingList<T extends DefaultValidator>  extends ArrayList<T> {

    private void removeInvalid(Collection<? extends T> c) {
        Iterator<? extends T> it = c.iterator();
        while (it.hasNext()) {
            T t = it.next();
            if (!t.isValid()) {
                it.remove();
            }
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        // Filters a copy, so the caller's collection is never modified.
        ArrayList<T> valid = new ArrayList<T>(c);
        removeInvalid(valid);
        return super.addAll(valid);
    }

    @Override
    public boolean add(T t) {
        if (!t.isValid()) {
            // An invalid element is rejected by returning false; no exception is thrown.
            return false;
        }
        return super.add(t);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        ArrayList<T> valid = new ArrayList<T>(c);
        removeInvalid(valid);
        return super.addAll(index, valid);
    }
}
