/*
 * Opens a book's detail page or its reader from the book data held in BookOpenParams.
 * launchToDetailActivity checks its inputs, fills in a missing book record from
 * ContentCacheManager or a missing template from the book type, and then calls
 * startDetailActivity. startDetailActivity builds the intent with buildDetailIntent and, when
 * canStartWithTransition allows it, starts the page with a shared-element animation from the
 * tapped view. The static TransitionUtil flag is set before such a transition starts, and any
 * further transitioned launch is dropped while the flag stays set. launchToReaderActivity instead
 * converts the book record with toBookParams and passes it to the download service's openBook.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.hrcontent.detail.ContentDetailActivity;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.hvi.ability.util.EmuiUtils;

public class JumpToTargetDetailUtils {
    /**
     * Maps a book type to a template name: "2" gives the audio detail template, "1" gives the EPUB
     * ebook template, and any other value returns null.
     */
    public static String getTemplateType(String bookType) {
        BookBriefInfo.TemplateType templateType;
        if (StringUtils.isEqual(bookType, "2")) {
            templateType = BookBriefInfo.TemplateType.AUDIO_DETAIL;
        } else if (!StringUtils.isEqual(bookType, "1")) {
            return null;
        } else {
            templateType = BookBriefInfo.TemplateType.EBOOK_EPUB;
        }
        return templateType.getTemplateType();
    }

    /**
     * Returns the cached record only when its id equals the requested id. A cache miss, or a
     * record stored under a different id, gives null, so callers keep the data they already hold.
     */
    public static BookBriefInfo getBookBriefInfoCache(String targetBookId) {
        BookBriefInfo bookInfo = ContentCacheManager.getInstance().getBookInfo(targetBookId);
        String tag = "Content_BDetail_JumpToTargetDetailUtils";
        if (bookInfo == null || !StringUtils.isEqual(bookInfo.getBookId(), targetBookId)) {
            return null;
        }
        Logger.i(tag, "getBookBriefInfoCache from ContentCacheManager");
        return bookInfo;
    }

    /**
     * The book id from the params is written into the book record before the record is packed, so
     * the record sent to the page carries the launch id. The book record and the player info go
     * into the intent as ObjectContainer handles rather than as parcels. The params' flag is added
     * to the intent flags. The params and their book record must be non-null.
     */
    public static SafeIntent buildDetailIntent(Context context, BookOpenParams toDetailParams, Class cls) {
        SafeIntent safeIntent = new SafeIntent(new Intent(context, cls));
        toDetailParams.getBookBriefInfo().setBookId(toDetailParams.getBookId());
        safeIntent.putExtra("bookBriefInfo", ObjectContainer.push(toDetailParams.getBookBriefInfo())).putExtra("chapterId", toDetailParams.getChapterId()).putExtra("fromInfoDetail", toDetailParams.getFromInfoParams()).putExtra("playerInfo", ObjectContainer.push(toDetailParams.getPlayerInfo())).putExtra("fromWhere", toDetailParams.getFromWhere()).putExtra("can_start_detail_guide", toDetailParams.isCanStartDetailGuide()).addFlags(toDetailParams.getFlag());
        return safeIntent;
    }

    public static void startDetailActivity(Context context, BookOpenParams toDetailParams, Class cls) {
        SafeIntent buildDetailIntent = buildDetailIntent(context, toDetailParams, cls);
        // The transition path needs an Activity context, a source view and a poster URL, so this
        // check runs before anything is started.
        boolean canStartWithTransition = canStartWithTransition(context, toDetailParams);
        String tag = "Content_BDetail_JumpToTargetDetailUtils";
        if (canStartWithTransition) {
            // A transitioned launch that is still in progress blocks this one completely: nothing
            // is started and the call returns.
            if (TransitionUtil.isStartWithTransition()) {
                Logger.w(tag, "transition is not finish");
                return;
            }
            // The flag is set before the start, so a second tap during the animation hits the
            // check above.
            TransitionUtil.setStartWithTransition(true);
            Logger.i(tag, "support transition , start transition");
            ViewCompat.setTransitionName(toDetailParams.getFromView(), "book_detail_transition");
            // The drawable is cached into the intent before the launch, so it travels with the
            // other extras.
            cacheFromViewDrawable(toDetailParams.getFromView(), buildDetailIntent);
            Pair pair = new Pair<>(toDetailParams.getFromView(), ViewCompat.getTransitionName(toDetailParams.getFromView()));
            Activity activity = (Activity) context;
            ActivityUtils.safeStartActivity(context, buildDetailIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair).toBundle());
            // Passing zero for both animations turns off the default window animation, so only the
            // shared-element transition shows.
            activity.overridePendingTransition(0, 0);
            return;
        }
        // The flag is cleared on a plain launch, so no stale transition state is left behind.
        TransitionUtil.setStartWithTransition(false);
        ActivityUtils.safeStartActivity(context, buildDetailIntent);
        // The slide-up entry and the fade-out exit are used only for an Activity context when the
        // system version check passes.
        if ((context instanceof Activity) && EmuiUtils.isEMUI10xorHigher()) {
            ((Activity) context).overridePendingTransition(R.anim.content_in_from_up, android.R.anim.fade_out);
        }
    }

    // Hands the cover drawable to the detail page so the shared-element transition can show it at once.
    public static void cacheFromViewDrawable(@NonNull View view, @NonNull SafeIntent intent) {
        // A view that is not an ImageView gives null here, and then nothing is cached.
        ImageView cast = CastUtils.cast(view, ImageView.class);
        if (cast != null) {
            Drawable drawable = cast.getDrawable();
            String tag = "Content_BDetail_JumpToTargetDetailUtils";
            // For a crossfade drawable, layer 1 is the incoming image. Caching that layer avoids
            // passing a half-faded blend.
            if (drawable instanceof TransitionDrawable) {
                TransitionDrawable transitionDrawable = (TransitionDrawable) cast.getDrawable();
                try {
                    // getDrawable(1) throws IndexOutOfBoundsException when the crossfade has fewer
                    // than two layers. The catch below logs the error and skips caching.
                    Drawable fadeInDrawable = transitionDrawable.getDrawable(1);
                    if (!(fadeInDrawable == null || fadeInDrawable.getConstantState() == null)) {
                        // newDrawable builds a separate drawable from the shared constant state,
                        // so the detail page does not reuse the list view's drawable instance.
                        intent.putExtra("fromViewDrawable", ObjectContainer.push(fadeInDrawable.getConstantState().newDrawable()));
                    }
                } catch (IndexOutOfBoundsException unused) {
                    Logger.e(tag, "cacheViewBitmap, IndexOutOfBoundsException. ");
                }
            } else if (drawable != null && drawable.getConstantState() != null) {
                intent.putExtra("fromViewDrawable", ObjectContainer.push(drawable.getConstantState().newDrawable()));
            }
        }
    }

    /**
     * A transition needs all of these: platform support, an Activity context, a source view, a
     * known template and a non-blank poster URL. The checks run in that order, and the first one
     * that fails logs its reason and returns false. Example: a Service context with every other
     * value set fails at the second check.
     */
    public static boolean canStartWithTransition(Context context, BookOpenParams toDetailParams) {
        String notSupportedMsg = "don't support transition";
        if (!TransitionUtil.isSupportTransition()) {
            Logger.i("Content_BDetail_JumpToTargetDetailUtils", notSupportedMsg);
            return false;
        } else if (!(context instanceof Activity)) {
            Logger.i("Content_BDetail_JumpToTargetDetailUtils", "don't support transition , context isn't activity");
            return false;
        } else if (toDetailParams.getFromView() == null) {
            Logger.i("Content_BDetail_JumpToTargetDetailUtils", "don't support transition , fromView is null");
            return false;
        } else if (StringUtils.isBlank(toDetailParams.getTemplate())) {
            Logger.i("Content_BDetail_JumpToTargetDetailUtils", "don't support transition , can't confirm Template");
            return false;
        } else {
            // Book type "2" asks PictureUtils for the audio poster variant; any other type asks
            // for the other variant.
            if (!StringUtils.isBlank(PictureUtils.getPosterPic(toDetailParams.getBookBriefInfo().getPicture(), StringUtils.isEqual("2", toDetailParams.getBookType()), false).getPicUrl())) {
                return true;
            }
            Logger.i("Content_BDetail_JumpToTargetDetailUtils", "don't support transition , picture url is null");
            return false;
        }
    }

    /**
     * Returns false without launching when the context, the params, the book record or the book id
     * is missing. Otherwise it returns true once the launch is attempted, even if the transition
     * guard then drops that launch.
     */
    public static boolean launchToDetailActivity(Context context, BookOpenParams toDetailParams) {
        String tag = "Content_BDetail_JumpToTargetDetailUtils";
        if (context == null) {
            Logger.e(tag, "launchToDetailActivity context is null");
            return false;
        } else if (toDetailParams == null) {
            Logger.e(tag, "launchToDetailActivity toDetailParams is null");
            return false;
        } else if (toDetailParams.getBookBriefInfo() == null || StringUtils.isBlank(toDetailParams.getBookId())) {
            Logger.e(tag, "launchToDetailActivity bookId is null");
            return false;
        } else {
            // When DeviceUtils.isListenSDK() is true, every book is forced to type "2" before the
            // template logic below runs.
            if (DeviceUtils.isListenSDK()) {
                toDetailParams.getBookBriefInfo().setBookType("2");
            }
            // With no book type, the cached record replaces the passed record only if the cached
            // one carries a type. With a type but no template, the template is derived from the
            // type. Example: type "1" with a blank template sets the EPUB ebook template.
            if (StringUtils.isBlank(toDetailParams.getBookType())) {
                BookBriefInfo bookBriefInfoCache = getBookBriefInfoCache(toDetailParams.getBookId());
                if (bookBriefInfoCache != null && StringUtils.isNotBlank(bookBriefInfoCache.getBookType())) {
                    toDetailParams.setBookBriefInfo(bookBriefInfoCache);
                }
            } else if (StringUtils.isBlank(toDetailParams.getBookBriefInfo().getTemplate())) {
                toDetailParams.getBookBriefInfo().setTemplate(getTemplateType(toDetailParams.getBookType()));
            }
            startDetailActivity(context, toDetailParams, ContentDetailActivity.class);
            return true;
        }
    }

    /**
     * Copies the fields the reader needs from the book record. The cover is stored as the
     * picture's JSON.
     */
    public static BookOpenRequest toBookParams(BookBriefInfo bookBriefInfo) {
        BookOpenRequest bookOpenRequest = new BookOpenRequest();
        bookOpenRequest.setBookId(bookBriefInfo.getBookId());
        bookOpenRequest.setCoverUrl(getCoverJson(bookBriefInfo));
        bookOpenRequest.setSingleEpub(bookBriefInfo.getSingleEpub());
        Integer ttsFlag = bookBriefInfo.getTtsFlag();
        // Only a ttsFlag equal to 0 selects INTEGER_DEFAULT_U; null or any other value selects
        // INTEGER_DEFAULT_ONE. Example: a ttsFlag of 5 gives INTEGER_DEFAULT_ONE.
        boolean isTtsFlagZero = true;
        if (ttsFlag == null || ttsFlag.intValue() != 0) {
            isTtsFlagZero = false;
        }
        bookOpenRequest.setTtsFlag(isTtsFlagZero ? BookshelfConstants.INTEGER_DEFAULT_U : BookshelfConstants.INTEGER_DEFAULT_ONE);
        bookOpenRequest.setChildrenLock(bookBriefInfo.getChildrenLock());
        bookOpenRequest.setBookBriefInfo(bookBriefInfo);
        bookOpenRequest.setBookFileType(bookBriefInfo.getBookFileType());
        bookOpenRequest.setCategoryType(bookBriefInfo.getCategoryType());
        bookOpenRequest.setSum(bookBriefInfo.getSum());
        return bookOpenRequest;
    }

    /**
     * Returns an empty string, not null, when the record or its picture is missing.
     */
    public static String getCoverJson(BookBriefInfo bookBriefInfo) {
        AdDisplayConfig picture;
        String coverJson = "";
        if (!(bookBriefInfo == null || (picture = bookBriefInfo.getPicture()) == null)) {
            coverJson = JsonUtil.toJson(picture);
        }
        return coverJson;
    }

    /**
     * Logs and returns without opening anything when the download service, the params or the book
     * record is missing.
     */
    public static void launchToReaderActivity(Context context, BookOpenParams toDetailParams) {
        String tag = "Content_BDetail_JumpToTargetDetailUtils";
        IBookDownloadLogicService iBookDownloadLogicService = ComponentManager.getService(IBookDownloadLogicService.class);
        if (iBookDownloadLogicService == null) {
            Logger.e(tag, "launchToReaderActivity, service is null return");
        } else if (toDetailParams == null) {
            Logger.e(tag, "launchToReaderActivity, toDetailParams is null return");
        } else {
            BookBriefInfo bookBriefInfo = toDetailParams.getBookBriefInfo();
            if (bookBriefInfo == null) {
                Logger.e(tag, "launchToReaderActivity, bookBriefInfo is null ");
                return;
            }
            BookOpenRequest bookParams = toBookParams(bookBriefInfo);
            FromInfoParams fromInfoParams = toDetailParams.getFromInfoParams();
            // The download source is marked as the book detail page only when the params say the
            // launch came from there.
            if (fromInfoParams != null && fromInfoParams.isFromBookDetail()) {
                bookParams.setDownloadFromType(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
            }
            iBookDownloadLogicService.openBook(context, bookParams, null);
        }
    }
}
