package unnamed;

import com.ss.ttvideoengine.portrait.IPortrait;

/**
 * Default implementation of {@link IPortrait}'s getId.
 */
public final class PortraitDefaults {
  public static int getId(IPortrait portrait) {
    return 0;
  }
}
