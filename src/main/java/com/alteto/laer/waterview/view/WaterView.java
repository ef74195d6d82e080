/*
 * Shows one tappable bubble per MineWaterBean at random spots that do not overlap, bobs each one
 * gently, and floats a bubble off the top when it is tapped or dismissed. setWaters posts
 * setDatas, which clears old bubbles, inflates and places new ones through constructBubbles and
 * assignPosition, gives each a speed, then starts a Handler loop that calls moveItems every
 * FRAME_INTERVAL ms. Each bubble keeps its state in view tags: the bound bean, its direction under
 * isUp, its speed under spd and its resting y under original_y. activeBubbles holds only bubbles
 * that are still bobbing, and onSizeChanged must run before placement because the corner test
 * reads containerWidth and containerHeight.
 */
package com.alteto.laer.waterview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.du.metastar.common.R;
import com.du.metastar.common.bean.MineWaterBeanList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.util.AppUtils;

import logging.Logger;

public class WaterView extends FrameLayout {

    public static final int MSG_ANIMATE = 1;
    public int itemLayoutId;
    /**
     * Top-left corners of the bubbles placed in the current batch; collides treats each one as a
     * square the size of a bubble.
     */
    public List<Point> occupiedRegions;
    /**
     * Speeds in pixels per frame; setSpd picks one of these at random.
     */
    public List<Float> availableSpeeds;
    public Handler animHandler;
    /**
     * Set by clearAll and pauseAnimation; while it is true, handleMessage returns without
     * rescheduling, which ends the loop, and floatAway skips its frames.
     */
    public boolean paused;
    public float maxDistance;
    public int containerWidth;
    public int containerHeight;

    /**
     * Guards beginAnimation so that only one self-rescheduling message chain runs; clearAll resets
     * it.
     */
    public boolean hasRequested;
    public List<Float> scaleListA, scaleListB;
    public List<View> activeBubbles;
    public OnItemClickListener clickListener;
    public Random rng;
    public LayoutInflater inflater;
    public Point originPoint;

    public WaterView(@NonNull Context context) {
        this(context, null);
    }

    public WaterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        occupiedRegions = new ArrayList<>();
        availableSpeeds = Arrays.asList(0.5f, 0.3f, 0.2f, 0.1f);
        scaleListA = new ArrayList<>();
        scaleListB = new ArrayList<>();
        usedScaleListA = new ArrayList<>();
        usedScaleListB = new ArrayList<>();
        rng = new Random();
        activeBubbles = new ArrayList<>();


        itemLayoutId = R.layout.water_item;
        clickListener = null;
        inflater = LayoutInflater.from(getContext());

        // Drives the floating motion: one step per frame until paused.
        animHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Returning here without posting the next message is what stops the loop;
                // restarting it needs beginAnimation after hasRequested has been cleared.
                if (paused) return;

                moveItems();

