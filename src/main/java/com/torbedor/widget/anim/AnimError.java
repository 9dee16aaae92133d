package com.torbedor.widget.anim;

/**
 * Outcome of decoding an animation file. A file that decodes only in part (cut short, or with
 * damaged data) still gives a drawable, but reports the error here.
 */
public enum AnimError {
    NO_ERROR,
    /** The source could not be read to the end. */
    SOURCE_EXCEPTION,
    /** The file ends before its last frame. */
    SOURCE_INCOMPLETE,
    /** The file holds data that is not a valid image. */
    SOURCE_MALFORMED_DATA
}
