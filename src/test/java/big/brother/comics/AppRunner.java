package big.brother.comics;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runner that prepares the host before the Application starts: SQLdm copies comic.db
 * to /data/data/big.brother.comics/databases, a folder every device has and this host lacks.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError, IOException {
        super(testClass);
        File databases = new File("/data/data/big.brother.comics/databases");
        databases.mkdirs();
        // A copy left by an earlier run may be older than the asset.
        File copy = new File(databases, "comic.db");
        if (copy.exists() && !Arrays.equals(Files.readAllBytes(copy.toPath()),
                Files.readAllBytes(new File("src/main/assets/comic.db").toPath()))) {
            copy.delete();
        }
    }
}
