/*
 * Keeps one process-wide record of the current audio playback entry (playEntryState) and a list of
 * weakly held PlayTrendsView widgets that show it. Views join with addView and leave with
 * removeView. Playback sources push state through applyPlayState, updateAudioPlayEntry,
 * updateDFFMAudioPlayEntry and updateSubscribeAudioPlayEntry, and when these change state they
 * finish by setting the registered views GONE, either directly or through a posted
 * refreshEntryViews. initPlayEntry creates the state lazily and attaches a theme listener that
 * re-runs applyPlayState. The shared listener from getClickListener reads playEntryState.type to
 * decide where a tap navigates.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.ui.activity.SubscribeDetailActivity;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayEntryUtils {
    /**
     * Stays null until initPlayEntry first runs, which is why fixViewAnim, applyPlayState and the
     * update methods test it before use.
     */
    public static AudioPlayEntry playEntryState;
    /**
     * Built on the first getClickListener call and then reused, so every entry view shares one
     * listener instance.
     */
    public static View.OnClickListener clickListener;
    /**
     * Kept in a static field so the listener attached to ThemeManager stays referenced;
     * initPlayEntry creates it at most once.
     */
    public static OnThemeChangedListener themeListener;
    /**
     * Weak references let registered widgets be collected without a removeView call; loops skip
     * cleared entries and removeView prunes them. The list is created on the first addView.
     */
    public static List<WeakReference<PlayTrendsView>> entryViews;

    /**
     * Delegates to hideEntryViews; updateDFFMAudioPlayEntry posts this method as its UI-thread
     * callback.
     */
    public static void refreshEntryViews() {
        hideEntryViews();
    }

    public static void addView(PlayTrendsView itemView) {
        // The list is a plain ArrayList, so registration is confined to the main thread; the error
        // is reported through CrashHandler and then thrown to the caller.
        if (!isOnMainThread()) {
            RuntimeException error = new RuntimeException("AudioPlayEntryUtils.addView method should call in MainThread");
            CrashHandler.throwCustomCrash(error);
            throw error;
        }

        if (itemView == null) {
            return;
        }

        if (entryViews == null) {
            entryViews = new ArrayList<>();
        }

        // Repeated registration of the same view is ignored by an identity check. A new view
        // triggers applyPlayState(true), which skips the early-return checks and ends by hiding
        // the registered views.
        if (!containsView(itemView)) {
            entryViews.add(new WeakReference<PlayTrendsView>(itemView));
            applyPlayState(true);
        }
    }

    public static AudioPlayEntry getPlayEntryState() {
        return playEntryState;
    }

    public static void refreshPlayEntry(boolean forceCheck) {
        applyPlayState(forceCheck);
    }

    /**
     * Compares references against each entry, so a cleared reference never matches a non-null
     * view. The loop expects entryViews to exist already, and addView creates it before calling
     * here.
     */
    public static boolean containsView(PlayTrendsView view) {
        for (WeakReference<PlayTrendsView> rf : entryViews) {
            if (rf != null && rf.get() == view) {
                return true;
            }
        }
        return false;
    }

    public static View.OnClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps that Util.inQuickClick flags as too quick are dropped before any
                    // navigation happens.
                    if (Util.inQuickClick()) {
                        return;
                    }

                    // The tapped view's own event listener runs first, before navigation starts.
                    if (view instanceof PlayTrendsView) {
                        PlayTrendsView.EventListener2 el = ((PlayTrendsView) view).getEventListener();
                        if (el != null) {
                            el.onClick();
                        }
                    }

                    // Uses the app's current activity when there is one, otherwise the view's
                    // context if it is an Activity; with neither, nothing is launched.
                    Activity activity = null;
                    if (APP.getCurrActivity() != null) {
                        activity = APP.getCurrActivity();
                    } else if (view.getContext() instanceof Activity) {
                        activity = (Activity) view.getContext();
                    }

                    if (activity != null) {
                        // Type 99 is the value updateSubscribeAudioPlayEntry stores. If the view
                        // carries the playentryview_jump_activity tag, SubscribeDetailActivity
                        // starts with the saved extras; otherwise the "url" extra is routed
                        // through PageRouter, and this is skipped when the extras are null or the
                        // url is empty.
                        if (99 == getPlayEntryState().type) {
                            if (view.getTag(R.id.playentryview_jump_activity) != null) {
                                Intent intent = new Intent(activity, SubscribeDetailActivity.class);
                                intent.putExtras(getPlayEntryState().extras);
                                activity.startActivityForResult(intent, 8452);
                                Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, 0);
                            } else {
                                if (getPlayEntryState().extras != null) {
                                    String url = getPlayEntryState().extras.getString("url");
                                    if (!StringUtil.isEmptyNull(url)) {
                                        PageRouter.startActivityOrFragment(activity, url, getPlayEntryState().extras);
                                    }
                                }
                            }
                        } else if (98 == getPlayEntryState().type) {
                            // Type 98 is the value updateDFFMAudioPlayEntry stores, so playback
                            // restarts from the saved source and tag.
                            DFFMHelper.getInstance().startChannelPlay(getPlayEntryState().source, getPlayEntryState().tag);
                        } else {
                            // For any other type, index is sent as albumId: the jump tag starts
                            // ClubPlayerActivity, and without it the same values go in a Bundle to
                            // the ClubPlayerFragment route under the plugin url.
                            if (view.getTag(R.id.playentryview_jump_activity) != null) {
                                Intent intent = new Intent(activity, ClubPlayerActivity.class);
                                intent.putExtra("reqType", getPlayEntryState().type);
                                intent.putExtra("albumId", getPlayEntryState().index);
                                intent.putExtra("isPlay", true);
                                intent.putExtra("firstCanPlay", true);
                                activity.startActivityForResult(intent, 8452);
                                Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_bottom_in, 0);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("albumId", getPlayEntryState().index);
                                bundle.putInt("reqType", getPlayEntryState().type);
                                bundle.putBoolean("isPlay", true);
                                bundle.putBoolean("firstCanPlay", true);
                                bundle.putInt("plugin_version", 0);
                                String pluginUrl = PageRouter.makePluginUrl("pluginwebdiff_bookstore");
                                PageRouter.startActivityOrFragment(activity, pluginUrl + "/ClubPlayerFragment", bundle);
                            }
                        }
                    }
                }
            };
        }

        return clickListener;
    }

    /**
     * Only the first call creates the state and attaches the theme listener, so repeated calls
     * never attach it a second time. Each theme change then forces a full applyPlayState.
     */
    public static void initPlayEntry() {
        if (playEntryState == null) {
            playEntryState = new AudioPlayEntry();

            if (themeListener == null) {
                themeListener = new OnThemeChangedListener() {
                    @Override
                    public void onThemeChanged(boolean true_model_false_day) {
                        refreshPlayEntry(true);
                    }
                };
            }

            ThemeManager.getInstance().attach(themeListener);
        }
    }

    /**
     * Acts only while the state reports playing. With hide true it ends animations still running;
     * with hide false it starts one only on views that have no animation attached.
     */
    public static void fixViewAnim(boolean hide) {
        if (entryViews == null || entryViews.size() < 1 || playEntryState == null || !playEntryState.isPlaying()) {
            return;
        }

        for (WeakReference<PlayTrendsView> rf : entryViews) {

            if (rf == null || rf.get() == null) {
                continue;
            }

            if (hide) {
                if (rf.get().getAnimation() != null && rf.get().getIsAniming()) {
                    rf.get().endAnim();
                }
            } else {
                if (rf.get().getAnimation() == null) {
                    rf.get().startAnim();
                }
            }

        }
    }

    /**
     * Sets every registered view that is still alive to GONE; cleared references are skipped and
     * left for removeView to prune.
     */
    public static void hideEntryViews() {
        if (entryViews == null || entryViews.size() < 1) {
            return;
        }

        for (WeakReference<PlayTrendsView> rf : entryViews) {
            if (rf.get() == null) {
                continue;
            }

            rf.get().setVisibility(View.GONE);
        }
    }

    /**
     * A thread with no Looper gets null from myLooper and therefore counts as off the main thread.
     */
    public static boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void applyPlayState(boolean forceCheck) {
        if (!isOnMainThread()) {
            RuntimeException error = new RuntimeException("AudioPlayEntryUtils.addView method should call in MainThread");
            CrashHandler.throwCustomCrash(error);
            throw error;
        }

        ChapterBean chapter = null;
        // A chapter is read from the controller only when getPlayState() returns 3; in every other
        // state chapter stays null.
        if (ClubPlayerController.getInstance().getPlayState() == 3) {
            chapter = ClubPlayerController.getInstance().getCurPlayTasker();
        }

        // Without forceCheck, an existing state is left alone when neither side is playing, or
        // when it is playing with the chapter's type and book id. Example: stored playing type 26,
        // index 5, and chapter type 26, book 5, means an early return with no view update.
        if (!forceCheck && playEntryState != null) {
            if (chapter == null && !playEntryState.isPlaying()) {
                return;
            }

            if (chapter != null && playEntryState.isPlaying() && chapter.mType == playEntryState.type && chapter.mBookId == playEntryState.index) {
                return;
            }
        }

        // A chapter marks the state playing with its type and book id. With no chapter, playing is
        // cleared, except for the subscribe and DFFM kinds, which only their own update methods
        // change.
        if (chapter != null) {
            initPlayEntry();
            playEntryState.setAudioPlayEntry(true, chapter.mType, chapter.mBookId);
        } else if (playEntryState != null && !playEntryState.isSubscribeType() && !playEntryState.isDFFMType()) {
            playEntryState.setPlaying(false);
        }

        hideEntryViews();
    }

    public static void removeView(PlayTrendsView itemView) {
        if (!isOnMainThread()) {
            RuntimeException error = new RuntimeException("AudioPlayEntryUtils.removeView method should call in MainThread");
            CrashHandler.throwCustomCrash(error);
            throw error;
        }

        if (itemView == null || entryViews == null || entryViews.size() < 1) {
            return;
        }

        // Walks backwards so that removing index i does not shift entries that have not been
        // visited yet; null and cleared references are pruned along with the given view.
        for (int i = entryViews.size() - 1; i >= 0; i--) {
            if (entryViews.get(i) == null || entryViews.get(i).get() == null || entryViews.get(i).get() == itemView) {
                entryViews.remove(i);
            }
        }
    }

    public static void updateAudioPlayEntry(int type, int albumid) {
        if (!isOnMainThread()) {
            RuntimeException error = new RuntimeException("AudioPlayEntryUtils.addView method should call in MainThread");
            CrashHandler.throwCustomCrash(error);
            throw error;
        }

        // Incoming type 1 becomes 26 and type 2 becomes 27; other values pass through unchanged.
        // Example: (2, 7) stores type 27, index 7.
        if (type == 1) {
            type = 26;
        } else if (type == 2) {
            type = 27;
        }

        initPlayEntry();
        // The album is recorded only while nothing is playing, so an entry that is already running
        // is not overwritten.
        if (!playEntryState.isPlaying()) {
            playEntryState.type = type;
            playEntryState.index = albumid;
            hideEntryViews();
        }
    }

    @VersionCode(720)
    public static void updateDFFMAudioPlayEntry(boolean isPlay, String source, final String tag) {
        // A stop is ignored when the stored state is of another kind. With no state at all, the
        // call falls through and only refreshes the views.
        if (!isPlay && playEntryState != null && !playEntryState.isDFFMType()) {
            return;
        }
        if (isPlay) {
            initPlayEntry();
            playEntryState.setAudioPlay2Entry(true, 98, source, tag);
        } else if (playEntryState != null) {
            playEntryState.setAudioPlay2Entry(false, 98, source, tag);
        }

        // Off the main thread, the view update is posted to the current activity's UI thread and
        // is dropped if there is no activity; on the main thread the views are hidden directly.
        if (!isOnMainThread()) {
            Activity activity = APP.getCurrActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LOG.E("DFFMHelper", "onPlayerStatusChanged  isInMainThread  runable ");
                        refreshEntryViews();
                    }
                });
            }
        } else {
            hideEntryViews();
        }
    }

    @VersionCode(720)
    public static void updateSubscribeAudioPlayEntry(boolean isPlay, Bundle bundle) {
        // A null bundle is ignored. As in the DFFM variant, a stop is ignored when the stored
        // state is of another kind.
        if (bundle == null) {
            return;
        }
        if (!isPlay && playEntryState != null && !playEntryState.isSubscribeType()) {
            return;
        }
        if (isPlay) {
            initPlayEntry();
            playEntryState.setAudioPlayEntry(true, 99, bundle);
        } else if (playEntryState != null) {
            playEntryState.setAudioPlayEntry(false, 99, bundle);
        }

        // An off-main call is reported through CrashHandler but not thrown, and hideEntryViews
        // still runs on the calling thread.
        if (!isOnMainThread()) {
            RuntimeException error = new RuntimeException("AudioPlayEntryUtils.addView method should call in MainThread");
            CrashHandler.throwCustomCrash(error);
        }
        hideEntryViews();
    }

    /**
     * A non-forced check, so views change only when the controller's chapter differs from the
     * stored entry.
     */
    public static void updateAudioPlayEntry() {
        applyPlayState(false);
    }
}
