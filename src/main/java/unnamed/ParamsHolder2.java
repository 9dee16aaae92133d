/*
 * Pairs an array of parameters with a separate count. of stores the array reference and the count
 * exactly as passed, without comparing the count to the array length.
 */
package unnamed;

public final class ParamsHolder2<Params> {
    public Params[] params;
    public int count;

    public static <Params> ParamsHolder2 of(int count, Params[] params) {
        ParamsHolder2 result = new ParamsHolder2();
        result.params = params;
        result.count = count;
        return result;
    }

    public Params[] getParams() {return params;}

    public int getCount() {return count;}
}
