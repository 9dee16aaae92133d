package unnamed;

/**
 * Who asked for the tab briefs (for example "TabBriefUtil#getTabBriefsFromNet") and the country
 * code and account type at the time of the request. isChanged tells whether either has changed
 * since, in which case the answer no longer fits the phone and is not stored.
 */
public class TabBriefSource {
    private final String where;
    private final String countryCode;
    private final int accountType;

    public TabBriefSource(String where) {
        this.where = where;
        this.countryCode = CountryManager.getInstance().getCountryCode();
        this.accountType = HrRequestSdk.getCommonRequestConfig().getAccountType();
    }

    public String getWhere() {
        return where;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getAccountType() {
        return accountType;
    }

    public boolean isChanged() {
        return !StringUtils4.isEqual(countryCode, CountryManager.getInstance().getCountryCode())
                || accountType != HrRequestSdk.getCommonRequestConfig().getAccountType();
    }
}
