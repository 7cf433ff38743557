/*
 * Storage operations for download records, each keyed by file id: insert, progress, completion and
 * length updates, delete, and a full listing.
 */
package com.pelvario.jiadao.multdown.db.dao;

import com.pelvario.jiadao.multdown.bean.FileBean;

import java.util.List;

public interface DownFileDao {

    public void insertFile(FileBean file);

    public void updateFileProcess(int fileId, int finished);

    public void updateFileDownOver(int fileId);

    public void updateFileLength(int fileId, int length);

    public void deleteFile(int fileId);

    public List<FileBean> getAllFiles();
}
