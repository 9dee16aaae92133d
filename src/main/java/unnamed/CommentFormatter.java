package unnamed;

/**
 * Formats comment counts for display (plain below 10000, then in ten-thousands, or K/M in English).
 * It is the {@link CommentCountFormatter}: {@code formatCommentPerson} gives the full text,
 * {@code formatCommentTimes} the short one.
 */
public class CommentFormatter extends CommentCountFormatter {
}
