package unnamed;

/**
 * Outcome of one network diagnosis request: what the server answered and how long it took (ms).
 */
public class DiagnoseResult {
    private String response;

    private long time;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
