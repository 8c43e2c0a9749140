package com.teldavo.localdbutils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the local statements kept in the database table local_statements(name, sql).
 * Placeholders :Name or @Name are bound from the call's params as SQL parameters.
 */
public class LocalWS {

    /** A quoted literal (kept as is) or a named placeholder (group 1). */
    private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|[:@]([A-Za-z_][A-Za-z0-9_]*)");

    private SQLiteDatabase database;

    /** Creates the activity's LocalWS and stores it in the activity. */
    public static LocalWS newInstance(CITCoreActivity activity) {
        LocalWS ws = new LocalWS();
        activity.localWS = ws;
        return ws;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Runs the statement called statementName. A query returns its rows as column -> text
     * (NULL gives ""); a write returns an empty list. Throws RuntimeException when it fails.
     */
    public ArrayList<LinkedHashMap<String, Object>> execute(String statementName, LinkedHashMap<String, Object> params) {
        if (database == null) {
            throw new IllegalStateException("no local database");
        }
        String sql;
        // The statement text is looked up by name on every call.
        try (Cursor c = database.rawQuery("SELECT sql FROM local_statements WHERE name = ?", new String[]{statementName})) {
            if (!c.moveToFirst()) {
                throw new IllegalArgumentException("unknown local statement: " + statementName);
            }
            sql = c.getString(0);
        }
        StringBuffer bound = new StringBuffer();
        ArrayList<Object> args = new ArrayList<>();
        Matcher m = TOKEN.matcher(sql);
        while (m.find()) {
            // Quoted literals match with group 1 null and are left unchanged, so ':x' inside
            // quotes is not treated as a placeholder.
            if (m.group(1) != null) {
                // A name missing from params, or null params, binds null. Each occurrence adds its
                // own argument, so ":id OR :id" binds the value twice.
                args.add(params == null ? null : params.get(m.group(1)));
                // "?" contains no $ or backslash, so appendReplacement inserts it literally.
                m.appendReplacement(bound, "?");
            }
        }
        // Copies the text after the last match.
        m.appendTail(bound);
        sql = bound.toString();

        ArrayList<LinkedHashMap<String, Object>> rows = new ArrayList<>();
        String verb = sql.trim().toLowerCase(Locale.ROOT);
        // Anything not starting with select or with runs through execSQL and returns no rows.
        if (!verb.startsWith("select") && !verb.startsWith("with")) {
            database.execSQL(sql, args.toArray());
            return rows;
        }
        String[] textArgs = new String[args.size()];
        for (int i = 0; i < textArgs.length; i++) {
            // rawQuery takes only strings, so null becomes "" and other values their text; 5
            // becomes "5".
            textArgs[i] = args.get(i) == null ? "" : String.valueOf(args.get(i));
        }
        try (Cursor c = database.rawQuery(sql, textArgs)) {
            while (c.moveToNext()) {
                LinkedHashMap<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    String value = c.getString(i);
                    // Every column is read as text, so callers cannot tell SQL NULL from an empty
                    // string.
                    row.put(c.getColumnName(i), value == null ? "" : value);
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
