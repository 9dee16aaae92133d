/*
 * Holds a book's introduction in plain-text and rich forms, together with its language, a web URL
 * and two flags, with a getter and setter for each field and no checks or conversion.
 */
package unnamed;

public class BookIntroInfo {
    public String language;

    public String txtIntro;

    public String richIntro;

    public String webUrl;

    /**
     * Reached through isQTResource and setQTResource, whose names use uppercase QT while the field
     * does not.
     */
    public boolean qtResource;

    public boolean checkingUrl;

    public String getLanguage() {
        return language;
    }

    public String getRichIntro() {
        return richIntro;
    }

    public String getTxtIntro() {
        return txtIntro;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isCheckingUrl() {
        return checkingUrl;
    }

    public boolean isQTResource() {
        return qtResource;
    }

    public void setCheckingUrl(boolean checkingUrl) {
        this.checkingUrl = checkingUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setQTResource(boolean qtResource) {
        this.qtResource = qtResource;
    }

    public void setRichIntro(String richIntro) {
        this.richIntro = richIntro;
    }

    public void setTxtIntro(String txtIntro) {
        this.txtIntro = txtIntro;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
