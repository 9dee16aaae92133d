package unnamed;

import java.util.Map;

/**
 * Supplies tab fragment classes, tab items keyed by name, and the home tab's name.
 */
public interface TabProvider
{
	public abstract Class getMethodFragment(String s);
	public abstract Map<String, TabItem2> getTabBeanMap(SupportFlags supportFlags);
	public abstract String getHomeTab();
	
}
