package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.security.Security;

/**
 * Installs what the shadows listed in robolectric.properties do not: the "Crypto" security
 * provider, the device's storage volumes (emptied, HostStorage), and MediaStoreProvider in place
 * of Robolectric's FakeMediaProvider, which Robolectric would register for "media" ahead of the
 * package manager. Robolectric finds this class through META-INF/services and runs it before
 * each test's application starts.
 */
public final class HostSetup implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        System.setProperty("robolectric.installFakeMediaProvider", "false");
        try {
            HostStorage.reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new CryptoProvider());
        }
    }
}
