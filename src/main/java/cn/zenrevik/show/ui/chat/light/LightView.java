/*
 * A transparent SurfaceView that animates hearts floating up from the bottom edge, drawn from a
 * separate timer thread. The main thread calls addItem, which starts an Item and queues it in a
 * concurrent queue; the timer thread calls doUpdate roughly every 25 ms to advance each Item
 * through its interpolators, redraw the queue and remove a finished head item. The volatile flags
 * isTimerStop and isViewDestroy, together with timerThreadLock, park the thread while the queue is
 * empty or the surface is gone, and addItem and surfaceCreated wake it. init must run before
 * hearts move, and release ends the thread.
 */
package cn.zenrevik.show.ui.chat.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import cn.zenrevik.base.util.KwDebug;
import cn.zenrevik.core.messagemgr.MessageManager;

import java.util.Iterator;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 点赞的效果。
 * 
 */
public class LightView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Target frame period in milliseconds; TimerRunnable subtracts the time doUpdate took from it.
     */
    private final static int TimerInterval = 25; // 间隔时间(毫秒)
    /**
     * 点赞循环的条目列表。
     */
    private final Queue items = new ConcurrentLinkedQueue();
    // 控制tiemr thread是否在运行
    volatile boolean isTimerStop = true;

    // 是否退出
    volatile boolean isViewDestroy = false;
    // 控制计时器thread锁的对象
    final Object timerThreadLock = new Object();
    /**
     * Guards init so only one timer thread is created; release does not reset it.
     */
    @SuppressWarnings("unused")
    private boolean init;
    /**
     * Thread running TimerRunnable; null before init and after release.
     */
    private Thread timerThread;
    /**
     * Called for an Item whose animation has ended, after doUpdate has taken it out of the queue.
     */
    public interface ItemListener {
        public void onEnd(Item item);
    }

    /**
     * Outside listener set through setItemListener; it is reached through the MessageManager
     * runner in itemListener, not called directly by doUpdate.
     */
    LightView.ItemListener listener;
    @SuppressWarnings("unused")
    private int startX;


    /**
     * Relay that doUpdate calls on the timer thread; it wraps the call in a runner handed to
     * postNow, and listener is checked for null only when that runner runs.
     */
    private LightView.ItemListener itemListener = new LightView.ItemListener() {
        @Override
        public void onEnd(final LightView.Item item) {
            MessageManager.getInstance().postNow(new MessageManager.Runner() {
                @Override
                public void call()
                {
                    if (listener != null) {
                        listener.onEnd(item);
                    }
                }
            });
        }
    };

    /**
     * Top Z-order with a translucent pixel format lets cleared pixels show the views behind, and
     * registering this as the holder callback lets surface creation and destruction drive the
     * timer thread.
     */
    public LightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init = false;
        // 树立surface在最顶端。
        setZOrderOnTop(true);
        // 获取控件Holder对象
        SurfaceHolder holder = getHolder();
        // 设置PixelFormat的格式为TRANSLUCENT
        holder.setFormat(PixelFormat.TRANSLUCENT);
        // 注册拦截对象
        holder.addCallback(this);
    }

    /**
     * 绘制当前循环列表中的条目。
     * 
     * @param canvas
     *            画布。
     */
    private void doDraw(Canvas canvas) {
        // 清楚画布上的东西
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // 绘制列表
        for (Object obj : items) {
            // Iterating a ConcurrentLinkedQueue is weakly consistent, so an item added by addItem
            // during this loop may or may not be drawn in this frame.
            Item item =  (Item)obj;
            item.draw(canvas);
        }
    }

    /**
     * 进行项目的更新操作，并且对需要删除的项目进行删除处理。
     */
    final void doUpdate() {
        // 对所有的条目进行更新操作。
        for (Object obj : items) {
            Item item = (Item)obj;
            item.update();
        }

        // 获取surface对象。
        SurfaceHolder holder = getHolder();
        // lockCanvas returns null when no surface is available, so the frame is skipped while the
        // items have still advanced.
        if (holder != null) {
            Canvas canvas = holder.lockCanvas();
            // 获取canvas对象锁
            if (canvas != null) {
                // 进行绘制
                doDraw(canvas);
                // 解锁并将当前的内容呈现给用户。
                holder.unlockCanvasAndPost(canvas);
            }
        }

        // 判断条目是否有过期的项目，如果有，则调用删除方法。
        Iterator it = items.iterator();
        // Only the queue head is checked, so at most one item leaves per tick; a finished item
        // behind an unfinished head stays queued, but its last update left alpha at 0, so draw
        // skips it.
        if (it.hasNext()) {
            Item item =  (Item)it.next();
            if (item.isFinished()) {
                it.remove();
                // The item is already out of the queue when onEnd is relayed.
                itemListener.onEnd(item);
            }
        }

        // 如果列表为空，停止计时器
        if (items.isEmpty()) {
            // Setting the flag and then checking again covers an addItem that ran after the first
            // isEmpty: that call saw isTimerStop false and sent no notify, so without the recheck
            // its item would wait for the next add.
            isTimerStop = true;
            if (!items.isEmpty()) {
                isTimerStop = false;
            }
        }
    }

    /**
     * Must run on the main thread. The item starts at startX on the bottom edge (y = view height)
     * and flies to y 0, with its random x points drawn from 0 to the view width; the stop flag is
     * cleared before the notify so the timer thread, rechecking under the lock, does not go back
     * to waiting.
     */
    public void addItem(Item item) {
        KwDebug.mustMainThread();
        int width = getWidth();
        int height = getHeight();
        item.start(startX, 0, width, 0, height);
        items.add(item);
        if (isTimerStop) {
            isTimerStop = false;
            synchronized (timerThreadLock) {
                timerThreadLock.notify();
            }
        }
    }

    /**
     * The new thread starts out waiting because isTimerStop begins true.
     */
    public void init() {
        if (!init) {
            init = true;
            // 创建计时器线程，并且启动线程
            timerThread = new Thread(new TimerRunnable(this));
            timerThread.start();
        }
    }

    /**
     * Interrupting makes the thread's sleep or wait throw, and run returns on any exception;
     * queued items are dropped without calling the listener, and since init stays true, a later
     * init starts no new thread.
     */
    public void release() {
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
            items.clear();
        }
    }

    public void setItemListener(LightView.ItemListener itemListener) {
        listener = itemListener;
    }

    /**
     * Read only when addItem passes it to Item.start, so it affects items added afterwards.
     */
    public void setStartX(int x) {
        startX = x;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * 当surface对象生成的时候，唤醒计时线程
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 标记view未被销毁
        isViewDestroy = false;
        // Wakes a timer thread that was waiting for the surface; if the queue is empty it simply
        // waits again on its next loop.
        synchronized (timerThreadLock) {
            timerThreadLock.notify();
        }
    }

    /**
     * 当surface 销毁的时候，让计时线程暂停。
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Only sets the flag; the timer thread checks it before each doUpdate and waits instead of
        // drawing.
        isViewDestroy = true;
    }

    /**
     * 点赞条目描述对象。
     * 
     */
    public static class Item {

        // 存在期
        private static final long[] durations = {5000, 6000, 7000};
        /**
         * Shared by all items and used by start and randomInRange, which run from addItem.
         */
        private static Random random = new Random(System.currentTimeMillis());
        private Bitmap bitmap;
        private RectF bounds;
        private float width;
        private float height;
        /**
         * Full drawn size; width and height grow from 0 toward it while scale rises.
         */
        private float baseWidth;
        private float baseHeight;
        private float scale;
        private float x;
        private float y;
        private Paint paint;

        /**
         * startTime and duration define the life; update turns elapsed time into the 0..1 ratio
         * that every interpolator takes.
         */
        private long startTime;
        private long duration;
        private boolean finished;
        private int alpha;
        // 渐隐插值曲线器
        private AlphaInterpolator alphaInterpolator;
        // 缩放曲线插值器
        private ScaleInterpolator scaleInterpolator;
        // X轴变化插值器
        private XInterpolator xInterpolator;
        // Y轴变化插值器
        private YInterpolator yInterpolator;
        // 缩放结束的标志
        private boolean scaleDone;

        /**
         * start must run before update, because update calls interpolators that only start
         * creates.
         */
        public Item(Bitmap bitmap, float width, float height) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            scale = 1.0f;
            bounds = new RectF();
            alpha = 255;
            scaleDone = false;
            this.bitmap = bitmap;
            this.baseWidth = width;
            this.baseHeight = height;
        }

        /**
         * 随机产生在指定范围内的值。
         * 
         * @param path
         *            增加的隔离带
         * @param min
         *            范围的最小值。
         * @param max
         *            范围的最大值。
         * @return 随机值。
         */
        private static float randomInRange(float path, float min, float max) {
            // The expression reduces to min + n * range. Example: min 0, max 1080, path 100 gives
            // range 980 and results in 0 to 980, leaving path pixels before max; if path exceeds
            // max - min, range is negative and the clamp returns min.
            float range = max - min - path;
            float n = random.nextFloat();
            n = (n - 0.5f) * range + (min + range / 2.0f);
            if (n < min)
                n = min;
            if (n > max)
                n = max;
            return n;
        }

        /**
         * 动画g在x轴上位置的变化。
         * 
         * @param ratio
         *            时间过程的比例。
         */
        private void updateX(float ratio) {
            x = xInterpolator.interpolate(ratio);
        }

        /**
         * 更新当前位置的缩放比例。
         * 
         * @param ratio
         *            时间过程的比例。
         */
        private void updateScale(float ratio, long diff) {
            scale = scaleInterpolator.interpolate(ratio, diff);
        }

        /**
         * 动画在Y轴上位置的变化。
         * 
         * @param ratio
         *            时间过程的比例。
         */
        private void updateY(float ratio) {
            y = yInterpolator.interpolate(ratio);
        }

        /**
         * 更新当前点赞动画的大小。
         */
        private void updateSize() {
            // After the grow phase the size is fixed at the base size and only x and y come from
            // the interpolators.
            if (scaleDone) {
                width = baseWidth;
                height = baseHeight;
            } else {
                // While growing, x moves by half the width change and y by the height change since
                // the previous frame, so the heart grows about its bottom centre relative to the
                // positions update just set.
                float prevWidth = width;
                float prevHeight = height;
                width = baseWidth * scale;
                height = baseHeight * scale;
                // 根据左中线计算中线偏移
                x += (prevWidth - width) / 2;
                // 根据下边线计算上边线偏移。
                y += prevHeight - height;
                // Exact equality works because ScaleInterpolator returns the literal 1.0f once its
                // 500 ms have passed.
                if (scale == 1.0f) {
                    scaleDone = true;
                }
            }
            // bounds is the destination rectangle for drawBitmap, so the bitmap is stretched to
            // width by height.
            bounds.set(x, y, x + width, y + height);
        }

        /**
         * 计算该条目的透明度。
         * 
         * @param ratio
         *            时间过程的比例。
         */
        private void updateAlpha(float ratio) {
            // 获取透明度，并且绑定到画笔上
            alpha = alphaInterpolator.interpolate(ratio);
            // The same paint is passed to drawBitmap, so this alpha fades the whole heart.
            paint.setAlpha(alpha);
        }

        public void draw(Canvas canvas) {
            // Scale is 0 on a tick at elapsed 0 and alpha is 0 on the final tick, so nothing is
            // drawn then and updateSize is skipped too.
            if (scale == 0 || alpha == 0) {
                return;
            }
            updateSize();
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * 在开始点赞的时候，初始化所有的属性。
         * @param startX 开始的位置。
         * @param minX 范围的最小值。
         * @param maxX 范围的最大值。
         * @param endY 飞行的结束位置。
         * @param startY 飞行的开始位置。
         */
        public void start(int startX, int minX, int maxX, int endY, int startY) {
            // Picks 5000, 6000 or 7000 ms.
            duration = durations[random.nextInt(durations.length)];// 控制生命期。
            startTime = System.currentTimeMillis();
            // Zero scale and size make the first updateSize grow from nothing;
            // ScaleInterpolator(500) brings the heart to full size after 500 ms.
            scale = 0.0f;
            x = startX;
            y = startY;
            width = 0;
            height = 0;
            scaleInterpolator = new ScaleInterpolator(500);
            // midX and endX are drawn independently in [minX, maxX - baseWidth], so the path bends
            // once, at the middle of the life.
            int midX = (int) randomInRange(baseWidth, minX, maxX);
            int endX = (int) randomInRange(baseWidth, minX, maxX);
            xInterpolator = new XInterpolator(x, midX, endX);
            yInterpolator = new YInterpolator(startY, endY);
            alphaInterpolator = new AlphaInterpolator(255, 0);
        }

        public void update() {
            if (!finished) {
                long now = System.currentTimeMillis();
                long diff = now - startTime;
                // The tick that reaches duration still runs the interpolators with the ratio
                // clamped to 1, leaving alpha at 0 and the item at its end point.
                if (diff >= duration) {
                    finished = true;
                }
                // Example: 3000 ms into a 6000 ms life gives 0.5.
                float completed = diff / 1.0f / duration;
                if (completed > 1) {
                    completed = 1;
                }
                updateScale(completed, diff);
                updateX(completed);
                updateY(completed);
                updateAlpha(completed);
            }
        }
    }

    /**
     * 透明的设置器，在进度达到一定比例之前保持不透明，之后逐渐的添加透明变换。
     */
    static class AlphaInterpolator {
        int startAlpha;
        int endAlpha;

        public AlphaInterpolator(int start, int end) {
            startAlpha = start;
            endAlpha = end;
        }

        /**
         * 进行透明变换。
         * @param ratio 活动结束的位置。
         * @return 透明数值。
         */
        public int interpolate(float ratio) {
            // Alpha stays at the start value for the first 30% of the life. Example: ratio 0.65
            // maps to 0.5, giving (int)(0.5 * -255) = -127 and alpha 128; ratio 1 gives 0.
            int alpha;
            if (ratio < 0.3F) {
                alpha = startAlpha;
            } else {
                ratio = (ratio - 0.3F) / 0.7F;
                alpha = (int) (ratio * (endAlpha - startAlpha));
                alpha = alpha + startAlpha;
            }
            return alpha;
        }
    }

    /**
     * 在X或者Y轴上增加或者减少的比例，随着时间进行大小的变换，到达规定的时间后则停止变换比例，保持不变。
     */
    static class ScaleInterpolator {
        private long durationMs;
        public ScaleInterpolator(long duration) {
            this.durationMs = duration;
        }
        /**
         * 根据时间的比例，计算当前应该有的X或者Y轴的比例大小。
         * @param ratio 操作运行的百分比。
         * @param environmentTime 已经过的时间（毫秒）。
         * @return 不变/减小/增加的比例大小。
         */
        public float interpolate(float ratio, long environmentTime) {
            float scale;
            // Depends only on elapsed time, not on ratio. Example: 250 ms with a 500 ms duration
            // gives 0.5.
            if (environmentTime < durationMs) {
                scale = 1.0f * environmentTime / durationMs;
            } else {
                scale = 1.0f;
            }
            return scale;
        }
    }

    /**
     * X轴上的时间曲线。
     */
    static class XInterpolator {
        private float startX;
        private float midX;
        private float endX;

        private Interpolator decelerate;
        private Interpolator accelerate;


        private final int startDelay = 0;

        private int delayCount;

        public XInterpolator(float startX, float midX, float endX) {
            decelerate = new DecelerateInterpolator();
            accelerate = new AccelerateInterpolator();
            this.startX = startX;
            this.midX = midX;
            this.endX = endX;
        }

        /**
         * 根据比例，计算运动的距离。
         *
         * @param ratio
         *            时间过程的比例。
         * @return 当前的X位置。
         */
        public float interpolate(float ratio) {
            float x;
            // First half: DecelerateInterpolator (1-(1-t)^2 by default) moves quickly from startX
            // and eases into midX; ratio 0.25 gives t 0.5, three quarters of the way.
            if (ratio <= 0.5F) {
                // 乘着时间过程的比例大小
                x = decelerate.getInterpolation((float) (ratio / 0.5F));
                x = startX + (x * (midX - startX));
            } else {
                if (delayCount < startDelay) {
                    ++delayCount;
                    x = midX;
                } else {
                    // Second half: AccelerateInterpolator (t squared by default) leaves midX
                    // slowly and speeds toward endX; ratio 0.75 gives t 0.5, a quarter of the way.
                    float adjustedRatio = (ratio - 0.5F) / 0.5F;
                    x = accelerate.getInterpolation(adjustedRatio);
                    x = midX + x * (endX - midX);
                }
            }
            return x;
        }
    }

    /**
     * One deceleration curve over the whole life, so a heart rises fast at first and slows near
     * endY, which addItem sets to the top edge.
     */
    static class YInterpolator {

        private Interpolator decelerate;
        private int startY;
        private int endY;

        public YInterpolator(int startY, int endY) {
            decelerate = new DecelerateInterpolator();
            this.startY = startY;
            this.endY = endY;
        }

        /**
         * 根据比例，计算运动的距离。
         *
         * @param ratio
         *            时间过程的比例。
         * @return 当前的Y位置。
         */
        public float interpolate(float ratio) {
            // Example: startY 1000, endY 0, ratio 0.5: decelerate gives 0.75, so y = 1000 - 750 =
            // 250.
            float y = decelerate.getInterpolation(ratio);
            y = startY + (y * (endY - startY));
            return y;
        }
    }

    /**
     * 计时线程类，用于定时绘制点赞动画。
     */
    static class TimerRunnable implements Runnable {

        /**
         * The view whose flags, lock and doUpdate this loop drives.
         */
        final LightView view;

        TimerRunnable(LightView surfaceView) {
            view = surfaceView;
        }

        @Override
        public void run() {
            // 休眠时间(毫秒)
            long sleepTime = TimerInterval;
            while (true) {
                try {
                    // The unlocked check avoids taking the lock every frame; the second check
                    // under the lock catches a wake-up sent in between, since addItem and
                    // surfaceCreated change their flag before locking and notifying.
                    if (view.isTimerStop || view.isViewDestroy) {
                        // surface销毁,timerThread等待
                        synchronized (view.timerThreadLock) {
                            // 执行等待操作
                            if (view.isTimerStop || view.isViewDestroy) {
                                // There is no timeout; only a notify from addItem or
                                // surfaceCreated, or an interrupt, ends the wait.
                                view.timerThreadLock.wait();
                            }
                            // 因为结束后可能再开始，调整开始的休眠时间。
                            sleepTime = TimerInterval;
                        }
                    } else {
                        // 等待一段时间后绘制,在更新
                        Thread.sleep(sleepTime);
                        // The surface may have been destroyed during the sleep; then nothing is
                        // updated and the next loop waits.
                        if (!view.isViewDestroy) {
                            long t = System.currentTimeMillis();
                            // 更新点赞信息
                            view.doUpdate();
                            // If doUpdate took 10 ms the thread sleeps 15 ms, keeping about a 25
                            // ms period; at 25 ms or more it sleeps 1000 / 83, which is 12 in
                            // integer arithmetic.
                            long s = System.currentTimeMillis() - t;
                            // 计算休眠时间（毫秒）
                            sleepTime = s < TimerInterval ? TimerInterval - s : 1000 / 83;
                        }
                    }
                } catch (Exception e) {
                    // The interrupt from release arrives here as InterruptedException; any other
                    // exception from doUpdate also ends the thread for good.
                    return;
                }
            }
        }
    }
}
