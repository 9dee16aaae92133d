package unnamed;

/**
 * Marks the activities that show the terms (privacy statement and user agreement) to sign,
 * update or read.
 */
public interface TermsHost {
}
