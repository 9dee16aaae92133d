package com.torbedor.iReader.voice.entity;

/**
 * Key answer for a protected reading / listening link: encStr is appended to the page URL as
 * "dk", type says what the key unlocks and btnText is the label of the button that opens it.
 */
public class ReadSecretKey {
    public String type;
    public String encStr;
    public String btnText;

    public ReadSecretKey() {
    }
}
