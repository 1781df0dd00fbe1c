/*
 * Registers a JCA security provider that advertises an OAUTHBEARER SASL server factory, so SASL
 * lookups can locate it once the provider is installed.
 */
package nl.evveno.security.sasl;

import java.security.Provider;

public class OAuthSaslProvider extends Provider {
    public static final String NAME = "OAuthSasl";
    public static final double VERSION = 1.0;
    public static final String INFO = "OAuth-based SASL mechanisms as specified by RFC 7628: " +
        "\"A Set of Simple Authentication and Security Layer (SASL) Mechanisms for OAuth\"";

    /**
     * Creates a new provider instance for Java Cryptography Architecture (JCA).
     */
    @SuppressWarnings("deprecation")
    public OAuthSaslProvider() {
        super(NAME, VERSION, INFO);
        // The "SaslServerFactory.<mechanism>" key maps the mechanism name to the factory's class
        // name, which the SASL framework instantiates on demand.
        put("SaslServerFactory.OAUTHBEARER", OAuthSaslServerFactory.class.getCanonicalName());
    }

}
