// Stand-in for the QingTing player SDK's play source (an obfuscated type of the SDK that QTPlayer.prepare
// takes): the addresses of the audio to play.
package unnamed;

public final class so5 {
    public final String[] urls;

    public so5(String... urls) {
        this.urls = urls;
    }
}
