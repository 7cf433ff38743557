package com.pelvario.jiadao.multdown;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelvario.jiadao.multdown.bean.FileBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts ("ACTION_START") and pauses ("ACTION_PAUSE") downloads; the intent carries the download
 * as the "FileBean" extra. Each download runs as a {@link DownloadTask}, which reports through
 * EventBus.
 */
public class DownloadService extends Service {

    /**
     * Keyed by FileBean id. A finished task stays in the map until a new start for the same id
     * replaces it.
     */
    private final Map<Integer, DownloadTask> tasks = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives null, and getId then throws.
        FileBean fileBean = (FileBean) intent.getSerializableExtra("FileBean");
        // A pause for an id with no task is ignored.
        DownloadTask task = tasks.get(fileBean.getId());
        if ("ACTION_START".equals(intent.getAction())) {
            // A task still running (or still stopping after a pause) is left alone.
            if (task == null || task.isOver()) {
                task = new DownloadTask(this, fileBean);
                tasks.put(fileBean.getId(), task);
                task.start();
            }
        } else if ("ACTION_PAUSE".equals(intent.getAction()) && task != null) {
            task.pause();
        }
        // The service is not restarted after its process is killed. The ranges saved in
        // thread_info let a later start resume.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
