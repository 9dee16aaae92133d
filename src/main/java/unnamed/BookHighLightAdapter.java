/*
 * Empty subclass exposing BookHighLight in this package, adding no behavior.
 */
package unnamed;

import com.torbedor.iReader.JNI.runtime.BookHighLight;

public class BookHighLightAdapter extends BookHighLight {}
