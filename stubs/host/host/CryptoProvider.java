package host;

import java.security.Provider;

/**
 * Host stand-in for the "Crypto" security provider of Android before 7, which served SHA1PRNG:
 * the same algorithm name, backed by the JDK's SHA1PRNG. HostSetup registers it.
 */
public final class CryptoProvider extends Provider {
    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG of the JDK under the name of Android's Crypto provider");
        put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
    }
}
