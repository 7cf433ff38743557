package com.pelvario.jiadao.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Praise animation: each send() launches one of the bitmaps in getmList() from the bottom centre;
 * it rises to the top while swaying sideways and fading out. autoStart() starts the frame loop
 * (it runs only while bitmaps are in flight), clear() stops it and drops the bitmaps in flight.
 */
public class DivergeView extends View {

    /**
     * Each bitmap is in flight for 3000 ms. A frame is posted every 16 ms, about 60 a second.
     */
    private static final long DURATION = 3000;
    private static final long FRAME = 16;

    private final List<Bitmap> mList = new ArrayList<>();
    private final List<Heart> hearts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private boolean running;
    /**
     * Keeps send() and autoStart() from queuing a second frame loop while one is pending.
     */
    private boolean scheduled;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            for (Iterator<Heart> it = hearts.iterator(); it.hasNext(); ) {
                // Finished bitmaps are dropped before the redraw, so onDraw never sees one past
                // its end.
                if (now - it.next().start >= DURATION) {
                    it.remove();
                }
            }
            invalidate();
            // The loop ends once nothing is in flight or clear() was called; the next send()
            // starts it again.
            scheduled = running && !hearts.isEmpty();
            if (scheduled) {
                postDelayed(this, FRAME);
            }
        }
    };

    private static class Heart {
        Bitmap bitmap;
        long start;
        float sway;
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bitmaps to pick from; the caller fills it. */
    public List<Bitmap> getmList() {
        return mList;
    }

    /** Launches one bitmap, picked at random; does nothing while getmList() is empty. */
    public void send() {
        if (mList.isEmpty()) {
            return;
        }
        Heart heart = new Heart();
        heart.bitmap = mList.get(random.nextInt(mList.size()));
        heart.start = SystemClock.uptimeMillis();
        // The offset lies between -0.4 and 0.4 of the width; a 500px view gives up to 200px either
        // way. Before layout the width is 0, so there is no sway.
        heart.sway = (random.nextFloat() - 0.5f) * getWidth() * 0.8f;
        hearts.add(heart);
        schedule();
    }

    public void autoStart() {
        running = true;
        schedule();
    }

    public void clear() {
        running = false;
        // Reset along with removeCallbacks, so a later autoStart() can post the loop again.
        scheduled = false;
        removeCallbacks(frame);
        hearts.clear();
        invalidate();
    }

    private void schedule() {
        // Bitmaps sent before autoStart() wait here. Those older than DURATION are dropped on the
        // first frame.
        if (running && !scheduled && !hearts.isEmpty()) {
            scheduled = true;
            post(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        for (Heart heart : hearts) {
            // t runs from 0 at launch to 1 at DURATION, and is capped so late frames don't
            // overshoot.
            float t = Math.min(1f, (now - heart.start) / (float) DURATION);
            Bitmap bitmap = heart.bitmap;
            // Kept inside the view: from the bottom centre up to the top, swaying at most to the sides.
            float room = Math.max(0, getWidth() - bitmap.getWidth());
            // sin peaks at t = 0.5, so the sway is widest halfway and back at centre at the top.
            // With room 400, sway 100 and t 0.5, x is 300.
            float x = Math.max(0, Math.min(room, room / 2 + heart.sway * (float) Math.sin(t * Math.PI)));
            float y = Math.max(0, getHeight() - bitmap.getHeight()) * (1 - t);
            // Fades linearly from 255 to fully transparent at the top.
            paint.setAlpha((int) (255 * (1 - t)));
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }
}
