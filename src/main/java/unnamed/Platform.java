/*
 * Picks the runtime variant (Android, Java 8 or a plain default) once, at class load, and exposes
 * it through get(). Each variant supplies the call adapter and converter factories to install by
 * default, how many of each it adds, the callback executor, and how interface default methods are
 * detected and invoked. The count methods match the sizes of the lists their factory methods
 * return, so the two must change together.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;

public class Platform {
  public static final Platform PLATFORM = findPlatform();

  public static Platform get() {
    return PLATFORM;
  }

  public static Platform findPlatform() {
    try {
      Class.forName("android.os.Build");
      // Finding the Build class is not enough: SDK_INT must also be non-zero, otherwise detection
      // falls through to the Optional check.
      if (Build.VERSION.SDK_INT != 0) {
        return new AndroidPlatform();
      }
    } catch (ClassNotFoundException ignored) {
    }
    try {
      // java.util.Optional arrived in Java 8, so its presence selects the Java 8 variant.
      Class.forName("java.util.Optional");
      return new Java8Platform();
    } catch (ClassNotFoundException ignored) {
    }
    return new Platform();
  }

  public List<? extends CallAdapter.Factory> defaultCallAdapterFactories(
      @Nullable Executor callbackExecutor) {
    // A given executor routes callbacks through the executor factory; without one, the direct
    // factory is used.
    if (callbackExecutor != null) {
      return singletonList(new ExecutorCallAdapterFactory(callbackExecutor));
    }
    return singletonList(DirectCallAdapterFactory.INSTANCE);
  }

  public List<? extends ResponseConverter.Factory> defaultConverterFactories() {
    return emptyList();
  }

  public int getCallAdapterCount() {
    return 1;
  }

  public @Nullable Object invokeDefaultMethod(
      Method method, Class<?> declaringClass, Object object, @Nullable Object... args)
      throws Throwable {
    throw new UnsupportedOperationException();
  }

  public int getConverterCount() {
    return 0;
  }

  public @Nullable Executor defaultCallbackExecutor() {
    return null;
  }

  public boolean isDefaultMethod(Method method) {
    return false;
  }

  public static class AndroidPlatform extends Platform {
    @Override
    public List<? extends CallAdapter.Factory> defaultCallAdapterFactories(
        @Nullable Executor callbackExecutor) {
      // Requires a non-null executor; a null raises AssertionError instead of falling back to the
      // direct factory as the base class does.
      if (callbackExecutor == null) throw new AssertionError();
      ExecutorCallAdapterFactory executorFactory =
          new ExecutorCallAdapterFactory(callbackExecutor);
      // From API 24 the future factory is placed ahead of the executor factory, giving two
      // entries; below that, only the executor factory is returned.
      return Build.VERSION.SDK_INT >= 24
          ? asList(FutureCallAdapterFactory.INSTANCE, executorFactory)
          : singletonList(executorFactory);
    }

    @Override
    public int getCallAdapterCount() {
      return Build.VERSION.SDK_INT >= 24 ? 2 : 1;
    }

    @Override
    public List<? extends ResponseConverter.Factory> defaultConverterFactories() {
      return Build.VERSION.SDK_INT >= 24
          ? singletonList(OptionalConverterFactory.INSTANCE)
          : emptyList();
    }

    @Override
    public int getConverterCount() {
      return Build.VERSION.SDK_INT >= 24 ? 1 : 0;
    }

    @Override
    public Executor defaultCallbackExecutor() {
      // Each call builds a new executor whose handler posts work onto the main looper.
      return new MainThreadExecutor();
    }

    @IgnoreJRERequirement
    @Override
    public boolean isDefaultMethod(Method method) {
      // Method.isDefault exists only from API 24, so the SDK check must come first to avoid
      // calling it on older devices.
      return Build.VERSION.SDK_INT >= 24 && method.isDefault();
    }

    public static class MainThreadExecutor implements Executor {
      public final Handler handler = new Handler(Looper.getMainLooper());

      @Override
      public void execute(Runnable r) {
        // post queues r on the main thread's message queue; it is never run inline, even when
        // called from that thread.
        handler.post(r);
      }
    }
  }

  @IgnoreJRERequirement
  public static class Java8Platform extends Platform {
    @Override
    public List<? extends CallAdapter.Factory> defaultCallAdapterFactories(
        @Nullable Executor callbackExecutor) {
      // Capacity 2 matches getCallAdapterCount; the future factory always comes first, followed by
      // the executor factory or the direct factory.
      List<CallAdapter.Factory> adapterFactories = new ArrayList<>(2);
      adapterFactories.add(FutureCallAdapterFactory.INSTANCE);
      if (callbackExecutor != null) {
        adapterFactories.add(new ExecutorCallAdapterFactory(callbackExecutor));
      } else {
        adapterFactories.add(DirectCallAdapterFactory.INSTANCE);
      }
      return Collections.unmodifiableList(adapterFactories);
    }

    @Override
    public List<? extends ResponseConverter.Factory> defaultConverterFactories() {
      return singletonList(OptionalConverterFactory.INSTANCE);
    }

    @Override
    public @Nullable Object invokeDefaultMethod(
        Method method, Class<?> declaringClass, Object object, @Nullable Object... args)
        throws Throwable {
      // The private Lookup(Class, int) constructor is opened reflectively to get a full-access
      // lookup for declaringClass. That lookup lets unreflectSpecial call the interface's default
      // body on object directly, rather than dispatching virtually through object again.
      Constructor<MethodHandles.Lookup> constructor =
          MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
      constructor.setAccessible(true);
      return constructor
          .newInstance(declaringClass, -1 /* all access modes */)
          .unreflectSpecial(method, declaringClass)
          .bindTo(object)
          .invokeWithArguments(args);
    }

    @Override
    public boolean isDefaultMethod(Method method) {
      return method.isDefault();
    }

    @Override
    public int getCallAdapterCount() {
      return 2;
    }

    @Override
    public int getConverterCount() {
      return 1;
    }
  }
}
