/*
 * A WorkManager task that posts a notification whose title and body are picked at random from
 * paired string arrays. Tapping it opens MainActivity in a fresh task with the extra
 * "Notification"="Clicked". The worker also stores the chosen index in the session and reports it
 * to Amplitude.
 */
package com.torvalin.emicalculator;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amplitude.api.Amplitude;
import com.teldavo.screennavigation.CITCoreActivity;
import com.core.MainActivity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotification extends Worker {

    public ShowNotification(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @SuppressLint("WrongConstant")
    @Override
    public Result doWork() {

        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        // These flags clear any existing task, so a tap always starts MainActivity at the root of
        // a new task.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.putExtra("Notification", "Clicked");
        PendingIntent resultPendingIntent;

        // From Android 12 (API level 31, S) onward, a PendingIntent must declare its mutability,
        // so FLAG_IMMUTABLE is set there. Older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_IMMUTABLE );
        }
            else {
            resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, 0);

            }



        Random random = new Random();
        // The index is 0 to 18 and is used for both arrays, so each title stays paired with its
        // body. Both arrays need at least 19 entries.
        int value = random.nextInt(19);
        // From Android 8 onward, the notification appears only if the "EMI_Calculator" channel has
        // been registered.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "EMI_Calculator")
                .setSmallIcon(R.drawable.calculator_selected)
                .setContentTitle(getApplicationContext().getResources().getStringArray(R.array.notification_title)[value])
                .setContentText(getApplicationContext().getResources().getStringArray(R.array.notification_body)[value])
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // The fixed id 9 makes each new notification replace the previous one.
        notificationManager.notify(9, builder.build());
        if(getApplicationContext()!=null){
            CITCoreActivity.saveSessionValue(getApplicationContext(),"notification_number",String.valueOf(value),false);

            JSONObject eventProperties = new JSONObject();
            try
            {
                // NotificationLanguage joins the language with the index. For example, language
                // "en" with index 4 gives "en4".
                eventProperties.put("Notification", String.valueOf(value)).put("NotificationLanguage", CITCoreActivity.getSessionValue(getApplicationContext(), "language")+value).put("Language",CITCoreActivity.getSessionValue(getApplicationContext(), "language"));
            } catch (JSONException exception)
            {
                System.err.println("Invalid JSON");
                exception.printStackTrace();
            }
            Amplitude.getInstance().logEvent("Notification", eventProperties);
        }


        // The worker returns success regardless of the outcome, so WorkManager never retries this
        // work.
        return Result.success();
    }
}
