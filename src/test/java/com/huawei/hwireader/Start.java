package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ActivityContainer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import stubserver.StubServer;
import unnamed.PageRouter;
import unnamed.StorageUtil;

/**
 * The start: runs the app under Robolectric. Not a test (its name doesn't end in Test); README.md has the
 * command: mvn -q test -Dtest=Start [-Dstart.activity=CLASS] [-Dstart.extras=k=v,k=int:1,k=bool:true]
 * [-Dstart.tap=idName,text:Label] [-Dstart.app=CLASS]. Writes target/start/view-tree.txt and window.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(app.getPackageName(), name);
        }
        for (String kv : split(System.getProperty("start.extras", ""))) {
            String key = kv.substring(0, kv.indexOf('=')), value = kv.substring(kv.indexOf('=') + 1);
            if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
            else if (value.startsWith("long:")) intent.putExtra(key, Long.parseLong(value.substring(5)));
            else if (value.startsWith("bool:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            else intent.putExtra(key, value);
        }
        Activity activity = launch(name, intent);
        for (String tap : split(System.getProperty("start.tap", ""))) {
            View root = activity.getWindow().getDecorView();
            View view = tap.startsWith("text:") ? findText(root, tap.substring(5)) : findId(root, tap);
            if (view == null) throw new AssertionError("start: no view " + tap + " in " + activity.getClass().getName());
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent(); // a label's item
            for (Intent earlier; (earlier = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("start: started before the tap, not by it: " + earlier); // e.g. a relaunch
            }
            System.out.println("start: tap " + tap);
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next.getComponent().getClassName(), next);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        write(activity);
    }

    static String[] split(String s) {
        return s.isEmpty() ? new String[0] : s.split(",");
    }

    static Activity launch(String name, Intent intent) {
        System.out.println("start: launching " + name);
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("start: " + name + " is not in the build yet (build-exclude.txt);"
                    + " name an activity of the build with -Dstart.activity=CLASS", e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The page that the url names, as the app's links open it from a screen: PageRouter starts ActivityContainer with it. */
    static ActivityContainer openPage(Activity from, String url, Bundle data) {
        assertTrue(PageRouter.startActivityOrFragment(from, url, data));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityContainer.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityContainer.class, started).setup().get();
    }

    /** The intent that a job started, once the manifest declares the activity that it names (a device refuses others). */
    static Intent declared(Intent started) {
        if (started == null || started.getComponent() == null) throw new AssertionError("no activity started");
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0) == null) {
            throw new AssertionError(started.getComponent().getClassName() + " is not declared in AndroidManifest.xml");
        }
        return started;
    }

    /** The device online, on Wi-Fi. */
    static void onWifi() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // the older API too (getActiveNetworkInfo's type, which the QingTing module reads), before the active network's
        // capabilities are set
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    /**
     * A reader's device: its storage mounted with room (the reader refuses to open otherwise), and a returning
     * reader, who saw the first-use guide over the page (it takes the first tap) before.
     */
    static void readyToRead() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StorageUtil.getSDCardDir(), 100000, 100000, 100000);
        SPHelperTemp.getInstance().setBoolean("guideNew12", true);
    }

    /** A book's text: "Chapter 1 Snow" and that many numbered lines, each long enough to wrap once or twice. */
    static String chapter(int lines) {
        StringBuilder text = new StringBuilder("Chapter 1 Snow\n");
        for (int i = 0; i < lines; i++) {
            text.append("Line ").append(i).append(" of the first chapter, long enough to wrap once or twice.\n");
        }
        return text.toString();
    }

    /** A book file of that text in the storage's Books folder. */
    static File writeBook(String name, String text) throws IOException {
        return writeBook(new File(StorageUtil.getStorageDir() + "Books", name), text);
    }

    /** The file written with that text, its folders made. */
    static File writeBook(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The next started activity of that class (others started before it are passed over), or null. */
    static Intent nextStarted(Class<?> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Idles the main looper: what is due now runs. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper through that many milliseconds of its clock. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (about five seconds at most). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 5);
    }

    /** Idles the main looper until the condition holds (about that many seconds at most). */
    static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** A tap on the preference's row of the fragment's list, as the list hands it on. */
    static void clickRow(PreferenceFragment fragment, Preference pref) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        int position = positionOf(list, pref);
        Util.mLastQuickClickTime = -1; // its quick-tap guard reads the wall clock: an earlier test's tap is not 500 ms old
        list.performItemClick(rowOf(fragment, pref), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The shown row of the preference in the fragment's list. */
    static View rowOf(PreferenceFragment fragment, Preference pref) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        View row = list.getChildAt(positionOf(list, pref) - list.getFirstVisiblePosition());
        assertNotNull(pref.getKey() + " is not shown", row);
        return row;
    }

    static int positionOf(ListView list, Preference pref) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == pref) {
                return i;
            }
        }
        throw new AssertionError(pref.getKey() + " is not listed");
    }

    /** A tap at (x, y) of the view: a touch down and, 50 ms later, up; then what is due runs. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap at the middle of the view where its window shows it; the activity that the tap starts, or null. */
    static Intent tapStarts(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A tap on the view: the nearest view that takes clicks, the view or one it lies in; then the screen settles. */
    static void click(View view) {
        assertNotNull(view);
        // the menus ignore a tap within 500 ms (wall clock, which the test's looper time does not move) of the last
        Util.mLastQuickClickTime = -1;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        View screen = view.getRootView();
        view.performClick();
        settle(screen);
    }

    /** Time passes and the screen is drawn, as on a device: its windows' animations (run as it draws) end. */
    static void settle(View screen) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            idle(400);
            screen.draw(canvas);
        }
        idle();
    }

    /** The row of the list that shows the text, or null; the list is laid out whole first (1080 x 1600 px). */
    static View row(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static View findId(View root, String idName) {
        for (String pkg : new String[] {root.getContext().getPackageName(), "android"}) {
            int id = root.getResources().getIdentifier(idName, "id", pkg);
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** The first view in the tree below v (v itself included) that the test holds for, or null. */
    static View find(View v, Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type in the tree below v (v itself included). */
    static <T extends View> T find(View v, Class<T> type) {
        return type.cast(find(v, type::isInstance));
    }

    /** The first shown TextView holding the text in the tree below v. */
    static View findText(View v, String text) {
        return find(v, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown());
    }

    static void write(Activity activity) throws IOException {
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        Dialog dialog = null; // the top dialog's window, when one shows over the activity
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) dialog = shown;
        }
        if (dialog != null) root = dialog.getWindow().getDecorView();
        try (PrintWriter out = new PrintWriter(new File(dir, "view-tree.txt"), StandardCharsets.UTF_8)) {
            out.println("activity " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : "")
                    + (dialog != null ? ", dialog " + dialog.getClass().getName() : ""));
            tree(root, "", out);
            for (String fault : faults(root)) {
                out.println("fault: " + fault);
                System.out.println("start: fault: " + fault);
            }
        }
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "window.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("start: resumed " + activity.getClass().getName() + "; wrote "
                + new File(dir, "view-tree.txt").getAbsolutePath() + " and window.png (" + w + "x" + h + ")");
    }

    /**
     * What keeps a shown screen from being used: a control (a view that takes taps) or a shown text or picture
     * that is 0 px, lies off the window (outside a list or scroller, where scrolling brings it in), is covered
     * where a tap lands at its middle, shows nothing (a plain text or picture control with no word, picture or shape) or has its
     * text in the colour of the background behind it. One line a fault, with the view's id.
     */
    static java.util.List<String> faults(View root) {
        java.util.List<String> faults = new java.util.ArrayList<>();
        faults(root, root, false, faults);
        return faults;
    }

    private static void faults(View root, View v, boolean scrolled, java.util.List<String> faults) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f) {
            return;
        }
        boolean control = v.isClickable() && v.isEnabled();
        boolean text = v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0;
        boolean picture = v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null;
        String name = name(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // a control shows when it has a shape or holds views (an empty one that code leaves without either is not shown)
        boolean shown = control && (v.getBackground() != null || v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0);
        if (text || picture || shown) {
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                faults.add(name + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            } else if (!scrolled && !inWindow(v, root)) {
                faults.add(name + " lies off the window at " + at[0] + "," + at[1] + " (" + v.getWidth() + "x"
                        + v.getHeight() + " px of " + root.getWidth() + "x" + root.getHeight() + ")");
            } else if (control && !scrolled) {
                View hit = hit(root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
                if (hit != null && hit != v && !isIn(hit, v)) {
                    faults.add(name + " is covered by " + name(hit) + " where a tap lands");
                }
            }
            if (text && v.getWidth() > 0 && ((TextView) v).getCurrentTextColor() == backgroundBehind(v)) {
                faults.add(name + " has its text in its background's colour");
            }
        }
        // a plain text or picture view that takes taps (a custom one draws its own)
        if (control && v.getWidth() > 0 && v.getClass().getName().matches("android(x\\.appcompat)?\\.widget\\..*")
                && (v instanceof TextView || v instanceof android.widget.ImageView)
                && !text && !picture && v.getBackground() == null && !(v instanceof TextView && hasDrawables((TextView) v))
                && !(v instanceof android.widget.CompoundButton)) {
            faults.add(name + " takes taps but shows no word, picture or shape");
        }
        if (v instanceof ViewGroup) {
            boolean scrolls = scrolled || v instanceof android.widget.AdapterView || v instanceof android.widget.ScrollView
                    || v instanceof android.widget.HorizontalScrollView || v.canScrollVertically(1) || v.canScrollVertically(-1)
                    || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)
                    || v.getClass().getName().matches(".*(RecyclerView|ViewPager2?|NestedScrollView)");
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                faults(root, ((ViewGroup) v).getChildAt(i), scrolls, faults);
            }
        }
    }

    private static String name(View v) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + idName(v) + text;
    }

    /** " id/name" of the view's id, " id=0x..." when it has no name, "" when it has none. */
    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return " id/" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return " id=0x" + Integer.toHexString(v.getId());
        }
    }

    /** Whether the view lies whole within the window of root (its place and size in it). */
    static boolean inWindow(View v, View root) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight();
    }

    /** The view that a tap at (x, y) of the window reaches: the top-most shown view there that takes taps. */
    static View hit(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View hit = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    static boolean isIn(View v, View group) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasDrawables(TextView v) {
        for (android.graphics.drawable.Drawable d : v.getCompoundDrawables()) {
            if (d != null) {
                return true;
            }
        }
        return false;
    }

    /** The colour of the nearest plain-colour background behind the view, or 1 (no colour) when none. */
    private static int backgroundBehind(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            android.graphics.drawable.Drawable d = ((View) p).getBackground();
            if (d instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) d).getAlpha() > 0) {
                return ((android.graphics.drawable.ColorDrawable) d).getColor();
            }
            if (d != null) {
                return 1;
            }
        }
        return 1;
    }

    static void tree(View v, String indent, PrintWriter out) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
        line.append(idName(v));
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        line.append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(" at ").append(at[0]).append(',').append(at[1]);
        if (v.getVisibility() != View.VISIBLE) line.append(v.getVisibility() == View.GONE ? " gone" : " invisible");
        out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
