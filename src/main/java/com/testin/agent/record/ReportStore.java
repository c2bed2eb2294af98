/*
 * Keeps report payloads in a private SQLite table until they are sent, opening the database for
 * each call and closing it afterwards. Callers add rows, then call loadPending before setStatus or
 * updateRetry, because those two change only the row whose id loadPending last stored in this
 * instance.
 */
package com.testin.agent.record;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.testin.agent.base.AgentLog;
import com.testin.agent.model.ReportPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payloads kept on the device until they are sent. Status 0 is pending, -1 sent.
 */
public class ReportStore {
    private final Context context;
    /** The row that loadPending gave, which setStatus and updateRetry change. */
    private long pendingId = -1;

    public ReportStore(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = context.openOrCreateDatabase("testin_reports.db", Context.MODE_PRIVATE, null);
        // Runs on every open, so each method works on a fresh install; status and retry default to
        // 0, so a new row starts pending.
        db.execSQL("CREATE TABLE IF NOT EXISTS report (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
                + " data TEXT, status INTEGER NOT NULL DEFAULT 0, retry INTEGER NOT NULL DEFAULT 0)");
        return db;
    }

    public void add(ReportPayload payload) {
        try (SQLiteDatabase db = open()) {
            // Data is kept as JSON text; a payload with null data throws here before anything is
            // written.
            db.execSQL("INSERT INTO report (type, data) VALUES (?, ?)",
                    new Object[] {payload.getType(), payload.getData().toString()});
        }
    }

    /** The oldest payload not yet sent, or null. */
    public ReportPayload loadPending() {
        try (SQLiteDatabase db = open();
             Cursor cursor = db.rawQuery("SELECT id, type, data FROM report WHERE status = 0 ORDER BY id LIMIT 1", null)) {
            // No pending row gives null and leaves pendingId at its last value.
            if (!cursor.moveToFirst()) {
                return null;
            }
            pendingId = cursor.getLong(0);
            ReportPayload payload = new ReportPayload();
            payload.setType(cursor.getString(1));
            payload.setData(new JSONObject(cursor.getString(2)));
            return payload;
        } catch (JSONException e) {
            AgentLog.error("TesetinCrashHandler", "Stored report is not JSON: " + e);
            return null;
        }
    }

    public void setStatus(int status) {
        update("status = ?", status);
    }

    public void updateRetry(int change) {
        // Adds change to the counter, so a negative change counts down: -1 takes retry from 0 to
        // -1.
        update("retry = retry + ?", change);
    }

    private void update(String set, int value) {
        try (SQLiteDatabase db = open()) {
            // Only the two fixed clauses above are spliced into the SQL; value and pendingId are
            // bound. Before any loadPending, pendingId -1 matches no row.
            db.execSQL("UPDATE report SET " + set + " WHERE id = ?", new Object[] {value, pendingId});
        }
    }
}
