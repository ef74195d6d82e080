/*
 * Shows coin items built from MiningBean data, lets the user claim ripe ones, and puts the next
 * unshown bean in each claimed item's place. setWaters or addBeans inflate one view per bean. Each
 * view goes in a random column from X_POSITIONS and a row from Y_POSITIONS that avoids rows
 * already used in that column. Each view either runs a TextCountDownTimer or shows its amount. A
 * self-reposting Handler loop bobs every view in itemViews until stopped is set. Clicking a ripe
 * item calls the award API; on success the item flies away and shrinks, a new bean from the
 * response is shown at its spot, an EventBus event is posted and an award dialog opens.
 */
package com.du.metastar.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.du.metastar.common.R;
import com.du.metastar.common.bean.MiningBean;
import com.du.metastar.common.bean.ReceiveCoinsBean;
import com.du.metastar.common.dialog.AwardDialogBuilder;
import com.du.metastar.common.net.RetrofitClient;
import com.du.metastar.common.net.RxSchedulers;
import com.du.metastar.common.utils.TextCountDownTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.util.AppUtils;

import net.bravelin.LoadingObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * Positions come from onSizeChanged (maxX, maxY, diagonal, center), so items placed before the
 * first size change are scaled by zero and all land at the origin.
 */
public class MiningView extends FrameLayout {

    // ---------------------------------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------------------------------
    public static final int FALL_DURATION_MS = 2000;
    /**
     * Length of the fade-and-grow entrance in addItemWithAnimation.
     */
    public static final int FADE_DURATION_MS = 500;
    /**
     * The only message what-code the frame loop sends; handleMessage does not check it.
     */
    public static final int MSG_FRAME = 1;
    /**
     * Delay between bob frames, so the loop runs about 83 frames per second.
     */
    public static final int FRAME_DELAY = 12;
    /**
     * Largest distance in pixels an item may drift above or below its resting Y before bobItems
     * reverses it.
     */
    public static final int MAX_OFFSET = 10;
    /**
     * Column positions as fractions of maxX; pickX hands them out without repeats until all four
     * are used.
     */
    public static final List<Float> X_POSITIONS = Arrays.asList(0.07f, 0.27f, 0.47f, 0.67f);
    /**
     * Row positions as fractions of maxY, refilled into availableY before every pickY.
     */
    public static final List<Float> Y_POSITIONS = Arrays.asList(0.07f, 0.25f, 0.43f, 0.61f, 0.70f);
    /**
     * Pixels an item moves per frame; one is picked at random per item and again each time it
     * reaches its top limit.
     */
    public List<Float> SPEEDS = Arrays.asList(0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.1f);
    /**
     * Columns not yet used since the last refill; pickX removes each value it returns.
     */
    public List<Float> availableX = new ArrayList<>();
    public List<Float> availableY = new ArrayList<>();

    /**
     * Guards startAnimationLoop so only one frame loop runs; only resetState clears it, so after
     * releaseResources the loop restarts only through setWaters.
     */
    public boolean started;
    /**
     * Checked by each frame and each fly-away update; when true the frame loop ends because
     * handleMessage no longer reposts itself.
     */
    public boolean stopped;
    /**
     * Length of this view's diagonal in pixels, used to scale fly-away durations.
     */
    public float diagonal;
    /**
     * Width and height minus 100 pixels, so an item's top-left corner keeps at least 100 pixels
     * from the right and bottom edges.
     */
    public int maxX;
    public int maxY;
    /**
     * Point at this view's own X in its parent and at its bottom edge; animateAway measures each
     * item's distance to it.
     */
    public Point center;

    // ---------------------------------------------------------------------------------------------
    // Members
    // ---------------------------------------------------------------------------------------------
    public Context context;
    public Random random = new Random();
    public LayoutInflater inflater;
    /**
     * Holds only the most recently created timer; the timers list tracks all of them.
     */
    public TextCountDownTimer countDownTimer;
    private final List<TextCountDownTimer> timers = new ArrayList<>();
    /**
     * The view createItemViews is filling in; it changes on every loop pass.
     */
    public View currentItem;

    /**
     * Views that bob each frame and that setYList checks for row clashes; an item leaves this list
     * as soon as it is claimed.
     */
    public List<View> itemViews = new ArrayList<>();
    // 存放的bean
    public List<MiningBean> beans = new ArrayList<>();

