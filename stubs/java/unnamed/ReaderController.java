// Stand-in for the HarmonyOS ability manager that AbilityLauncher wraps (ReaderController.AbilityManager), and
// for the starts that follow a HarmonyOS install (StartupLauncher and the install callbacks): the HarmonyOS ability
// framework is not on this platform, so an ability is started, stopped or bound as the Android component its intent
// names; a free-install query matches the installed services, and an item handed on is kept as the last
// dispatched.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import com.torbedor.iReader.app.APP;

import java.util.ArrayList;
import java.util.List;

import app.bookshelf.model.BookItem2;
import app.bookshelf.model.FreeInstallInfo;
import app.bookshelf.model.MessageItem;

public class ReaderController {

    public static final class AbilityManager {
        private AbilityManager() {
        }

        public static void startAbility(Context context, Intent ability) {
            startAbility(context, ability, false);
        }

        /** mayWait asks HarmonyOS to wait for an on-demand install; Android starts the component or throws. */
        public static void startAbility(Context context, Intent ability, boolean mayWait) {
            if (!(context instanceof Activity)) {
                ability.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(ability);
        }

        public static void startForeground(Context context, Intent ability) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(ability);
            } else {
                context.startService(ability);
            }
        }

        public static void startAbilityForResult(Context context, Intent ability, int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(ability, requestCode);
            } else {
                startAbility(context, ability);
            }
        }

        public static boolean stop(Context context, Intent ability) {
            return context.stopService(ability);
        }

        /** The launcher intent of the installed package bundleName, if it has one. */
        public static List<Intent> getLaunchIntents(String bundleName) {
            List<Intent> intents = new ArrayList<>();
            Intent launch = APP.getAppContext().getPackageManager().getLaunchIntentForPackage(bundleName);
            if (launch != null) {
                intents.add(launch);
            }
            return intents;
        }

        /**
         * The reading position last handed to the ability framework (book, chapter, position, extra), or null.
         */
        public static volatile Object[] lastCommit;

        /**
         * Hands a book's reading position to the HarmonyOS continuation (to go on reading on another
         * device); with no such framework here it is kept as the last committed position.
         */
        public static void commit(String bookId, String chapterId, int position, boolean continueNow, String extra) {
            lastCommit = new Object[] {bookId, chapterId, position, extra};
        }

        public static boolean bind(Context context, Intent ability, ServiceConnection connection) {
            return context.bindService(ability, connection, Context.BIND_AUTO_CREATE);
        }

        /** The last item handed on (MessageHandler), with its flag and its duration or extra info; null before. */
        public static volatile Object[] lastDispatch;

        /** Hands a panel's item to the ability framework; with none here it is kept as the last dispatched. */
        public static void dispatch(MessageItem item, boolean now, long duration) {
            lastDispatch = new Object[] {item, now, duration};
        }

        public static void dispatch(MessageItem item, boolean now, String extraInfo) {
            lastDispatch = new Object[] {item, now, extraInfo};
        }
    }

    /** The abilities (here: the installed services) that the intent matches. */
    public static List<BookItem2> queryFreeInstallInfos(ReaderController controller, Intent intent) {
        List<BookItem2> infos = new ArrayList<>();
        for (android.content.pm.ResolveInfo info : APP.getAppContext().getPackageManager().queryIntentServices(intent, 0)) {
            infos.add(new BookItem2(info));
        }
        return infos;
    }

    /** Binds the matched ability as its service component. */
    public boolean bindAbility(Context context, Intent intent, ServiceConnection connection, FreeInstallInfo info) {
        intent.setComponent(info.component);
        return AbilityManager.bind(context, intent, connection);
    }

    /** Binds the intent as it is (no ability matched it). */
    public boolean bindDefault(Context context, Intent intent, ServiceConnection connection) {
        return AbilityManager.bind(context, intent, connection);
    }

    /**
     * A page that a HarmonyOS install brought (StartupLauncher, SilentInstallCallback) starts as the Android
     * activity its intent names; startId is the request code it is started for from an activity.
     */
    public static void startWithIntent(ReaderController controller, Intent intent, Context context, int startId) {
        AbilityManager.startAbilityForResult(context, intent, startId);
    }

    /**
     * The default start: the app's own start page, with the intent's extras; without one, the intent as it is.
     */
    public static void startDefault(ReaderController controller, Intent intent, Context context, int startId) {
        List<Intent> launches = AbilityManager.getLaunchIntents(context.getPackageName());
        if (launches.isEmpty()) {
            startWithIntent(controller, intent, context, startId);
            return;
        }
        Intent launch = launches.get(0);
        if (intent != null && intent.getExtras() != null) {
            launch.putExtras(intent.getExtras());
        }
        startWithIntent(controller, launch, context, startId);
    }

    /** The page was installed silently (SilentInstallCallback): it is started now. */
    public static void launchAfterInstall(ReaderController controller, Intent intent, Context context, int startId) {
        startWithIntent(controller, intent, context, startId);
    }

    /** The service's install or upgrade has ended (UpgradeInstallCallback): it is bound with the connection. */
    public static void finishInstall(ReaderController controller, Context context, Intent intent,
        ServiceConnection connection) {
        AbilityManager.bind(context, intent, connection);
    }
}
