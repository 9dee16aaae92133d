/*
 * Twelve content kinds, whose declaration order fixes each constant's ordinal.
 */
package unnamed;

public enum QrContentType
{
    ADDRESSBOOK, EMAIL_ADDRESS, PRODUCT, URI, TEXT, GEO, TEL, SMS, CALENDAR, WIFI, ISBN, VIN;

    private QrContentType() {
    }
}
