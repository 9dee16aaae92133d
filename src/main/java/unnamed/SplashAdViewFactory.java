/*
 * Builds the view for a splash ad from a NativeAdWrapper. Only creative types whose last two
 * digits are 3 get a view: createImageAd2 wraps an inflated layout in a PPSNativeWrapper, fills in
 * the name and promo text, loads the icon and main picture with Glide and reports the picture
 * outcome to an ImageLoadCallback, then registers the ad. It then picks one of two layout styles,
 * where style 1 is possible only for download ads that have an icon and is then chosen at random.
 * The margin helpers, a resource bitmap loader and a type check support this.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.Utils;
import com.huawei.ad.bean.AppInfoWrapper;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.ad.wrapper.PPSNativeWrapper;
import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.rect.RCImageView;

import java.io.InputStream;
import java.util.Random;

/**
 * 构造开屏广告的视图
 *
 */
public class SplashAdViewFactory {

    public static final String TAG = "ZYSplashAdViewFactory";

    public static PPSNativeWrapper createSplashAdView(Context context,
                                                      NativeAdWrapper nativeAdWrapper,
                                                      AdListener2 adListener,
                                                      ImageLoadCallback listener) {
        // Only the last two decimal digits decide the layout; for example 103 and 3 both give 3,
        // while 106 gives 6. A negative type keeps its sign under %, so -3 gives -3 and ends in
        // null.
        int creativeType = nativeAdWrapper.creativeType % 100;
        // Type 6 gets no view here, the same result as any other unmatched value.
        if (creativeType == 6) {
            return null;
        } else if (creativeType == 3) {
            return createImageAd2(context,nativeAdWrapper,adListener,listener);
        }
        return null;
    }

