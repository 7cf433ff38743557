/*
 * Methods a download worker calls to report overall progress, a thread's pause and a thread's
 * completion.
 */
package com.pelvario.jiadao.multdown.callback;

import com.pelvario.jiadao.multdown.bean.ThreadBean;

public interface DownloadCallBack {
    void progressCallBack(int progress);

    void pauseCallBack(ThreadBean threadBean);

    void threadDownLoadFinished(ThreadBean threadBean);
}
