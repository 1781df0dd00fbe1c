/*
 * Runs an OAUTHBEARER exchange through the JDK's Sasl lookup with this class as the token
 * validator: the system property names it, the factory builds it reflectively, and validate
 * records its arguments and accepts only the token "good".
 */
package nl.evveno.security.sasl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.Security;
import java.util.List;
import java.util.Map;

import javax.security.sasl.Sasl;
import javax.security.sasl.SaslServer;

import org.junit.Test;

public class OAuthSaslProviderTest implements OAuthTokenValidator {
    /**
     * Static because the factory creates its own instance, so the test reads the recorded
     * arguments from the class.
     */
    private static List<String> arguments;

    public void initialize(final Map<String, ?> config) {
    }

    public void dispose() {
    }

    public ServerErrorResponse validate(final String opaqueAccessToken, final String authId, final String host, final String port,
                                        final String avpHost, final String avpPort, final String avpAuthzId) {
        arguments = List.of(opaqueAccessToken, authId, host, port, avpHost, avpPort, avpAuthzId);
        return "good".equals(opaqueAccessToken) ? null : new ServerErrorResponse("invalid_token");
    }

    @Test
    public void authenticatesThroughTheJdk() throws Exception {
        Security.addProvider(new OAuthSaslProvider());
        System.setProperty(IMPLEMENTATION, OAuthSaslProviderTest.class.getName());
        Map<String, ?> props = Map.of(OAuthSaslServerFactory.PORT, "143");
        // The header carries authzid admin, then \1-separated pairs follow; each case appends its
        // token and the closing \1\1.
        String response = "n,a=admin,\1user=alice\1host=example.org\1port=993\1auth=Bearer ";
        SaslServer server = Sasl.createSaslServer("OAUTHBEARER", "imap", "localhost", props, null);
        assertNull(server.evaluateResponse((response + "good\1\1").getBytes()));
        // serverName "localhost" and port 143 come from the call and props; host and port come
        // from the client pairs.
        assertEquals(List.of("good", "alice", "localhost", "143", "example.org", "993", "admin"), arguments);
        assertEquals("admin", server.getAuthorizationID());
        server = Sasl.createSaslServer("OAUTHBEARER", "imap", "localhost", props, null);
        // A rejected token returns the JSON error body as the challenge instead of null.
        assertEquals("{\"status\":\"invalid_token\"}", new String(server.evaluateResponse((response + "bad\1\1").getBytes())));
    }

}
