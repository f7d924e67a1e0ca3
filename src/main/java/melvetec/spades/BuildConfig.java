package melvetec.spades;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
