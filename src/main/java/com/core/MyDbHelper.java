package com.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.teldavo.lib.database.DBHelper;
import com.teldavo.screennavigation.CITCoreActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyDbHelper extends DBHelper {

	/**
	 * this constructor is used to create DBHelper class object
	 * 
	 * @param context
	 * @param dbName
	 */
	public MyDbHelper(Context context, String dbName) {
		super(context, dbName);
	}

	/**
	 * this constructor is used to create DBHelper class object
	 * 
	 * @param context
	 * @param dbName
	 * @param generateQueries
	 */
	public MyDbHelper(Context context, String dbName, boolean generateQueries) {
		super(context, dbName, generateQueries);
	}

	@Override
	public boolean isDataBaseAlreadyExist() {
		// Returns true only when the copy flag is set for the current version code; otherwise any
		// existing file is deleted so a fresh copy from assets replaces it.
		String mPath = DB_PATH + dbName;
		File file = new File(mPath);
		boolean dbReplaced = isDBReplaced();
		// After an update, for example to versionCode 46, the key "V46" is unset, so the local
		// database is deleted and recopied, losing rows written under the old version.
		if (!dbReplaced) {
			if (file.exists()) {
				file.delete();
			}
		}
		return dbReplaced;
	}

	@Override
	/*
	 * This method rewrites the existing database from assets.
	 */
	public void copyDataBaseFromAssets() throws IOException {

		String outFileName = DB_PATH + dbName;

		// If reading or writing throws, both streams are still closed and the flag is never set,
		// so the copy is retried on the next start.
		try (InputStream mInput = cntx.getAssets().open(dbName);
			 OutputStream mOutput = new FileOutputStream(outFileName)) {
			byte[] mBuffer = new byte[1024];
			int mLength;
			while ((mLength = mInput.read(mBuffer)) > 0) {
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
		}

		// The flag is written only after the whole asset has been copied.
		setValueForDBReplaced();
	}

	private void setValueForDBReplaced() {
		SharedPreferences pref = ((CITCoreActivity) cntx).getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		String preferencekey = getVersion(cntx);
		edit.putBoolean(preferencekey, true);
		// apply() writes in the background; the flag may not be on disk if the process dies right
		// away.
		edit.apply();
	}

	private boolean isDBReplaced() {
		SharedPreferences pref = ((CITCoreActivity) cntx).getPreferences(Context.MODE_PRIVATE);
		String preferencekey = getVersion(cntx);
		return pref.getBoolean(preferencekey, false);
	}

	/**
	 * The key has the form "V" plus the version code, so each release gets its own flag.
	 */
	private String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			return "V" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, every run shares this fixed key instead of one per version.
		return "V45";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
