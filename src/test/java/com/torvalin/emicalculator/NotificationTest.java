/*
 * Tests the app's daily reminder through WorkManager under Robolectric. A tap on VIEW4 at start
 * must leave exactly one unique work named "notification" enqueued, and a choice on the language
 * screen must replace it with work that has a new id. The second test rebuilds that work's worker
 * from its stored WorkSpec, runs doWork directly and checks the notification it posts. Both tests
 * read the schedule through scheduled(), which checks the WorkInfo and then loads the stored
 * WorkSpec row.
 */
package com.torvalin.emicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.core.MainActivity;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The daily reminder is scheduled on a language choice and its worker posts it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void languageChoiceSchedulesOneDailyWorkAndAnotherChoiceReplacesIt() throws Exception {
        MainActivity activity = AppHost.start();
        AppHost.tap(activity, "VIEW4");
        WorkSpec first = scheduled(activity);
        // The work repeats once a day and its first run is a full day away: both values are
        // 86,400,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(1), first.intervalDuration);
        assertEquals(TimeUnit.HOURS.toMillis(24), first.initialDelay);
        activity.push("language", activity.getFragmentFromLayout("language"), null, null, true, false, "push");
        // Gives the pushed language screen time to attach before its grid is looked up.
        AppHost.idle(100);
        GridView grid = (GridView) AppHost.view(activity, "gridView");
        // Clicks position 1, the second grid item, through the grid's own click path, as a user
        // tap would.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        AppHost.idle(100);
        // scheduled() still requires a single enqueued entry, so a different id means the second
        // choice put fresh work in place of the first instead of keeping it or adding another.
        assertNotEquals(first.id, scheduled(activity).id);
    }

    @Test
    public void workerPostsAReminderThatOpensTheApp() throws Exception {
        MainActivity activity = AppHost.start();
        AppHost.tap(activity, "VIEW4");
        WorkSpec spec = scheduled(activity);
        // The parameters are built by hand from the stored spec's id, with empty input, the
        // "notification" tag and attempt 0. Runnable::run as the executor keeps any posted work on
        // the calling thread.
        WorkerParameters params = new WorkerParameters(java.util.UUID.fromString(spec.id), Data.EMPTY, List.of("notification"),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        // The default factory creates the class named in the spec by reflection, so the test runs
        // exactly the worker that was scheduled.
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(activity.getApplicationContext(), spec.workerClassName, params);
        // The cast fails the test unless the scheduled worker is ShowNotification, and doWork runs
        // synchronously here.
        assertEquals(ListenableWorker.Result.success(), ((ShowNotification) worker).doWork());

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The worker is expected to post under notification id 9.
        Notification notification = shadowOf(manager).getNotification(9);
        // From API 26, a notification on a channel that was never created is not shown, so the
        // channel must exist.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("EMI_Calculator", notification.getChannelId());
        assertEquals(R.drawable.calculator_selected, notification.getSmallIcon().getResId());
        // The stored number indexes both string arrays, e.g. 2 selects the third title and the
        // third body.
        int number = Integer.parseInt(CITCoreActivity.getSessionValue(activity, "notification_number"));
        assertEquals(activity.getResources().getStringArray(R.array.notification_title)[number],
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(activity.getResources().getStringArray(R.array.notification_body)[number],
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The Robolectric shadow exposes the intent wrapped in the PendingIntent that a tap would
        // fire.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Only the presence of the "Notification" extra is checked, not its value.
        assertNotNull(open.getStringExtra("Notification"));
    }

    /** The one enqueued "notification" work, as WorkManager keeps it. */
    private static WorkSpec scheduled(Context context) throws Exception {
        // get() blocks until WorkManager's query future completes.
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("notification").get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        // WorkManager tags work with its worker's class name, so this tag ties the entry to
        // ShowNotification.
        assertTrue(infos.get(0).getTags().contains(ShowNotification.class.getName()));
        // Room refuses the main thread.
        return Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(context).getWorkDatabase()
                .workSpecDao().getWorkSpec(infos.get(0).getId().toString())).get();
    }
}
