/*
 * Sorts strings by the index each has in OrderRegistry.getOrder(), so the string with the smaller
 * index comes first.
 */
package unnamed;

import java.util.Comparator;

public class OrderComparator
    implements Comparator
{

    public OrderComparator(Config config)
    {
    }

    @Override
    public int compare(Object left, Object right)
    {
        return OrderRegistry.getOrder().indexOf((String) left) - OrderRegistry.getOrder().indexOf((String) right);
    }
}
