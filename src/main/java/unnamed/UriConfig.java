package unnamed;

/**
 * Where the event-log SDK registers the device and where it sends its batches.
 */
public class UriConfig {
    public final String registerUri;

    public final String[] sendUris;

    public UriConfig(String registerUri, String[] sendUris) {
        this.registerUri = registerUri;
        this.sendUris = sendUris;
    }

    public static class Builder {
        private String registerUri;

        private String[] sendUris;

        public Builder setRegisterUri(String registerUri) {
            this.registerUri = registerUri;
            return this;
        }

        public Builder setSendUris(String[] sendUris) {
            this.sendUris = sendUris;
            return this;
        }

        public UriConfig build() {
            return new UriConfig(registerUri, sendUris);
        }
    }
}
