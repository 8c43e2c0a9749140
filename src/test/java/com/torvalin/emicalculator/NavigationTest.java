/*
 * Runs MainActivity through the screen framework's jobs the way a user does. These cover first
 * start via splash and welcome, language choice, the side panel's tabs and drawer, and the tiles
 * of the Other tab. They also cover the feature and problem forms, the exit prompt and sharing.
 * The static helpers read state back through the fragment stack and the session store. Screens are
 * named by layout, with a "cit_side_panel:" prefix when shown in the side panel's centre. back and
 * alertButton idle for 100 ms so posted work settles before the next check.
 */
package com.torvalin.emicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.core.MainActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The screen framework's jobs, run from MainActivity as a user does. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * The prefix screen() puts before a centre screen's layout, so tests can tell a side-panel tab
     * from the same layout pushed on its own.
     */
    private static final String SIDE = "cit_side_panel:";

    /** A language is stored, so the first start is over. */
    private static MainActivity startWithLanguage() throws Exception {
        // Without a stored language AppHost.start stops on the welcome screen, which the tests
        // calling AppHost.start directly rely on.
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "EN", false);
        return AppHost.start();
    }

    /** The shown screen's layout; under the side panel, "cit_side_panel:" and the centre's. */
    private static String screen(MainActivity a) {
        // The last fragment in the list is taken as the one on top. A side panel is looked through
        // to its centre fragment.
        List<Fragment> list = a.getSupportFragmentManager().getFragments();
        CITCoreFragment top = (CITCoreFragment) list.get(list.size() - 1);
        String prefix = "";
        if ("cit_side_panel".equals(top.getLayoutName())) {
            prefix = SIDE;
            top = (CITCoreFragment) top.getChildFragmentManager().findFragmentById(R.id.cit_center_panel);
        }
        // Also fails when that fragment has no view or its view is not on screen.
        assertTrue(top.getLayoutName() + " shown", top.getView() != null && top.getView().isShown());
        return prefix + top.getLayoutName();
    }

    private static String session(String key) {
        return CITCoreActivity.getSessionValue(RuntimeEnvironment.getApplication(), key);
    }

    /** Whether the left panel is open, once the display has drawn its slide. */
    private static boolean drawerOpen(MainActivity a) {
        View decor = a.getWindow().getDecorView();
        // Drawing the decor view into an off-screen bitmap 20 times, with 50 ms idles between,
        // lets the drawer's slide advance before isDrawerOpen is read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            decor.draw(canvas);
            AppHost.idle(50);
        }
        return ((DrawerLayout) AppHost.view(a, "cit_drawer")).isDrawerOpen(GravityCompat.START);
    }

    private static void back(MainActivity a) {
        a.onBackPressed();
        AppHost.idle(100);
    }

    private static void alertButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("alert shown", dialog.isShowing());
        dialog.getButton(which).performClick();
        AppHost.idle(100);
    }

    /** Fills the loan form and taps Calculate, as a user does. */
    private static void calculate(MainActivity a) {
        // 100000 at 12% for 1 year is the input whose EMI the share test expects as ₹ 8,884.
        String[][] fields = {{"TEXTFIELD2", "100000"}, {"TEXTFIELD3", "12"}, {"TEXTFIELD", "1"}};
        for (String[] field : fields) {
            ((TextInputLayout) AppHost.view(a, field[0])).getEditText().setText(field[1]);
        }
        AppHost.tap(a, "BUTTON3");
        // The long idle lets delayed work after the result finish before the next step.
        AppHost.idle(1500);
    }

    /** Taps id: a share chooser opens whose text holds every part. */
    private static void shares(MainActivity a, String id, String... parts) {
        AppHost.tap(a, id);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes out as a chooser wrapping an ACTION_SEND intent. Its text is read from
        // the wrapped intent, and each part only needs to occur somewhere in it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        for (String part : parts) {
            assertTrue(id + ": " + text, text.contains(part));
        }
    }

    /** Taps id, expects webview with the session value webview, then goes back to from. */
    private static void opensWebview(MainActivity a, String id, String webview, String from) {
        AppHost.tap(a, id);
        assertEquals(id, "webview", screen(a));
        // Besides the screen, the session value under "webview" must match the tapped link.
        assertEquals(id, webview, session("webview"));
        back(a);
        assertEquals(id, from, screen(a));
    }

    @Test
    public void startShowsSplashThenSidePanelAndKeepsNotificationTap() throws Exception {
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "EN", false);
        // Providers are started by hand because the activity is built here directly, so the
        // notification intent can be passed in.
        AppHost.startProviders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Notification", "daily");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // At 900 ms the splash still shows, and 200 ms later the side panel with loan has replaced
        // it.
        AppHost.idle(900);
        assertEquals("splash", screen(a));
        AppHost.idle(200);
        assertEquals(SIDE + "loan", screen(a));
        // Starting with the "Notification" extra must leave "notification_click" as "1".
        assertEquals("1", session("notification_click"));
    }

    private void chooseOnWelcome(String view, String code, String loanAmount) throws Exception {
        // No language is stored, so the start lands on welcome, where view is one language's tile.
        MainActivity a = AppHost.start();
        AppHost.tap(a, view);
        assertEquals(SIDE + "loan", screen(a));
        assertEquals(code, session("language"));
        assertTrue(AppHost.texts(a).contains(loanAmount));
        // Choosing a language must also enqueue exactly one unique work named "notification".
        // get() waits on the future for its info.
        List<WorkInfo> work = WorkManager.getInstance(a).getWorkInfosForUniqueWork("notification").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void welcomeEnglishStoresAppliesAndOpensSidePanel() throws Exception {
        chooseOnWelcome("VIEW4", "EN", "Loan amount");
    }

    @Test
    public void welcomeHindiStoresAppliesAndOpensSidePanel() throws Exception {
        chooseOnWelcome("VIEW5", "HI", "लोन राशि");
    }

    @Test
    public void welcomeLinksOpenWebviewAndLanguage() throws Exception {
        MainActivity a = AppHost.start();
        // BUTTON2 and BUTTON4 open the privacy and terms pages, and back returns to welcome.
        // BUTTON5 opens the language list.
        opensWebview(a, "BUTTON2", "privacy", "welcome");
        opensWebview(a, "BUTTON4", "terms", "welcome");
        AppHost.tap(a, "BUTTON5");
        assertEquals("language", screen(a));
    }

    @Test
    public void languageGridStoresAppliesAndOpensSidePanel() throws Exception {
        MainActivity a = AppHost.start();
        AppHost.tap(a, "BUTTON5");
        GridView grid = (GridView) AppHost.view(a, "gridView");
        // Ten languages are offered. Clicking position 1 stores "HI" and switches the loan label
        // to the Hindi text.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("ਪੰਜਾਬੀ ਦੇ", grid.getAdapter().getItem(9));
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        AppHost.idle(100);
        assertEquals("HI", session("language"));
        assertEquals(SIDE + "loan", screen(a));
        assertTrue(AppHost.texts(a).contains("लोन राशि"));
    }

    @Test
    public void languageStartStoresEnglishOnlyWhenNoneIsStored() throws Exception {
        MainActivity a = AppHost.start();
        AppHost.tap(a, "BUTTON5");
        // BUTTON1 stores English only when no language is stored. Below, with "MR" stored and the
        // language screen pushed again, the same tap keeps "MR".
        AppHost.tap(a, "BUTTON1");
        assertEquals("EN", session("language"));
        assertEquals(SIDE + "loan", screen(a));
        CITCoreActivity.saveSessionValue(a, "language", "MR", false);
        a.push("language", null, null, null, false, false, "push");
        AppHost.idle(100);
        AppHost.tap(a, "BUTTON1");
        assertEquals("MR", session("language"));
        assertEquals(SIDE + "loan", screen(a));
    }

    @Test
    public void sidePanelTabsAndOtherTiles() throws Exception {
        MainActivity a = startWithLanguage();
        // IMAGE_VIEW2 on a tab opens the left drawer, and choosing a tab closes it.
        AppHost.tap(a, "IMAGE_VIEW2");
        assertTrue(drawerOpen(a));
        AppHost.tap(a, "IMAGE_VIEW_Saved");
        assertEquals(SIDE + "saved", screen(a));
        assertFalse(drawerOpen(a));
        // From Saved, the SIP tab returns to the side panel's loan layout.
        AppHost.tap(a, "IMAGE_VIEW_SIP");
        assertEquals(SIDE + "loan", screen(a));
        AppHost.tap(a, "IMAGE_VIEW_Saved");
        AppHost.tap(a, "IMAGE_VIEW_Other");
        assertEquals(SIDE + "other", screen(a));
        AppHost.tap(a, "IMAGE_VIEW25");
        assertTrue(drawerOpen(a));
        // Each tile of the Other tab opens its screen on its own, outside the side panel, and back
        // returns to the Other tab.
        String[][] tiles = {{"IMAGE_VIEW_FD", "fixeddeposit"}, {"IMAGE_VIEW_RD", "recurringdeposit"},
                {"IMAGE_VIEW_PPF", "ppf"}, {"IMAGE_VIEW_Inflation", "inflation"}};
        for (String[] tile : tiles) {
            AppHost.tap(a, tile[0]);
            assertEquals(tile[1], screen(a));
            back(a);
            assertEquals(SIDE + "other", screen(a));
        }
        // The Loan tile pushes the loan layout on its own, without the side-panel prefix.
        AppHost.tap(a, "IMAGE_VIEW_Loan");
        assertEquals("loan", screen(a));
        AppHost.tap(a, "IMAGE_VIEW_Saved");
        assertEquals(SIDE + "saved", screen(a));
        AppHost.tap(a, "IMAGE_VIEW_Other");
        AppHost.tap(a, "IMAGE_VIEW_SIP");
        // After that detour the SIP tab is expected to show the sipcalculatorapp1 layout in the
        // centre instead of loan.
        assertEquals(SIDE + "sipcalculatorapp1", screen(a));
    }

    @Test
    public void featureFormFromLoan() throws Exception {
        MainActivity a = startWithLanguage();
        // BUTTON23 opens the feature form in request mode, with no Problem section.
        AppHost.tap(a, "BUTTON23");
        assertEquals("feature", screen(a));
        assertNull(AppHost.view(a, "Problem"));
        // BUTTON8 toggles its selected state on each tap.
        AppHost.tap(a, "BUTTON8");
        assertTrue(AppHost.view(a, "BUTTON8").isSelected());
        AppHost.tap(a, "BUTTON8");
        assertFalse(AppHost.view(a, "BUTTON8").isSelected());
        opensWebview(a, "BUTTON9", "paid", "feature");
        opensWebview(a, "BUTTON19", "feature", "feature");
        // BUTTON22 appears only after submitting. BUTTON16 submits, hides the request section and
        // shows the feedback toast, and BUTTON22 then leads back to the loan tab.
        assertNull(AppHost.view(a, "BUTTON22"));
        AppHost.tap(a, "BUTTON16");
        assertNull(AppHost.view(a, "Feature_Request"));
        assertEquals(a.getString(R.string.feedback_submit), ShadowToast.getTextOfLatestToast());
        AppHost.tap(a, "BUTTON22");
        assertEquals(SIDE + "loan", screen(a));
    }

    /** Calculates, dislikes the app and takes the alert's Ok: the feature form in problem mode. */
    private static MainActivity openProblemForm() throws Exception {
        MainActivity a = startWithLanguage();
        // A calculation comes first because the dislike button BUTTON3_2 sits on the card shown
        // with the result.
        calculate(a);
        AppHost.tap(a, "BUTTON3_2");
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("feature", screen(a));
        assertNull(AppHost.view(a, "Feature_Request"));
        assertNotNull(AppHost.view(a, "Problem"));
        return a;
    }

    @Test
    public void problemFormAfterDislike() throws Exception {
        MainActivity a = openProblemForm();
        // In problem mode LABEL14 carries the sidepanel_label6_text string.
        assertEquals(a.getString(R.string.sidepanel_label6_text), ((TextView) AppHost.view(a, "LABEL14")).getText().toString());
        // Four links open webview pages, one "paid" and three "feature", and each returns to the
        // form.
        opensWebview(a, "BUTTON151", "paid", "feature");
        opensWebview(a, "BUTTON91", "feature", "feature");
        opensWebview(a, "BUTTON181", "feature", "feature");
        opensWebview(a, "BUTTON191", "feature", "feature");
        // BUTTON21 submits the problem: the section goes, BUTTON22 appears and the same toast
        // shows. IMAGE_VIEW2 then leads back to the loan tab.
        AppHost.tap(a, "BUTTON21");
        assertNull(AppHost.view(a, "Problem"));
        assertNotNull(AppHost.view(a, "BUTTON22"));
        assertEquals(a.getString(R.string.feedback_submit), ShadowToast.getTextOfLatestToast());
        AppHost.tap(a, "IMAGE_VIEW2");
        assertEquals(SIDE + "loan", screen(a));
    }

    @Test
    public void problemFormSwapsToFeatureRequest() throws Exception {
        MainActivity a = openProblemForm();
        // BUTTON71 swaps the problem section for the request section on the same screen.
        AppHost.tap(a, "BUTTON71");
        assertNull(AppHost.view(a, "Problem"));
        assertNotNull(AppHost.view(a, "Feature_Request"));
    }

    /** Back on a tab shows the exit prompt and sets the flag; No clears the flag. */
    private static void promptThenNo(MainActivity a) {
        back(a);
        // "bankselectionexit" holds "1" while the exit prompt is open.
        assertEquals("1", session("bankselectionexit"));
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", session("bankselectionexit"));
        assertFalse(a.isFinishing());
    }

    /** The app closes, on loan after the ad stand-in reports no ad. */
    private static void closes(MainActivity a) {
        AppHost.idle(1000);
        // After 1000 ms the activity must be finishing and the exit flag must be back to "0".
        assertTrue(a.isFinishing());
        assertEquals("0", session("bankselectionexit"));
    }

    @Test
    public void exitPromptNoOnEachTabAndYesCloses() throws Exception {
        MainActivity a = startWithLanguage();
        // No on each of the three tabs keeps the app open. Yes on the Other tab then closes it.
        promptThenNo(a);
        AppHost.tap(a, "IMAGE_VIEW_Saved");
        promptThenNo(a);
        AppHost.tap(a, "IMAGE_VIEW_Other");
        promptThenNo(a);
        back(a);
        alertButton(DialogInterface.BUTTON_POSITIVE);
        closes(a);
        // On a fresh start, Yes closes the app straight from loan as well.
        a = AppHost.start();
        back(a);
        alertButton(DialogInterface.BUTTON_POSITIVE);
        closes(a);
    }

    @Test
    public void exitOnSecondBack() throws Exception {
        MainActivity a = startWithLanguage();
        // A second back while the prompt is open closes the app without touching its buttons, on
        // loan and on Saved alike.
        back(a);
        back(a);
        closes(a);
        a = AppHost.start();
        AppHost.tap(a, "IMAGE_VIEW_Saved");
        back(a);
        back(a);
        closes(a);
    }

    @Test
    public void shareAppAndResult() throws Exception {
        MainActivity a = startWithLanguage();
        String app = a.getString(R.string.share_app);
        String store = "https://play.google.com/store/apps/details?id=com.torvalin.emicalculator";
        // The app share, from VIEW16 or IMAGE_VIEW24, carries the share_app text and the store
        // link.
        shares(a, "VIEW16", app, store);
        shares(a, "IMAGE_VIEW24", app, store);
        calculate(a);
        // After the sample calculation both result shares contain the EMI of ₹ 8,884 worked out
        // from 100000 at 12% for a year.
        shares(a, "IMAGE_VIEW12", a.getString(R.string.monthly_emi) + ": ₹ 8,884", store);
        shares(a, "BUTTON", a.getString(R.string.share_result_lumpsum), ": ₹ 8,884", store);
        AppHost.tap(a, "IMAGE_VIEW_Saved");
        AppHost.tap(a, "IMAGE_VIEW_Other");
        // The Other tab's share carries share_app with a link other than the store one.
        shares(a, "IMAGE_VIEW27", app, "https://app-link.example/SIP");
    }
}
