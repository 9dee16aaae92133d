/*
 * Matches the whole input against a geo pattern and parses latitude, longitude and an optional
 * altitude as doubles. Any mismatch, unparsable number or out-of-range value returns null instead
 * of a GeoParsedResult.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses "geo:" URIs, which specify a location.
 */
public final class GeoUriParser extends AbstractUrlParser {

    /**
     * Group 1 is latitude, group 2 longitude, group 3 optional altitude and group 4 everything
     * after '?'. The character class also admits strings such as "1-2", which parseDouble rejects.
     */
    private static final Pattern GEO_PATTERN = Pattern.compile(
            "geo:([\\-0-9.]+),([\\-0-9.]+)(?:,([\\-0-9.]+))?(?:\\?(.*))?",
            Pattern.CASE_INSENSITIVE);

    @Override
    public GeoParsedResult parse(Result2 urlResult) {
        String rawText = extractText(urlResult);
        Matcher m = GEO_PATTERN.matcher(rawText);
        if (!m.matches()) return null;

        String query = m.group(4);

        double latitude;
        double longitude;
        double altitude;
        try {
            latitude = Double.parseDouble(m.group(1));
            if (latitude > 90.0 || latitude < -90.0) {
                return null;
            }
            longitude = Double.parseDouble(m.group(2));
            if (longitude > 180.0 || longitude < -180.0) {
                return null;
            }
            String altitudeString = m.group(3);
            if (altitudeString == null) {
                // With no altitude, "geo:48.2,16.37?z=10" yields latitude 48.2, longitude 16.37,
                // altitude 0.0 and query "z=10".
                altitude = 0.0;
            } else {
                altitude = Double.parseDouble(m.group(3));
                // A negative altitude rejects the whole URI, while 0 is accepted.
                if (altitude < 0.0) {
                    return null;
                }
            }
        } catch (NumberFormatException ignored) {
            // thrown if a coordinate does not parse to a double.
            return null;
        }

        return new GeoParsedResult(latitude, longitude, altitude, query);
    }

}
