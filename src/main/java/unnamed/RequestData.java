/*
 * Request holder whose label reads as empty text when unset, plus a builder that passes its config
 * to applyConfig and writes its own label into the new request's sourceId.
 */
package unnamed;

public class RequestData {
    public String label;
    public String sourceId;

    public String getLabel() {
        return label == null ? "" : label;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void applyConfig(Placeholder2 config){}

    public static class ConfigBuilder {

        public Placeholder2 config;
        public String label;

        private void copyInto(RequestData request) {
            request.applyConfig(config);
            // A built request's label stays null, so getLabel gives empty text.
            request.setSourceId(label);
        }

        public RequestData build() {
            RequestData request = new RequestData();
            copyInto(request);
            return request;
        }

    }
}
