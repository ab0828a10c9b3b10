package pelbedex.mobiceliacreader;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
