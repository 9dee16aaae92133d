/*
 * Builds and runs Glide requests that load, download, measure, preload or evict images, mostly
 * keyed by CacheKeyGlideUrl. Each public entry first screens the URL with imageCanNotLoad; on a
 * non-loadable URL it reports failure or shows the view's failure image and starts no request.
 * Requests for views pass through addMainOptions, which picks the model from the URL prefix,
 * applies placeholder, error, fade and transformation settings from a VSImageView or a
 * BitmapTransformSupport view, and attaches the shared LOG_LISTENER_VAR. RequestManagers come from
 * makeGlideRequests, which falls back to the application context when an activity is destroyed or
 * a fragment detached.
 */
package com.huawei.reader.utils.img;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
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
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FileUtils2;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import unnamed.SizedResource;
import unnamed.CacheKeyGlideUrl;
import unnamed.FocusCropTransformation;
import unnamed.BlurTransformation;
import unnamed.BottomReflectionTransform;
import unnamed.LinearAlphaTransformation;
import unnamed.SslGlideLoaderFactory;

/**
 * Image loading and processing utility.
 */
public final class VSImageUtils extends VSImageBase {
    /**
     * Shared by every request built in addMainOptions; it only logs and returns false from both
     * callbacks, so Glide still runs its normal error and success handling on the target.
     */
    public static final RequestListener<Drawable> LOG_LISTENER_VAR = new RequestListener<Drawable>() {
        // Shared across all failing requests because the listener is a single static instance, so
        // the throttle is global rather than per URL.
        public long lastUnknownHostLogTime = 0L;

        @Override
        public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target,
                boolean isFirstResource) {
            String urlKey = "unKnowUrl";
            if (model instanceof CacheKeyGlideUrl) {
                urlKey = ((CacheKeyGlideUrl) model).getStringUrl();
            }
            // Set once any non-null root cause is seen, even a throttled unknown-host one, so the
            // generic message below only appears when no cause was available.
            boolean isLogged = false;
            if (exception != null) {
                List<Throwable> rootCauses = exception.getRootCauses();
                if (!CollectionUtils.isEmpty(rootCauses)) {
                    int causeCnt = rootCauses.size();
                    for (int i = 0; i < causeCnt; i++) {
                        Throwable cause = rootCauses.get(i);
                        if (cause != null) {
                            // Example: unknown-host failures at elapsed times 1000, 1300 and 1600
                            // ms log at 1000 and 1600 only, since 1300 is within 500 ms of the
                            // last logged time.
                            if (cause instanceof UnknownHostException) {
                                // Limit how often unknown-host failures are logged.
                                if (SystemClock.elapsedRealtime() - lastUnknownHostLogTime > 500L) {
                                    Logger.e(TAG,
                                            "Failed to loadUrl:" + urlKey + ", UnKnow Host Url, Network may not available!");
                                    lastUnknownHostLogTime = SystemClock.elapsedRealtime();
                                }
                            } else {
                                // Other causes are logged every time, each on its own line, with
                                // the message shortened by cutString to keep log lines bounded.
                                Logger.e(TAG,
                                        "Failed to loadUrl:" + urlKey + " , " + StringUtils.cutString(cause.getMessage(),
                                                0, 100));
                            }
                            isLogged = true;
                        }
                    }
                }
            }

            if (!isLogged) {
                Logger.e(TAG, "Failed to loadUrl For Other Reason:" + urlKey);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                boolean isFirstResource) {
            return false;
        }
    };

