/*
 * Tests the download feature from end to end in Robolectric. Files are queued through
 * MutlDownActivity.addDownFile or through a news detail's download button. runService hands the
 * intents passed to startService to one DownloadService. The tests then poll the DownFileDaoImpl
 * rows until down_over is 1. The saved bytes are compared with a fresh fetch of the same URL from
 * the test server. throttleFiles slows the served file so that a pause arrives mid-download.
 */
package com.pelvario.jiadao.multdown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.multdown.bean.FileBean;
import com.pelvario.jiadao.multdown.bean.ThreadBean;
import com.pelvario.jiadao.multdown.db.impl.DownFileDaoImpl;
import com.pelvario.jiadao.multdown.db.impl.ThreadDaoImpl;
import com.pelvario.jiadao.player.PlayActivity;
import com.pelvario.jiadao.player.SampleVideo;
import com.pelvario.jiadao.ui.NewsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadTest extends AppTestCase {

    private ServiceController<DownloadService> service;

    @After
    public void fullSpeed() {
        // The throttle is server state shared by all tests, and @After runs even when a test
        // fails, so the next test starts at full speed.
        server.throttleFiles(0, 0);
    }

    private String videoUrl() {
        // Only the /jiadao2/ segment of the API base is replaced, so the video URL points at the
        // same host and port.
        return server.getApiBase().replace("/jiadao2/", "/files/video1.mp4");
    }

    private static byte[] served(String url) throws Exception {
        // Reads the bytes directly from the server, outside the app, to get the content a finished
        // file must match.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Hands the intents the app gave startService to the one service, as the system would. */
    private void runService() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            // The service is built once and then reused, so later intents reach the same instance,
            // as they would reach a running service.
            if (service == null) service = Robolectric.buildService(DownloadService.class, i).create();
            service.get().onStartCommand(i, 0, 1);
        }
    }

    private FileBean row(String title) {
        // Queries the database on every call, so polling sees rows that the download threads
        // write. Returns null when no row has the title.
        for (FileBean f : new DownFileDaoImpl(app).getAllFiles()) {
            if (title.equals(f.getTitle())) return f;
        }
        return null;
    }

    private FileBean downloaded(String title) {
        MutlDownActivity.addDownFile(app, videoUrl(), title);
        runService();
        // row(title) is read without a null check, so addDownFile must have stored the row before
        // the wait starts.
        waitUntil(() -> row(title).getDown_over() == 1);
        return row(title);
    }

    private static View rowView(MutlDownActivity a, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        // The activity has no real window, so the list is measured and laid out by hand. Without
        // that, findViewHolderForAdapterPosition would find no holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view of the first row, as the list now shows it. */
    private static String text(MutlDownActivity a, int id) {
        // Lays the list out again on each call, so a polling loop sees the text as most recently
        // rebound.
        return ((TextView) rowView(a, 0).findViewById(id)).getText().toString();
    }

    @Test
    public void videoOfANewsItemDownloadsWithTheServedBytesAndPlays() throws Exception {
        login("13800000003");
        NewsDetailActivity detail = launch(NewsDetailActivity.class,
                new Intent(app, NewsDetailActivity.class).putExtra("id", "2"));
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> findText(root, "太极起势教学") != null);
        findText(root, "下载").performClick();
        assertEquals("已加入下载列表！", lastToast());
        runService();
        // The service may not have stored the row yet, hence the null check before down_over is
        // read.
        waitUntil(() -> row("太极起势教学") != null && row("太极起势教学").getDown_over() == 1);

        FileBean f = row("太极起势教学");
        File file = new File(Config.downLoadPath + f.getFileName());
        assertTrue(f.getFileName().endsWith(".mp4"));
        assertArrayEquals(served(videoUrl()), Files.readAllBytes(file.toPath()));
        assertEquals(file.length(), f.getLength());
        // A finished download keeps no thread records, and the length it stores equals the size of
        // the file on disk.
        assertTrue(new ThreadDaoImpl(app).getThreads(f.getId()).isEmpty());

        MutlDownActivity list = launch(MutlDownActivity.class);
        View item = rowView(list, 0);
        assertEquals("太极起势教学", ((TextView) item.findViewById(R.id.textTitle)).getText().toString());
        // A finished row hides its progress area. Tapping the row opens PlayActivity with the
        // local file path, not the URL.
        assertEquals(View.INVISIBLE, item.findViewById(R.id.lay_down_progress).getVisibility());
        item.performClick();
        Activity play = next(list);
        assertTrue(play instanceof PlayActivity);
        assertEquals(file.getPath(), ((SampleVideo) play.findViewById(R.id.video_player)).getUrl());
    }

    @Test
    public void pauseKeepsEachThreadsProgressAndResumeFinishesTheFile() throws Exception {
        // Slows the served file so that the pause tap below arrives before the file is complete.
        server.throttleFiles(128, 60);
        MutlDownActivity.addDownFile(app, videoUrl(), "暂停续传");
        MutlDownActivity list = launch(MutlDownActivity.class);
        runService();
        // The pattern "|0%" matches only an empty text or exactly "0%". The wait ends once the row
        // shows any other progress text.
        waitUntil(() -> !text(list, R.id.textDownProcess).matches("|0%"));

        // Tapping the progress area sends an intent for the service, so runService must deliver it
        // before the pause can show.
        rowView(list, 0).findViewById(R.id.lay_down_progress).performClick();
        runService();
        waitUntil(() -> "暂停".equals(text(list, R.id.textDownSpeed)) && row("暂停续传").getFinished() > 0);

        FileBean f = row("暂停续传");
        List<ThreadBean> threads = new ThreadDaoImpl(app).getThreads(f.getId());
        assertTrue(threads.size() > 1);
        int sum = 0, next = 0;
        boolean partial = false;
        for (ThreadBean t : threads) {
            // The thread ranges must cover the file with no gap or overlap. The first range starts
            // at 0, and each later one starts at the previous end + 1. For example, 0-99 and
            // 100-199 cover a 200-byte file, so next ends at the length.
            assertEquals(next, t.getStart());
            next = t.getEnd() + 1;
            sum += t.getFinished();
            partial |= t.getFinished() < t.getEnd() - t.getStart() + 1;
        }
        assertEquals(f.getLength(), next);
        // At least one thread must have stopped short of its range, and the per-thread counts must
        // add up to the row's finished total.
        assertTrue(partial);
        assertEquals(sum, f.getFinished());
        assertEquals(0, f.getDown_over());

        // The resume runs at full speed. It must continue from the saved ranges and still give
        // identical bytes, with the thread records gone at the end.
        server.throttleFiles(0, 0);
        rowView(list, 0).findViewById(R.id.lay_down_progress).performClick();
        runService();
        waitUntil(() -> row("暂停续传").getDown_over() == 1);
        assertArrayEquals(served(videoUrl()),
                Files.readAllBytes(new File(Config.downLoadPath + f.getFileName()).toPath()));
        assertTrue(new ThreadDaoImpl(app).getThreads(f.getId()).isEmpty());
    }

    @Test
    public void deletingCheckedRowsRemovesRecordsAndFiles() {
        FileBean f = downloaded("待删除");
        File file = new File(Config.downLoadPath + f.getFileName());
        assertTrue(file.exists());
        MutlDownActivity list = launch(MutlDownActivity.class);
        // Edit mode shows lay_edit. text_select checks every row, and its label changes to the
        // deselect text. Delete then removes the checked rows' records and files and hides the
        // edit bar.
        findText(list.getWindow().getDecorView(), "编辑").performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.lay_edit).getVisibility());
        list.findViewById(R.id.text_select).performClick();
        assertEquals("取消全选", ((TextView) list.findViewById(R.id.text_select)).getText().toString());
        list.findViewById(R.id.text_delete).performClick();

        assertEquals(null, row("待删除"));
        assertFalse(file.exists());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.lay_edit).getVisibility());
    }

    @Test
    public void rowsAddedToTheListAreAnnouncedWhereTheyGo() {
        MutlDownActivity list = launch(MutlDownActivity.class);
        RecyclerViewListAdapter adapter = (RecyclerViewListAdapter) ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter();
        int before = adapter.getItemCount();
        List<int[]> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(new int[] {start, count});
            }
        });
        adapter.addDatas(Arrays.asList(new FileBean(videoUrl(), "a.mp4", "甲", 0), new FileBean(videoUrl(), "b.mp4", "乙", 0)));
        assertEquals(1, inserted.size());
        // addDatas must report one range insert at the old end, not a full data change. For
        // example, with 3 rows before and 2 added, the observer gets {3, 2}.
        assertArrayEquals(new int[] {before, 2}, inserted.get(0));
    }

    @Test
    public void finishedRowWhoseFileIsGoneShowsAToast() {
        FileBean f = downloaded("已丢失");
        // The record still says the file is finished while the file itself is gone. Tapping the
        // row must show the toast and start no activity.
        assertTrue(new File(Config.downLoadPath + f.getFileName()).delete());
        MutlDownActivity list = launch(MutlDownActivity.class);
        rowView(list, 0).performClick();
        assertEquals("文件不存在", lastToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void severalDownloadsAtOnceAllFinishWithTheirBytes() throws Exception {
        // All four rows are queued before runService delivers their intents in one pass. Each must
        // finish with the complete served bytes.
        for (int i = 0; i < 4; i++) MutlDownActivity.addDownFile(app, videoUrl(), "同时" + i);
        runService();
        for (int i = 0; i < 4; i++) {
            String t = "同时" + i;
            waitUntil(() -> row(t).getDown_over() == 1);
            assertArrayEquals(served(videoUrl()),
                    Files.readAllBytes(new File(Config.downLoadPath + row(t).getFileName()).toPath()));
        }
    }
}
