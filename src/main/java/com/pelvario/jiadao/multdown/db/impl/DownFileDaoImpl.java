/*
 * Stores download records in the SQLite table file_down through the helper from
 * DBHelper.getInstance. insertFile writes a row and copies the new row id back into the FileBean.
 * The update and delete methods then use that id as their _id key. getAllFiles rebuilds FileBeans
 * from every row, newest first.
 */
package com.pelvario.jiadao.multdown.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvario.jiadao.multdown.bean.FileBean;
import com.pelvario.jiadao.multdown.db.DBHelper;
import com.pelvario.jiadao.multdown.db.dao.DownFileDao;

import java.util.ArrayList;
import java.util.List;

public class DownFileDaoImpl implements DownFileDao {

    private DBHelper dbHelper=null;
    public DownFileDaoImpl(Context context) {
        dbHelper=DBHelper.getInstance(context);
    }

    @Override
    public void insertFile(FileBean fileBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into file_down (url,filename,title,length, finished,down_over ) values (?,?,?,?,?,?)",
                new Object[]{fileBean.getUrl(),fileBean.getFileName(),fileBean.getTitle(), fileBean.getLength(), fileBean.getFinished(),fileBean.getDown_over()});

        //获取insert对应的id值，更新FileBean
        Cursor cursor = db.rawQuery("select last_insert_rowid() from file_down", null);
        // last_insert_rowid() gives the id of the latest insert on this connection, and the select
        // returns it once per table row, so only the first row is read. id stays -1 if no row
        // comes back.
        int id=-1;
        if(cursor.moveToFirst()){
            id=cursor.getInt(0);
        }
        cursor.close();
        fileBean.setId(id);
    }

    @Override
    public void updateFileProcess(int _id, int finished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Overwrites the stored finished count rather than adding to it.
        db.execSQL("update file_down set finished = ? where _id = ?", new Object[]{finished, _id});
    }

    @Override
    public void updateFileDownOver(int _id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The flag is always written as 1; no method of this class sets it back to 0.
        db.execSQL("update file_down set down_over = ? where _id = ?", new Object[]{1, _id});
    }

    @Override
    public void updateFileLength(int _id, int length) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update file_down set length = ? where _id = ?", new Object[]{length, _id});
    }

    @Override
    public void deleteFile(int _id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from file_down where _id = ?", new Object[]{_id});
    }

    @Override
    public List<FileBean> getAllFiles() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Descending _id lists the newest downloads first.
        Cursor cursor = db.rawQuery("select * from file_down order by _id desc", new String[]{});
        List<FileBean> fileBeans=new ArrayList<FileBean>();
        while (cursor.moveToNext()) {
            FileBean fileBean = new FileBean();
            fileBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            fileBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            fileBean.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
            fileBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            fileBean.setLength(cursor.getInt(cursor.getColumnIndex("length")));
            fileBean.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
            // Only stored columns are copied. Status, speed and the check flag are not read here
            // and keep FileBean's own initial values.
            fileBean.setDown_over(cursor.getInt(cursor.getColumnIndex("down_over")));
            fileBeans.add(fileBean);
        }
        cursor.close();
        return fileBeans;
    }
}
