package com.teldavo.screennavigation;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.uicontrols.CITControl;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.utils.SharedPrefrenceUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base activity of the app: one fragment container with a back stack of screens, the session
 * store, the side panel (a drawer with a centre and a left panel) and the app language.
 */
public class CITCoreActivity extends AppCompatActivity {
    /**
     * Screen fragments get this key in their arguments; CITCoreFragment reads the same
     * "layout_name" literal.
     */
    public static final String LAYOUT_NAME = "layout_name";
    public static final String SIDE_PANEL = "cit_side_panel";
    private static final String SPLASH = "splash";
    private static final String LANGUAGE_KEY = "APP_LANGUAGE_NEW";
    private static final String TABLET_SUFFIX = "_tab";
    /** Fixed id of the screen container, kept outside the aapt range so restored fragments find it. */
    private static final int CONTAINER_ID = 0x00fffff0;
    private static final String SESSION_FILE = "cit_session";
    private static final String STORE_FILE = "cit_session_store";
    /** Session-only values are cleared once per process, on the first access. */
    private static boolean sessionCleared;
    /**
     * Set by the last isTabletResourceExist call and read by getRefineName for every screen after
     * it.
     */
    private static boolean tabletLayouts;

    protected boolean isTablet;
    protected boolean appLaunchedOnNotificationTap;
    protected CITControl citPushNotificationControl;
    public LocalWS localWS;
    public DBManager dbManager;
    protected String currentLanguageCode;
    protected boolean appLanguageChange;

    private final CITApp app = new CITApp();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The side panel screen (the root) once its view exists; null under another root. */
    private CITCoreFragment sidePanelHost;

