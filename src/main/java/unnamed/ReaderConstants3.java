/*
 * Shared integer constants, each named after its own value. The codes fall in ranges
 * 100001–100003, 200001–200007, 300001–300008, 500001–500013, 700001 and 2100001–2100002,
 * alongside small values 1 through 9.
 */
package unnamed;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers add nothing.
 * A class implementing this interface can use the names unqualified.
 */
public interface ReaderConstants3
{
    /**
     * 300006–300008 are declared before 300001–300005; declaration order has no effect on the
     * values.
     */
    public static final int CODE_300006 = 300006;
    public static final int CODE_300007 = 300007;
    public static final int CODE_300008 = 300008;

    public static final int CODE_500001 = 500001;
    public static final int CODE_500002 = 500002;
    public static final int CODE_500003 = 500003;
    public static final int CODE_500004 = 500004;
    public static final int CODE_500005 = 500005;
    public static final int CODE_500006 = 500006;
    public static final int CODE_500007 = 500007;
    public static final int CODE_500008 = 500008;
    public static final int CODE_500009 = 500009;
    public static final int CODE_500010 = 500010;
    public static final int CODE_500011 = 500011;
    public static final int CODE_500012 = 500012;
    public static final int CODE_500013 = 500013;
    public static final int CODE_700001 = 700001;

    /**
     * VALUE_n equals n, so VALUE_1 through VALUE_9 are the plain integers 1 to 9.
     */
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_7 = 7;
    public static final int VALUE_8 = 8;
    public static final int VALUE_9 = 9;

    /**
     * These two codes have seven digits, unlike every other code here, which has six.
     */
    public static final int CODE_2100001 = 2100001;
    public static final int CODE_2100002 = 2100002;

    public static final int CODE_100001 = 100001;
    public static final int CODE_100002 = 100002;

    public static final int CODE_100003 = 100003;

    public static final int CODE_200001 = 200001;

    public static final int CODE_200002 = 200002;

    public static final int CODE_200003 = 200003;

    public static final int CODE_200004 = 200004;

    public static final int CODE_200005 = 200005;

    public static final int CODE_200006 = 200006;

    public static final int CODE_200007 = 200007;

    public static final int CODE_300001 = 300001;
    public static final int CODE_300002 = 300002;
    public static final int CODE_300003 = 300003;
    public static final int CODE_300004 = 300004;
    public static final int CODE_300005 = 300005;


}
