package tw.alrodor.jameschen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
