/*
 * Returns the scaled paging touch slop through one static PagingSlopImpl chosen at class load.
 * DelegatingPagingSlopImpl forwards to ViewConfiguration.getScaledPagingTouchSlop through
 * PagingSlopApi28Impl, while LegacyPagingSlopImpl returns the general scaled touch slop instead.
 */
package unnamed;

import android.view.ViewConfiguration;

public class ViewConfigurationCompat2
{
    /**
     * Fixed to the delegating implementation, so every getScaledPagingTouchSlop call reads the
     * platform's paging slop.
     */
    public static final ViewConfigurationCompat2.PagingSlopImpl impl = new ViewConfigurationCompat2.DelegatingPagingSlopImpl();

    public static int getScaledPagingTouchSlop(ViewConfiguration configuration)
    {
        return impl.getScaledPagingTouchSlop(configuration);
    }

    public static class PagingSlopApi28Impl
    {
        public static int getScaledPagingTouchSlop(ViewConfiguration configuration)
        {
            return configuration.getScaledPagingTouchSlop();
        }
    }

    public static class DelegatingPagingSlopImpl implements ViewConfigurationCompat2.PagingSlopImpl
    {
        @Override
        public int getScaledPagingTouchSlop(ViewConfiguration configuration)
        {
            return PagingSlopApi28Impl.getScaledPagingTouchSlop(configuration);
        }
    }

    public static class LegacyPagingSlopImpl implements ViewConfigurationCompat2.PagingSlopImpl
    {
        @Override
        public int getScaledPagingTouchSlop(ViewConfiguration configuration)
        {
            return configuration.getScaledTouchSlop();
        }
    }

    public interface PagingSlopImpl
    {
        int getScaledPagingTouchSlop(ViewConfiguration configuration);
    }
}