    /** Shows the first screen once the splash time is over. */
    private final Runnable afterSplash = new Runnable() {
        @Override
        public void run() {
            // No screen is pushed into a finishing or destroyed activity.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // A commit after onSaveInstanceState throws IllegalStateException, so the check is
            // retried every 250 ms until the state can change again.
            if (getSupportFragmentManager().isStateSaved()) {
                handler.postDelayed(this, 250);
            } else if (getSessionValue(CITCoreActivity.this, "language").isEmpty()) {
                push("welcome", getFragmentFromLayout("welcome"), null, null, false, false, "push");
            } else {
                push(SIDE_PANEL, new CITCoreFragment(), null, null, false, false, "push");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending afterSplash so it never runs for this instance.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ---- session store ----

    private static SharedPreferences store(Context ctx, boolean sessionOnly) {
        SharedPreferences session = ctx.getSharedPreferences(SESSION_FILE, Context.MODE_PRIVATE);
        // Synchronized on the class so concurrent first calls clear only once; commit writes the
        // clear before any value is read or stored in this process.
        synchronized (CITCoreActivity.class) {
            if (!sessionCleared) {
                sessionCleared = true;
                session.edit().clear().commit();
            }
        }
        // sessionOnly true gives SESSION_FILE, false gives STORE_FILE.
        return sessionOnly ? session : ctx.getSharedPreferences(STORE_FILE, Context.MODE_PRIVATE);
    }

    /** Stores a value; sessionOnly values last until the app process starts again. */
    public static void saveSessionValue(Context ctx, String key, String value, boolean sessionOnly) {
        // A key lives in one file only. It is removed from the other file first, so a stale
        // session value can never hide a kept value of the same key, since getSessionValue reads
        // the session file first.
        store(ctx, !sessionOnly).edit().remove(key).apply();
        store(ctx, sessionOnly).edit().putString(key, value).apply();
    }

    /** The stored value, "" when unset. */
    public static String getSessionValue(Context ctx, String key) {
        // A session value wins over a kept value of the same key.
        String value = store(ctx, true).getString(key, null);
        return value != null ? value : store(ctx, false).getString(key, "");
    }

    public void removeSessionValue(String key) {
        store(this, true).edit().remove(key).apply();
        store(this, false).edit().remove(key).apply();
    }

    // ---- navigation ----

    public CITApp getApp() {
        return app;
    }

    /**
     * Shows a screen full size. The splash, the side panel and the screen that follows the splash
     * clear the back stack and become the root; other screens go on the back stack.
     */
    public void push(String layout, CITCoreFragment frag, Bundle bundle, Object unused, boolean b1, boolean b2, String type) {
        if (frag == null) {
            frag = getFragmentFromLayout(layout);
        }
        // args is the fragment's own bundle, so the isSplashScreen and SPLASH_DURATION_KEY read
        // below include the caller's bundle values.
        Bundle args = withLayout(frag, layout, bundle).getArguments();
        if (SIDE_PANEL.equals(layout)) {
            // Runs before the transaction, so whatever it sets is in place when the host view is
            // created and attachSidePanel reads it.
            initializeSidePanelProperties();
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment top = fm.findFragmentById(CONTAINER_ID);
        // The screen after the splash is a root too, so back from it finishes instead of returning
        // to the splash.
        boolean root = SPLASH.equals(layout) || SIDE_PANEL.equals(layout)
                || (top instanceof CITCoreFragment && SPLASH.equals(((CITCoreFragment) top).getLayoutName()));
        if (root) {
            // The old host leaves with the stack; attachSidePanel sets it again once the new side
            // panel's view exists. A null name with INCLUSIVE pops every entry.
            sidePanelHost = null;
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction tx = fm.beginTransaction().setReorderingAllowed(true).replace(CONTAINER_ID, frag, layout);
        // Root screens have no back stack entry, so goBack finishes the activity from them.
        if (!root) {
            tx.addToBackStack(layout);
        }
        tx.commit();
        if (args.getBoolean("isSplashScreen")) {
            // Only one afterSplash is pending; a second splash push restarts the wait. A missing
            // duration reads as 0 ms.
            handler.removeCallbacks(afterSplash);
            handler.postDelayed(afterSplash, args.getLong("SPLASH_DURATION_KEY"));
        }
    }

    /** Puts the layout name (and the bundle's values) into the fragment's arguments. */
    private static CITCoreFragment withLayout(CITCoreFragment frag, String layout, Bundle bundle) {
        // Existing arguments are filled in place. The bundle is skipped when it is that same
        // object, and layout_name always ends up as layout.
        Bundle args = frag.getArguments() != null ? frag.getArguments() : new Bundle();
        if (bundle != null && bundle != args) {
            args.putAll(bundle);
        }
        args.putString(LAYOUT_NAME, layout);
        if (frag.getArguments() == null) {
            frag.setArguments(args);
        }
        return frag;
    }

    /** Makes the side panel details the left panel of the side panel screen. */
    public void pushSlidePanel(CITSlidePanelDetails details) {
        app.setLeftSlidePanelDetails(details);
    }

    /** Fills the side panel screen's centre and left containers (called when its view exists). */
    public void attachSidePanel(CITCoreFragment host) {
        // Set before the early return, so a host whose view is created again is still tracked.
        sidePanelHost = host;
        FragmentManager children = host.getChildFragmentManager();
        int center = id("cit_center_panel");
        int left = id("cit_left_panel");
        // Children already present, restored or from a kept view shown again, are not added twice.
        if (children.findFragmentById(center) != null) {
            return;
        }
        FragmentTransaction tx = children.beginTransaction();
        String centerLayout = app.getCenterPanelLayout();
        if (!TextUtils.isEmpty(centerLayout)) {
            tx.replace(center, withLayout(getFragmentFromLayout(centerLayout), centerLayout, null));
        }
        CITSlidePanelDetails details = app.getLeftSlidePanelDetails();
        if (details != null && details.getCitFragment() != null) {
            tx.replace(left, withLayout(details.getCitFragment(), details.getLayoutName(), null));
            View leftView = host.getView() != null ? host.getView().findViewById(left) : null;
            // Without a view or a positive width, the left panel keeps the width its layout gives
            // it.
            if (leftView != null && details.getWidthPx() > 0) {
                leftView.getLayoutParams().width = details.getWidthPx();
            }
        }
        tx.commit();
    }

    /** Replaces the side panel's centre screen, returning to the side panel when a screen covers it. */
    public void changeCenterPanel(String layout) {
        // Stored even without a host, so attachSidePanel shows it when the side panel is built.
        app.setCenterPanelLayout(layout);
        if (sidePanelHost == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(CONTAINER_ID) != sidePanelHost) {
            // Pops every entry at once. The side panel root has no back stack entry, so it stays
            // and is shown again before its child is replaced.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        sidePanelHost.getChildFragmentManager().beginTransaction()
                .replace(id("cit_center_panel"), withLayout(getFragmentFromLayout(layout), layout, null)).commit();
        DrawerLayout drawer = drawer();
        if (drawer != null) {
            drawer.closeDrawers();
        }
    }

    public void showLeftPanel() {
        DrawerLayout drawer = drawer();
        if (drawer != null) {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /** Pops the top screen; finishes when nothing is below it. */
    public void goBack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The shown screen (the centre one under the side panel) handles back first, then an open
        // drawer is closed, and only then a screen is popped.
        CITCoreFragment screen = visibleScreen();
        if (screen != null && screen.onDeviceBack()) {
            return;
        }
        DrawerLayout drawer = drawer();
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            goBack();
        }
    }

    /** The side panel host when it is the shown screen. */
    private CITCoreFragment shownSidePanel() {
        Fragment top = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        // The view check lets drawer() call host.getView() without a null test.
        return top != null && top == sidePanelHost && top.getView() != null ? sidePanelHost : null;
    }

    /** The top screen, or the centre screen when the side panel is on top. */
    private CITCoreFragment visibleScreen() {
        Fragment top = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        CITCoreFragment host = shownSidePanel();
        if (host != null) {
            top = host.getChildFragmentManager().findFragmentById(id("cit_center_panel"));
        }
        return top instanceof CITCoreFragment ? (CITCoreFragment) top : null;
    }

    private DrawerLayout drawer() {
        CITCoreFragment host = shownSidePanel();
        View view = host != null ? host.getView().findViewById(id("cit_drawer")) : null;
        return view instanceof DrawerLayout ? (DrawerLayout) view : null;
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    // ---- tablet layouts ----

    /** Whether a tablet variant of the layout exists; on a tablet it switches to the variants. */
    public boolean isTabletResourceExist(String name) {
        // For example, with "login_tab" present and smallestScreenWidthDp 720, the flag turns on
        // and getRefineName("home") gives "home_tab".
        boolean exists = getResources().getIdentifier(name + TABLET_SUFFIX, "layout", getPackageName()) != 0;
        // Static and overwritten on every call, so the last call decides; a name without a tablet
        // variant turns tablet layouts off again.
        isTablet = tabletLayouts = exists && getResources().getConfiguration().smallestScreenWidthDp >= 600;
        return exists;
    }

    /** The layout name to use: the tablet variant when tablet layouts are in use. */
    public static String getRefineName(String name) {
        return tabletLayouts ? name + TABLET_SUFFIX : name;
    }

    // ---- app set-up hooks (the app overrides them) ----

    public void initAppConfig() {
    }

    /** The launch extras. */
    protected Bundle initAppGcm() {
        return getIntent().getExtras();
    }

    protected void initDataBase(CITCoreActivity activity) {
    }

    /** Applies the stored app language. */
    protected void intAppLanguage() {
        String code = SharedPrefrenceUtil.getPrefrence(this, LANGUAGE_KEY, "");
        if (!TextUtils.isEmpty(code)) {
            applyLanguage(code);
        }
    }

    protected void initSplashOrDefaultScreen(Bundle bundle) {
    }

    public CITCoreFragment getFragmentFromLayout(String name) {
        return new CITCoreFragment();
    }

    public void initializeSidePanelProperties() {
    }

    /** Firebase push is not part of this build: nothing is registered. */
    public void initFCMRegistration(String senderId, String apiKey, boolean isRequired, Object callback) {
        if (isRequired) {
            LOGHB.d("CITCoreActivity", "push registration for " + senderId + " is not available");
        }
    }

    /** Shows a date picker; the chosen date goes to the listener. */
    public void showDateTimePickerDialog(final CITControl control, Date date, Date minDate, Date maxDate, Integer screenId, Integer viewType,
                                         boolean isddmmyy, CITDateTimePickerDialog.PickerMode pickerMode, Locale locale,
                                         final CITDateTimePickerDialog.CITDataTimePickerListner listener) {
        final Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
            // DatePicker months are 0-based like Calendar's, so they pass straight through; the
            // time of day of date (or of now) is kept.
            calendar.set(year, month, day);
            listener.onDateTimeSelected(control, calendar.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        }
        dialog.show();
    }

    // ---- misc ----

    public Context getContextCIT() {
        return this;
    }

    public CITCoreActivity getActivity() {
        return this;
    }

    /** Stores the language code and applies it, so screens inflated afterwards use it. */
    public void changeLanguage(String code) {
        SharedPrefrenceUtil.setPrefrence(this, LANGUAGE_KEY, code);
        applyLanguage(code);
    }

    private void applyLanguage(String code) {
        // Locale.ROOT keeps lower-casing independent of the default locale, e.g. "ID" becomes "id"
        // and not a dotless-i form under a Turkish default.
        currentLanguageCode = code.toLowerCase(Locale.ROOT);
        // Any code but "en" counts as a changed language.
        appLanguageChange = !"en".equals(currentLanguageCode);
        Locale locale = new Locale(currentLanguageCode);
        // Sets the default locale for the whole process, so formatting without an explicit locale
        // follows it.
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // Views already shown keep their text; only resources loaded afterwards use the new
        // locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
