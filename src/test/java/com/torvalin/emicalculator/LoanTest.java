/*
 * Drives the loan EMI screen through its views as a user would. It chooses presets, types into the
 * amount, rate, years and months fields, taps Calculate and reads the shown EMI, totals and bars.
 * It also follows the rating flow after a result, from the card or the sheet, to the store or to
 * the problem form, and it checks the help links. The helpers at the end look views up by string
 * id through AppHost and treat a null lookup as a view that is not shown. calculate is the entry
 * point most tests start from.
 */
package com.torvalin.emicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.core.MainActivity;
import com.google.android.material.slider.Slider;
import com.renmetra.lib.uicontrols.HBEditText;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

/** The loan EMI screen as a user meets it: the centre of the side panel once a language is stored. */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {
    /**
     * The web store page expected when no app can take the market link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.torvalin.emicalculator";
    private MainActivity activity;

    /**
     * Storing a language before the start skips the first-run screens, so each test begins on the
     * loan layout.
     */
    @Before
    public void startOnLoan() throws Exception {
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "EN", false);
        activity = AppHost.start();
        assertNotNull("loan screen shown", shown("MAIN_VIEW_sipcalculatorapp1"));
    }

    @Test
    public void presetsSelectTheirTypeAndFillTheFields() {
        // Each row holds the button id, the icon id and the expected label, then the amount, rate
        // and years that the preset fills in.
        String[][] presets = {
                {"BUTTON_Home", "IMAGE_VIEW_Home", "Home loan amount", "800000", "9.15", "25"},
                {"BUTTON_Car", "IMAGE_VIEW_Car", "Car loan amount", "300000", "8.65", "7"},
                {"BUTTON_Personal", "IMAGE_VIEW_Personal", "Personal loan amount", "25000", "11.90", "3"},
                {"BUTTON_Other", "IMAGE_VIEW_OtherLoan", "Loan amount", "100000", "11", "10"}};
        for (String[] preset : presets) {
            AppHost.tap(activity, preset[0]);
            for (String[] other : presets) {
                // Rows are compared by identity, so only the tapped preset's button and icon may
                // be selected, and all the others must be cleared.
                boolean chosen = other == preset;
                assertEquals(other[0], chosen, shown(other[0]).isSelected());
                assertEquals(other[1], chosen, shown(other[1]).isSelected());
            }
            assertEquals(preset[2], text("LABEL8"));
            // The three fields are joined with "|" so one assertion, labelled by the button id,
            // shows every value on failure. For example, Home expects 800000|9.15|25.
            assertEquals(preset[0], preset[3] + "|" + preset[4] + "|" + preset[5],
                    field("TEXTFIELD2") + "|" + field("TEXTFIELD3") + "|" + field("TEXTFIELD"));
        }
    }

    @Test
    public void editingHidesTheResultWordsTheAmountAndSliderSetsYears() {
        // Starts from a shown result so the test can prove that editing hides it.
        calculate("100000", "12", "1", "");
        assertNotNull(shown("VIEW11"));
        type("TEXTFIELD2", "1234567");
        assertNull("result hidden", shown("VIEW11"));
        assertNotNull("animation shown", shown("animation_view"));
        // The amount is worded in lakh and thousand (12,34,567 in Indian grouping), not in
        // millions.
        assertEquals("Twelve Lakh Thirty Four Thousand Five hundred Sixty Seven", text("LABEL14"));
        ((Slider) shown("slider_1")).setValue(7.0f);
        // Setting the slider to 7.0 fills the years field with "7", with no decimal part.
        AppHost.idle(100);
        assertEquals("7", field("TEXTFIELD"));
    }

    @Test
    public void amountInWordsCoversCroreOneThousandAndZero() throws Exception {
        String[][] cases = {
                {"123456789", "Twelve Crore Thirty Four Lakh Fifty Six Thousand Seven hundred Eighty Nine"},
                {"1015", "One Thousand Fifteen"},
                {"", "Zero"}};
        type("TEXTFIELD2", "5");
        for (String[] c : cases) {
            // 123456789 groups as 12,34,56,789, which gives twelve crore. An empty field reads as
            // Zero.
            type("TEXTFIELD2", c[0]);
            assertEquals(c[1], text("LABEL14"));
        }
        // The field takes nine digits; the screen words larger amounts, from a thousand crore on.
        Method words = Loan.class.getDeclaredMethod("numberToText", long.class);
        words.setAccessible(true);
        assertEquals("Two Thousand Crore Five", words.invoke(new Loan(), 20_000_000_005L));
    }

    @Test
    public void calculateShowsEmiInterestTotalAndBars() {
        // A null return means Calculate showed no alert, so the input was accepted.
        assertNull(calculate("100000", "12", "1", ""));
        assertNull("animation hidden", shown("animation_view"));
        // 100000 at 12% a year over 12 months gives a monthly rate of 0.01. EMI = 100000 × 0.01 ×
        // 1.01^12 / (1.01^12 − 1) ≈ 8,884.88, shown as ₹ 8,884, so the fraction is dropped rather
        // than rounded.
        assertEquals("₹ 8,884", text("LABEL55"));
        // Twelve payments of 8,884.88 come to about 1,06,618.5, so the interest is 6,618 and the
        // total 1,06,618 in Indian digit grouping.
        assertEquals("₹ 6,618", text("LABEL21"));
        assertEquals("₹ 6,618", text("LABEL_PROFIT"));
        assertEquals("₹ 1,00,000", text("LABEL_INVESTED"));
        assertEquals("₹ 1,06,618", text("LABEL_TOTAL"));
        String principalBar = text("LABEL_INVESTED_BAR");
        String interestBar = text("LABEL_PROFIT_BAR");
        // The two bars share 150 characters in proportion to principal and interest. Principal is
        // about 93.8% of the total, roughly 141 characters against 9, hence the nine-times check.
        assertEquals(150, principalBar.length() + interestBar.length());
        assertTrue(principalBar.length() > 9 * interestBar.length());
    }

    @Test
    public void wrongInputShowsItsAlertAndNoResult() {
        // Each row holds the amount, rate, years, months and the expected message. The limits are
        // an amount of at least 100, a rate above 0 and at most 1000, and a tenure from 1 month to
        // 40 years.
        String[][] cases = {
                {"", "12", "1", "", "Please enter a loan amount of at least 100."},
                {"99", "12", "1", "", "Please enter a loan amount of at least 100."},
                {"100000", "0", "1", "", "The interest rate cannot be 0."},
                {"100000", "1001", "1", "", "The interest rate cannot be more than 1000%."},
                {"100000", "12", "", "", "Please enter a tenure of at least 1 month and at most 40 years."},
                {"100000", "12", "41", "", "Please enter a tenure of at least 1 month and at most 40 years."}};
        for (String[] c : cases) {
            AlertDialog alert = calculate(c[0], c[1], c[2], c[3]);
            assertNotNull(c[4], alert);
            assertEquals(c[4], shadowOf(alert).getMessage().toString());
            assertEquals(c[4], "Check your input", shadowOf(alert).getTitle().toString());
            // Each rejected input must also leave the result view hidden.
            alert.dismiss();
            assertNull(c[4], shown("VIEW11"));
        }
        // Months alone are a tenure.
        assertNull(calculate("100000", "12", "0", "6"));
        // 0 years and 6 months is accepted. 100000 at 1% a month over 6 months gives about
        // 17,254.8, shown as ₹ 17,254.
        assertEquals("₹ 17,254", text("LABEL55"));
    }

    @Test
    public void likeOnTheCardOffersTheStore() {
        calculate("100000", "12", "1", "");
        assertNotNull("feedback card", shown("Feedback_2"));
        // BUTTON_2 on the Feedback_2 card is the like. It swaps the card for the RATING view, and
        // the rating views need 800 ms to appear.
        AppHost.tap(activity, "BUTTON_2");
        assertNull(shown("Feedback_2"));
        assertNotNull(shown("RATING"));
        AppHost.idle(800);
        for (String id : new String[]{"RatingText", "GoToPlayStore", "Later"}) {
            assertNotNull(id, shown(id));
        }
        AppHost.tap(activity, "GoToPlayStore");
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store app is addressed by a market URI and its package. The same tap keeps
        // "apprating" as "1", which later stops both the card and the sheet.
        assertEquals("market://details?id=com.torvalin.emicalculator", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("1", CITCoreActivity.getSessionValue(activity, "apprating"));
        assertNull(shown("RateUs"));
        // A second calculation plus 600 ms, the delay after which the sheet otherwise appears,
        // must show neither once the app is rated.
        calculate("200000", "12", "1", "");
        AppHost.idle(600);
        assertNull("no card once rated", shown("Feedback_2"));
        assertNull("no sheet once rated", shown("RateUs"));
    }

    @Test
    public void likeOnTheSheetShowsTheThanksAndLaterHidesIt() {
        calculate("100000", "12", "1", "");
        // Changing the rate after a result and waiting 600 ms brings up the rating sheet, whose
        // BUTTON2 is the like.
        type("TEXTFIELD3", "11");
        AppHost.idle(600);
        AppHost.tap(activity, "BUTTON2");
        assertNull(shown("VIEW9"));
        assertNotNull(shown("RATING"));
        AppHost.idle(800);
        assertNotNull(shown("RatingText"));
        // Later closes the RateUs sheet without going to the store.
        AppHost.tap(activity, "Later");
        assertNull("Later hides the sheet", shown("RateUs"));
    }

    @Test
    public void storeWithoutStoreAppOpensTheWebPage() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web URL has a resolving activity, and checkActivities(true) makes starting an
        // unresolvable intent fail. The market intent therefore fails, and the screen must fall
        // back to the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        calculate("100000", "12", "1", "");
        AppHost.tap(activity, "BUTTON_2");
        AppHost.idle(800);
        AppHost.tap(activity, "GoToPlayStore");
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void dislikeOnTheSheetOrTheCardAsksThenOpensTheProblemForm() {
        calculate("100000", "12", "1", "");
        // Changing the years after a result and waiting opens the sheet, where BUTTON4 is the
        // dislike.
        type("TEXTFIELD", "2");
        AppHost.idle(600);
        AppHost.tap(activity, "BUTTON4");
        assertNull(shown("RateUs"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry to hear that. Tell us what went wrong and we will fix it.", shadowOf(alert).getMessage().toString());
        // The negative button must leave the user on the loan screen.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(100);
        assertNotNull("Not now stays", shown("MAIN_VIEW_sipcalculatorapp1"));

        // BUTTON3_2 is the card's dislike, and its alert's Ok opens the feature screen in problem
        // mode.
        AppHost.tap(activity, "BUTTON3_2");
        assertNull(shown("Feedback_2"));
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ok", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        assertTrue(screen("feature"));
        assertNotNull("problem mode", shown("Problem"));
        assertNull(shown("Feature_Request"));
    }

    @Test
    public void helpButtonsOpenWebviewAndFeature() {
        // BUTTON24 opens the webview screen. Back returns to loan before BUTTON23 opens the
        // feature form in request mode.
        AppHost.tap(activity, "BUTTON24");
        assertTrue(screen("webview"));
        activity.onBackPressed();
        AppHost.idle(100);
        AppHost.tap(activity, "BUTTON23");
        assertTrue(screen("feature"));
        assertNotNull(shown("Feature_Request"));
        assertNull(shown("Problem"));
    }

    /** Fills the fields, taps Calculate and returns the alert it showed, or null. */
    private AlertDialog calculate(String amount, String rate, String years, String months) {
        type("TEXTFIELD2", amount);
        type("TEXTFIELD3", rate);
        type("TEXTFIELD", years);
        type("TEXTFIELD4", months);
        // The latest dialog stays reported across taps, so the one from before the tap is kept and
        // compared by identity to tell whether Calculate showed a new alert.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        AppHost.tap(activity, "BUTTON3");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == before ? null : alert;
    }

    private void type(String id, String value) {
        ((HBEditText) shown(id)).getEditText().setText(value);
        // The short idle lets work posted by the edit run before the next step reads its effects.
        AppHost.idle(50);
    }

    private String field(String id) {
        return ((HBEditText) shown(id)).getEditText().getText().toString();
    }

    private View shown(String id) {
        return AppHost.view(activity, id);
    }

    private String text(String id) {
        return ((TextView) shown(id)).getText().toString();
    }

    /**
     * Fragments are tagged with their layout name, and a screen counts only when it is present and
     * visible.
     */
    private boolean screen(String layout) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(layout);
        return fragment != null && fragment.isVisible();
    }
}