    /**
     * Builds one ordered list of bitmap transformations from the view's attributes and applies it
     * as a single MultiTransformation, so Glide runs them in list order. Exactly one base step is
     * chosen by the first matching branch: the named scale types win over blur, reflection and
     * gravity, and CenterCrop is the default. Circle crop, linear alpha and rounded corners are
     * then appended in that order, so they act on the already-cropped bitmap.
     */
    @NonNull
    public static RequestBuilder<Drawable> addTransformEffect(@NonNull RequestBuilder<Drawable> builder,
            VSImageView vsImageView) {
        // Sized for the common base-plus-one case; the list grows if more steps are added.
        List<Transformation<Bitmap>> transform =
                new ArrayList<Transformation<Bitmap>>(TRANSFORMATION_CAPACITY);
        if ("focusCrop".equals(vsImageView.getActualImageScaleType())) {
            FocusCropTransformation focusCropTransform =
                    new FocusCropTransformation().setFocusX(vsImageView.getFocusPointX()).setFocusY(vsImageView.getFocusPointY());
            transform.add(focusCropTransform);
        } else if ("noCrop".equals(vsImageView.getActualImageScaleType())) {
            // Adds no base step, so unless a later step is added the list stays empty and the
            // builder is returned unchanged.
            Logger.i(TAG, "no crop");
        } else if ("filledFitCenter".equals(vsImageView.getActualImageScaleType())) {
            transform.add(new FilledFitCenter());
        } else if ("centerInside".equals(vsImageView.getActualImageScaleType())) {
            transform.add(new CenterInside());
        } else if (vsImageView.isBlurEffect()) {
            transform.add(new BlurTransformation(vsImageView.getBlurEffectRadius()));
        } else if (vsImageView.isBottomReflection()) {
            transform.add(new BottomReflectionTransform());
        } else if (vsImageView.getSrcGravity() == 1) {
            // The top layer fits the image and allows cropping.
            transform.add(new FitTransform(FitTransform.Direction.Top));
        } else if (vsImageView.getSrcGravity() == 2) {
            // Bottom fit image and allow cropping.
            transform.add(new FitTransform(FitTransform.Direction.Bottom));
        } else {
            transform.add(new CenterCrop());
        }

        if (vsImageView.isRoundAsCircle()) {
            transform.add(new CircleCrop());
        }

        if (vsImageView.isLinearAlpha()) {
            transform.add(new LinearAlphaTransformation());
        }

        int cornerRadius = vsImageView.getCornerRadius();
        // Rounded corners are added only when the radius is non-zero and needCropSrc is true, and
        // they come last so they apply to the final cropped shape.
        if (cornerRadius != 0) {
            // Crop the original image to round the corners.
            if (vsImageView.needCropSrc()) {
                transform.add(new RoundedCorners(cornerRadius));
            }
        }

        // Example: scale type noCrop with no circle, alpha or corners yields an empty list, and
        // the builder is returned without an explicit transformation.
        if (!CollectionUtils.isEmpty(transform)) {
            return builder.apply(new RequestOptions().transform(new MultiTransformation<>(transform)));
        } else {
            return builder;
        }
    }

    /**
     * Applies the view's placeholder and failure drawables and, for a non-zero fade duration, a
     * cross-fade transition; each null or zero setting leaves the builder as it was for that step.
     */
    @NonNull
    public static RequestBuilder<Drawable> addActionEffect(@NonNull RequestBuilder<Drawable> builder,
            VSImageView vsImageView) {
        if (vsImageView.getPlaceholderImage() != null) {
            builder = builder.apply(new RequestOptions().placeholder(vsImageView.getPlaceholderImage()));
        }
        if (vsImageView.getFailureImage() != null) {
            builder = builder.apply(new RequestOptions().error(vsImageView.getFailureImage()));
        }

        if (vsImageView.getFadeDuration() != 0) {
            DrawableCrossFadeFactory.Builder factory =
                    new DrawableCrossFadeFactory.Builder(vsImageView.getFadeDuration());
            // Cross-fade mode fades the placeholder out while the loaded image fades in, instead
            // of drawing the image over it.
            factory.setCrossFadeEnabled(true);
            builder = builder.transition(DrawableTransitionOptions.withCrossFade(factory));
        }

        if (vsImageView.isRoundAsCircle()) {
            builder = builder.apply(new RequestOptions().error(vsImageView.getFailureImage()));
        }
        return builder;
    }

    /**
     * Applies one bitmap transformation through a fresh RequestOptions; used for views that supply
     * their own list via BitmapTransformSupport.
     */
    @NonNull
    public static RequestBuilder<Drawable> transform(@NonNull RequestBuilder<Drawable> builder,
            @NonNull Transformation<Bitmap> transform) {
        return builder.apply(new RequestOptions().transform(transform));
    }

