/*
 * Immutable geographic result holding latitude, longitude, altitude and an optional query, tagged
 * QrContentType.GEO. It renders two strings: a geo: URI and a readable display line.
 */
package unnamed;

/**
 * Parsed georesult
 *
 */
public final class GeoParsedResult extends ParsedResult {

    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final String query;

    public GeoParsedResult(double latitude,
                    double longitude,
                    double altitude,
                    String query) {
        super(QrContentType.GEO);
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.query = query;
    }

    /**
     * get latitude
     * @return double
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * get longitude
     * @return double
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * get altitude
     * @return double
     */
    public double getAltitude() {
        return altitude;
    }

    /**
     * get query
     * @return String
     */
    public String getQuery() {
        return query;
    }

    /**
     * get geoURI
     * @return String
     */
    public String getGeoURI() {
        StringBuilder result = new StringBuilder();
        result.append("geo:");
        result.append(latitude);
        result.append(',');
        result.append(longitude);
        // Altitude appears only when positive, so 0 and negative values are dropped. Example:
        // 12.5, 3.25, altitude 0, query null gives geo:12.5,3.25.
        if (altitude > 0) {
            result.append(',');
            result.append(altitude);
        }
        // The query is appended as-is after '?', with no encoding.
        if (query != null) {
            result.append('?');
            result.append(query);
        }
        return result.toString();
    }

    @Override
    public String getDisplayResult() {
        // Example: 12.5, 3.25 with altitude 100 and query park gives 12.5, 3.25, 100.0m (park).
        // The 20 is only the builder's starting capacity.
        StringBuilder result = new StringBuilder(20);
        result.append(latitude);
        result.append(", ");
        result.append(longitude);
        if (altitude > 0.0) {
            result.append(", ");
            result.append(altitude);
            result.append('m');
        }
        if (query != null) {
            result.append(" (");
            result.append(query);
            result.append(')');
        }
        return result.toString();
    }

}
