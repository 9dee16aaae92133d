/*
 * Maps service interfaces to their PluginService definitions and builds instances on demand. get
 * looks the type up and returns a cached instance for singleton definitions. Otherwise it
 * instantiates one and caches it when the definition is a singleton. instantiate prefers a preset
 * instance, then a (Context, AnalyticsInstance) constructor, then a (Context) one, then the no-arg
 * constructor, and yields null when construction fails.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceLocator {
	public final Map<Class<?>, PluginService> definitions = new HashMap<Class<?>, PluginService>();

	public ServiceLocator(List<PluginService> services) {
		register(services);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(AnalyticsInstance context, Class<?> type) {
		// A type that was never registered returns null.
		PluginService definition = definitions.get(type);
		if (definition != null) {
			if (definition.isSingleton()) {
				T instance = (T) singletons.get(type);
				if (instance != null) {
					return instance;
				}
			}

			T instance = (T) instantiate(context, definition);
			// Null results are not cached, so a failed singleton is tried again on the next get.
			if (instance != null && definition.isSingleton()) {
				singletons.put(type, instance);
			}
			return instance;
		}
		return null;
	}

	public final Map<Class<?>, Object> singletons = new HashMap<Class<?>, Object>();

	public static Constructor findConstructor(Class type, Class... paramTypes) {
		Constructor[] constructors = type.getDeclaredConstructors();

		for (Constructor constructor : constructors) {
			Class[] cTypes = constructor.getParameterTypes();

			if (cTypes.length != paramTypes.length) {
				continue;
			}

			boolean found = true;

			for (int j = 0; j < paramTypes.length; j++) {
				// Parameter types must match exactly by identity; a subclass or interface match is
				// not accepted.
				if (cTypes[j] != paramTypes[j]) {
					found = false;
					break;
				}
			}

			if (found) {
				return constructor;
			}
		}
		return null;
	}

	private Object instantiate(AnalyticsInstance context, PluginService definition) {
		if (definition.getInstance() != null) {
			return definition.getInstance();
		}

		Class type = definition.getType();
		if (type == null) {
			return null;
		}

		try {
			Constructor constructor = findConstructor(type, new Class[] {Context.class, AnalyticsInstance.class});
			if (constructor != null) {
				// context is dereferenced here and in the next branch, so a null context fails
				// only when such a constructor exists.
				return constructor.newInstance(context.getContext(), context);
			}

			constructor = findConstructor(type, new Class[] {Context.class});
			if (constructor != null) {
				return constructor.newInstance(context.getContext());
			}

			return type.newInstance();

		} catch (InstantiationException e) {
			new StringBuilder("Instantiate service exception ").append(e.getLocalizedMessage()).toString();
		} catch (InvocationTargetException e) {
			new StringBuilder("Instantiate service exception ").append(e.getLocalizedMessage()).toString();
		} catch (IllegalAccessException e) {
			new StringBuilder("Instantiate service exception ").append(e.getLocalizedMessage()).toString();
		}
		return null;
	}

	public void register(List<PluginService> services) {
		if (services == null) {
			return;
		}

		for (PluginService service : services) {
			// A later definition for the same interface replaces the earlier one.
			definitions.put(service.getInterface(), service);
		}
	}


}