    /**
     * Created with no Looper, so it runs on the looper of the thread that builds this view; each
     * message bobs once and schedules the next.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (stopped) {
                return;
            }
            bobItems();
            sendEmptyMessageDelayed(MSG_FRAME, FRAME_DELAY);
        }
    };

    // ---------------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------------

    public MiningView(@NonNull Context context) {
        this(context, null);
    }

    public MiningView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiningView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Rebuilds the display from scratch: clears old views and pending frames, refills the slot
     * lists, then creates views and starts the loop. The slots must be refilled before
     * createItemViews, because placeItem draws from them.
     */
    private void setDatas(List<MiningBean> beans) {
        resetState();
        stopped = false;
        resetSlots();
        createItemViews(beans);
        startAnimationLoop();
    }

    /**
     * Also used to stop the loop; removeCallbacksAndMessages(null) drops every pending frame
     * message, whatever its token.
     */
    public final void resetState() {
        stopped = true;
        started = false;
        removeAllViews();
        itemViews.clear();
        availableX.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The resting Y is stored after placement so bobItems measures drift from here; pickX and
     * pickY also record the chosen fractions in the bean for later clash checks.
     */
    public final void placeItem(View item, MiningBean bean) {
        item.setX(maxX * pickX(availableX, bean));
        item.setY(maxY * pickY(bean));
        item.setTag(R.string.original_y, item.getY());
    }

    /**
     * Stores the speed as a tag because bobItems reads it per view; it must be set before the
     * first frame, or the cast in bobItems fails.
     */
    private void setSpd(View item) {
        float spd = SPEEDS.get(random.nextInt(SPEEDS.size()));
        item.setTag(R.string.spd, spd);
    }

    public final void resetSlots() {
        availableX.addAll(X_POSITIONS);
        availableY.addAll(Y_POSITIONS);
    }

    /**
     * Shows only the first bean whose showed flag is false, at the given pixel position rather
     * than a picked slot. Example: after a claim, the bean appended by onReceiveSuccess is shown
     * at the claimed item's spot if no earlier bean is still unshown.
     */
    public final void addNextItem(float x, float y) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isShowed()) {
                continue;
            }
            MiningBean miningBean = beans.get(i);
            View newItem = inflater.inflate(R.layout.item_mining, this, false);
            TextView tvName = newItem.findViewById(R.id.tv_name);
            ImageView ivCoin = newItem.findViewById(R.id.iv_coin);
            styleText(tvName, miningBean.isRipe());
            // Unripe items show a toast with the timer's current text when clicked; the click
            // switches to claiming only once the countdown finishes.
            if (!miningBean.isRipe()) {
                ivCoin.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mining_ing));
                newItem.setOnClickListener(v -> showUnreceivableToast(tvName, v));
                countDownTimer = null;
                // The field keeps only the latest timer; every timer is also kept in timers so
                // releaseResources releases them all.
                countDownTimer = new TextCountDownTimer(tvName, miningBean.getTime(), 1000L);
                timers.add(countDownTimer);
                countDownTimer.start();
                countDownTimer.setOnFinishListener(() -> {
                    onNewItemRipe(miningBean, tvName, newItem);
                });
            } else {
                tvName.setText(String.valueOf(miningBean.getNumber()));
                newItem.setOnClickListener(this::onItemClick);
            }
            // Marking the bean shown stops later calls from showing it twice.
            miningBean.setShowed(true);
            newItem.setTag(miningBean);
            newItem.setTag(R.string.isUp, random.nextBoolean());
            newItem.setX(x);
            newItem.setY(y);
            newItem.setTag(R.string.original_y, y);
            itemViews.add(newItem);
            addItemWithAnimation(newItem);
            setSpd(newItem);
            break;
        }
    }

    /**
     * Switches a counted-down item to show its amount and become claimable.
     */
    private void onNewItemRipe(MiningBean miningBean, TextView tvName, View newItem) {
        miningBean.setRipe(true);
        tvName.setText(String.valueOf(miningBean.getNumber()));
        newItem.setOnClickListener(this::onItemClick);
    }

    /**
     * Ripe and unripe text use different color, pixel size from a dimension resource, and bold
     * versus normal weight.
     */
    public final void styleText(TextView textView, Boolean isRipe) {
        if (isRipe) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.qb_px_26));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_837DC7));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.qb_px_20));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * The alpha value also sets both scales, so an item fades and shrinks together; x and y go
     * into translation, not position.
     */
    public final void applyTransform(View view, float alpha, float y, float x) {
        view.setTranslationY(y);
        view.setTranslationX(x);
        view.setAlpha(alpha);
        view.setScaleY(alpha);
        view.setScaleX(alpha);
    }

    public void startAnimationLoop() {
        // A second call while running would start a second message chain and double the bob speed,
        // so it returns early.
        if (started) {
            return;
        }
        started = true;
        stopped = false;
        handler.sendEmptyMessage(MSG_FRAME);
    }

    /**
     * The view is added first and then set to invisible and zero scale, then grown and faded in
     * over FADE_DURATION_MS.
     */
    public final void addItemWithAnimation(View newItem) {
        addView(newItem);
        newItem.setAlpha(0f);
        newItem.setScaleX(0f);
        newItem.setScaleY(0f);
        newItem.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(FADE_DURATION_MS).start();
    }

    // 添加一个对象
    public synchronized void addBean(MiningBean bean) {
        // Null is ignored; otherwise the bean goes through addBeans as a one-item list.
        if (bean == null) {
            return;
        }
        List<MiningBean> beans1 = new ArrayList<>();
        beans1.add(bean);
        addBeans(beans1);
    }

    /**
     * Falls back to the application context when the field is null. Unsigned beans show a lock and
     * no text. Signed ripe beans show their amount. Signed unripe beans run a countdown that makes
     * them ripe when it ends.
     */
    @SuppressLint("CutPasteId")
    public final void createItemViews(List<MiningBean> beans1) {
        if (context == null) {
            context = AppUtils.getContext();
        }
        for (int i = 0; i < beans1.size(); i++) {
            MiningBean miningBean = beans1.get(i);
            currentItem = inflater.inflate(R.layout.item_mining, this, false);
            TextView tvName = currentItem.findViewById(R.id.tv_name);
            ImageView ivCoin = currentItem.findViewById(R.id.iv_coin);
            ImageView ivLock = currentItem.findViewById(R.id.iv_lock);
            ivLock.setVisibility(View.GONE);
            if (!miningBean.isSign()) {
                ivLock.setVisibility(View.VISIBLE);
                ivCoin.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mining_ing));
                tvName.setText("");
            } else {
                if (miningBean.isRipe()) {
                    ivCoin.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mining_receive));
                    tvName.setText(miningBean.number);
                } else {
                    ivCoin.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mining_ing));
                    countDownTimer = new TextCountDownTimer(tvName, miningBean.getTime(), 1000L);
                    timers.add(countDownTimer);
                    countDownTimer.start();
                    // The lambda gets its own copy because reading the currentItem field at finish
                    // time would give whichever view was created last.
                    View item = currentItem;
                    countDownTimer.setOnFinishListener(() -> onCountDownFinish(miningBean, tvName, ivCoin, item));
                }
            }
            styleText(tvName, miningBean.isRipe());
            // Every item gets this listener, which decides at click time whether to claim or show
            // a toast.
            currentItem.setOnClickListener(v -> onItemViewClick(miningBean, tvName, v));
            miningBean.setShowed(true);
            currentItem.setTag(miningBean);
            currentItem.setTag(R.string.isUp, random.nextBoolean());
            // Placement runs before the view joins itemViews, so setYList does not compare the
            // item with itself.
            placeItem(currentItem, miningBean);
            setSpd(currentItem);
            itemViews.add(currentItem);
            addItemWithAnimation(currentItem);
        }
    }

    /**
     * Checks sign state first and ripeness second, so an unsigned bean never reaches the claim
     * request even if it is ripe.
     */
    private void onItemViewClick(MiningBean miningBean, TextView tvName, View v) {
        if (!miningBean.isSign()) {
            Toast.makeText(context, "签到后可领取", Toast.LENGTH_SHORT).show();
        } else {
            if (miningBean.isRipe()) {
                onItemClick(v);
            } else {
                Toast.makeText(context, tvName.getText().toString() + "后可领取", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same as onNewItemRipe, plus it swaps the icon to the claimable image.
     */
    private void onCountDownFinish(MiningBean miningBean, TextView tvName, ImageView ivCoin, View item) {
        miningBean.setRipe(true);
        tvName.setText(miningBean.number);
        ivCoin.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mining_receive));
        item.setOnClickListener(v -> onItemClick(v));
    }

    // 添加对象集合
    public synchronized void addBeans(List<MiningBean> beans1) {
        // Appends to beans and creates views only for the new beans; it does not start the frame
        // loop, so new items stay still unless the loop is already running.
        if (beans1 != null && beans1.size() > 0) {
            this.beans.addAll(beans1);
            createItemViews(beans1);
        }
    }

    /**
     * Moves the item in a straight line from its position toward (0, 0) while it shrinks and
     * fades. The time is proportional to its distance from center. Example: diagonal 1000,
     * distance 500 gives 2000 / 1000 * 500 = 1000 ms.
     */
    public final void animateAway(View item) {
        float currentX = item.getX();
        float currentY = item.getY();
        Point pointA = new Point((int) currentX, (int) currentY);
        float distance = distance(pointA, center);
        ValueAnimator animator = ValueAnimator.ofFloat(currentX, 0);
        animator.setDuration((long) (FALL_DURATION_MS / diagonal * distance));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            if (stopped) {
                return;
            }
            float x = (float) animation.getAnimatedValue();
            // Ratio goes from 1 at the start to 0 at x = 0 and drives alpha and scale.
            float ratio = x / currentX;
            // Keeps y on the line through the start point and the origin; at x = 0 it becomes
            // currentY - currentY = 0.
            float y = currentY - (currentX - x) * (currentY / currentX);
            applyTransform(item, ratio, y, x);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs even when updates were skipped because stopped was set, so the view is
                // still removed.
                removeView(item);
            }
        });
        animator.start();
    }

    // ---------------------------------------------------------------------------------------------
    // View
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

    /**
     * Runs before placement can give real coordinates. Example: 1080 by 1920 gives a diagonal of
     * about 2203, maxX 980 and maxY 1820.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        diagonal = (float) Math.sqrt(w * w + h * h);
        float currentX = getX();
        center = new Point((int) currentX, h);
        maxX = w - 100;
        maxY = h - 100;
    }

    public float distance(Point point1, Point point2) {
        float deltaX = Math.abs(point2.x - point1.x);
        float deltaY = Math.abs(point2.y - point1.y);
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * An empty list is refilled from X_POSITIONS. The pick is removed by value, so the next three
     * calls get the other columns.
     */
    public final float pickX(List<Float> available, MiningBean miningBean) {
        if (available.size() <= 0){
            availableX.addAll(X_POSITIONS);
        }
        float select = available.get(random.nextInt(available.size()));
        available.remove(select);
        miningBean.x = select;
        return select;
    }

    /**
     * Resets the candidate rows, then removes the rows near every shown item whose X matches this
     * bean's column. If one item's removals empty the list, it is refilled and only that item's
     * rows are removed again.
     */
    private void setYList(MiningBean miningBean) {
        availableY.clear();
        availableY.addAll(Y_POSITIONS);
        // Each view's bean is read from its MiningBean tag.
        for (int i = 0; i < itemViews.size(); i++) {
            if (miningBean.x * maxX == itemViews.get(i).getX() && itemViews.get(i).getTag() instanceof MiningBean) {
                MiningBean miningBean1 = (MiningBean) itemViews.get(i).getTag();
                removeNearbyYSlots(miningBean1);
                if (availableY.size() <= 0) {
                    availableY.addAll(Y_POSITIONS);
                    removeNearbyYSlots(miningBean1);
                }
            }
        }
    }

    /**
     * Removes candidates equal to the bean's y and to y shifted by 0.1 and 0.2 in each direction;
     * values compare by Float equality, so only exact matches go.
     */
    public final void removeNearbyYSlots(MiningBean miningBean) {
        availableY.remove(miningBean.y);
        availableY.remove(miningBean.y - 0.1f);
        availableY.remove(miningBean.y - 0.2f);
        availableY.remove(miningBean.y + 0.1f);
        availableY.remove(miningBean.y + 0.2f);
    }

    /**
     * setYList must run first so the random pick only sees rows left free in this bean's column.
     */
    public final float pickY(MiningBean miningBean) {
        setYList(miningBean);
        float selectY = availableY.get(random.nextInt(availableY.size()));
        miningBean.y = selectY;
        return selectY;
    }

    /**
     * Items with a MiningBean tag go through the award request and leave only on success; any
     * other view is removed at once.
     */
    public final void onItemClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof MiningBean) {
            MiningBean miningBean = (MiningBean) tag;
            requestReceiveCoins(miningBean.getGameCoinRecordId(), miningBean, v);
        } else {
            itemViews.remove(v);
            v.setOnClickListener(null);
            animateAway(v);
        }
    }

    // 上下浮动
    public final void bobItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            View item = itemViews.get(i);
            // Speed, resting Y and direction are read from tags set when the item was created.
            float spd = (float) item.getTag(R.string.spd);
            float currentY = item.getY();
            float originalY = (float) item.getTag(R.string.original_y);
            boolean isUp = (boolean) item.getTag(R.string.isUp);
            // Moving up lowers Y because screen Y grows downward.
            if (isUp) {
                currentY = currentY - spd;
            } else {
                currentY = currentY + spd;
            }
            float delta = currentY - originalY;
            // Example: resting Y 100 and speed 0.6 moving up reaches 89.8 after 17 frames, is
            // clamped to 90, gets a new speed and turns down.
            if (delta > MAX_OFFSET) {
                currentY = originalY + MAX_OFFSET;
                item.setTag(R.string.isUp, true);
            } else if (delta < -MAX_OFFSET) {
                currentY = originalY - MAX_OFFSET;
                setSpd(item);
                item.setTag(R.string.isUp, false);
            }
            item.setY(currentY);
        }
    }

    // 请求接口，接收金币
    public final void requestReceiveCoins(String recordId, MiningBean bean, View newItem) {
        // The record id is not sent; only the welfare type and the bean's ball type go in the
        // request, and the id is passed on to onReceiveSuccess.
        HashMap<String, Object> params = new HashMap<>();
        params.put("welfareType", 104);
        params.put("ballType", bean.ballType);
        RetrofitClient.getApiService().collectBallAward(params)
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(new LoadingObserver<ReceiveCoinsBean>(context) {

                    @Override
                    public void onSuccess(ReceiveCoinsBean coinsBean) {
                        onReceiveSuccess(bean, recordId, coinsBean, newItem);
                    }
                });
    }

    // 接收成功
    public final void onReceiveSuccess(MiningBean bean, String recordId, ReceiveCoinsBean coinsBean, View newItem) {
        // The listener is cleared first so a second click during the fly-away cannot send another
        // claim.
        newItem.setOnClickListener(null);
        animateAway(newItem);
        // Removed from itemViews so bobbing and setYList ignore it while it flies away.
        itemViews.remove(newItem);
        // The next bean comes from the response, with its seconds multiplied by 1000 for the
        // timer.
        beans.add(new MiningBean(coinsBean.collections.award, coinsBean.collections.seconds * 1000L, false,coinsBean.collections.id,coinsBean.collections.ballType,true));
        // Reads the claimed item's position so the replacement appears in the same spot.
        addNextItem(newItem.getX(), newItem.getY());
        EventBus.getDefault().post("receive_mining_success");
        // The dialog needs an Activity, so with an application context only the event is posted.
        if (context instanceof Activity) {
            new AwardDialogBuilder()
                    .setTitle("")
                    .showWithAmount((Activity) context, coinsBean.collections.award);
        }
    }

    // 显示未接收的toast
    private void showUnreceivableToast(TextView tvName, View v) {
        Toast.makeText(context, tvName.getText().toString() + "后可领取", Toast.LENGTH_SHORT).show();
    }

    // 设置需要展示的集合
    public synchronized void setWaters(List<MiningBean> beans) {
        // A null or empty list leaves the current items and the beans list untouched.
        if (beans != null && beans.size() > 0) {
            this.beans.clear();
            this.beans.addAll(beans);
            setDatas(this.beans);
        }
    }

    /**
     * Called on detach; it stops the loop and releases every timer created by either view-building
     * path.
     */
    public final void releaseResources() {
        stopped = true;
        // Frame messages carry no object, so this token call does not match them; the loop ends
        // because stopped is now true.
        handler.removeCallbacksAndMessages(this);
        for (TextCountDownTimer timer : timers) {
            timer.release();
        }
        timers.clear();
        countDownTimer = null;
    }
}
