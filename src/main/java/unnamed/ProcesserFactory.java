/*
 * Types 26 and 27 yield a VoiceProcessor, 28 yields a CartoonAssetLoader, and any other type
 * returns null.
 */
package unnamed;

public class ProcesserFactory {
  public static PluginBridge createProcesser(int type, int strategyType) {
    switch (type) {
      case 26:
      case 27:
        return new VoiceProcessor(type, strategyType);
      case 28:
        return new CartoonAssetLoader(type, strategyType);
    }
    return null;
  }
}
