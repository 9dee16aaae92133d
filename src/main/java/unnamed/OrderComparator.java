package unnamed;

import java.util.Comparator;

public class OrderComparator
    implements Comparator
{

    public OrderComparator(Config config)
    {
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        obj = (String)obj;
        obj1 = (String)obj1;
        // Orders strings by their index in OrderRegistry's order. Absent strings get -1, so they
        // sort before all known ones.
        return OrderRegistry.getOrder().indexOf(((String) (obj))) - OrderRegistry.getOrder().indexOf(((String) (obj1)));
    }
}
