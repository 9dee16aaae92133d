/*
 * Prepares the author gift block shown in a chapter. Gift JSON is parsed into GiftResponse, and
 * remote author and gift images are cached in the chapter gift directory under SHA-256 file names.
 * generateJNIChapterPatchItem then renders a raw text template, filled with values from
 * buildTemplateParams, into UTF-8 bytes keyed by author id. Whether binding.listener is null
 * decides both the template opened and the set of values filled, so those two methods must change
 * together. Missing images are fetched on the calling thread while the current render falls back
 * to bundled default pictures, and missing backgrounds are queued on the ThreadPool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节送礼功能相关Helper类
 */
public class ChapterGiftHelper {
    /**
     * Price tiers passed as the type to getGiftBackgroundPath; any other value, such as the 0 used
     * by preloadGiftBackgrounds, matches no case and yields the bare gift directory path.
     */
    public static final int PRICE_LOW = 1;
    public static final int PRICE_MIDDLE = 2;
    public static final int PRICE_HIGH = 3;
    
    /**
     * 背景图均不存在时，初始化送礼背景图
     */
    public static void preloadGiftBackgrounds() {
        // Type 0 gives the directory itself, so the background download is queued only when the
        // directory and both the low and middle files are all missing; if any one of them exists,
        // nothing is queued.
        String dirPath = getGiftBackgroundPath(0);
        String low = getGiftBackgroundPath(PRICE_LOW);
        String middle = getGiftBackgroundPath(PRICE_MIDDLE);
        if (!FILE.isExist(dirPath) && !FILE.isExist(low) && !FILE.isExist(middle)) {
            // initGiftBgIcon runs on a pool thread, so this method returns before any background
            // exists and callers cannot rely on the files right after it.
            ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    InternalBookManager.getInstance().initGiftBgIcon();
                }
            });
        }
    }
    
    /**
     * 下载url对应的资源到指定路径
     * @return 1：文件已存在，0：成功，-1：失败
     */
    public static int fetchUrlToFile(String url, String path) {
        File file;
        InputStream urlStream = null;
        try {
            // Checked before any connection is opened, so an already cached file costs no network
            // request and reports 1.
            if (FILE.isExist(path)) {
                return 1;
            }
            urlStream = openUrlStream(url);
            // writeStreamToFile returns null instead of throwing on write errors, and the null
            // check below turns that into -1; exceptions from opening the URL reach the catch
            // instead.
            file = writeStreamToFile(path, urlStream);
        } catch (Exception e) {
            System.out.println("读写数据异常:" + e);
            return -1;
        } finally {
            // Runs on every path, including the early return of 1, so the response stream is
            // closed whether or not the copy succeeded.
            FILE.close(urlStream);
        }
        if (file == null) {
            return -1;
        }
        return 0;
    }
    
    /**
     * 缓存礼物数据中用到的图片资源
     */
    public static void downloadSourceImages(String apiUrl, GiftResponse source) {
        // Without giftBox.authorInfo the method returns before the received gift images too, so
        // neither list is cached unless the author list is present.
        if (source == null
                || source.body == null
                || source.body.giftBox == null
                || source.body.giftBox.authorInfo == null) {
            return;
        }
        
        List<GiftResponse.ReceivedGift> receivedGiftList = source.body.receivedGift;
        if (receivedGiftList != null) {
            for (GiftResponse.ReceivedGift gift : receivedGiftList) {
                if (!StringUtil.isEmptyNull(gift.image)) {
                    cacheImage(gift.image);
                }
            }
        }
        
        for (GiftResponse.AuthorInfo author : source.body.giftBox.authorInfo) {
            if (!StringUtil.isEmptyNull(author.authorIcon)) {
                cacheImage(author.authorIcon);
            }
        }
    }
    
    /**
     * 将url对应的资源缓存至本地缓存路径
     */
    public static void cacheImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The cache name is the SHA-256 of the URL, so the same URL always maps to the same file
        // and buildTemplateParams finds it later through getCachePath.
        String path = getCachePath(url);
        if (FILE.isExist(path)) {
            return;
        }
        // The result is dropped, so a failed download leaves no file and is simply tried again on
        // the next call for the same URL.
        fetchUrlToFile(url, path);
    }
    
    /**
     * 根据鲜花类型获取图片资源绝对路径
     */
    public static String getGiftBackgroundPath(int type) {
        // Density picks the image scale: at least 2.4 gives _3x, at least 1.4 gives _2x, anything
        // lower gives _1x. For example, density 2.0 with PRICE_MIDDLE gives
        // gift_bg_middle_price_2x, and 3.0 with PRICE_LOW gives gift_bg_low_price_3x.
        float density = APP.getResources().getDisplayMetrics().density;
        String filename = "";
        switch (type) {
            case PRICE_LOW:
                if (density >= 2.4) {
                    filename = "gift_bg_low_price_3x";
                } else if (density >= 1.4) {
                    filename = "gift_bg_low_price_2x";
                } else {
                    filename = "gift_bg_low_price_1x";
                }
                break;
            case PRICE_MIDDLE:
                if (density >= 2.4) {
                    filename = "gift_bg_middle_price_3x";
                } else if (density >= 1.4) {
                    filename = "gift_bg_middle_price_2x";
                } else {
                    filename = "gift_bg_middle_price_1x";
                }
                break;
            case PRICE_HIGH:
                if (density >= 2.4) {
                    filename = "gift_bg_high_price_3x";
                } else if (density >= 1.4) {
                    filename = "gift_bg_high_price_2x";
                } else {
                    filename = "gift_bg_high_price_1x";
                }
                break;
        }
        // The file name is appended to the directory without an extension, and it stays empty for
        // an unknown type.
        return getChapGiftDir() + filename;
    }
    
    /**
     * 获取用户头像默认路径
     */
    public static String getDefaultAvatarPath() {
        return getChapGiftDir() + "send_gift_defalut_avatart.png";
    }
    
    /**
     * 获取送的礼物默认路径
     */
    public static String getDefaultGiftPath() {
        return getChapGiftDir() + "send_gift_defalut_gift.png";
    }
    
    /**
     * Returns null when the binding or its type is missing, when the template is empty, or when
     * any step throws; otherwise the item carries the author id as its key and the rendered
     * template as bytes.
     */
    public static JNIChapterPatchItem generateJNIChapterPatchItem(String id, ItemBinding binding) {
        if (binding == null) {
            return null;
        }
        
        InputStream inputStream = openTemplateStream(binding);
        if (inputStream == null) {
            return null;
        }
        
        JNIChapterPatchItem result = null;
        try {
            String templateText = Util.readString(inputStream);
            if (TextUtils.isEmpty(templateText)) {
                return null;
            }
            
            Map<String, String> dataMap = buildTemplateParams(binding);
            if (dataMap == null) {
                return null;
            }
            // render fills the template from the map whose keys buildTemplateParams sets, and the
            // text is then encoded as UTF-8 for the patch item.
            String data = TemplateRenderer.render(templateText, dataMap);
            byte[] b = data.getBytes("utf-8");
            if (binding.type == null) {
                return null;
            }
            result = new JNIChapterPatchItem(String.valueOf(binding.type.authorId), "", b);
        } catch (Exception e) {
            // 生成失败时返回null
        } finally {
            // Closes the template stream on every exit after it was opened, including the early
            // null returns inside the try.
            FILE.close(inputStream);
        }
        return result;
    }
    
    
    /**
     * 送鲜花图标文件夹路径
     */
    public static String getChapGiftDir() {
        return PATH.getChapGiftDir();
    }
    
    /**
     * 打开url对应的输入流
     */
    public static InputStream openUrlStream(String url) throws IOException {
        URL urlobj = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlobj.openConnection();
        // The caller owns the returned stream; an HTTP error status makes getInputStream throw an
        // IOException rather than return a body.
        return conn.getInputStream();
    }
    
    /**
     * 获取缓存路径
     */
    public static String getCachePath(String url) {
        // For a null or empty URL no hash is taken and the empty string is returned.
        String path = "";
        if (!TextUtils.isEmpty(url)) {
            String fileName = Sha256Util.sha256(url);
            path = getChapGiftDir() + fileName;
        }
        return path;
    }
    
    /**
     * 拼接书籍id及公共参数
     */
    public static String buildBookUrl(String url, String bookId) {
        // The URL must already carry a query string, since the id is added with & rather than ?;
        // for example, api?a=1 with book id 42 becomes api?a=1&bookId=42 before the common
        // parameters are appended.
        String result = url + "&bookId=" + bookId;
        result = com.torbedor.iReader.app.URL.appendURLParam(result);
        return result;
    }
    
    /**
     * 创建模板文件所需内容
     */
    public static Map<String, String> buildTemplateParams(ItemBinding binding) {
        if (binding == null
                || binding.type == null) {
            return null;
        }
        
        // The author link is the iReaderGiftAuthor scheme followed by the raw authorUrl, stored
        // under the iReaderGiftAuthorURL key.
        String url = "iReaderGiftAuthor://" + binding.type.authorUrl;
        String urlPath = binding.type.authorIcon;
        String image = getCachePath(urlPath);
        
        //如果作者头像未缓存，先下载，本次使用默认头像
        if (!FILE.isExist(image)) {
            // The download blocks until it ends, yet this render still uses the default avatar
            // even if the download succeeded; the cached icon is only picked up the next time the
            // item is built. The default avatar file is written from a drawable once, when absent.
            fetchUrlToFile(urlPath, image);
            image = getDefaultAvatarPath();
            if (!FILE.isExist(image)) {
                saveDefaultAvatar(image);
            }
        }
        
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("iReaderGiftAuthorURL", url);
        dataMap.put("AuthorImage", image);
        
        String authorName = binding.type.authorName;
        if (!StringUtil.isEmptyNull(authorName)) {
            DisplayMetrics dm = APP.getResources().getDisplayMetrics();
            // On screens of density 1.5 or below, a name over 8 characters is cut to its first 8
            // plus ..., so a 10-character name becomes 11 characters; on denser screens it is kept
            // whole. An empty name puts no AuthorName key in the map at all.
            if (dm.density <= 1.5 && authorName.length() > 8) {
                String newAuthorName = authorName.substring(0, 8);
                authorName = newAuthorName + "...";
            }
            dataMap.put("AuthorName", authorName);
        }
        
        // No listener means the empty template, which only needs DefaultDesc taken from the label;
        // the gift template needs the sender, background, gift image and description keys below.
        if (binding.listener == null) {
            String defaultDesc = binding.label;
            dataMap.put("DefaultDesc", defaultDesc);
        } else {
            String giftUrl = binding.listener.image;
            String giftImage = getCachePath(giftUrl);
            
            //如果礼物图标未缓存，先下载，本次使用默认图标
            if (!FILE.isExist(giftImage)) {
                fetchUrlToFile(giftUrl, giftImage);
                giftImage = getDefaultGiftPath();
                if (!FILE.isExist(giftImage)) {
                    saveErrorGiftIcon(giftImage);
                }
            }
            
            //赠送者昵称
            String giftSender = binding.listener.userNick;
            // Falls back to the user name when the nickname is empty, and whatever results is
            // stored under GiftSender.
            if (StringUtil.isEmptyNull(giftSender)) {
                giftSender = binding.listener.userName;
            }
            dataMap.put("GiftSender", giftSender);
            
            //赠送背景图
            String sendBg = getGiftBackgroundPath(binding.listener.commentStyle);
            
            //如果背景图不存在，初始化背景图资源
            if (!FILE.isExist(sendBg)) {
                preloadGiftBackgrounds();
            }
            
            // commentStyle selects the price tier; the path goes into the map even when the file
            // is missing, because preloadGiftBackgrounds only queues the download and this render
            // may point at a file that appears later.
            dataMap.put("GiftSendBackground", sendBg);
            dataMap.put("GiftImage", giftImage);
            String giftDesc = binding.listener.defaultComment;
            dataMap.put("GiftDesc", giftDesc);
        }
        
        return dataMap;
    }
    
    /**
     * 将默认头像保存到指定的文件中
     */
    public static void saveDefaultAvatar(String path)  {
        // The bitmap comes from an app drawable through VolleyLoader, any old file is deleted, and
        // a PNG is written; the quality value 90 has no effect because PNG is lossless. An
        // IOException is only logged, leaving the file missing or partial.
        Bitmap bitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.profile_default_avatar_slide);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            os.flush();
            os.close();
        } catch (IOException e) {
            LOG.e(e);
        }
    }
    
    /**
     * 将礼物错误图标保存到指定的文件中
     */
    public static void saveErrorGiftIcon(String path) {
        // Same steps as saveDefaultAvatar, using the gift error drawable as the fallback gift
        // icon.
        Bitmap bitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.icon_gift_error);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            os.flush();
            os.close();
        } catch (IOException e) {
            LOG.e(e);
        }
    }
    
    /**
     * 打开送礼模板文件流
     */
    public static InputStream openTemplateStream(ItemBinding binding) {
        if (binding == null
                || binding.type == null) {
            return null;
        }
        
        // The caller must close the returned raw resource stream; this listener check has to match
        // the one in buildTemplateParams.
        if (binding.listener == null) {
            return APP.getAppContext().getResources().openRawResource(R.raw.chap_send_gift_template_empty);
        }
        return APP.getAppContext().getResources().openRawResource(R.raw.chap_send_gift_template_gift);
    }
    
    /**
     * Copies the stream in 4096-byte chunks to path, creating the parent directory first, and
     * leaves the input stream open for the caller. Returns the file on success and null on any
     * exception.
     */
    public static File writeStreamToFile(String path, InputStream inputstream) {
        OutputStream outputstream = null;
        File f = null;
        try {
            if (path.endsWith("/")) {
                path.substring(0, path.length() - 1);
            }
            f = new File(path);
            // The parent is everything before the last slash, so a path without a slash makes
            // substring throw, which lands in the catch and gives a null result.
            String filePath = path.substring(0, path.lastIndexOf("/"));
            if (!FILE.isDirExist(filePath)) {
                FILE.createDir(filePath);
            }
            // An existing file is removed and otherwise a new one is created; FileOutputStream
            // then creates or truncates the file in either case.
            if (f.exists()) {
                f.delete();
            } else {
                f.createNewFile();
            }
            outputstream = new FileOutputStream(f);
            byte buffer[] = new byte[4096];
            int count = 0;
            while ((count = inputstream.read(buffer)) != -1) {
                outputstream.write(buffer, 0, count);
            }
            outputstream.flush();

        } catch (Exception e) {
            // The partial file is deleted so that later existence checks in fetchUrlToFile and
            // cacheImage do not treat a broken download as cached.
            System.out.println("写数据异常：" + e);
            if (f != null) {
                f.delete();
            }
            f = null;
        } finally {
            try {
                outputstream.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        return f;
    }
    
    /**
     * 解析礼物数据json
     */
    public static GiftResponse parseSourceJson (String json) {
        // Null or empty input gives null; otherwise fastjson maps the JSON onto GiftResponse, and
        // malformed text throws out of this method.
        if (StringUtil.isEmptyNull(json)) {
            return null;
        }
        return JSON.parseObject(json, GiftResponse.class);
    }
    
}
