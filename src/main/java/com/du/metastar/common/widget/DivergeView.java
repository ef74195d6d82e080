/*
 * Animates images that rise from a start point along random quadratic Bezier curves, driven by a
 * background thread that the first addData call starts. Queued data becomes a particle at most
 * once per 200 ms. The thread advances every active particle one step, marks a redraw as pending
 * and posts an invalidate. onDraw draws each particle's bitmap from the provider and clears the
 * flag, so the thread steps once per drawn frame. Particles that reach their target move to
 * finishedParticles and are reused for later data.
 */
package com.du.metastar.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DivergeView extends View implements Runnable {

    public final Random random = new Random();
    /**
     * Progress added per step; at 0.013 a particle reaches progress 1 after about 77 steps (77 ×
     * 0.013 = 1.001).
     */
    public final static float stepSize = 0.013f;
    public final static int bottomMargin = 100;
    public final static long spawnInterval = 200L;
    /**
     * Cleared on detach, which ends the worker loop; addData sets it again before starting a new
     * thread.
     */
    public volatile boolean running = true;
    public ArrayList<Particle> activeParticles;
    /**
     * Data still waiting to become particles; addData fills it on the caller's thread and the
     * worker drains it, hence the synchronized list created in addData.
     */
    public List<Object> pendingData;
    /**
     * Pool of particles that reached their target, used by spawnParticle before any new one is
     * created.
     */
    public ArrayList<Particle> finishedParticles;
    public PointF startPoint;
    public PointF endPoint;
    public BitmapProvider provider;
    public long lastSpawnTime = 0;
    public Paint paint;
    public Thread thread;
    public volatile boolean enabled = true;
    /**
     * Set by the worker after each step and cleared at the end of onDraw; while it is set, the
     * worker does not step again.
     */
    public volatile boolean redrawPending = false;

    public DivergeView(Context context) {
        this(context, null);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivergeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public boolean isActive() {
        return enabled;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDivergeViewProvider(
            BitmapProvider divergeViewProvider) {
        this.provider = divergeViewProvider;
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartPoint(PointF startPoint) {
        this.startPoint = startPoint;
    }

    public Particle createParticle(Object data) {

        PointF targetPoint;
        // Without an end point, each particle gets its own target at a random x across the
        // measured width, on the top edge (y = 0).
        if (endPoint == null) {
            targetPoint = new PointF(random.nextInt(getMeasuredWidth()), 0);
        } else {
            targetPoint = endPoint;
        }

        // The default start is created once, at the horizontal centre and 100 px above the bottom,
        // and stays in the field, so every later particle and every Bezier step shares it.
        if (startPoint == null) {
            startPoint = new PointF(getMeasuredWidth() / 2, getMeasuredHeight() - bottomMargin);
        }

        // The control point lands in the middle region of the view; see randomPoint for the
        // ranges.
        PointF controlPoint = randomPoint(2, 3);

        return new Particle(startPoint.x, startPoint.y, controlPoint, targetPoint, data);
    }

    public final void updateParticles() {
        for (int i = 0; i < activeParticles.size(); i++) {
            Particle p = activeParticles.get(i);

            // Quadratic Bezier weights; all factors use the progress after the step
            p.progress += stepSize;
            final float remaining = 1 - p.progress;
            final float s0 = remaining * remaining;
            final float s1 = remaining * 2 * p.progress;
            final float s2 = p.progress * p.progress;

            // Position uses the shared startPoint rather than the particle's own startX/startY; at
            // progress 0.5 the three weights are 0.25, 0.5 and 0.25.
            p.currentX = (s0 * startPoint.x) + (s1 * p.controlPoint.x) + (s2 * p.targetPoint.x);
            p.currentY = (s0 * startPoint.y) + (s1 * p.controlPoint.y) + (s2 * p.targetPoint.y);
            if (p.currentY <= p.targetPoint.y) { // Terminate particle when it reaches
                // its end point
                activeParticles.remove(i);
                // Stepping the index back keeps the element that shifted into slot i from being
                // skipped.
                i--;
                finishedParticles.add(p);
            }
        }
    }

    public final void spawnParticle() {
        long currentTime = System.currentTimeMillis();
        // At most one particle is spawned per call, and only after more than 200 ms since the last
        // spawn, so a burst of addData calls comes out spaced about 200 ms apart.
        if (pendingData.size() > 0 && currentTime - lastSpawnTime > 200) {
            lastSpawnTime = System.currentTimeMillis();
            Particle p = null;
            // A finished particle is reused when one is available; reset puts it back at its own
            // start position with zero progress.
            if (finishedParticles.size() > 0) {
                p = finishedParticles.get(0);
                finishedParticles.remove(0);
            }
            if (p == null) {
                p = createParticle(pendingData.get(0));
            }
            p.reset();
            // Data is assigned here as well because a reused particle still holds the data it was
            // last drawn with.
            p.data = pendingData.get(0);
            activeParticles.add(p);
            pendingData.remove(0);
        }
    }

    /**
     * Example with a 1000 × 900 view, no padding, randomPoint(2, 3): x = nextInt(500) + 333, so
     * 333 to 832, and y = nextInt(450) + 300, so 300 to 749. nextInt needs a positive bound, so
     * the view must already be measured.
     */
    public final PointF randomPoint(int divideWidth, int divideHeight) {
        PointF point = new PointF();
        point.x = random.nextInt((getMeasuredWidth() - getPaddingRight() + getPaddingLeft()) / divideWidth) + getMeasuredWidth() / divideHeight;
        point.y = random.nextInt((getMeasuredHeight() - getPaddingBottom() + getPaddingTop())
                / divideWidth)
                + getMeasuredHeight() / divideHeight;
        return point;
    }

    /**
     * Runs when the worker loop ends; nulling the lists makes the next addData and run create
     * fresh ones.
     */
    public void release() {
        clearParticles();
        endPoint = null;
        startPoint = null;
        activeParticles = null;
        pendingData = null;
        finishedParticles = null;
    }

    public void addData(Object data) {
        // Lists are created lazily on first use; release sets them back to null.
        if (activeParticles == null) {
            activeParticles = new ArrayList<>(30);
        }

        if (pendingData == null) {
            pendingData = Collections.synchronizedList(new ArrayList<Object>(30));
        }
        pendingData.add(data);
        // Starts the worker thread when none is running. Later calls just queue data.
        if (thread == null || !thread.isAlive()) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    public void clearParticles() {
        if (activeParticles != null) {
            activeParticles.clear();
        }
        if (pendingData != null) {
            pendingData.clear();
        }
        if (finishedParticles != null) {
            finishedParticles.clear();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the worker loop; its thread then releases all particle state.
        running = false;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Each bitmap is drawn with its top-left corner at the particle's current position.
        if (enabled) {
            if (provider != null && activeParticles != null) {
                for (Particle p : activeParticles) {
                    final Bitmap image = provider.getBitmap(p.data);
                    canvas.drawBitmap(image, p.currentX, p.currentY, paint);
                }
            }
        }
        // Cleared even when nothing was drawn, so the worker can take its next step.
        redrawPending = false;
    }

    @Override
    public void run() {
        // The finished pool is created on the worker thread, on the first run or the first run
        // after release.
        if (finishedParticles == null) {
            finishedParticles = new ArrayList<>();
        }

        while (enabled && running) {
            // Skips stepping until a provider and queued data exist, the view has been measured
            // and the last frame has been drawn.
            if (provider == null || pendingData == null || redrawPending || activeParticles == null
                    || getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
                // Goes straight back to the loop condition, so the thread keeps re-checking until
                // these conditions hold or the loop ends.
                continue;
            }

            spawnParticle();

            // With no particle in flight, nothing is stepped and no redraw is requested.
            if (activeParticles.size() == 0) {
                continue;
            }

            updateParticles();
            redrawPending = true;
            postInvalidate();
        }
        release();
    }

    /**
     * One moving image: its progress along the curve, current draw position, curve control and
     * target points, and the data handed to the provider.
     */
    public class Particle {
        public float currentX;
        public float currentY;
        public float startX;
        public float startY;
        public float progress = 0f;
        public PointF controlPoint;
        public PointF targetPoint;
        public Object data;

        public Particle(float startX, float startY, PointF controlPoint, PointF targetPoint,
                        Object data) {
            this.targetPoint = targetPoint;
            this.startX = this.currentX = startX;
            this.startY = this.currentY = startY;
            this.controlPoint = controlPoint;
            this.data = data;
        }

        public void reset() {
            progress = 0f;
            this.currentX = this.startX;
            this.currentY = this.startY;
        }
    }

    /**
     * Supplies the bitmap for a particle's data; onDraw calls it for every active particle on each
     * frame.
     */
    public interface BitmapProvider {
        public Bitmap getBitmap(Object data);
    }
}
