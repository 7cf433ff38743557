package com.pelvario.jiadao.multdown.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download database: file_down (one row per download) and thread_info (one row per thread
 * range of an unfinished download). One shared instance for all DAOs.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";
    /**
     * Raising this calls onUpgrade, which leaves the existing tables as they are.
     */
    private static final int VERSION = 1;
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * synchronized so two threads racing on first use cannot build two helpers.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context, so the shared helper never holds an Activity alive.
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id aliases the rowid, so last_insert_rowid() gives the new row's _id.
        db.execSQL("create table file_down (_id integer primary key autoincrement, url text, filename text,"
                + " title text, length integer, finished integer, down_over integer)");
        // file_id holds the file_down _id of the download the range belongs to.
        db.execSQL("create table thread_info (_id integer primary key autoincrement, thread_id integer,"
                + " url text, start integer, end integer, finished integer, file_id integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