    /**
     * Returns null only for a null context or wrapper; otherwise it returns a registered view even
     * when the picture URL is missing, since the picture arrives later through the callback.
     */
    public static PPSNativeWrapper createImageAd2(Context context,
                                                  NativeAdWrapper nativeAdWrapper,
                                                  AdListener2 adListener,
                                                  ImageLoadCallback listener) {
        if (context == null || nativeAdWrapper == null) {
            return null;
        }
        // Uses the full creative type, not the two-digit remainder; it is combined with the icon
        // check below to allow the random style.
        boolean isDownload = SplashAdTypes.whether2Download(nativeAdWrapper.creativeType);
        final PPSNativeWrapper nativeView = new PPSNativeWrapper();
        nativeView.create(context);
        RelativeLayout ppsView = nativeView.getPPSNativeView();
        // Inflated without a parent, then added with full width and content height; the
        // LinearLayout size constants come from ViewGroup.LayoutParams, so they suit the
        // RelativeLayout params too.
        ViewGroup nativeAdView = (ViewGroup) View.inflate(context, R.layout.zy_splash_ad_style_1, null);
        ppsView.addView(nativeAdView, new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ImageView sas1_recommend    = nativeAdView.findViewById(R.id.zy_sas1_recommend);
        View sas1_app_container = nativeAdView.findViewById(R.id.zy_sas1_app_container);

        // Becomes true only when an icon URL exists; together with isDownload it gates style 1.
        boolean hasAppIcon = false;

        //获取icon
        AppInfoWrapper appInfoWrapper = nativeAdWrapper.getXfcAppInfoWrapper();
        // The icon load is only started, not checked, so hasAppIcon is true even if the Glide load
        // later fails.
        if (appInfoWrapper != null && !TextUtils.isEmpty(appInfoWrapper.iconUrl)) {
            String iconUrl = appInfoWrapper.iconUrl;
            ImageView sas1_app_icon = nativeAdView.findViewById(R.id.zy_sas1_app_icon);
            Glide
                    .with(context)
                    .load(iconUrl)
                    .into(sas1_app_icon);
            hasAppIcon = true;
        }

        ViewGroup sas1_ad_container = nativeAdView.findViewById(R.id.zy_sas1_ad_container); // 整个广告容器
        RCImageView sas1_pic        = nativeAdView.findViewById(R.id.zy_sas1_pic);
        // Corner radius of 4 dp, converted the same way as the margins set further down.
        sas1_pic.setRadius(Util.dipToPixel2(4));

        //处理app描述
        TextView sas1_app_name1    = nativeAdView.findViewById(R.id.zy_sas1_app_name_1);
        TextView sas1_app_name2    = nativeAdView.findViewById(R.id.zy_sas1_app_name_2);
        // Label wins over description; for example an empty label with description X gives X. Both
        // name views get the same text because the chosen style shows only one of them.
        String dec = TextUtils.isEmpty(nativeAdWrapper.label) ? nativeAdWrapper.description : nativeAdWrapper.label;
        sas1_app_name1.setText(dec);
        sas1_app_name2.setText(dec);
        UiUtil.setHwChineseMediumFonts(sas1_app_name1);
        UiUtil.setHwChineseMediumFonts(sas1_app_name2);

        //处理推广语
        TextView sas1_app_dec     = nativeAdView.findViewById(R.id.zy_sas1_app_dec);
        // Title wins over description, so when label and title are both empty the description
        // fills the name and this line alike.
        String desc = TextUtils.isEmpty(nativeAdWrapper.title) ? nativeAdWrapper.description : nativeAdWrapper.title;
        sas1_app_dec.setText(desc);

        //处理图片
        if (nativeAdWrapper.getXfcImageUrlList() != null && !nativeAdWrapper.getXfcImageUrlList().isEmpty() && !TextUtils.isEmpty(nativeAdWrapper.getXfcImageUrlList().get(0))) {
            // Only the first URL is used; the check above rejects a null list, an empty list or an
            // empty first entry.
            String imageUrl = nativeAdWrapper.getXfcImageUrlList().get(0);
            // The load is asynchronous, so this method returns before either callback runs and the
            // listener hears the result later.
            Glide.with(context).load(imageUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition) {
                    LOG.E("ad_splash",TAG + " # createImageAd(): 图片加载成功");
                    // sas1_pic is captured from the enclosing method; if the layout lacks that
                    // view, the drawable is skipped rather than dereferenced.
                    if (sas1_pic!=null) {
                        sas1_pic.setImageDrawable(resource);
                    }

                    if (listener!=null){
                        listener.onLoadSuccess(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LOG.E("ad_splash",TAG + " # createImageAd(): 图片加载失败");
                    if (listener!=null){
                        // Failure is reported through onLoadSuccess with null, the same signal as
                        // a missing URL, so callers must treat a null drawable as no image.
                        listener.onLoadSuccess(null);
                    }
                }
            });
        } else {
            LOG.E("ad_splash",TAG + " # createImageAd(): 图片URL为空");

            // Called at once here, before the view is registered and returned.
            if (listener!=null){
                listener.onLoadSuccess(null);
            }
        }

        // Registration follows the text setup but can come before the picture arrives.
        nativeView.register(nativeAdWrapper);
        // Style 1 is allowed only for download ads with an icon; that combined flag arrives under
        // the name isDownload.
        applyRandomStyle(sas1_recommend,sas1_ad_container,sas1_app_container,sas1_app_name1,sas1_app_name2,isDownload && hasAppIcon);
        return nativeView;
    }

    /**
     * When isDownload is false, style 2 is always applied.
     */
    public static void applyRandomStyle(
            View recommendView,
            View adContainer,
            View appContainer,
            TextView appName1,
            TextView appName2,
            boolean isDownload) {
        // 随机样式
        if (isDownload) {
            // random(10) yields 1 to 10 and only 6 to 10 pass, so style 1 has a five-in-ten
            // chance.
            if (random(10) > 5) {
                applyStyle1(recommendView,adContainer,appContainer, appName1,appName2);
            }else {
                applyStyle2(recommendView,adContainer,appContainer, appName1,appName2);
            }
        }else {
            applyStyle2(recommendView,adContainer,appContainer, appName1,appName2);
        }
    }

    /**
     * Both styles set the same margins and visibility on the same views, so either one fully
     * overrides what the other left.
     */
    public static void applyStyle1(
            View recommendView,
            View adContainer,
            View appContainer,
            TextView appName1,
            TextView appName2) {
        setBottomMargin(recommendView,16);
        setTopMargin(adContainer,35);

        Utils.hideView(appName2);
        Utils.showView(appContainer,appName1);
    }

    public static void applyStyle2(
            View recommendView,
            View adContainer,
            View appContainer,
            TextView appName1,
            TextView appName2) {
        setBottomMargin(recommendView,24);
        setTopMargin(adContainer,0);

        Utils.hideView(appContainer,appName1);
        Utils.showView(appName2);
    }

    /**
     * Changes the margin only when the parent is a RelativeLayout, so the cast matches the params
     * type; a null view or any other parent is left as is.
     */
    public static void setTopMargin(View view,int dp) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = Util.dipToPixel2(dp);
            // Setting the params again makes the view request a new layout with the changed
            // margin.
            view.setLayoutParams(params);
        }
    }

    /**
     * Same pattern as setTopMargin, but for a LinearLayout parent and the bottom margin.
     */
    public static void setBottomMargin(View view,int dp) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.bottomMargin = Util.dipToPixel2(dp);
            view.setLayoutParams(params);
        }
    }

    /**
     * 1 到 max 的随机数
     */
    public static int random(int max) {
        // nextInt(max) gives 0 to max-1, so adding 1 gives 1 to max; max must be positive or
        // nextInt throws. Each call seeds a new Random with the current millisecond, so calls
        // within the same millisecond return the same number.
        return new Random(System.currentTimeMillis()).nextInt(max) + 1;
    }

    /**
     * Decodes a raw resource as an ARGB_8888 bitmap wrapped in a drawable; it returns null only
     * for a null context, and a failed decode still yields a drawable holding a null bitmap.
     */
    public static BitmapDrawable createBitmapFromResource(Context context,int resourceId) {
        if (context == null) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream is = context.getResources().openRawResource(resourceId);
        Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
        // The stream is closed right after decoding; an unknown resource id makes openRawResource
        // throw before this point.
        Util.close(is);
        return new BitmapDrawable(context.getResources(), bm);
    }

    /**
     * Same two-digit test as createSplashAdView: 3 or 203 match, 6 does not, and null gives false.
     */
    public static boolean isMatch(NativeAdWrapper nativeAdWrapper) {
        return nativeAdWrapper != null && nativeAdWrapper.creativeType % 100 == 3;
    }

}