    @CheckResult
    @NonNull
    public static RequestBuilder<Drawable> addMainOptions(@NonNull RequestManager requestManager, ImageView view,
            String url) {
        RequestBuilder<Drawable> builder;
        if (url != null && url.startsWith(RES_PREFIX)) {
            builder = requestManager.load(MathUtils.parseInt(StringUtils.cutString(url, RES_PREFIX.length()), 0));
        } else if (url != null && url.startsWith(FILE_PREFIX)) {
            builder = requestManager.load(new File(StringUtils.substringAfter(url, FILE_PREFIX)));
        } else {
            builder = requestManager.load(new CacheKeyGlideUrl(url));
        }

        if (view instanceof VSImageView) {
            VSImageView imageView = (VSImageView) view;
            // Action effects are applied before transformations, and the VSImageView branch takes
            // precedence, so such a view never reaches the BitmapTransformSupport branch.
            builder = addActionEffect(builder, imageView);
            builder = addTransformEffect(builder, imageView);
        } else if (view instanceof BitmapTransformSupport) {
            List<Transformation<Bitmap>> transform = ((BitmapTransformSupport) view).transform();
            if (CollectionUtils.isNotEmpty(transform)) {
                builder = transform(builder, new MultiTransformation<>(transform));
            }
        }

        return builder.listener(LOG_LISTENER_VAR);
    }

    /**
     * Glide cannot bind a request to a destroyed activity, so such an activity, or null, is
     * replaced by the application context, whose requests are not tied to any screen lifecycle.
     */
    public static RequestManager makeGlideRequests(Activity activity) {
        if (activity != null && !activity.isDestroyed()) {
            return Glide.with(activity);
        } else {
            Logger.e(TAG, "makeGlideRequests activity is null or destroyed, use app context, Activity: " + activity);
            return Glide.with(AppContext.getContext());
        }
    }

    public static RequestManager makeGlideRequests(Fragment fragment) {
        // A fragment without an activity is treated as detached and served from the application
        // context, logged only at debug level.
        if (fragment != null && fragment.getActivity() != null) {
            return Glide.with(fragment);
        } else {
            Logger.d(TAG, "makeGlideRequests  Fragment is null or detached, use app context, Fragment: " + fragment);
            return Glide.with(AppContext.getContext());
        }
    }

    public static RequestManager makeGlideRequests(Context context) {
        if (context == null) {
            return Glide.with(AppContext.getContext());
        }
        // Activities are routed through the Activity overload so the destroyed check still applies
        // to a context that is an activity.
        if (context instanceof Activity) {
            return makeGlideRequests((Activity) context);
        }
        return Glide.with(context);
    }

    /**
     * Removes whatever image and background the view holds, so a reused view shows nothing until a
     * new load delivers.
     */
    public static void clearSource(ImageView imageView) {
        imageView.setImageBitmap(null);
        imageView.setImageDrawable(null);
        imageView.setBackground(null);
    }

    /**
     * Cancels any pending request on the view through the application-context RequestManager, then
     * empties it; a null view is ignored.
     */
    public static void clear(ImageView view) {
        if (view != null) {
            Glide.with(AppContext.getContext()).clear(view);
            clearSource(view);
        }
    }

