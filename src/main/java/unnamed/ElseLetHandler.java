/*
 * Declares elseLet, which takes a Kotlin block from Boolean to Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ElseLetHandler {
    void elseLet(@NotNull Function1<? super Boolean, Unit> block);
}
