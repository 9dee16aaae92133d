package com.torbedor.iReader.module.idriver.net.bean;

/**
 * Event 7 (file written) of an INetBinder file request, for plugins. HttpNetBinder fills
 * lastModified with the url's Last-Modified value as the request keeps it, fileSize with the
 * file size and fileWriteLength with what was written.
 */
public class DATA_ON_FILE {
    public String lastModified;
    public String filePathName;
    public int fileSize;
    public int fileWriteLength;
}