    public static void clear(Context context, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        // A destroyed activity cannot be used with Glide.with, so that case goes through the
        // application-context clear instead.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            clear(view);
        } else {
            Glide.with(context).clear(view);
            clearSource(view);
        }
    }

    public static void clear(Fragment fragment, ImageView view) {
        if (fragment == null || view == null) {
            return;
        }
        // Only an added fragment is used; otherwise nothing is cleared and the view keeps its
        // current image and request.
        if (fragment.isAdded()) {
            Glide.with(fragment).clear(view);
            clearSource(view);
        }
    }

    @CheckResult
    public static boolean imageCanNotLoad(String url) {
        if (StringUtils.isBlank(url) || url.length() < LENGTH_OF_HTTPS) {
            Logger.i(TAG, "imageCanNotLoad for its not illegal, Url: " + url);
            return true;
        }
        if (!HTTPS_PREFIX.regionMatches(true, 0, url, 0, LENGTH_OF_HTTPS)) {
            return false;
        }
        if (SslGlideLoaderFactory.isSSLFactoryHasInitSuccess()) {
            return false;
        }
        Logger.w(TAG, "sslFactory init fail! image can't load! url :" + url);
        return true;
    }

    public static void loadImage(Fragment fragment, ImageView imageView, String url) {
        RequestManager requestManager = makeGlideRequests(fragment);
        loadImage(requestManager, imageView, url);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        RequestManager requestManager = makeGlideRequests(context);
        loadImage(requestManager, imageView, url);
    }

    public static void loadImage(Activity context, ImageView imageView, String url) {
        RequestManager requestManager = makeGlideRequests(context);
        loadImage(requestManager, imageView, url);
    }

    /**
     * Non-loadable URLs clear a VSImageView and show its failure image; other views are left as
     * they are. Otherwise the request is sized to the view and loaded into it, and a null view
     * starts no request.
     */
    public static void loadImage(RequestManager requestManager, ImageView imageView, String url) {
        if (imageCanNotLoad(url)) {
            if (imageView instanceof VSImageView) {
                clear(imageView);
                imageView.setImageDrawable(((VSImageView) imageView).getFailureImage());
            }
            return;
        }

        if (imageView != null) {
            // Uses the width and height the view has at call time, so Glide decodes for the layout
            // as it is when the load starts.
            RequestOptions requestOptions = new RequestOptions().
                    override(imageView.getWidth(), imageView.getHeight());
            RequestBuilder<Drawable> builder = addMainOptions(requestManager, imageView, url).
                    apply(requestOptions);
            builder.into(imageView);
        }
    }

    /**
     * Same flow as the RequestManager overload, but the target size is the caller's width and
     * height instead of the view's.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        if (imageCanNotLoad(url)) {
            if (imageView instanceof VSImageView) {
                clear(imageView);
                imageView.setImageDrawable(((VSImageView) imageView).getFailureImage());
            }
            return;
        }

        if (imageView != null) {
            RequestOptions requestOptions = new RequestOptions().
                    override(width, height);
            RequestBuilder<Drawable> builder = addMainOptions(makeGlideRequests(context), imageView, url).
                    apply(requestOptions);
            builder.into(imageView);
        }
    }

    /**
     * Get the image width and height.
     *
     * @param context        Context
     * @param url            URL
     * @param loadSourceLis  Load the result listener
     */
    public static void getImageSize(Context context, String url,
            final LoadSourceListener<SizedResource.Dimensions> loadSourceLis) {
        // A non-loadable URL reports failure at once, without creating a request; a null listener
        // means both outcomes are silently dropped.
        if (imageCanNotLoad(url)) {
            if (loadSourceLis != null) {
                loadSourceLis.onFailure();
            }
            return;
        }

        RequestManager requestManager = makeGlideRequests(context);
        CacheKeyGlideUrl urlModel = new CacheKeyGlideUrl(url);
        RequestBuilder<SizedResource.Dimensions> requestBuilder;
        // Asks Glide for a SizedResource.Dimensions for the URL instead of an image.
        requestBuilder = requestManager.as(SizedResource.Dimensions.class).load(urlModel);

        // A SimpleTarget is not attached to a view, so the result is delivered only through the
        // listener.
        requestBuilder.into(new SimpleTarget<SizedResource.Dimensions>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (loadSourceLis != null) {
                    loadSourceLis.onFailure();
                }
            }

            @Override
            public void onResourceReady(@NonNull SizedResource.Dimensions resource,
                    @Nullable Transition<? super SizedResource.Dimensions> transition) {
                if (loadSourceLis != null) {
                    loadSourceLis.onSuccess(resource);
                }
            }
        });
    }

    public static void loadImage(Fragment fragment, ImageView imageView, String url,
            LoadImageCallBack loadImageCallBack) {
        RequestManager requestManager = makeGlideRequests(fragment);
        loadImage(requestManager, imageView, url, loadImageCallBack);
    }

    public static void loadImage(Context context, ImageView imageView, String url,
            LoadImageCallBack loadImageCallBack) {
        RequestManager requestManager = makeGlideRequests(context);
        loadImage(requestManager, imageView, url, loadImageCallBack);
    }

    /**
     * Loads into the view and also reports the outcome to the callback. A non-loadable URL clears
     * a VSImageView, shows its failure image and reports failure; a null view skips view effects
     * and falls back to downloadImage, which decodes a Bitmap without transformations.
     */
    public static void loadImage(@NonNull RequestManager requestManager, @Nullable ImageView imageView, String url,
            final LoadImageCallBack callBack) {
        if (imageCanNotLoad(url)) {
            if (imageView instanceof VSImageView) {
                clear(imageView);
                imageView.setImageDrawable(((VSImageView) imageView).getFailureImage());
            }
            if (callBack != null) {
                callBack.onFailure();
            }
            return;
        }
        if (imageView == null) {
            downloadImage(requestManager, url, callBack);
            return;
        }

        RequestBuilder<Drawable> builder = addMainOptions(requestManager, imageView, url);
        // Extends the standard view target so the view still receives placeholder, error and
        // result drawables through the super calls before the callback runs.
        builder.into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                if (callBack == null) {
                    return;
                }
                // Only a BitmapDrawable yields a Bitmap; any other drawable type, such as an
                // animated one, is set on the view but reported as success with null.
                if (resource instanceof BitmapDrawable) {
                    callBack.onSuccess(((BitmapDrawable) resource).getBitmap());
                } else {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    public static void downloadImageWithOptions(String url, final LoadImageDrawableCallBack loadImageCallBack) {
        RequestManager requestManager = makeGlideRequests(AppContext.getContext());
        downloadImageWithOptions(requestManager, url, loadImageCallBack);
    }

    public static void downloadImageWithOptions(@NonNull RequestManager requestManager, String url,
            final LoadImageDrawableCallBack callBack) {
        if (imageCanNotLoad(url)) {
            if (callBack != null) {
                callBack.onFailure();
            }
            return;
        }

        RequestBuilder<Drawable> builder = addMainOptions(requestManager, null, url);
        builder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource,
                    @Nullable Transition<? super Drawable> transition) {
                if (callBack != null) {
                    callBack.onSuccess(resource);
                }
            }
        });
    }

    public static void downloadImage(String url, final LoadImageCallBack callBack) {
        RequestManager requestManager = makeGlideRequests(AppContext.getContext());
        downloadImage(requestManager, url, callBack);
    }

    public static void downloadImage(String url, final LoadImageDrawableCallBack callBack) {
        RequestManager requestManager = makeGlideRequests(AppContext.getContext());
        downloadImage(requestManager, url, callBack);
    }

    /**
     * Always treats the URL as a network address wrapped in CacheKeyGlideUrl, attaches no log
     * listener, and delivers the drawable as decoded.
     */
    public static void downloadImage(@NonNull RequestManager requestManager, String url,
            final LoadImageDrawableCallBack callBack) {
        if (imageCanNotLoad(url)) {
            if (callBack != null) {
                callBack.onFailure();
            }
            return;
        }

        RequestBuilder<Drawable> builder = requestManager.asDrawable().load(new CacheKeyGlideUrl(url));
        builder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource,
                    @Nullable Transition<? super Drawable> transition) {
                if (callBack != null) {
                    callBack.onSuccess(resource);
                }
            }
        });
    }

    /**
     * Bitmap variant: asBitmap makes Glide decode a Bitmap, which is handed to the callback
     * unchanged.
     */
    public static void downloadImage(@NonNull RequestManager requestManager, String url,
            final LoadImageCallBack callBack) {
        if (imageCanNotLoad(url)) {
            if (callBack != null) {
                callBack.onFailure();
            }
            return;
        }

        RequestBuilder<Bitmap> bitmapBuilder = requestManager.asBitmap().load(new CacheKeyGlideUrl(url));
        bitmapBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                if (callBack != null) {
                    callBack.onSuccess(resource);
                }
            }
        });
    }

    public static void downloadImage(@NonNull RequestManager requestManager, String url, int timeout,
            final LoadImageCallBack callBack) {
        if (imageCanNotLoad(url)) {
            if (callBack != null) {
                callBack.onFailure();
            }
            return;
        }

        // Glide's timeout option is in milliseconds and applies to this request only.
        RequestBuilder<Bitmap> bitmapBuilder = requestManager.asBitmap().load(new CacheKeyGlideUrl(url))
                .apply(new RequestOptions().timeout(timeout));
        bitmapBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                if (callBack != null) {
                    callBack.onSuccess(resource);
                }
            }
        });
    }

    /**
     * Download a rounded corner image.
     */
    public static Bitmap downloadImage(String url, int cornerRadius, int width, int height) {
        // Blocks the calling thread until Glide delivers a bitmap of the requested width and
        // height with rounded corners, so it refuses to run on the main thread. Returns null when
        // the URL cannot load, when called on the main thread, or when the load fails or the wait
        // is interrupted.
        if (imageCanNotLoad(url)) {
            Logger.w(TAG, "downloadImage imageCanNotLoad");
            return null;
        }

        if (isMainThread()) {
            Logger.w(TAG, "downloadImage can't run in main thread!");
            return null;
        }

        RequestManager requestManager = makeGlideRequests(AppContext.getContext());

        RequestOptions requestOptions = new RequestOptions();
        // RoundedCorners is the only transformation set, so no crop step precedes the corner
        // rounding.
        requestOptions = requestOptions.transform(new RoundedCorners(cornerRadius));

        RequestBuilder<Bitmap> builder = requestManager.asBitmap().load(new CacheKeyGlideUrl(url));
        builder = builder.apply(requestOptions);

        try {
            // submit returns a future sized to width by height, and get waits for it; load errors
            // arrive wrapped in ExecutionException.
            return builder.submit(width, height).get();
        } catch (ExecutionException e) {
            Logger.e(TAG, "downloadImage error: ", e);
        } catch (InterruptedException e) {
            Logger.e(TAG, "downloadImage error: ", e);
        }
        return null;
    }

    /**
     * Warms Glide's caches for a network URL with no target or callback; non-loadable URLs are
     * skipped silently.
     */
    public static void preDownloadImage(String url) {
        if (imageCanNotLoad(url)) {
            return;
        }

        RequestManager requestManager = makeGlideRequests(AppContext.getContext());
        RequestBuilder<Drawable> builder = requestManager.load(new CacheKeyGlideUrl(url));
        builder.preload();
    }

    /**
     * Clear the cache of the URL.
     */
    public static void clearCacheForUrl(String url) {
        // Asks Glide for the cached file of the URL without touching the network, deletes it, then
        // deletes a file of the same name directly under ReaderLibraryGlideModule's cache root. If
        // nothing is cached the load fails and nothing is deleted.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SimpleTarget<File> target = new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                FileUtils2.deleteFile(resource);
                // Example: a cached file at /cache/img/abc.0 gives the last segment abc.0, so
                // rootPath/abc.0 is removed too; a path of only slashes splits to an empty array
                // and stops here.
                String[] paths = resource.getPath().split("/");
                if (CollectionUtils.isEmpty(paths)) {
                    return;
                }
                String diskCachePath =
                        ReaderLibraryGlideModule.getCacheRootPath() + "/" + paths[paths.length - 1];
                FileUtils2.deleteFile(diskCachePath);
            }
        };

        // Only read from the cache and do not issue network requests.
        RequestOptions requestOptions = new RequestOptions().onlyRetrieveFromCache(true);

        // Uses the application context so the cache lookup does not depend on any screen's
        // lifecycle.
        RequestManager requestManager = Glide.with(AppContext.getContext());
        RequestBuilder<File> builder = requestManager.asFile().load(new CacheKeyGlideUrl(url));
        builder = builder.apply(requestOptions);
        builder.into(target);
    }
}
