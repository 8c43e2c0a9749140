package com.torvalin.emicalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The part of the Android host that Robolectric leaves out, shared by the tests and the start
 * command: the manifest's content providers are started before the activity (WorkManager's and
 * Facebook's), then MainActivity runs past its splash.
 */
public final class AppHost {
    /**
     * This is static and set by the latest start; tests drive that activity's lifecycle through
     * it, for example on restart.
     */
    public static ActivityController<MainActivity> controller;

    private AppHost() {
    }

    /** Starts every content provider the manifest declares, as Android does when the app starts. */
    public static void startProviders() throws Exception {
        // The reset must come before the providers run, so their startup creates fresh instances
        // for this application.
        resetWorkManager();
        Context context = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS is needed to fill providers. The field is null when the manifest declares
        // none.
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            for (ProviderInfo info : providers) {
                Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
            }
        }
    }

    /**
     * WorkManager and androidx.startup keep their instances in statics, which outlive one test's
     * application.
     */
    private static void resetWorkManager() throws Exception {
        String[][] statics = {{"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"},
                {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"}, {"androidx.startup.AppInitializer", "sInstance"}};
        for (String[] name : statics) {
            Field field = Class.forName(name[0]).getDeclaredField(name[1]);
            field.setAccessible(true);
            // Setting null on a static field clears it. If a library renames a field,
            // getDeclaredField throws and start fails.
            field.set(null, null);
        }
    }

    /** Starts the app with the given intent and lets the splash run out. */
    public static MainActivity start(Intent intent) throws Exception {
        startProviders();
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The splash finishes through tasks on the main looper, so 1500 ms must exceed its delay.
        idle(1500);
        return controller.get();
    }

    public static MainActivity start() throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Runs the main looper for the given time, as the device clock would move on. */
    public static void idle(long millis) {
        // This advances the looper clock and runs every task that falls due within the time,
        // posted delays included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown view whose id has the given name, or null. */
    public static View view(Activity activity, String idName) {
        return find(activity.getWindow().getDecorView(), activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    private static View find(View root, int id) {
        // isShown skips views that are hidden themselves or through an ancestor; among shown views
        // with the same id, the first in depth-first order wins.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap: down then up on the view, then the looper runs. */
    public static void tap(Activity activity, String idName) {
        View view = view(activity, idName);
        if (view == null) {
            throw new AssertionError(idName + " is not shown");
        }
        // Views without a click listener may still react to touch, so they get a real down/up pair
        // at (1,1) in their own coordinates.
        if (view.isClickable() && view.hasOnClickListeners()) {
            view.performClick();
        } else {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // Up comes 50 ms after down, well under the long-press timeout, so it counts as a tap.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        // This lets posted click handlers and screen changes run before the caller inspects the
        // screen.
        idle(100);
    }

    /** The texts shown on screen, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. EditText is a TextView, so field contents are listed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
