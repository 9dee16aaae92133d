// Stand-in for the HVI ability SDK annotation FsmEvent: marks a state's method as the handler of
// the named state-machine event.
package com.huawei.hvi.ability.component.fsm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FsmEvent {
    String name();
}
