package com.pelvario.jiadao.multdown;

import android.content.Context;

import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.multdown.bean.FileBean;
import com.pelvario.jiadao.multdown.bean.ThreadBean;
import com.pelvario.jiadao.multdown.callback.DownloadCallBack;
import com.pelvario.jiadao.multdown.db.dao.DownFileDao;
import com.pelvario.jiadao.multdown.db.dao.ThreadDao;
import com.pelvario.jiadao.multdown.db.impl.DownFileDaoImpl;
import com.pelvario.jiadao.multdown.db.impl.ThreadDaoImpl;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads one file into Config.downLoadPath in three byte ranges on three threads. The ranges
 * live in thread_info until the file is complete, so a paused download resumes where each
 * thread stopped. Posts EventMessage 3 (progress, at most every 500 ms), 4 (paused, or failed)
 * and 2 (finished), each with a FileBean snapshot holding the cumulative finished bytes.
 */
public class DownloadTask implements DownloadCallBack {

    /**
     * Changing this affects only new downloads; saved downloads keep the number of ranges they
     * were split into.
     */
    private static final int THREAD_COUNT = 3;

    private final FileBean file;  // own copy: the intent's bean may be a row of the list
    private final DownFileDao fileDao;
    private final ThreadDao threadDao;
    private List<ThreadBean> threads;
    /**
     * Byte counts are int throughout, so lengths are limited to Integer.MAX_VALUE bytes.
     */
    private int finished;  // bytes written, all threads
    private int ended;  // threads that stopped
    private int done;  // threads whose range is complete
    /**
     * Starts at 0, so the first progress callback always posts.
     */
    private long lastPost;
    /**
     * Written by pause() and read by the range threads without a lock, hence volatile.
     */
    private volatile boolean paused;
    /**
     * Set on worker threads and read by DownloadService on the main thread.
     */
    private volatile boolean over;

