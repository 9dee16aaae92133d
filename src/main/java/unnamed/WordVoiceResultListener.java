/*
 * Callback receiving one untyped result object and an int.
 */
package unnamed;

public interface WordVoiceResultListener {
    void wordParaphraseAndVoiceResult(Object obj, int i);
}
