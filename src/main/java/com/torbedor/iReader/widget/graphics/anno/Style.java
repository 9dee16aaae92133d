/*
 * Source-only lint check that limits ZyShape.shape to rectangle or oval; LINE and RING fall
 * outside it.
 */
package com.torbedor.iReader.widget.graphics.anno;

import androidx.annotation.IntDef;

import com.torbedor.iReader.widget.graphics.Shape;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        Shape.RECTANGLE,
        Shape.OVAL,
})
public @interface Style {
}
