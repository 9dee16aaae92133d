package com.torbedor.iReader.Platform.Collection.behavior;

/**
 * One resource shown in an exposed block of an analytics event (an ad, a button...).
 */
public class BlockRes {
    public String id;
    public String name;
    public String type;
    public String pos;
}
