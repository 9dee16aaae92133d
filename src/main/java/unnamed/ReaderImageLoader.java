/*
 * Wraps Glide, reached through GlideProxy, for the reader's image loading. Most entry points first
 * reject URLs through isUrlUnloadable. They then either build a Drawable request with buildRequest
 * and put it into an ImageView, or hand the result to a Bitmap, Drawable or size callback through
 * a CustomTarget. buildRequest picks the model from the URL scheme, applies the view's
 * placeholder, fade and transformations, and attaches loadFailureListener. That listener is one
 * shared instance that keeps a log throttle timestamp. The clear methods cancel a view's request
 * and blank its image and background, and one downloadImage overload blocks on a worker thread and
 * returns the Bitmap directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.reader.utils.img.FilledFitCenter;
import com.huawei.reader.utils.img.VSImageView;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import com.huawei.reader.utils.base.CollectionUtils;

public final class ReaderImageLoader extends ReaderImageUtils {
    private static final String  TAG                      = "ReaderUtils_Image_VSImageBase";
    /**
     * Single static listener attached by buildRequest and by the byte-array loadImage; it only
     * logs, and returning false from both callbacks lets Glide continue its own target handling,
     * such as showing the error drawable.
     */
    public static final RequestListener<Drawable> loadFailureListener = new RequestListener<Drawable>() {
        // Because the listener is one static instance, this timestamp throttles across all
        // requests, not per URL.
        public long lastLogTime = 0L;
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            String imageUrl = "unKnowUrl";
            if (model instanceof CacheKeyGlideUrl) {
                imageUrl = ((CacheKeyGlideUrl) model).getStringUrl();
            }
            // Set by any non-null root cause, not only unknown ones; it stays false only when the
            // exception is null or has no non-null root causes, which leads to the generic message
            // below.
            boolean atLeastOneUnKnowErrorHappened = false;
            Throwable throwable;
            if (e != null) {
                List<Throwable> rootCauses = e.getRootCauses();
                if (!CollectionUtils.isEmpty(rootCauses)) {
                    int size = rootCauses.size();
                    for (int i = 0; i < size; i++) {
                        throwable = rootCauses.get(i);
                        if (throwable != null) {
                            atLeastOneUnKnowErrorHappened = true;
                            if (throwable instanceof UnknownHostException) {
                                // 未联网的情况下，下载图片打印了太多此种错误，此错误意义不大，只打印一种即可
                                if ((SystemClock.elapsedRealtime() - lastLogTime) > (500)) {
                                    AppLog2.error5(TAG, "Failed to loadUrl:" + imageUrl + ", UnKnow Host Url, Network may not available!");
                                    lastLogTime = SystemClock.elapsedRealtime();
                                }
                            } else {
                                AppLog2.error5(TAG, "Failed to loadUrl:" + imageUrl);
                            }
                        }
                    }
                }
            }
            if (!atLeastOneUnKnowErrorHappened) {
                AppLog2.error5(TAG, "Failed to loadUrl For Other Reason:" + imageUrl);
            }
            return false;
        }
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };

    /**
     * 清除imageView上的glide请求及图片
     *
     * @param imageView ImageView
     */
    public static void clear(ImageView imageView) {
        // Uses the application context, so no Activity or Fragment is needed to cancel the view's
        // request.
        if (null != imageView) {
            Context context = AppContext2.getContext();
            GlideProxy.with(context).clear(imageView);
            ReaderImageLoader.clearImageViews(imageView);
        }
    }

    /**
     * Removes the shown image and the background without touching any Glide request, which is why
     * the clear methods cancel through Glide before calling it.
     */
    public static void clearImageViews(ImageView imageView) {
        // 清空图片和背景
        imageView.setImageBitmap(null);
        imageView.setImageDrawable(null);
        imageView.setBackground(null);
    }

    /**
     * Deletes the cached file for url by asking Glide for it with onlyRetrieveFromCache(true), so
     * nothing is downloaded; when the image is not in the cache onResourceReady is not called and
     * nothing is deleted.
     */
    public static void clearCacheForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CustomTarget<File> customTarget = new CustomTarget<File>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                FileUtils8.deleteFile(resource);
                String fileName;
                // The last path segment is the file name: a cached file at /cache/glide/abc.0
                // gives abc.0, which is then deleted from the cache root as well.
                String[] split = resource.getPath().split("/");
                if (!CollectionUtils.isEmpty(split)) {
                    int length = split.length;
                    fileName = split[length - 1];
                    // 同时删除缓存根目录下的同名文件
                    FileUtils8.deleteFile(GlideProxy.getCacheRootPath() + '/' + fileName);
                }
            }
        };
        RequestBuilder<File> requestBuilder = GlideProxy.with(AppContext2.getContext()).asFile().load(new CacheKeyGlideUrl(url));
        requestBuilder = requestBuilder.onlyRetrieveFromCache(true);
        requestBuilder.into(customTarget);
    }

    /**
     * Fetches into Glide's cache with no target, so a later load of the same URL can be served
     * from the cache; unloadable URLs are skipped without notice.
     */
    public static void preDownloadImage(String imageUrl) {
        if (isUrlUnloadable(imageUrl)) {
            return;
        }
        RequestManager glide = GlideProxy.makeGlideRequests(AppContext2.getContext());
        glide.load(new CacheKeyGlideUrl(imageUrl)).preload();
    }

    /**
     * Delivers the decoded Bitmap or a failure to callback, and an unloadable URL fails at once,
     * before any request; onLoadCleared has nothing to release because no view holds the Bitmap.
     */
    public static void downloadImage(@NonNull RequestManager glide, String imageUrl, final ReaderImageUtils.BitmapCallback callback) {
        if (isUrlUnloadable(imageUrl)) {
            if (null != callback) {
                callback.onFailure();
            }

            return;
        }
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // nothing
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (null != callback) {
                    callback.onSuccess(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (null != callback) {
                    callback.onFailure();
                }
            }
        };
        glide.asBitmap().load(new CacheKeyGlideUrl(imageUrl)).into(target);
    }

    /**
     * Same as the overload above, with a request manager made from the application context.
     */
    public static void downloadImage(String imageUrl, final ReaderImageUtils.BitmapCallback callback) {
        RequestManager glide = GlideProxy.makeGlideRequests(AppContext2.getContext());
        downloadImage(glide, imageUrl, callback);
    }

    /**
     * Drawable counterpart of the Bitmap overload, with the same early failure and callback rules.
     */
    public static void downloadImage(@NonNull RequestManager glide, String imageUrl, final ReaderImageUtils.DrawableCallback callback) {
        if (isUrlUnloadable(imageUrl)) {
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                if (null != callback) {
                    callback.onSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (null != callback) {
                    callback.onFailure();
                }
            }
        };
        glide.asDrawable().load(new CacheKeyGlideUrl(imageUrl)).into(target);
    }

    public static void downloadImage(String imageUrl, final ReaderImageUtils.DrawableCallback callback) {
        RequestManager glide = GlideProxy.makeGlideRequests(AppContext2.getContext());
        downloadImage(glide, imageUrl, callback);
    }

    /**
     * Goes through downloadWithCallback, so the result carries no view-based transformations.
     */
    public static void downloadImageWithOptions(String imageUrl, final DrawableCallback callback) {
        RequestManager glide = GlideProxy.makeGlideRequests(AppContext2.getContext());
        downloadWithCallback(glide, imageUrl, callback);
    }
    @CheckResult
    @NonNull
    public static RequestBuilder<Drawable> buildRequest(@NonNull RequestManager glide, ImageView imageView, String imageUrl) {
        RequestBuilder<Drawable> request;
        if (null != imageUrl && imageUrl.startsWith("res:///")) {
            int id = FloatUtils.parseInt(StringUtils4.cutString(imageUrl, 7), 0);
            request = glide.load(id);
        } else if (null != imageUrl && imageUrl.startsWith("file://")) {
            String path = StringUtils4.substringAfter(imageUrl, "file://");
            request = glide.load(new File(path));
        } else {
            request = glide.load(new CacheKeyGlideUrl(imageUrl));
        }

        // A VSImageView supplies placeholder, error image, fade and transformations from its own
        // attributes. An ImageTransformConfig view supplies its own transformation list and
        // transition. Any other view, or null, gets neither.
        if (imageView instanceof VSImageView) {
            VSImageView vsImageView = (VSImageView) imageView;
            request = applyPlaceholderAndFade(request, vsImageView);
            request = applyTransforms(request, vsImageView);
        } else if (imageView instanceof ImageTransformConfig) {
            ImageTransformConfig config = (ImageTransformConfig) imageView;
            List<? extends Transformation<Bitmap>> transforms = config.transform();
            if (CollectionUtils.isNotEmpty(transforms)) {
                request = request.transform(new MultiTransformation<>(transforms));
            }
            TransitionOptions<?, ? super Drawable> transition = config.transition();
            if (null != transition) {
                request = request.transition(transition);
            }
        }

        // Attached last so every request built here logs failures the same way.
        return request.listener(loadFailureListener);
    }

    public static void loadImage(Context context, ImageView imageView, String imageUrl) {
        loadImage(GlideProxy.makeGlideRequests(context), imageView, imageUrl);
    }

    public static void loadImage(Activity activity, ImageView imageView, String imageUrl) {
        RequestManager glide = GlideProxy.makeGlideRequests(activity);
        loadImage(glide, imageView, imageUrl);
    }

    public static void loadImage(Fragment fragment, ImageView imageView, String imageUrl) {
        RequestManager glide = GlideProxy.makeGlideRequests(fragment);
        loadImage(glide, imageView, imageUrl);
    }

    /**
     * Decodes at the given width and height instead of the view's size.
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl, int width, int height) {
        // On an unloadable URL only a VSImageView is changed, being cleared and then shown its
        // failure image; other views keep what they show.
        if (isUrlUnloadable(imageUrl)) {
            if (imageView instanceof VSImageView) {
                ReaderImageLoader.clear(imageView);
                imageView.setImageDrawable(((VSImageView) imageView).getFailureImage());
            }
            return;
        }
        if (null != imageView) {
            final RequestOptions opt = new RequestOptions().override(width, height);
            RequestManager glide = GlideProxy.makeGlideRequests(context);
            RequestBuilder<Drawable> request = buildRequest(glide, imageView, imageUrl).apply(opt);
            request.into(imageView);
        }
    }

    public static void loadImage(Fragment fragment, ImageView imageView, String imageUrl, final ReaderImageUtils.BitmapCallback callback) {
        RequestManager glide = GlideProxy.makeGlideRequests(fragment);
        loadImage(glide, imageView, imageUrl, callback);
    }

    /**
     * Like the plain Bitmap download, but timeoutMs is passed to Glide's timeout option for the
     * fetch.
     */
    public static void downloadImage(@NonNull RequestManager glide, String imageUrl, int timeoutMs, final ReaderImageUtils.BitmapCallback callback) {
        if (isUrlUnloadable(imageUrl)) {
            if (null != callback) {
                callback.onFailure();
            }

            return;
        }
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // nothing
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (null != callback) {
                    callback.onSuccess(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (null != callback) {
                    callback.onFailure();
                }
            }
        };
        RequestBuilder<Bitmap> requestBuilder = glide.asBitmap().load(new CacheKeyGlideUrl(imageUrl));
        requestBuilder = requestBuilder.timeout(timeoutMs);
        requestBuilder.into(target);
    }

    public static void clear(Context context, ImageView imageView) {
        if (context == null || null == imageView) {
            return;
        }
        // A destroyed Activity is not passed to Glide; the application-context clear is used
        // instead.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            clear(imageView);
            return;
        }
        GlideProxy.with(context).clear(imageView);
        ReaderImageLoader.clearImageViews(imageView);
    }

    public static void clear(Fragment fragment, ImageView imageView) {
        if (fragment == null || null == imageView) {
            return;
        }
        // A Fragment not attached to its host is left alone, and the view is not cleared either.
        if (!fragment.isAdded()) {
            return;
        }
        GlideProxy.with(fragment).clear(imageView);
        ReaderImageLoader.clearImageViews(imageView);
    }

    /**
     * Loads raw encoded bytes, so there is no URL check; the decode size is the view's current
     * width and height.
     */
    public static void loadImage(Context context, ImageView imageView, byte[] imageBytes) {
        if (null != imageView) {
            RequestManager glide = GlideProxy.makeGlideRequests(context);

            RequestBuilder<Drawable> request = glide.load(imageBytes);
            request = request.listener(loadFailureListener).override(imageView.getWidth(), imageView.getHeight());
            request.into(imageView);
        }
    }

    /**
     * Main view loader that the Context, Activity and Fragment overloads funnel into.
     */
    public static void loadImage(@NonNull RequestManager glide, @Nullable ImageView imageView, String imageUrl) {
        if (isUrlUnloadable(imageUrl)) {
            if (imageView instanceof VSImageView) {
                ReaderImageLoader.clear(imageView);
                imageView.setImageDrawable(((VSImageView) imageView).getFailureImage());
            }
            return;
        }
        if (null != imageView) {
            // Uses the view's size at call time as the decode size.
            final RequestOptions opt = new RequestOptions().override(imageView.getWidth(), imageView.getHeight());
            RequestBuilder<Drawable> request = buildRequest(glide, imageView, imageUrl).apply(opt);
            request.into(imageView);
        }
    }

    @NonNull
    public static RequestBuilder<Drawable> applyTransforms(@NonNull RequestBuilder<Drawable> request, VSImageView vsImageView) {
        List<Transformation<Bitmap>> transforms = new ArrayList<>(2);

        if ("focusCrop".equals(vsImageView.getActualImageScaleType())) {
            FocusCropTransformation focusCrop = new FocusCropTransformation().setFocusX(vsImageView.getFocusPointX()).setFocusY(vsImageView.getFocusPointY());
            transforms.add(focusCrop);
        } else if ("noCrop".equals(vsImageView.getActualImageScaleType())) {
            // 禁止图片裁剪
            AppLog2.info3(TAG, "no crop");
        } else if ("filledFitCenter".equals(vsImageView.getActualImageScaleType())) {
            transforms.add(new FilledFitCenter());
        } else if ("centerInside".equals(vsImageView.getActualImageScaleType())) {
            transforms.add(new CenterInside());
        } else if (vsImageView.isBlurEffect()) {
            transforms.add(new BlurTransformation(vsImageView.getBlurEffectRadius()));
        } else if (vsImageView.isBottomReflection()) {
            transforms.add(new BottomReflectionTransform());
        } else if (vsImageView.getSrcGravity() == 1) {
            transforms.add(new FitBitmapTransform(FitBitmapTransform.Alignment.Top));
        } else if (vsImageView.getSrcGravity() == 2) {
            transforms.add(new FitBitmapTransform(FitBitmapTransform.Alignment.Bottom));
        } else {
            transforms.add(new CenterCrop());
        }

        if (vsImageView.isRoundAsCircle()) {
            transforms.add(new CircleCrop());
        }
        if (vsImageView.isLinearAlpha()) {
            transforms.add(new LinearAlphaTransformation());
        }

        int radius = vsImageView.getCornerRadius();
        // Rounded corners need both a non-zero radius and needCropSrc.
        if (radius != 0 && vsImageView.needCropSrc()) {
            transforms.add(new RoundedCorners(radius));
        }

        // noCrop with no extra options leaves the list empty, and then no transform call is made
        // on the request.
        if (!CollectionUtils.isEmpty(transforms)) {
            request = request.transform(new MultiTransformation<>(transforms));
        }

        return request;
    }

    /**
     * 不进行裁剪
     */
    public static void downloadWithCallback(@NonNull RequestManager glide, String imageUrl ,final ReaderImageUtils.DrawableCallback callback){
        if (isUrlUnloadable(imageUrl)) {
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                if (null != callback) {
                    callback.onSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (null != callback) {
                    callback.onFailure();
                }
            }
        };

        // A null view means buildRequest applies neither VSImageView nor ImageTransformConfig
        // settings, only the failure listener, which is why this path does not crop.
        buildRequest(glide,null,imageUrl).into(target);
    }

    /**
     * Shows the image in the view and also reports to callback; an unloadable URL fails the
     * callback after the VSImageView failure handling.
     */
    public static void loadImage(@NonNull RequestManager glide, @Nullable ImageView imageView, String imageUrl,final ReaderImageUtils.BitmapCallback callback) {
        if (isUrlUnloadable(imageUrl)) {
            if (imageView instanceof VSImageView) {
                ReaderImageLoader.clear(imageView);
                imageView.setImageDrawable(((VSImageView) imageView).getFailureImage());
            }
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }

        // Without a view this becomes a plain Bitmap download at the original size.
        if (null == imageView) {
            downloadImage(glide, imageUrl, callback);
            return;
        }
        final RequestBuilder<Drawable> builder = buildRequest(glide, imageView, imageUrl);
        builder.override(imageView.getWidth(), imageView.getHeight()).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The super calls keep DrawableImageViewTarget's display of the error and result
                // drawables, and the callback runs after them.
                super.onLoadFailed(errorDrawable);
                if (null != callback) {
                    callback.onFailure();
                }
            }
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                if (null == callback) {
                    return;
                }
                // Only a BitmapDrawable yields a Bitmap; any other Drawable type reaches onSuccess
                // as null, so callers must accept null.
                if (resource instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    callback.onSuccess(bitmap);
                } else {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public static void loadImage(Context context, ImageView imageView, String imageUrl, final ReaderImageUtils.BitmapCallback callback) {
        RequestManager glide = GlideProxy.makeGlideRequests(context);
        ReaderImageLoader.loadImage(glide, imageView, imageUrl, callback);
    }

    @NonNull
    public static RequestBuilder<Drawable> applyPlaceholderAndFade(@NonNull RequestBuilder<Drawable> request, VSImageView vsImageView) {
        if (vsImageView.getPlaceholderImage() != null) {
            request = request.placeholder(vsImageView.getPlaceholderImage());
        }
        if (vsImageView.getFailureImage() != null) {
            request = request.error(vsImageView.getFailureImage());
        }
        if (vsImageView.getFadeDuration() != 0) {
            DrawableCrossFadeFactory.Builder factoryBuilder = new DrawableCrossFadeFactory.Builder(vsImageView.getFadeDuration());
            factoryBuilder.setCrossFadeEnabled(true);
            request = request.transition(DrawableTransitionOptions.withCrossFade(factoryBuilder));
        }

        if (vsImageView.isRoundAsCircle()) {
            request = request.circleCrop();
        }

        return request;
    }

    /**
     * 下载指定url图片,并设置图片尺寸xy
     *
     * @param imagePath 图片uri
     * @param round     图片的圆角
     * @param w         图片宽度
     * @param h         图片高度
     * @return 图片bitmap
     */
    public static Bitmap downloadImage(String imagePath, int round, int w, int h) {
        if (isUrlUnloadable(imagePath)) {
            AppLog2.warn3(TAG, "downloadImage imageCanNotLoad");
            return null;
        }
        
        // The call below blocks until the image is decoded, so it is refused on the main thread,
        // which gets null.
        if(ReaderImageUtils.isMainThread()) {
            AppLog2.warn3(TAG, "downloadImage can't run in main thread!");
            return null;
        }

        try {
            RequestManager glide = GlideProxy.makeGlideRequests(AppContext2.getContext());
            RequestBuilder<Bitmap> request = glide.asBitmap().load(new CacheKeyGlideUrl(imagePath));
            request = request.transform(new RoundedCorners(round));
           // submit(w, h) decodes at the given size, and get() waits on this thread for the
           // result.
           return request.submit(w, h).get();
        } catch (ExecutionException | InterruptedException e) {
            AppLog2.error3(TAG, "downloadImage error: ", e);
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag that catching InterruptedException cleared, so code
                // further up the stack can still see it.
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    /**
     * Requests the resource as SizedResource.Dimensions instead of an image and passes it to
     * callback; an unloadable URL fails at once.
     */
    public static void getImageSize(Context context, final String url, final ImageLoadCallback<SizedResource.Dimensions> callback) {
        if (isUrlUnloadable(url)) {
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }

        final RequestBuilder<SizedResource.Dimensions> holderRequest = GlideProxy
                .makeGlideRequests(context).as(SizedResource.Dimensions.class).load(new CacheKeyGlideUrl(url));
        holderRequest.into(new CustomTarget<SizedResource.Dimensions>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResourceReady(@NonNull SizedResource.Dimensions resource, @Nullable Transition<? super SizedResource.Dimensions> transition) {
                if (callback != null) {
                    callback.onSuccess(resource);
                }
            }
        });
    }

    // url为空或过短，或为https但SSL初始化失败时，无法加载
    @CheckResult
    public static boolean isUrlUnloadable(String url) {
        // Blank strings and anything shorter than 5 characters cannot hold the https check below
        // and count as unloadable.
        if (StringUtils4.isBlank(url) || url.length() < 5) {
            AppLog2.info3(TAG, "imageCanNotLoad for its not illegal, Url: " + url);
            return true;
        }
        boolean isHttpsPrefix = "https".regionMatches(true, 0, url, 0, 5);
        if (!isHttpsPrefix) {
            return false;
        }
        // An https URL is loadable only once the SSL loader factory reports successful
        // initialization.
        if (SslGlideLoaderFactory.isSSLFactoryHasInitSuccess()) {
            return false;
        }
        AppLog2.warn3(TAG, "sslFactory init fail! image can't load! url :" + url);
        return true;
    }
}
