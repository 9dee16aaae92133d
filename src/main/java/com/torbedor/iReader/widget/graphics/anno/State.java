/*
 * Source-only lint annotation that limits an int argument, such as the state given to
 * ZySelector.selector, to the state constants in Shape; it is gone at run time.
 */
package com.torbedor.iReader.widget.graphics.anno;

import androidx.annotation.IntDef;

import com.torbedor.iReader.widget.graphics.Shape;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        Shape.EMPTY_STATE,
        Shape.STATE_ENABLED,
        Shape.STATE_FOCUSED,
        Shape.STATE_SELECTED,
        Shape.STATE_WINDOW_FOCUSED,
        Shape.STATE_CHECKED,
        Shape.STATE_CHECKABLE,
        Shape.STATE_PRESSED,
})
public @interface State {
}
