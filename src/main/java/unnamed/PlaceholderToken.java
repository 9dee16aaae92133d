package unnamed;

/**
 * A placeholder token.
 */
public final class PlaceholderToken extends BaseToken {

    /**
     * '$' char.
     */
    public static final char DOLLAR_CHAR = '$';

    /**
     * The placeholder symbol.
     */
    public final char symbol;

    /**
     * Constructor.
     *
     * @param index  the index in the input
     * @param symbol the symbol
     */
    public PlaceholderToken(final int index, final char symbol) {
        super(index);
        this.symbol = symbol;
    }

    /**
     * Returns the symbol.
     *
     * @return the symbol
     */
    public char getSymbol() {
        return symbol;
    }

    /**
     * Returns true if the symbol is a dollar.
     *
     * @return true if the symbol is a dollar
     */
    public boolean isDollar() {
        // Only DOLLAR_CHAR counts; any other symbol gives false. symbol is final, so the answer
        // never changes.
        return symbol == DOLLAR_CHAR;
    }
}
