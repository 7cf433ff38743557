/*
 * Stores each download thread's byte range and progress in the SQLite table thread_info, one row
 * per file id and thread id. insertThread and updateThread are synchronized on this instance, so
 * calls made through one object run one at a time; the reads and deleteThread are not
 * synchronized. Rows are removed for a whole file at once, as deleteChecked does when a download
 * is deleted.
 */
package com.pelvario.jiadao.multdown.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvario.jiadao.multdown.bean.ThreadBean;
import com.pelvario.jiadao.multdown.db.DBHelper;
import com.pelvario.jiadao.multdown.db.dao.ThreadDao;

import java.util.ArrayList;
import java.util.List;

public class ThreadDaoImpl implements ThreadDao {

    private DBHelper dbHelper=null;
    public ThreadDaoImpl(Context context) {
        dbHelper=DBHelper.getInstance(context);
    }

    @Override
    synchronized public void insertThread(ThreadBean threadBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // ThreadBean's id is stored as thread_id, and getThreads maps it back the same way.
        db.execSQL("insert into thread_info ( thread_id, url, start ,end, finished,file_id) values (?,?,?,?,?,?)",
                new Object[]{threadBean.getId(), threadBean.getUrl(), threadBean.getStart(),
                        threadBean.getEnd(), threadBean.getFinished(),threadBean.getFile_id()});
    }

    @Override
    synchronized  public void updateThread(int file_id, int thread_id, int finished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only finished changes; start and end keep their inserted values.
        db.execSQL("update thread_info set finished = ? where file_id = ? and thread_id = ?",
                new Object[]{finished, file_id, thread_id});
    }

    @Override
    public void deleteThread(int file_id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every thread row of the file in one statement.
        db.execSQL("delete from thread_info where file_id = ?",
                new Object[]{file_id});
    }

    @Override
    public List<ThreadBean> getThreads(int file_id) {
        List<ThreadBean> threadBeans = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Query arguments are strings, so the int id is turned into text.
        Cursor cursor = db.rawQuery("select * from thread_info where file_id = ?",
                new String[]{file_id+""});
        while (cursor.moveToNext()) {
            ThreadBean threadBean=new ThreadBean();
            threadBean.setId(cursor.getInt(cursor.getColumnIndex("thread_id")));
            threadBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            threadBean.setStart(cursor.getInt(cursor.getColumnIndex("start")));
            threadBean.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
            threadBean.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
            threadBean.setFile_id(cursor.getInt(cursor.getColumnIndex("file_id")));
            threadBeans.add(threadBean);
        }
        cursor.close();
        return threadBeans;
    }

    @Override
    public boolean isExists(int file_id, int thread_id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from thread_info where file_id = ? and thread_id = ?",
                new String[]{file_id+"",thread_id+""});
        // moveToNext is true when at least one matching row exists, so duplicate rows still give
        // true.
        boolean isExist = cursor.moveToNext();
        cursor.close();
        return isExist;
    }
}
