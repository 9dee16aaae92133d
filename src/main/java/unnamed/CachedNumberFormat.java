/*
 * Shares one process-wide number formatter that follows the device's default locale. The Holder
 * supplies the single instance. getNumberFormat compares the cached locale with
 * Locale.getDefault() and rebuilds the NumberFormat when they differ, before handing the instance
 * out. Every format overload is synchronized on that instance and delegates to the current
 * NumberFormat, since NumberFormat itself is not thread-safe.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Locale;

public class CachedNumberFormat implements NumberFormatter {

    /**
     * Replaced together with locale in refreshFormat; both start from the default locale at
     * construction.
     */
    public NumberFormat numberFormat;
    public Locale locale;

    public CachedNumberFormat() {
        this.locale = Locale.getDefault();
        this.numberFormat = NumberFormat.getNumberInstance();
    }

    /**
     * 判断Locale是否发生变化
     */
    private synchronized boolean isLocaleChanged() {
        return !locale.equals(Locale.getDefault());
    }

    /**
     * 更新NumberFormat对象
     */
    private synchronized void refreshFormat() {
        this.numberFormat = NumberFormat.getNumberInstance();
        this.locale = Locale.getDefault();
    }

    /**
     * 返回NumberFormatter，若Locale发生变化则先更新NumberFormat对象
     *
     * @return NumberFormatter
     */
    @NonNull
    public static NumberFormatter getNumberFormat() {
        CachedNumberFormat cachedNumberFormat = Holder.getInstance();
        // Example: after the system moves from a locale with a decimal point to one with a decimal
        // comma, the next call here rebuilds the format, so 1.5 comes out as 1,5.
        if (cachedNumberFormat.isLocaleChanged()) {
            cachedNumberFormat.refreshFormat();
        }
        return cachedNumberFormat;
    }

    @Override
    public synchronized String format(double number) {
        return numberFormat.format(number);
    }

    @Override
    public synchronized String format(long number) {
        return numberFormat.format(number);
    }

    @Override
    public synchronized StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        return numberFormat.format(number, toAppendTo, pos);
    }

    @Override
    public synchronized StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        return numberFormat.format(number, toAppendTo, pos);
    }

    public static class Holder {

        public static final CachedNumberFormat INSTANCE = new CachedNumberFormat();

        public static CachedNumberFormat getInstance() {
            return INSTANCE;
        }
    }
}
