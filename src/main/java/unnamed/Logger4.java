/*
 * Declares a logging contract with one method per level, each taking a context tag and a message;
 * one error variant also accepts a Throwable, which may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Logger4 {

	public void error(@NonNull String context, @NonNull String msg);

	public void error(@NonNull String context, @NonNull String msg, @Nullable Throwable t);

	public void verbose(@NonNull String context, @NonNull String msg);

	public void debug(@NonNull String context, @NonNull String msg);

	public void info(@NonNull String context, @NonNull String msg);

	public void warn(@NonNull String context, @NonNull String msg);
}
