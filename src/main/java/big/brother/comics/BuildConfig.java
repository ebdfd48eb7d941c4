package big.brother.comics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "big.brother.comics";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tecent";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "2.3";
}
