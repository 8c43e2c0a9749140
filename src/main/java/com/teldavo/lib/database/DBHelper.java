package com.teldavo.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database shipped as an asset: the asset named dbName is copied into the app's
 * databases folder when {@link #isDataBaseAlreadyExist()} says it is not there yet.
 */
public class DBHelper extends SQLiteOpenHelper {

    /** The app's databases folder, ending with "/". */
    protected String DB_PATH;
    protected String dbName;
    protected Context cntx;

    public DBHelper(Context context, String dbName) {
        this(context, dbName, false);
    }

    /** generateQueries is accepted for callers; the statements ship inside the database. */
    public DBHelper(Context context, String dbName, boolean generateQueries) {
        // Version 1 with empty onCreate and onUpgrade: the schema comes from the asset file.
        super(context, dbName, null, 1);
        this.cntx = context;
        this.dbName = dbName;
        // Taken from getDatabasePath so the copy lands in the folder Android uses for this app's
        // databases.
        this.DB_PATH = context.getDatabasePath(dbName).getParent() + "/";
    }

    public boolean isDataBaseAlreadyExist() {
        // Only existence is checked, so an earlier copy is kept and a changed asset is not copied
        // over it.
        return new File(DB_PATH + dbName).exists();
    }

    public void copyDataBaseFromAssets() throws IOException {
        try (InputStream in = cntx.getAssets().open(dbName);
             OutputStream out = new FileOutputStream(DB_PATH + dbName)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Copies the asset when needed, then opens the copy read-write. */
    public SQLiteDatabase openDataBase() throws IOException {
        // The databases folder may not exist on first run, and FileOutputStream would fail without
        // it.
        new File(DB_PATH).mkdirs();
        if (!isDataBaseAlreadyExist()) {
            copyDataBaseFromAssets();
        }
        // Opens the file directly, outside the helper's version handling, so onCreate and
        // onUpgrade are not called.
        return SQLiteDatabase.openDatabase(DB_PATH + dbName, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
