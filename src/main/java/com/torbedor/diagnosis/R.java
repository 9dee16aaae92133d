package com.torbedor.diagnosis;

public final class R {

    public static final class id {
        public static final int tag_view_onclick_timestamp = 0x7f0a0f25;
    }
}