                // The handler reschedules itself, so ticks come about 12 ms apart for as long as
                // paused stays false.
                animHandler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_INTERVAL);

            }
        };


    }


    private void setDatas(List<MineWaterBeanList.MineWaterBean> mineWaterBeans) {
        // clearAll sets paused and drops pending ticks, so it must run before paused is cleared on
        // the next line.
        clearAll();
        paused = false;
        refillScales();
        constructBubbles(mineWaterBeans);
        // moveItems reads the spd tag of every active bubble, so speeds must be set before the
        // first tick that beginAnimation sends.
        assignSpeeds();
        beginAnimation();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseAnimation();
    }


    public final void clearAll() {
        paused = true;
        hasRequested = false;
        for (int i = 0; i < activeBubbles.size(); i++) {
            removeView(activeBubbles.get(i));
        }
        activeBubbles.clear();
        usedScaleListA.clear();
        usedScaleListB.clear();
        scaleListB.clear();
        scaleListA.clear();
        // A null token removes every pending tick message and posted callback on this handler.
        animHandler.removeCallbacksAndMessages(null);
    }

    public void setListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public static final int MAX_DRIFT = 10;
    public static final int FRAME_INTERVAL = 12;
    public static final int SHORT_DELAY = 500;
    public static final int LONG_DELAY = 2000;

    public List<Float> usedScaleListA, usedScaleListB;

    public static final List<Float> scaleSetOne = Arrays.asList(
            0.35f, 0.55f, 0.32f, 0.52f, 0.72f,
            0.78f, 0.15f, 0.63f, 0.20f, 0.30f,
            0.47f, 0.21f, 0.76f, 0.65f, 0.38f
    );

    public static final List<Float> scaleSetTwo = Arrays.asList(
            0.36f, 0.45f, 0.50f, 0.28f, 0.33f,
            0.50f, 0.40f, 0.63f, 0.62f, 0.75f,
            0.57f, 0.20f, 0.70f, 0.17f, 0.21f
    );


    public final void constructBubbles(List<MineWaterBeanList.MineWaterBean> originList) {
        occupiedRegions.clear();
        for (int i = 0; i < originList.size(); i++) {
            MineWaterBeanList.MineWaterBean data = originList.get(i);
            // Inflated with this as the parent so it gets layout params, but it is not attached;
            // addItemAnimated attaches it.
            View bubble = inflater.inflate(itemLayoutId, this, false);
            TextView tvWater = bubble.findViewById(R.id.tv_water);
            bubble.setTag(data);
            tvWater.setText(data.selfIncomeTotal);
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is cleared first, so a second tap on a bubble that is already
                    // leaving does nothing.
                    v.setOnClickListener(null);
                    if (clickListener != null) {
                        clickListener.onItemClick(data);
                    }
                    scheduleRemoval(v);
                }
            });

            // The starting direction is random so the bubbles do not all move in step.
            bubble.setTag(R.string.isUp, rng.nextBoolean());
            if (assignPosition(bubble)) {
                activeBubbles.add(bubble);
                addItemAnimated(bubble);
            }

        }
    }


    // Picks a random free spot, giving up after 1000 tries.
    public final boolean assignPosition(View view) {
        int maxX = getWidth();
        int maxY = getHeight();
        final int bubbleSize = AppUtils.getDimenPx(R.dimen.qb_px_95);
        view.post(new Runnable() {
            @Override
            public void run() {
                Logger.log("宽度是:", "距离是1:" + bubbleSize);
                Logger.log("宽度是:", "距离是2:" + view.getWidth());
            }
        });

        final int horizontalPadding = AppUtils.getDimenPx(R.dimen.qb_px_10);
        final int verticalPadding = AppUtils.getDimenPx(R.dimen.qb_px_30);

        int xPos, yPos;
        int tries = 0;

        // Retries until a spot avoids both the corner and every earlier bubble, or until 1000
        // tries have passed; after that the last random spot is kept even if it overlaps.
        do {
            // The bounds keep the whole bubble plus padding inside the view; for example, width
            // 1080, size 95 and padding 10 give x from 0 to 975.
            xPos = randomBetween(0, maxX - bubbleSize - horizontalPadding);
            yPos = randomBetween(0, maxY - bubbleSize - verticalPadding);
            tries++;
        } while (collides(occupiedRegions, xPos, yPos, bubbleSize) && tries < 1000);

        // The last try can still land in the corner if the loop gave up; it is then moved to 30%
        // across and 60% down, for example (324, 600) in a 1080x1000 view.
        if (isInCorner(xPos, yPos)) {
            xPos = (int) (containerWidth * 0.3);
            yPos = (int) (containerHeight * 0.6);
        }

        occupiedRegions.add(new Point(xPos, yPos));

        view.setX(xPos);
        view.setY(yPos);
        // Records the resting y that moveItems bobs the bubble around.
        view.setTag(R.string.original_y, view.getY());
        // Returns true on every path, so constructBubbles adds every bubble it inflates.
        return true;
    }

    public final int randomBetween(int min, int max) {
        // Both ends are included because Math.random() is below 1; with min 0 and max 5 the cast
        // yields 0 to 5.
        return min + (int) (Math.random() * (max - min + 1));
    }

    public final boolean collides(List<Point> existing, int newX, int newY, int size) {
        // Every bubble is treated as a size-by-size square measured from its top-left point.
        Rect newRect = new Rect(newX, newY, newX + size, newY + size);

        if (isInCorner(newX, newY)) return true;

        for (Point point : existing) {
            Rect r2 = new Rect(point.x, point.y, point.x + size, point.y + size);

            if (Rect.intersects(newRect, r2)) {
                return true;
            }
        }

        return false;
    }

    // Top-right area that bubbles must not occupy.
    public final boolean isInCorner(int x, int y) {
        // For a 1000x500 container, the corner means x above 600 and y below 150.
        return x > containerWidth * 0.6 && y < containerHeight * 0.3;
    }

    public final void addItemAnimated(View view) {
        addView(view);

        // The bubble starts invisible at zero scale, then grows and fades in over 500 ms.
        view.setAlpha(0f);
        view.setScaleX(0f);
        view.setScaleY(0f);

        view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(500)
                .start();
    }

    public void dismissAll() {
        // Bubbles leave activeBubbles only inside the delayed runnable, so this loop does not skip
        // any entry while it walks the list.
        for (int i = 0; i < activeBubbles.size(); i++) {
            scheduleRemoval(activeBubbles.get(i));
        }
    }

    public final void scheduleRemoval(final View view) {

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Taking the bubble out of activeBubbles stops moveItems from bobbing it while it
                // flies off.
                activeBubbles.remove(view);
                view.setTag(R.string.original_y, view.getY());
                floatAway(view);
            }
        }, SHORT_DELAY);

    }

    public final void floatAway(final View view) {

        final float xStart = view.getX();
        final float yStart = view.getY();

        float dist = distance(new Point((int) xStart, (int) yStart), originPoint);

        // Animates y from its current value to a point above the top edge, over 250 ms at a
        // constant speed.
        ValueAnimator animator = ValueAnimator.ofFloat(
                yStart, -AppUtils.getDimenPx(R.dimen.qb_px_100)
        );

        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // While paused, frames are skipped, but onAnimationEnd still removes the view.
                if (paused) return;
                float newY = (float) valueAnimator.getAnimatedValue();
                // Writes the start x and the animated y as translations, with alpha and scale held
                // at 1.
                applyTransform(view, 1f, newY, xStart);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(view);
            }
        });

        animator.start();
    }

    public float distance(Point a, Point b) {
        // Euclidean distance; for example, (0,0) to (3,4) gives 5.
        float dx = Math.abs(b.x - a.x);
        float dy = Math.abs(b.y - a.y);
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    public final void applyTransform(View v, float scale, float translateY, float translateX) {
        v.setTranslationY(translateY);
        v.setTranslationX(translateX);
        v.setAlpha(scale);
        v.setScaleY(scale);
        v.setScaleX(scale);
    }

    // Bobs each bubble up and down within MAX_DRIFT of its original y.
    public final void moveItems() {
        for (int i = 0; i < activeBubbles.size(); i++) {
            View view = activeBubbles.get(i);
            // All three tags are set before the first tick: spd by assignSpeeds, original_y by
            // assignPosition and isUp by constructBubbles.
            float speed = (float) view.getTag(R.string.spd);
            float translateY;
            float baseline = (float) view.getTag(R.string.original_y);
            boolean isRise = (boolean) view.getTag(R.string.isUp);
            // Rising means y gets smaller, because screen y grows downward.
            if (isRise) {
                translateY = view.getY() - speed;
            } else {
                translateY = view.getY() + speed;
            }

            float drift = translateY - baseline;
            // Past the bottom bound the bubble is clamped and turned upward; for example, baseline
            // 100, speed 0.5 and y 109.8 falling give 110.3, which is clamped to 110 with isUp set
            // to true.
            if (drift > MAX_DRIFT) {
                translateY = baseline + MAX_DRIFT;
                view.setTag(R.string.isUp, true);

            } else if (drift < -MAX_DRIFT) {
                translateY = baseline - MAX_DRIFT;
                setSpd(view);
                view.setTag(R.string.isUp, false);
            }


            view.setY(translateY);
        }
    }

    private void setSpd(View item) {
        float move_speed = availableSpeeds.get(rng.nextInt(availableSpeeds.size()));
        item.setTag(R.string.spd, move_speed);
    }


    public final void beginAnimation() {
        // A second chain would call moveItems twice per interval and double the bobbing speed.
        if (hasRequested) return;
        animHandler.sendEmptyMessage(MSG_ANIMATE);
        hasRequested = true;
    }

    public final void pauseAnimation() {
        paused = true;
        // Setting paused is what ends the loop, because the next tick returns without
        // rescheduling.
        animHandler.removeCallbacksAndMessages(this);
    }

    public final void refillScales() {
        // Appends each fixed set to its working list; setDatas calls this right after clearAll has
        // emptied them.
        scaleListA.addAll(scaleSetOne);
        scaleListB.addAll(scaleSetTwo);

    }

    public final void assignSpeeds() {
        for (int i = 0; i < activeBubbles.size(); i++) {
            setSpd(activeBubbles.get(i));
        }
    }

    public final double pickScale(List<Float> src, List<Float> dest) {
        if (src.size() <= 0) {
            refillScales();
        }
        float selection = src.get(rng.nextInt(src.size()));
        // remove(Object) drops the first equal value, so each draw takes one entry out of src and
        // records it in dest.
        src.remove(selection);
        dest.add(selection);
        return selection;
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The diagonal of the view; for example, 300x400 gives 500.
        maxDistance = (float) Math.sqrt((w * w) + (h * h));
        // The bottom of the view at its own x; floatAway measures each bubble's distance from this
        // point.
        originPoint = new Point((int) getX(), h);
        containerWidth = w;
        containerHeight = h;
    }

    public void setWaters(List<MineWaterBeanList.MineWaterBean> mineWaterBeans) {
        // Null input is ignored and leaves the current bubbles in place.
        if (mineWaterBeans == null) {
            return;
        }
        // setDatas runs later on the UI message queue instead of inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                setDatas(mineWaterBeans);
            }
        });


    }

    public boolean hasItems() {
        return activeBubbles.size() > 0;
    }

    public interface OnItemClickListener {
        void onItemClick(MineWaterBeanList.MineWaterBean mineWaterBean);
    }
}
