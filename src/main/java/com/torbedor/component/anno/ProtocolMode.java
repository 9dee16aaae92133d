/*
 * Marker annotation with no elements, kept in source only and absent from compiled classes.
 */
package com.torbedor.component.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProtocolMode {
}
