/*
 * Parses smtp:address:subject:body text into a ParsedUrl2, returning null for anything else.
 */
package unnamed;

public final class SmtpUrlParser extends AbstractUrlParser {
    @Override
    public ParsedUrl2 parse(Result2 result) {
        String url = AbstractUrlParser.extractText(result);
        // Only an all-lowercase or all-uppercase prefix matches, so Smtp: is rejected.
        if (!url.startsWith("smtp:") && !url.startsWith("SMTP:")) {
            return null;
        }

        url = url.substring(5);

        String body = null;
        String subject = null;

        int idx = url.indexOf(':');
        if (idx >= 0) {
            subject = url.substring(idx + 1);
            url = url.substring(0, idx);

            idx = subject.indexOf(':');
            if (idx >= 0) {
                body = subject.substring(idx + 1);
                subject = subject.substring(0, idx);
            }
        }

        return new ParsedUrl2(new String[]{url}, null, null, subject, body);
    }
}
