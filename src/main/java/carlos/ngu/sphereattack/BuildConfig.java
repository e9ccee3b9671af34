package carlos.ngu.sphereattack;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
