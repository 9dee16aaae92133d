package unnamed;

/**
 * The service state of the user's country as CountryManager holds it: SERVICE_COUNTRY once the
 * country is known to be served (no state is set before).
 */
public enum ServiceCountryState {
    SERVICE_COUNTRY
}
