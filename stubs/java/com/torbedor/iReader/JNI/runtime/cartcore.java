/*
 * Stand-in for the native comic decoder (com.torbedor.iReader.JNI.runtime.cartcore). It holds no
 * DRM decoder and accepts no token, so it reads plain chapter files only: a chapter file (".zyc") is
 * a zip archive holding the chapter's head, "head.json" (the JSON that CartoonUtil.parseHeader
 * reads: bookID, bookName, chapID, chapName, pageList of index, type, url, width, height), and one
 * image entry per page, named by that page's "url". Opening such a file answers 0 (no token needed)
 * and a page's image is the entry of the page whose "index" is asked for. Any other file, and an
 * encrypted online page, answer the page failure (408) that the callers handle.
 */
package com.torbedor.iReader.JNI.runtime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class cartcore {
    /** The decoder's answer for a page it cannot decode. */
    private static final int PAGE_FAILURE = 408;
    /** The entry that holds a chapter's head. */
    private static final String HEAD_ENTRY = "head.json";

    private final String path;
    private String tokenPath;
    private boolean tokenStatus;
    /** Page index to image entry, filled by openBook. */
    private final Map<Integer, String> pageEntries = new HashMap<>();

    public cartcore(String path) {
        this.path = path;
    }

    public void setToken(String tokenPath) {
        this.tokenPath = tokenPath;
    }

    public boolean isTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(boolean status) {
        tokenStatus = status;
    }

    /** 0 when the chapter file is a plain chapter with a readable head, else the page failure. */
    public int openBook() {
        String head = getEpubHeader(path);
        if (head == null) {
            return PAGE_FAILURE;
        }
        try {
            JSONArray pages = new JSONObject(head).getJSONArray("pageList");
            pageEntries.clear();
            for (int i = 0; i < pages.length(); i++) {
                JSONObject page = pages.getJSONObject(i);
                pageEntries.put(page.getInt("index"), page.getString("url"));
            }
            return 0;
        } catch (JSONException e) {
            return PAGE_FAILURE;
        }
    }

    /** An online page comes encrypted; it can't be decoded here. */
    public int decodeOnlinePage(int bookId, int chapterId, byte[] buffer) {
        return PAGE_FAILURE;
    }

    /** Writes the image of page pageIndex into buffer (at most bufferLength bytes); the count written, 0 if none. */
    public int getImageData(int pageIndex, int bufferLength, byte[] buffer) {
        byte[] image = readEntry(path, pageEntries.get(pageIndex));
        if (image == null) {
            return 0;
        }
        int len = Math.min(Math.min(image.length, bufferLength), buffer.length);
        System.arraycopy(image, 0, buffer, 0, len);
        return len;
    }

    /** The head JSON of a plain chapter file; null for any other file. */
    public static String getEpubHeader(String epubPath) {
        byte[] head = readEntry(epubPath, HEAD_ENTRY);
        return head == null ? null : new String(head, StandardCharsets.UTF_8);
    }

    /** A head file downloaded from the server is encrypted; it can't be read here. */
    public static byte[] decodeHeader(String path) {
        return null;
    }

    /** Nothing stays open between calls. */
    public static void closeCart() {
    }

    private static byte[] readEntry(String zipPath, String name) {
        if (zipPath == null || name == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(zipPath)) {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
