package com.teldavo.lib.database;

import android.database.SQLException;
import android.util.Log;

import com.teldavo.localdbutils.LocalWS;
import com.teldavo.screennavigation.CITCoreActivity;

import java.io.IOException;

/**
 * Opens the app database and hands it to the activity's {@link LocalWS}.
 */
public class DBManager {

    private final CITCoreActivity activity;

    /** The flag is accepted for callers; it changes nothing here. */
    public DBManager(CITCoreActivity activity, boolean unused) {
        this.activity = activity;
    }

    /** Opens (copying the asset first when needed) the helper's database for LocalWS. */
    public void setSqliteDatabase(DBHelper helper) {
        // newInstance stores the new LocalWS in activity.localWS, which the next statement reads.
        if (activity.localWS == null) {
            LocalWS.newInstance(activity);
        }
        try {
            // An existing LocalWS is reused; only its database is replaced.
            activity.localWS.setDatabase(helper.openDataBase());
        } catch (IOException | SQLException e) {
            // LocalWS stays without a database and reports each call as failed.
            Log.e("DBManager", "cannot open database", e);
        }
    }

    /** Opens the database asset of that name with a plain {@link DBHelper}. */
    public void createOrUpdateDb(String dbFileName) {
        // Each call builds a new helper and opens the database again.
        setSqliteDatabase(new DBHelper(activity, dbFileName));
    }
}
