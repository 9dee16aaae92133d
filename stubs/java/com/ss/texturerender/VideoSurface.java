// Stand-in for the VolcEngine texture render SDK's VideoSurface: the render surface the engine draws into. Only the type is used here.
package com.ss.texturerender;

public class VideoSurface {
}
