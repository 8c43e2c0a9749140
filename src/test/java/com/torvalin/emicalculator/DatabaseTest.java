/*
 * Drives the app end to end under Robolectric: each test starts MainActivity through AppHost with
 * the language preset, fills the three fields, taps BUTTON3 and IMAGE_VIEW_Save, and checks the
 * snackbar, the rows of TABLEVIEW1 on the Saved tab, the delete prompt, and the rows after a
 * restart. Helpers walk the view tree to find shown views and texts.
 */
package com.torvalin.emicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.MainActivity;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.renmetra.lib.uicontrols.HBEditText;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Saving a loan result, listing saved results, deleting one, keeping them over restarts. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private MainActivity activity;

    @Before
    public void startOnLoan() throws Exception {
        // The language is stored before the app starts, so the screens built at launch show the
        // strings the assertions compare against.
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "EN", false);
        activity = AppHost.start();
    }

    @Test
    public void saveShowsSnackbarWhoseActionOpensTheSavedRow() {
        calculateAndSave("100000", "12", "1");
        SnackbarContentLayout snackbar = find(root(), SnackbarContentLayout.class);
        assertEquals(activity.getString(R.string.post_saved), snackbar.getMessageView().getText().toString());
        assertEquals(activity.getString(R.string.see_saved_results), snackbar.getActionView().getText().toString());
        snackbar.getActionView().performClick();
        AppHost.idle(500);
        assertEquals(1, rows().getChildCount());
        View row = rows().getChildAt(0);
        // For 100000 at 12 % over 1 year the EMI formula gives 1% a month over 12 months, 8884.88,
        // expected as ₹ 8,884, and 12 × 8884.88 − 100000 ≈ 6618.6, expected as ₹ 6,618, so the
        // expected values drop the fractions.
        for (String value : new String[]{"100000", "12 %", "1 years 0 months", "₹ 8,884", "₹ 6,618"}) {
            assertNotNull(value, shownText(row, value));
        }
        // The row also shows its save time as yyyy-MM-dd HH:mm:ss; (?s) lets .* cross the newlines
        // that texts puts between the cell's texts.
        assertTrue("date-time key", texts(row).matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*"));
    }

    @Test
    public void savedListsRowsNewestFirstWithTheirTitles() {
        calculateAndSave("100000", "12", "1");
        calculateAndSave("200000", "10", "2");
        // Only after both saves is the Saved tab opened, and the later 200000 save must come
        // first, so rows are listed newest first.
        AppHost.tap(activity, "IMAGE_VIEW_Saved");
        ViewGroup rows = rows();
        assertEquals(2, rows.getChildCount());
        assertNotNull(shownText(rows.getChildAt(0), "200000"));
        assertNotNull(shownText(rows.getChildAt(1), "100000"));
        View cell = rows.getChildAt(1);
        assertEquals(activity.getString(R.string.emi), ((TextView) cell.findViewById(R.id.LABEL3)).getText().toString());
        assertEquals(activity.getString(R.string.loan_amount), ((TextView) cell.findViewById(R.id.LABEL59)).getText().toString());
        assertEquals(activity.getString(R.string.monthly_emi), ((TextView) cell.findViewById(R.id.LABEL66)).getText().toString());
        // AppHost.view only returns shown views, so this asserts the empty-list label is hidden
        // while rows exist.
        assertNull(AppHost.view(activity, "LABEL71"));
    }

    @Test
    public void noSavedRowsShowsTheEmptyLabel() {
        AppHost.tap(activity, "IMAGE_VIEW_Saved");
        // With nothing saved the table is absent or hidden and LABEL71 is shown instead.
        assertNull(AppHost.view(activity, "TABLEVIEW1"));
        assertNotNull(AppHost.view(activity, "LABEL71"));
    }

    @Test
    public void deleteAsksThenDeletesOnlyOnYes() {
        calculateAndSave("100000", "12", "1");
        calculateAndSave("200000", "10", "2");
        AppHost.tap(activity, "IMAGE_VIEW_Saved");
        // No keeps both rows; Yes then deletes the first listed row (200000), leaving the older
        // 100000 row.
        answerDelete(0);
        assertEquals(2, rows().getChildCount());
        answerDelete(1);
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().getChildCount());
        assertNotNull(shownText(rows().getChildAt(0), "100000"));
    }

    @Test
    public void savedRowsSurviveARestart() throws Exception {
        calculateAndSave("100000", "12", "1");
        // The old activity is torn down and a new one started, so the saved row must still be
        // listed in a fresh activity.
        AppHost.controller.pause().stop().destroy();
        activity = AppHost.start();
        AppHost.tap(activity, "IMAGE_VIEW_Saved");
        assertEquals(1, rows().getChildCount());
        assertNotNull(shownText(rows().getChildAt(0), "100000"));
    }

    /** Taps the newest row's delete image and answers the prompt with button 0 (No) or 1 (Yes). */
    private void answerDelete(int index) {
        AppHost.tap(activity, "IMAGE_VIEW51");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.delete_confirmation), shadowOf(dialog).getMessage().toString());
        // BUTTON_NEGATIVE is the No answer, BUTTON_POSITIVE the Yes answer.
        dialog.getButton(index == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the list refresh run before the caller counts rows.
        AppHost.idle(100);
    }

    private void calculateAndSave(String amount, String rate, String years) {
        // setText on the inner EditText triggers its TextWatchers as typing would.
        type("TEXTFIELD2", amount);
        type("TEXTFIELD3", rate);
        type("TEXTFIELD", years);
        // Each tap idles the looper 100 ms, so the calculation's work finishes before save is
        // tapped.
        AppHost.tap(activity, "BUTTON3");
        AppHost.tap(activity, "IMAGE_VIEW_Save");
    }

    private void type(String id, String text) {
        ((HBEditText) AppHost.view(activity, id)).getEditText().setText(text);
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private ViewGroup rows() {
        // Null when TABLEVIEW1 is not shown, as when nothing is saved.
        return (ViewGroup) AppHost.view(activity, "TABLEVIEW1");
    }

    /**
     * Depth-first search for the first view of the given class, shown or not, unlike shownText.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown TextView under view with exactly that text, or null. */
    private static View shownText(View view, String text) {
        // A hidden view ends the search of its whole subtree, so a matching text under a gone or
        // invisible parent is never returned.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Joins every TextView's text under view, each followed by a newline, whether shown or
        // not; other leaf views add nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
