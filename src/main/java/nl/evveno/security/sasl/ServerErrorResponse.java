package nl.evveno.security.sasl;

/**
 * The server error response of RFC 7628 section 3.2.2, sent to the client as JSON.
 */
public class ServerErrorResponse {
    /**
     * Status is written without JSON escaping.
     */
    private final String status;

    public ServerErrorResponse(final String status) {
        this.status = status;
    }

    /**
     * Example: status invalid_token yields {"status":"invalid_token"}.
     */
    public String toString() {
        return "{\"status\":\"" + status + "\"}";
    }

}
