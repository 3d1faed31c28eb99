package cn.teldano;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