    public DownloadTask(Context context, FileBean fileBean) {
        file = copy(fileBean);
        fileDao = new DownFileDaoImpl(context);
        threadDao = new ThreadDaoImpl(context);
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                // prepare does network and database work, so it runs off the main thread.
                prepare();
            }
        }.start();
    }

    /**
     * Asks the threads to stop; each saves its progress, then EventMessage 4 is posted.
     */
    public void pause() {
        paused = true;
    }

    /**
     * True once every thread has stopped (finished, paused or failed).
     */
    public boolean isOver() {
        return over;
    }

    /**
     * Gets the length if unknown, loads or creates the ranges, then starts one thread per range.
     */
    private void prepare() {
        try {
            // A length of 0 or less means unknown. It is fetched once and saved, so a resume skips
            // this request.
            if (file.getLength() <= 0) {
                HttpURLConnection conn = open(file.getUrl());
                int length = conn.getContentLength();
                conn.disconnect();
                if (length <= 0) {
                    // Without a length the file can't be split into ranges, so the download fails
                    // with message 4.
                    throw new IOException("no Content-Length for " + file.getUrl());
                }
                file.setLength(length);
                fileDao.updateFileLength(file.getId(), length);
            }
            // mkdirs returns false when the folder already exists; the result is ignored.
            new File(Config.downLoadPath).mkdirs();
            // Saved ranges from an earlier run are reused as they are. New ranges are made only
            // when none are saved, and adding them below needs a mutable list.
            threads = threadDao.getThreads(file.getId());
            if (threads.isEmpty()) {
                // Example: length 10 gives block 3 and ranges 0-2, 3-5, 6-9, so the last range
                // takes the remainder. With length 2, block is 0 and the first two ranges are
                // 0..-1 (empty), which finish at once.
                int block = file.getLength() / THREAD_COUNT;
                for (int i = 0; i < THREAD_COUNT; i++) {
                    ThreadBean t = new ThreadBean();
                    t.setId(i);
                    t.setUrl(file.getUrl());
                    t.setFile_id(file.getId());
                    t.setStart(i * block);
                    t.setEnd(i == THREAD_COUNT - 1 ? file.getLength() - 1 : (i + 1) * block - 1);
                    threadDao.insertThread(t);
                    threads.add(t);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            over = true;
            post(4);
            return;
        }
        // Bytes saved by earlier runs are summed before any thread starts, because the threads add
        // to the same counter.
        for (ThreadBean t : threads) {
            finished += t.getFinished();
        }
        for (ThreadBean t : threads) {
            new RangeThread(t).start();
        }
    }

    @Override
    public synchronized void progressCallBack(int progress) {
        finished += progress;
        long now = System.currentTimeMillis();
        // No progress is posted once a pause is asked for, so progress doesn't arrive while the
        // threads are stopping.
        if (!paused && now - lastPost >= 500) {
            lastPost = now;
            post(3);
        }
    }

    @Override
    public void pauseCallBack(ThreadBean threadBean) {
        threadEnded(threadBean, false);
    }

    @Override
    public void threadDownLoadFinished(ThreadBean threadBean) {
        threadEnded(threadBean, true);
    }

    /**
     * Saves the thread's progress; the last thread to stop completes or pauses the whole file.
     */
    private synchronized void threadEnded(ThreadBean threadBean, boolean complete) {
        // Every thread saves its own count, whether its range is complete or not.
        threadDao.updateThread(file.getId(), threadBean.getId(), threadBean.getFinished());
        if (complete) {
            done++;
        }
        // Only the last thread to stop gets past this point.
        if (++ended < threads.size()) {
            return;
        }
        // Only when every range is complete are the saved ranges dropped. If any range paused or
        // failed, all of them stay saved for a resume.
        if (done == threads.size()) {
            threadDao.deleteThread(file.getId());
            fileDao.updateFileDownOver(file.getId());
            file.setDown_over(1);
            post(2);
        } else {
            // finished is the total over all ranges, including earlier runs.
            fileDao.updateFileProcess(file.getId(), finished);
            post(4);
        }
        // Set last, so the service can't start a new task for this file while this one is still
        // saving.
        over = true;
    }

    private void post(int type) {
        // Each message gets its own copy, so a receiver never sees later changes to file.
        FileBean snapshot = copy(file);
        snapshot.setFinished(finished);
        EventBus.getDefault().post(new EventMessage(type, snapshot));
    }

    private static FileBean copy(FileBean f) {
        FileBean b = new FileBean(f.getUrl(), f.getFileName(), f.getTitle(), f.getLength());
        b.setId(f.getId());
        b.setFinished(f.getFinished());
        b.setDown_over(f.getDown_over());
        return b;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    /**
     * Downloads the rest of one range (start + finished .. end) into its place in the file.
     */
    private class RangeThread extends Thread {
        private final ThreadBean bean;

        RangeThread(ThreadBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            // Resumes after the bytes already saved for this range. Example: start 3, finished 1,
            // end 5 gives from 4 and remaining 2.
            int from = bean.getStart() + bean.getFinished();
            int remaining = bean.getEnd() - from + 1;
            try {
                // An empty range, or a pause before the request, skips the network but still
                // reports below.
                if (remaining > 0 && !paused) {
                    HttpURLConnection conn = open(bean.getUrl());
                    // The Range end is inclusive, which matches each end being the next start
                    // minus 1.
                    conn.setRequestProperty("Range", "bytes=" + from + "-" + bean.getEnd());
                    InputStream in = conn.getInputStream();
                    // A server that ignores Range sends the whole file: skip to this range.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // skip may skip fewer bytes than asked, so it loops. A result of 0 or less
                        // is treated as the body ending early.
                        for (long left = from, n; left > 0; left -= n) {
                            if ((n = in.skip(left)) <= 0) {
                                throw new IOException("body shorter than " + from);
                            }
                        }
                    }
                    RandomAccessFile raf = new RandomAccessFile(Config.downLoadPath + file.getFileName(), "rw");
                    // Each thread writes only its own range of the shared file, so no lock is
                    // needed.
                    raf.seek(from);
                    byte[] buf = new byte[8192];
                    int n;
                    while (remaining > 0 && !paused
                            && (n = in.read(buf, 0, Math.min(buf.length, remaining))) != -1) {
                        raf.write(buf, 0, n);
                        remaining -= n;
                        // bean's finished count is what gets saved, so it only counts bytes
                        // already written.
                        bean.setFinished(bean.getFinished() + n);
                        progressCallBack(n);
                    }
                    raf.close();
                    in.close();
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed read leaves remaining above 0 and is reported like a pause, so the range
            // resumes from its saved count.
            if (remaining <= 0) {
                threadDownLoadFinished(bean);
            } else {
                pauseCallBack(bean);
            }
        }
    }
}
