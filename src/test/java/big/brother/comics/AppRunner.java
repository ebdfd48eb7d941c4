package big.brother.comics;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runner that prepares the host before the Application starts: SQLdm copies comic.db
 * to /data/data/big.brother.comics/databases, a folder every device has and this host lacks.
 * It also keeps every request on this machine.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError, IOException {
        super(testClass);
        // No test reaches an outside host: remote addresses (the app's image and audio links) go
        // to a closed local port; 127.0.0.1 (the stand-ins and test servers) is reached directly.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            // Left empty, so a refused connection surfaces only as the caller's own I/O error.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // An absolute path on the host; the result of mkdirs is not checked.
        File databases = new File("/data/data/big.brother.comics/databases");
        databases.mkdirs();
        // A copy left by an earlier run may be older than the asset.
        File copy = new File(databases, "comic.db");
        // Compared byte for byte with the asset. A matching copy is kept, and a differing one is
        // deleted so the next copy starts from the asset.
        if (copy.exists() && !Arrays.equals(Files.readAllBytes(copy.toPath()),
                Files.readAllBytes(new File("src/main/assets/comic.db").toPath()))) {
            copy.delete();
        }
    }
}
