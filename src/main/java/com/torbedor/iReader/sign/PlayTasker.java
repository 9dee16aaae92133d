package com.torbedor.iReader.sign;

import java.io.Serializable;

/**
 * Something the shelf can play as sound (e.g. a book digest with its audio): mUrl is the audio
 * address, empty when there is none.
 */
public class PlayTasker implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mUrl = "";

    public boolean hasPlayUrl() {
        return mUrl != null && mUrl.length() > 0;
    }
}
