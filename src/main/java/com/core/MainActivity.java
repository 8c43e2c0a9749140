package com.core;

import android.os.Bundle;

import com.teldavo.citapp.CITScreen;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.screennavigation.CITCoreActivity;

/**
 * The database helper built here casts its context to CITCoreActivity for preferences, so this
 * screen must stay such an activity.
 */
public class MainActivity extends CITScreen {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
	 * This method is used to initiate database manager.
	 */
    @Override
    protected void initDataBase(CITCoreActivity ctx) {

        // creating database manager with Local WS
        localWS = LocalWS.newInstance(this);
        // Both managers are built on this activity rather than on ctx.
        dbManager = new DBManager(this, false);
        // creating pre-existing sqlite database
        dbManager.setSqliteDatabase(new MyDbHelper(this, "HBLocalDB.sqlite"));
    }
}
