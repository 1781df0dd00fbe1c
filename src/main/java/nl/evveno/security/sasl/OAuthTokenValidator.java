package nl.evveno.security.sasl;

import java.util.Map;

import javax.security.sasl.SaslException;

/**
 * The class to instantiate is named by the system property whose key is IMPLEMENTATION. Call
 * initialize with its config before any validate, and dispose when done. A rejected token is
 * reported by throwing SaslException. The authId that requested the token may differ from
 * avpAuthzId, the identity acted as. Both host/port and avpHost/avpPort are passed, so
 * implementations can compare them.
 */
public interface OAuthTokenValidator {
    /**
     * Name of the system property which configures the implementation of {@code OAuthTokenValidator} that must be
     * instantiated.
     */
    public static final String IMPLEMENTATION = "nl.evveno.security.sasl.oauth.tokenvalidator.impl";

    /**
     * Initialize the given {@code OAuthTokenValidator} instance before use.
     *
     * @param config Configuration for the {@code OAuthTokenValidator}.
     * @throws SaslException When the token validator could not be initialized.
     */
    public void initialize(final Map<String, ?> config) throws SaslException;

    /**
     * Properly dispose this {@code OAuthTokenValidator} instance.
     *
     * @throws SaslException When there is a problem disposing this token validator.
     */
    public void dispose() throws SaslException;

    /**
     * Validates that the given OAuth access_token is valid to the requester user by which, conform RFC 7628.
     *
     * @param opaqueAccessToken The OAuth access_token presented by the client as a opaque string.
     * @param authId            The user id for which this token was requested. This does NOT have to be equal to the RFC
     *                          7628 authzid property, which may belong to a different user on behalf of the authId
     *                          user.
     * @param avpHost           The host the client is trying to connect to.
     * @param avpPort           The port the client is trying to connect to.
     * @param avpAuthzId        In case the user is ID is authenticated, this is the ID that it will be performing authorized
     *                          actions as, in case this is not equal to the user's ID
     * @throws SaslException When the token is not valid for the given request.
     */
    public ServerErrorResponse validate(final String opaqueAccessToken, final String authId, final String host, final String port,
                                        final String avpHost, final String avpPort, final String avpAuthzId) throws SaslException;

}
