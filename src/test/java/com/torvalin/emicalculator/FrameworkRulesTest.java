/*
 * Checks, under Robolectric, rules of the shared screen framework that the app's screens depend
 * on. These are which stored session values survive a new process, how condition checks read
 * numbers, what screens return for absent values, and how alerts report the tapped button. They
 * also cover how screens let go of their kept view and how a receiver registered through the app's
 * activity is flagged. Session values go through CITCoreActivity's static store, while the screen
 * and receiver tests start MainActivity through AppHost.
 */
package com.torvalin.emicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.core.MainActivity;
import com.renmetra.lib.utils.common.ConditionHandler;
import com.renmetra.lib.utils.common.ConfigTags.CONDITION_OPERATORS;
import com.renmetra.lib.utils.common.ConfigTags.SOURCE_TYPE;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

/** Rules of the screen framework that the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    /**
     * Reads from the Robolectric application's session store. The tests expect an empty string,
     * not null, for a key that holds nothing.
     */
    private static String get(String key) {
        return CITCoreActivity.getSessionValue(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void sessionOnlyValuesEndWithTheProcessKeptValuesStay() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The last argument marks a value as session-only. Values saved with true are dropped at
        // the next process start and values saved with false stay. "apprating" is written twice,
        // so the second, session-only write decides whether it survives.
        CITCoreActivity.saveSessionValue(c, "language", "HI", false);
        CITCoreActivity.saveSessionValue(c, "bankselectionexit", "1", true);
        CITCoreActivity.saveSessionValue(c, "apprating", "1", false);
        CITCoreActivity.saveSessionValue(c, "apprating", "0", true);
        // Within the same process the later write wins, so "0" is read back before any clearing.
        assertEquals("0", get("apprating"));
        // A new app process: the framework clears session-only values on its first access.
        Field cleared = CITCoreActivity.class.getDeclaredField("sessionCleared");
        cleared.setAccessible(true);
        // The field is static, so it is set on null. Setting it to false means clearing has not
        // yet run, so the next get performs it.
        cleared.set(null, false);
        assertEquals("HI", get("language"));
        assertEquals("", get("bankselectionexit"));
        // "apprating" was first kept as "1", but the later session-only write replaced it, so
        // after clearing the expected result is "" and not "1".
        assertEquals("", get("apprating"));
    }

    @Test
    public void conditionsCountEmptyOrNonNumericAsZero() {
        ConditionHandler conditions = new ConditionHandler();
        // Empty text counts as 0, so 0 < 100 holds, and "abc" below equals "0". Decimals compare
        // as numbers (1000.5 > 1000), and 41 <= 40 is false.
        assertTrue(conditions.checkCondition(CONDITION_OPERATORS.IS_LESS_THAN, "", "100"));
        assertTrue(conditions.checkCondition(CONDITION_OPERATORS.EQUALS, "abc", "0"));
        assertTrue(conditions.checkCondition(CONDITION_OPERATORS.IS_GREATER_THAN, "1000.5", "1000"));
        assertFalse(conditions.checkCondition(CONDITION_OPERATORS.IS_LESS_OR_EQUALS, "41", "40"));
    }

    @Test
    public void screenValuesAreEmptyWhenAbsentAndAlertsReportTheirButton() throws Exception {
        // Storing a language first makes AppHost.start land on the side panel with the loan screen
        // in its centre, not on the welcome screen.
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "EN", false);
        MainActivity a = AppHost.start();
        // The first fragment is the side panel, and its child manager holds the loan screen in
        // cit_center_panel.
        CITCoreFragment loan = (CITCoreFragment) a.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.cit_center_panel);
        assertEquals("Loan amount", loan.getStringValueFromType(SOURCE_TYPE.CURRENTPAGE, "LABEL8"));
        // Every SOURCE_TYPE is tried with a key no source holds, and each must give "" rather than
        // null. The type name labels a failure.
        for (SOURCE_TYPE type : SOURCE_TYPE.values()) {
            assertEquals(type.name(), "", loan.getStringValueFromType(type, "NOT_THERE"));
        }
        // An empty button list gives a single "OK" button, and tapping it records index 0 in the
        // RESPONSE source.
        loan.showAlert(R.id.LABEL8, "", "message", "");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        assertEquals("0", loan.getStringValueFromType(SOURCE_TYPE.RESPONSE, "selectedButtonIndex"));
        // With "No,Yes" the positive button is the last item, so its tap records index 1 and title
        // "Yes".
        loan.showAlert(R.id.LABEL8, "", "message", "No,Yes");
        alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        assertEquals("1", loan.getStringValueFromType(SOURCE_TYPE.RESPONSE, "selectedButtonIndex"));
        assertEquals("Yes", loan.getStringValueFromType(SOURCE_TYPE.RESPONSE, "selectedButtonTitle"));
    }

    @Test
    public void screensDetachOnlyTheirOwnKeptView() {
        Context c = RuntimeEnvironment.getApplication();
        // On onDestroyView, each of these five screens must take its kept view out of its parent
        // while a sibling added before it stays in place.
        for (CITCoreFragment screen : new CITCoreFragment[]{new Feature(), new Other(), new Saved(), new Home(), new Language()}) {
            FrameLayout parent = new FrameLayout(c);
            View kept = new View(c), sibling = new View(c);
            parent.addView(sibling);
            parent.addView(kept);
            screen.setV(kept);
            screen.onDestroyView();
            assertSame(screen.getClass().getSimpleName(), parent, sibling.getParent());
            assertNull(kept.getParent());
        }
        // Each of these four screens must return a view with no parent from onCreateView, both
        // with a container and with null. The kept view is put into a fresh FrameLayout before
        // each call, so each call meets it attached.
        for (CITCoreFragment screen : new CITCoreFragment[]{new Welcome(), new Loan(), new CitExtBrowserScreen(), new ImageviewDetailview()}) {
            View kept = new View(c);
            new FrameLayout(c).addView(kept);
            screen.setV(kept);
            assertNull(screen.getClass().getSimpleName(), screen.onCreateView(LayoutInflater.from(c), new FrameLayout(c), null).getParent());
            new FrameLayout(c).addView(kept);
            assertNull(screen.onCreateView(LayoutInflater.from(c), null, null).getParent());
        }
    }

    @Test
    public void receiversRegisteredByTheAppAreNotExported() throws Exception {
        MainActivity a = AppHost.start();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // The activity is asked for an exported receiver, and the test expects the recorded
        // registration to carry the not-exported flag instead.
        a.registerReceiver(receiver, new IntentFilter("com.torvalin.emicalculator.TEST"), Context.RECEIVER_EXPORTED);
        // Android refuses a receiver that carries both export flags.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.broadcastReceiver == receiver) {
                // Masking with both flags and comparing with RECEIVER_NOT_EXPORTED requires the
                // exported bit to be cleared, not just the other bit added.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, registered.flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED));
                return;
            }
        }
        // Reached only when the loop never met this receiver, that is, when the activity did not
        // register it.
        throw new AssertionError("receiver not registered");
    }
}
