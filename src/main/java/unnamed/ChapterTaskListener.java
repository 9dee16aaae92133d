package unnamed;

/**
 * The voice (audio book) player listener of the reading core: loading a chapter and its fee,
 * preparing, buffering, position, state, completion, errors; listeners with a higher weight are
 * told first: VoicePlayerListener under the name that its callers use.
 */
public interface ChapterTaskListener extends VoicePlayerListener {
}
