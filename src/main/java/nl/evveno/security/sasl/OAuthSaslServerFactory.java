package nl.evveno.security.sasl;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.SaslException;
import javax.security.sasl.SaslServer;
import javax.security.sasl.SaslServerFactory;

/** Creates the OAUTHBEARER servers that OAuthSaslProvider registers. */
public class OAuthSaslServerFactory implements SaslServerFactory {
    /** Key of the props entry that holds the port this server listens on. */
    public static final String PORT = "nl.evveno.security.sasl.oauth.port";

    public String[] getMechanismNames(final Map<String, ?> props) {
        return new String[] {"OAUTHBEARER"};
    }

    public SaslServer createSaslServer(final String mechanism, final String protocol, final String serverName,
                                       final Map<String, ?> props, final CallbackHandler cbh) throws SaslException {
        OAuthTokenValidator validator;
        try {
            validator = (OAuthTokenValidator) Class.forName(System.getProperty(OAuthTokenValidator.IMPLEMENTATION))
                .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new SaslException("No OAuthTokenValidator", e);
        }
        validator.initialize(props);
        return new SaslServer() {
            private String authorizationId;
            private boolean complete;

            public String getMechanismName() {
                return "OAUTHBEARER";
            }

            public byte[] evaluateResponse(final byte[] response) throws SaslException {
                String[] parts = new String(response, StandardCharsets.UTF_8).split("\u0001", -1);
                String[] header = parts[0].split(",");
                String authzId = header.length > 1 && header[1].startsWith("a=") ? header[1].substring(2) : null;
                Map<String, String> pairs = new HashMap<>();
                for (int i = 1; i < parts.length; i++) {
                    String[] pair = parts[i].split("=", 2);
                    pairs.put(pair[0], pair[pair.length - 1]);
                }
                String auth = pairs.get("auth");
                if (auth == null || !auth.startsWith("Bearer ")) {
                    throw new SaslException("No Bearer token");
                }
                // authId is the client's user pair: the user that the token was requested for.
                ServerErrorResponse error = validator.validate(auth.substring(7), pairs.get("user"), serverName,
                    props == null ? null : (String) props.get(PORT), pairs.get("host"), pairs.get("port"), authzId);
                if (error != null) {
                    return error.toString().getBytes(StandardCharsets.UTF_8);
                }
                authorizationId = authzId != null ? authzId : pairs.get("user");
                complete = true;
                return null;
            }

            public boolean isComplete() {
                return complete;
            }

            public String getAuthorizationID() {
                return authorizationId;
            }

            public byte[] unwrap(final byte[] incoming, final int offset, final int len) {
                throw new IllegalStateException();
            }

            public byte[] wrap(final byte[] outgoing, final int offset, final int len) {
                throw new IllegalStateException();
            }

            public Object getNegotiatedProperty(final String propName) {
                return null;
            }

            public void dispose() throws SaslException {
                validator.dispose();
            }
        };
    }

}
