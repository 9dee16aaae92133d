package com.torbedor.widget.anim;

import java.io.IOException;

/**
 * Thrown by the native GIF decoder (AnimGif) when a GIF source can't be opened or read.
 */
public class GifIOException extends IOException {
}
