package com.torbedor.iReader.tools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.reject.VersionCode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import org.json.JSONObject;
import unnamed.FileUtils3;
import unnamed.StorageUtil;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.BookTypeResolver;
import unnamed.ZipUtil2;

public class Util {

    public static long mLastQuickClickTime = -1;
    public static long mRecordTime = -1;

    /**
     * 下载到的缓存文件地址
     */
    public static String parseAndCopyUriFile(Context mActivity, Uri uri, String tempPath) {
        String path = null;
        final int version = android.os.Build.VERSION.SDK_INT;
        Cursor cursor = null;
        try {
            String displayName = null;
            try {
                mActivity.grantUriPermission(mActivity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cursor = mActivity.getContentResolver().query(uri, null, null, null, null);

                int count = (cursor != null) ? cursor.getCount() : 0;
                if (count != 1) {
                    // If there is not exactly one result, throw an appropriate
                    // exception.
                    if (count == 0)
                        throw new FileNotFoundException("No entry for " + uri);
                    throw new FileNotFoundException("Multiple items at " + uri);
                }

                cursor.moveToFirst();

                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    path = cursor.getString(dataIndex);
                }

                if (version <= Build.VERSION_CODES.Q && FILE.isExist(path)) {
                    String ext = FILE.getExt(path);
                    String name = tempPath + FILE.getName(path);
                    File tempFile = new File(name);

                    if (FileUtils3.fileIsInvalid(tempFile, tempPath) && !TextUtils.isEmpty(ext)
                            && BookTypeResolver.isOffice(ext) && !path.startsWith(StorageUtil.getStorageDir())) {
                        if (!FILE.isExist(name))
                            FILE.copy(path, name);
                        path = name;
                    }
                    mActivity.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return path;
                }

                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    displayName = cursor.getString(nameIndex);
                }
            } catch (Exception e) {
                LOG.E("Util", "grantUriPermission error!", e);
            }

            try {
                if (TextUtils.isEmpty(displayName)) {
                    String lastPathSegment = uri.getLastPathSegment();
                    if (lastPathSegment != null && lastPathSegment.length() > 0) {
                        displayName = lastPathSegment.substring(Math.max(lastPathSegment.indexOf(File.pathSeparator), 0));
                    }
                }
                displayName = toFileName(displayName);
                if (!TextUtils.isEmpty(displayName)) {

                    path = tempPath + displayName;
                    if (version <= Build.VERSION_CODES.Q && FILE.isExist(path)) {
                        mActivity.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        return path;
                    }

                    InputStream inputStream = mActivity.getContentResolver().openInputStream(uri);
                    FILE.copy(inputStream, path);
                    mActivity.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return path;
                }
                return null;
            } catch (Exception e) {
                // 1 根据uri拿到文件路径
                String uriPath = uri.getPath();

                HashMap<String, String> rootMap = getRootFileMap(mActivity, uri);
                if (!TextUtils.isEmpty(uriPath) && uriPath.length() > 1) {
                    String mapRootKey = uriPath.substring(1, uriPath.indexOf("/", 1));
                    String rootPath = rootMap.get(mapRootKey);
                    File fileDir = new File(rootPath, uriPath.substring(uriPath.indexOf("/", 1)));
                    if (fileDir.exists() && fileDir.isFile()) {
                        // 拷贝到可编辑目录
                        path = tempPath + fileDir.getName();
                        if (!FILE.isExist(path)) {
                            String file = "";

                            try {
                                file = fileDir.getCanonicalPath();
                            } catch (IOException e1) {
                                LOG.e(e1);
                            }

                            if (!TextUtils.isEmpty(file)) {
                                FILE.copy(file, path);
                            }

                        }

                        return path;
                    }
                }
            }
        } finally {
            close(cursor);
        }
        return null;
    }

    private static String toFileName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        String fileName = new File(name).getName();
        if (".".equals(fileName) || "..".equals(fileName)) {
            return null;
        }
        return fileName;
    }

    /**
     * 解析uri指定的内部文件路径
     *
     * @param uri
     * @return
     */
    public static String parseInternalPath(Uri uri) {
        if (uri != null) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                // 笔记本需要特殊处理
                if (path.contains("NoteBook")) {
                    return PATH.getNoteBook() + uri.getLastPathSegment();
                } else {
                    return parseUriByFileProviderRoot(uri);
                }
            }
        }
        return null;
    }

    public static String parseUriByFileProviderRoot(Uri uri) {
        try {
            // 获取uri的编码路径部分
            String encodedPath = uri.getEncodedPath();

            // 通过下标的方式获取路径部分
            String relativePath = Uri.decode(encodedPath.substring(encodedPath.indexOf('/', 1) + 1));

            // 获取根目录路径
            File root = new File("/");

            // 将路径拼接起来
            File file = new File(root, relativePath);

            try {
                // 通过getCanonicalFile获取规范化后的有效路径
                file = file.getCanonicalFile();

            } catch (IOException e) {
                /*
                 * 如果路径无法访问，则直接阻止访问。
                 */
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            if (!file.getPath().startsWith(root.getPath())) {
                // 如果路径越界，提示安全异常，阻止此类攻击
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            String path = file.getCanonicalPath();
            return path;
        } catch (Exception e) {
            LOG.e(e);
        }
        return null;
    }

    public static String parseUriFile(Context mActivity, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            String path = null;

            int count = (cursor != null) ? cursor.getCount() : 0;
            if (count != 1) {
                // If there is not exactly one result, throw an appropriate
                // exception.
                if (count == 0)
                    throw new FileNotFoundException("No entry for " + uri);
                throw new FileNotFoundException("Multiple items at " + uri);
            }

            cursor.moveToFirst();

            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (dataIndex >= 0) {
                path = cursor.getString(dataIndex);
            }
            if (path == null) {
                throw new FileNotFoundException("Column _data not found.");
            }
            return path;

        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        } finally {
            close(cursor);
        }
        return null;
    }

    public static JSONObject parserSensorPageInfo(Bundle data) {
        JSONObject mapData = SensorsTracker.getBaseDefaultJsonData();
        if (data == null) {
            return mapData;
        }
        try {
            String url = data.getString("url");
            if (!StringUtil.isEmptyNull(url) && url.contains("from_page_type")) {
                Uri uri = Uri.parse(url);
                String from_page = uri.getQueryParameter("from_page");
                String from_page_type = uri.getQueryParameter("from_page_type");
                String from_page_key = uri.getQueryParameter("from_page_key");


                mapData.put("from_page", StringUtil.isEmptyNull(from_page) ? "none" : from_page);
                mapData.put("from_page_type", StringUtil.isEmptyNull(from_page_type) ? "none" : from_page_type);
                mapData.put("from_page_key", StringUtil.isEmptyNull(from_page_key) ? "none" : from_page_key);

            } else {

                mapData.put("from_page", data.getString("from_page", "none"));
                mapData.put("from_page_type", data.getString("from_page_type", "none"));
                mapData.put("from_page_key", data.getString("from_page_key", "none"));
            }

        } catch (Exception e) {
            LOG.e(e);
        }

        return mapData;
    }

    public static String pinUrlParam(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        boolean include = url.indexOf('?') >= 0;
        url += include ? "&" + param : "?" + param;
        return url;
    }

    public static final float pixelToIn(Context context, int pixel) {
        return pixel / DeviceInfor.getDensityDpiY();
    }

    public static String readGzipData(String fileName) {
        BufferedInputStream bi = null;
        String json = "";
        ByteArrayOutputStream byteOutputStream = null;
        File file = new File(fileName);
        try {
            if (!file.exists()) {
                return json;
            }

            int size = 4096;
            byte[] buf = new byte[size];
            bi = new BufferedInputStream(new FileInputStream(file));
            int len = -1;
            byteOutputStream = new ByteArrayOutputStream();

            while ((len = bi.read(buf, 0, size)) > 0) {
                byteOutputStream.write(buf, 0, len);
            }
            if (byteOutputStream.size() > 0) {
                buf = ZipUtil2.unGZip(byteOutputStream.toByteArray());
                json = new String(buf, "UTF-8");
            }

        } catch (Exception e) {
            LOG.E("log", e.getMessage());
            if (file.exists())
                file.delete();
        } finally {

            FILE.close(bi);
            FILE.close(byteOutputStream);
        }
        return json;
    }

    public static final int readInt(InputStream in) throws IOException {
        // Fields are stored in the file in little endian format
        byte[] bytes = new byte[4];
        in.read(bytes, 0, bytes.length);

        int val = (bytes[0] & 0xff);
        val += ((bytes[1] & 0xff) << 8);
        val += ((bytes[2] & 0xff) << 16);
        val += ((bytes[3] & 0xff) << 24);

        return val;
    }

    public static String readJson(String fileName) {
        String json = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return null;
            }

            FileInputStream fis = new FileInputStream(file);
            int size = 1024;
            byte[] buf = new byte[size];
            int len = -1;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = fis.read(buf, 0, size)) > 0) {
                bos.write(buf, 0, len);
            }
            if (bos.size() > 0) {
                json = new String(bos.toByteArray(), "UTF-8");
            }
            fis.close();
        } catch (Exception e2) {
        }
        return json;
    }

    public static final short readShort(RandomAccessFile in) throws IOException {
        byte[] bytes = new byte[2];
        in.read(bytes, 0, bytes.length);
        return (short) ((bytes[0] & 0xff) + ((bytes[1] & 0xff) << 8));
    }

    public static String readString(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String text = null;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            InputStream in;
            try {
                in = new FileInputStream(file);
                text = readString(in);
            } catch (IOException e) {
            }
        }

        return text;
    }

    public static void recursionTravelView(View view, boolean canAccessibility) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = viewGroup.getChildAt(i);
                if (canAccessibility) {
                    if (childView instanceof ImageView) {
                        if (!TextUtils.isEmpty(childView.getContentDescription())) {
                            childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        } else {
                            childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        }
                    } else {
                        childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }

                } else {
                    childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }

                recursionTravelView(childView, canAccessibility);
            }
        }
    }

    @VersionCode(755)
    public static int remainTimeFromRecordTime(long machineTime) {
        long recordInterval = System.currentTimeMillis() - mRecordTime;
        if (machineTime > recordInterval) {
            return (int) (machineTime - recordInterval);
        } else {
            return 0;
        }
    }

    public static String replaceUrlParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return null;

        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return url;
        }
        if (url.contains(key)) {
            url = url.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
        } else {
            url = pinUrlParam(url, key + "=" + value);
        }
        return url;
    }

    public static void replaceView(View oldView, int newLayoutId) {
        if (oldView == null) {
            return;
        }
        ViewParent parent = oldView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(oldView.getContext());
            View newChild = inflater.inflate(newLayoutId, parentGroup, false);
            int index = parentGroup.indexOfChild(oldView);
            parentGroup.removeViewInLayout(oldView);
            ViewGroup.LayoutParams layoutParams = oldView.getLayoutParams();
            if (layoutParams != null) {
                parentGroup.addView(newChild, index, layoutParams);
            } else {
                parentGroup.addView(newChild, index);
            }
        }
    }

    public static void resetLastClickTime() {
        mLastQuickClickTime = System.currentTimeMillis();
    }

    public static void resetRecordRTime() {
        mRecordTime = System.currentTimeMillis();
    }

    public static void reverseMapPoints(Matrix dstToSrc, float[] dst) {
        // 按矩阵的仿射部分反向求解：dst 传入映射后的点，传出映射前的点
        float[] src = new float[9];
        dstToSrc.getValues(src);
        float a = src[0];
        float b = src[1];
        float c = src[2];
        float d = src[3];
        float e = src[4];
        float f = src[5];
        float x = dst[0];
        float y = dst[1];
        float ae = e * a;
        float bd = b * d;
        dst[0] = (e * x - b * y - c * e + b * f) / (ae - bd);
        dst[1] = (x * d - y * a + a * f - c * d) / (bd - ae);
    }

    /**
     * 将RGB转化为HSL值
     *
     * @param lRGBColor 输入的RGB值
     * @param hsl       输出的HSL值
     */
    public static final void rgb2hsl(int lRGBColor, float[] hsl) {
        float r = Color.red(lRGBColor) / 255.0f;
        float g = Color.green(lRGBColor) / 255.0f;
        float b = Color.blue(lRGBColor) / 255.0f;
        float max = Math.max(Math.max(r, g), b);
        float min = Math.min(Math.min(r, g), b);
        float t = max - min;
        // lightness
        hsl[2] = (max + min) / 2.0f;
        if (t == 0) {  //if maxVal and minVal equal each other, then delta is 0
            hsl[0] = 0;
            hsl[1] = 0;
        } else {
            //deltaR,deltaG, deltaB, convert to percent
            float deltaR = (((max - r) / 6.0f) + (t / 2.0f)) / t;
            float deltaG = (((max - g) / 6.0f) + (t / 2.0f)) / t;
            float deltaB = (((max - b) / 6.0f) + (t / 2.0f)) / t;
            if (hsl[2] < 0.5)  //calculate hue and saturation
            {
                hsl[1] = t / (max + min);    //S = d/(max+min)
            } else {
                hsl[1] = t / (2.0f - max - min);    //S = d/(2-max-min)
            }
            if (r == max)       //if red is max, then hue is the difference
            {                   //between green and blue
                hsl[0] = deltaB - deltaG;
            } else if (g == max) { //if green is max, then hue is the difference
                hsl[0] = (1.0f / 3.0f) + deltaR - deltaB;
                //between blue and red
            } else if (b == max) {  //if blue is max, then hue is the difference
                hsl[0] = (2.0f / 3.0f) + deltaG - deltaR;
                //between red and green
            }
            //keep hue fraction of 0 to 1
            if (hsl[0] < 0) {
                hsl[0] += 1.0f;
            }
            if (hsl[0] > 1) {
                hsl[0] -= 1.0f;
            }
        }
    }

    public static void saveGzipData(String fileName, String json) {
        BufferedOutputStream out = null;
        byte[] buf = null;
        try {
            if (StringUtil.isEmpty(json)) {
                return;
            }
            buf = ZipUtil2.gZip(json.getBytes("UTF-8"));
            File file = new File(fileName);

            if (file.exists())
                file.delete();
            if (file.createNewFile()) {
                out = new BufferedOutputStream(new FileOutputStream(file));
                out.write(buf);
            }
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
            File file = new File(fileName);
            if (file.exists())
                file.delete();
        } finally {
            FILE.close(out);
        }
    }

    /**
     * 保存一个图片<br>
     * 调用Bitmap对象的compress方法<br>
     *
     * @param bmp
     * @param path
     * @return
     */
    public static final boolean saveImage(Bitmap bmp, String path) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);//第二个参数是图片质量
            result = true;
        } catch (Exception e) {
            LOG.E("spy", e.toString());
            File folder = new File(path);
            if (folder.exists() && folder.isFile()) {
                folder.delete();
            }
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                    fos = null;
                } catch (IOException e) {
                    LOG.E("spy", e.toString());
                }
            }

        }
        return result;
    }

    /**
     * 保存图片到tmp中
     *
     * @return 返回保存的路径
     */
    public static String saveImageToTmp(Context mContext, String savePath, Bitmap mPhoto) {
        if (mContext == null || mPhoto == null) {
            return "";
        }

        File pic = new File(savePath);

        FileOutputStream fos;
        try {

            fos = new FileOutputStream(pic);
            mPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            LOG.E("log", e.getMessage());
        } catch (IOException e) {
            LOG.E("log", e.getMessage());
        }
        return savePath;
    }

    public static final void saveSetting(OutputStream out, String key, String value) throws IOException {
        if (value == null) {
            return;
        }
        String setting = String.format("<string name=\"%s\">%s</string>\n", key, value);
        out.write(setting.getBytes());
    }

    public static Spanned searchKeyWords2Html(String originalText, String keyword) {
        String text = "";
        if (!keyword.equals("")) {
            text = originalText.replace(keyword, "<font color=#e8554d>" + TextUtils.htmlEncode(keyword) + "</font>");
        } else {
            text = originalText;
        }
        return Html.fromHtml(text);
    }
}
