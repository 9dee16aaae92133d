package com.torbedor.iReader.Platform.Collection.behavior;

import java.util.List;

/**
 * A block of a page that was shown (exposure event): its id, name, type, position and resources.
 */
public class ExposeBlock {
    public String id;
    public String name;
    public String type;
    public String pos;
    public List<BlockRes> res;
}
