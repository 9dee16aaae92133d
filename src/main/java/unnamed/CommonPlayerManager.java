package unnamed;

/**
 * The common player (audio book or TTS, whichever plays) under the name some callers use: the one
 * proxy is {@link CommonPlayerProxy}.
 */
public final class CommonPlayerManager {

    private CommonPlayerManager() {
    }

    public static CommonPlayerProxy getInstance() {
        return CommonPlayerProxy.getInstance();
    }
}
