package unnamed;

public interface SearchCallback {
    /**
     * Called with a type code and an untyped parameter.
     */
    void onStartSearch(int type, Object param);
}
