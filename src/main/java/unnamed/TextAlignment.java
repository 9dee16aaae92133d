/*
 * Horizontal text alignment with a none value that OR treats as unset, plus tests for each set
 * alignment.
 */
package unnamed;

public enum TextAlignment {
    none,
    left,
    right,
    center;

    /**
     * Returns other unless it is none: left.OR(center) gives center, while left.OR(none) keeps
     * left.
     */
    public TextAlignment OR(final TextAlignment other) {
        return other != none ? other : this;
    }

    public boolean isCenter() {
        return this == center;
    }

    public boolean isLeft() {
        return this == left;
    }

    public boolean isRight() {
        return this == right;
    }
}
