package unnamed;

public interface ValueListener extends StringCallback2 {
    @Override
    public void onResult(String result);
    /**
     * Adds a numeric value alongside the string result of StringCallback2.
     */
    public void onValue(Integer code);
}
