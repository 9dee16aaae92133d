package unnamed;

/**
 * A scanned contact card (names, phones, e-mails, addresses, company, title, ...).
 */
public final class ContactResult extends ParsedResult {
    private final String[] names;
    private final String[] nicknames;
    private final String pronunciation;
    private final String[] phoneNumbers;
    private final String[] phoneTypes;
    private final String[] emails;
    private final String[] emailTypes;
    private final String instantMessenger;
    private final String note;
    private final String[] addresses;
    private final String[] addressTypes;
    private final String org;
    private final String birthday;
    private final String title;
    private final String[] urls;
    private final String[] geo;

    public ContactResult(String[] names, String[] nicknames, String pronunciation, String[] phoneNumbers,
                         String[] phoneTypes, String[] emails, String[] emailTypes, String instantMessenger,
                         String note, String[] addresses, String[] addressTypes, String org, String birthday,
                         String title, String[] urls, String[] geo) {
        super(QrContentType.ADDRESSBOOK);
        this.names = names;
        this.nicknames = nicknames;
        this.pronunciation = pronunciation;
        this.phoneNumbers = phoneNumbers;
        this.phoneTypes = phoneTypes;
        this.emails = emails;
        this.emailTypes = emailTypes;
        this.instantMessenger = instantMessenger;
        this.note = note;
        this.addresses = addresses;
        this.addressTypes = addressTypes;
        this.org = org;
        this.birthday = birthday;
        this.title = title;
        this.urls = urls;
        this.geo = geo;
    }

    @Override
    public String getDisplayResult() {
        StringBuilder result = new StringBuilder(100);
        maybeAppend(names, result);
        maybeAppend(nicknames, result);
        maybeAppend(pronunciation, result);
        maybeAppend(title, result);
        maybeAppend(org, result);
        maybeAppend(addresses, result);
        maybeAppend(phoneNumbers, result);
        maybeAppend(emails, result);
        maybeAppend(instantMessenger, result);
        maybeAppend(urls, result);
        maybeAppend(birthday, result);
        maybeAppend(geo, result);
        maybeAppend(note, result);
        return result.toString();
    }
}
