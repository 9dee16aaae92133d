package com.torbedor.iReader.Plug.Tts;

/**
 * Which text the read-aloud loads next: from the previous page, or from here on.
 */
public enum LoadDirction {
    pre,
    next_here
}
