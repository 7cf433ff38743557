/*
 * Storage for per-thread download ranges and progress, keyed by file id and thread id, with a
 * lookup and an existence check.
 */
package com.pelvario.jiadao.multdown.db.dao;

import com.pelvario.jiadao.multdown.bean.ThreadBean;

import java.util.List;

public interface ThreadDao {

    public void insertThread(ThreadBean threadBean);

    public void updateThread(int fileId, int threadId, int finished);

    public void deleteThread(int fileId);

    public List<ThreadBean> getThreads(int fileId);

    public boolean isExists(int fileId, int threadId);
}
