package com.cytabex.yaya.support.app.module.mine.view;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Animates either a timed scroll between two points or a fling whose distance and duration follow
 * from the start velocity. Callers poll computeScrollOffset every frame and then read
 * getCurrX/getCurrY.
 */
public class FlingScroller {


    // The mode the scroller is in.
    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;

    // A context-specific coefficient adjusted to physical values.
    private final float mPpi;

    // Tuning parameters
    private static final int DEFAULT_DURATION = 250;
    private static final int NB_SAMPLES = 100;
    /**
     * Holds the normalized fling distance at evenly spaced times. Entry i is the distance at time
     * i/NB_SAMPLES, so it runs from 0 to 1.
     */
    private static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];

    /**
     * Evaluates to about 2.7305. Fling duration and distance are both exponents of the start
     * velocity built from this value.
     */
    private static float DECELERATION_EXPONENT = (float) (Math.log(0.75) / Math.log(0.9));;
    private static float INFLEXION = 800.0f;
    private static float START_TENSION = 0.4f;
    private static float END_TENSION = 1.0f - START_TENSION;

    // Samples the fling distance curve, finding each point by bisection
    static {
        // x_min is set once, outside the loop. The root only grows as alpha grows, so each search
        // can start from the previous sample's root.
        float x_min = 0.0f;
        for (int i = 0; i <= NB_SAMPLES; i++) {
            final float alpha = (float) i / NB_SAMPLES;

            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * START_TENSION + x * END_TENSION) + x * x * x;
                // tx is the time component of the curve at x. Bisection stops once it is within
                // 1e-5 of the target time alpha.
                if (Math.abs(tx - alpha) < 1E-5)
                    break;
                if (tx > alpha)
                    x_max = x;
                else
                    x_min = x;
            }
            // Stores the distance component at the x found for this time.
            SPLINE_POSITION[i] = x * x * x + coef;
        }
        // Forces the last sample to exactly 1 so a fling lands precisely on its final position.
        SPLINE_POSITION[NB_SAMPLES] = 1.0f;
        // These two statics are assigned here, and their declarations further down carry no
        // initializer. An initializer added there would run after this block and overwrite these
        // values.
        splineScale = 8.0f;
        // splineNorm must be 1 while splineInterpolate(1) is evaluated. Its reciprocal then makes
        // splineInterpolate(1) return exactly 1.
        splineNorm = 1.0f;
        splineNorm = 1.0f / splineInterpolate(1.0f);
    }

    private float mFriction;
    // Fling friction
    private static final float GRAVITY = 386.0878f;
    private int mMode;

    private int mStartX;
    private int mStartY;
    private int mFinalX;
    private int mFinalY;

    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;

    private int mCurrX;
    private int mCurrY;
    private long mStartTime;
    private int mDuration;
    private float mDurationReciprocal;
    private float mDeltaX;
    private float mDeltaY;
    private boolean mFinished;
    private Interpolator mInterpolator;
    private float mVelocity;
    private static float splineNorm;
    private static float splineScale;

    // Whether a new fling adds the velocity of a fling still running in the same direction
    private boolean mFlywheel;


    public FlingScroller(Context context) {
        this(context, null);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        mFinished = true;
        mInterpolator = interpolator;
        // Converts to pixels per inch. Density 3.0 gives 480.
        mPpi = context.getResources().getDisplayMetrics().density * 160.0f;
        mFriction = frictionToDeceleration(ViewConfiguration.getScrollFriction());
        mFlywheel = flywheel;
    }

    /**
     * Modify the friction applied while the scroller decelerates after a fling.
     *
     * @param friction The new friction.
     */
    public final void setFriction(float friction) {
        mFriction = frictionToDeceleration(friction);
    }

    private float frictionToDeceleration(float friction) {
        // GRAVITY is in inches/s², so multiplying by pixels per inch gives pixels/s². With ppi 480
        // and friction 0.015 this is about 2779.8.
        return GRAVITY * mPpi * friction;
    }

    /**
     *
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return mFinished;
    }

    /**
     * Force the finished field to a particular value.  Contrary to
     * {@link #abortAnimation()}, forcing the animation to finished
     * does NOT cause the scroller to move to the final x and y
     * position.
     *
     * @param finished The new finished value.
     */
    public final void forceFinished(boolean finished) {
        mFinished = finished;
    }

    /**
     *
     * Returns the duration, in milliseconds, of the scrolling.
     *
     * @return The duration, in milliseconds, of the animation.
     */
    public final int getDuration() {
        return mDuration;
    }

    /**
     *
     * Returns the current X offset in the scroll.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final int getCurrX() {
        return mCurrX;
    }

    /**
     *
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return mCurrY;
    }

    /**
     *
     * Returns the current velocity.
     *
     * @return The original velocity less the deceleration. Result may be negative.
     */
    public float getCurrVelocity() {
        // timePassed is in milliseconds. The divisor 2000 converts it to seconds and also halves
        // the deceleration.
        return mVelocity - mFriction * timePassed() / 2000.0f;
    }

    /**
     * Returns the start X offset in the scroll.
     *
     * @return The start X offset as an absolute distance from the origin.
     */
    public final int getStartX() {
        return mStartX;
    }

    /**
     * Returns the start Y offset in the scroll.
     *
     * @return The start Y offset as an absolute distance from the origin.
     */
    public final int getStartY() {
        return mStartY;
    }

    /**
     *
     * Returns the final X offset in the scroll.
     *
     * @return The final X offset as an absolute distance from the origin.
     */
    public final int getFinalX() {
        return mFinalX;
    }

    /**
     *
     * Returns the final Y offset in the scroll.
     *
     * @return The final Y offset as an absolute distance from the origin.
     */
    public final int getFinalY() {
        return mFinalY;
    }

    /**
     *
     * Call this when you want to know the new location.
     *
     * @return False if the scroller had already finished, true otherwise.
     */
    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }

        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);

        // Any elapsed time at or past mDuration, including a duration of 0, skips to the
        // snap-to-final branch.
        if (timePassed < mDuration) {
            switch (mMode) {
                case SCROLL_MODE:
                    float sc = (float) timePassed * mDurationReciprocal;

                    if (mInterpolator == null) {
                        sc = splineInterpolate(sc);
                    } else {
                        sc = mInterpolator.getInterpolation(sc);
                    }

                    mCurrX = mStartX + Math.round(sc * mDeltaX);
                    mCurrY = mStartY + Math.round(sc * mDeltaY);
                    break;
                case FLING_MODE:
                    // Because timePassed < mDuration, the ratio stays below 1. That keeps index at
                    // 99 or less and index + 1 at 100 or less, inside SPLINE_POSITION.
                    final float timePassedRatio = (float) timePassed / mDuration;
                    final int index = (int) (NB_SAMPLES * timePassedRatio);
                    final float timeCoef = (float) index / NB_SAMPLES;
                    final float nextTimeCoef = (float) (index + 1) / NB_SAMPLES;
                    final float startDistanceCoef = SPLINE_POSITION[index];
                    final float nextDistanceCoef = SPLINE_POSITION[index + 1];
                    // Linear interpolation between neighbouring samples. A ratio of 0.357 uses
                    // samples 35 and 36, 70% of the way from one to the next.
                    float distanceCoef = (timePassedRatio - timeCoef) / (nextTimeCoef - timeCoef)
                            * (nextDistanceCoef - startDistanceCoef) + startDistanceCoef;

                    mCurrX = mStartX + Math.round(distanceCoef * (mFinalX - mStartX));
                    // Pin to mMinX <= mCurrX <= mMaxX
                    mCurrX = Math.min(mCurrX, mMaxX);
                    mCurrX = Math.max(mCurrX, mMinX);

                    mCurrY = mStartY + Math.round(distanceCoef * (mFinalY - mStartY));
                    // Pin to mMinY <= mCurrY <= mMaxY
                    mCurrY = Math.min(mCurrY, mMaxY);
                    mCurrY = Math.max(mCurrY, mMinY);

                    // A pinned fling can reach its target before its time runs out. It ends as
                    // soon as both axes arrive.
                    if (mCurrX == mFinalX && mCurrY == mFinalY) {
                        mFinished = true;
                    }

                    break;
            }
        }
        else {
            // Still returns true on this call so the caller draws the final position once.
            mCurrX = mFinalX;
            mCurrY = mFinalY;
            mFinished = true;
        }
        return true;
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     * The scroll will use the default value of 250 milliseconds for the
     * duration.
     *
     * @param startX Starting horizontal scroll offset in pixels.
     * @param startY Starting vertical scroll offset in pixels.
     * @param dx Horizontal distance to travel.
     * @param dy Vertical distance to travel.
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     *
     * @param startX Starting horizontal scroll offset in pixels.
     * @param startY Starting vertical scroll offset in pixels.
     * @param dx Horizontal distance to travel.
     * @param dy Vertical distance to travel.
     * @param duration Duration of the scroll in milliseconds.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mMode = SCROLL_MODE;
        mFinished = false;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        mFinalX = startX + dx;
        mFinalY = startY + dy;
        mDeltaX = dx;
        mDeltaY = dy;
        // A duration of 0 makes this Infinity. The reciprocal is never read in that case, because
        // computeScrollOffset snaps straight to the final position.
        mDurationReciprocal = 1.0f / mDuration;
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *        second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *        second
     * @param minX Minimum X value. The scroller will not scroll past this point.
     * @param maxX Maximum X value. The scroller will not scroll past this point.
     * @param minY Minimum Y value. The scroller will not scroll past this point.
     * @param maxY Maximum Y value. The scroller will not scroll past this point.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Continue a scroll or fling in progress
        if (mFlywheel && !mFinished) {
            // Projects the running fling's current speed onto its direction of travel.
            float oldVel = getCurrVelocity();

            float dx = (float) (mFinalX - mStartX);
            float dy = (float) (mFinalY - mStartY);
            float hyp = (float) Math.sqrt(dx * dx + dy * dy);

            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            // The old velocity is added only when both axes keep their sign. Any reversal starts
            // the new fling from the given velocity alone.
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mMode = FLING_MODE;
        mFinished = false;

        float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);

        mVelocity = velocity;
        // Example: v = 4000 px/s gives l = ln(0.4·4000/800) = ln 2 ≈ 0.693. Duration is then
        // 1000·e^(0.693/1.7305) ≈ 1492 ms.
        double l = Math.log(START_TENSION * velocity / INFLEXION);
        final double durationMultiplier = 1000.0;
        mDuration = (int)(durationMultiplier * Math.exp(l / (DECELERATION_EXPONENT - 1.0)));

        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;

        // With zero velocity, both coefficients become 1. The total distance is then 0, so the
        // target equals the start.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        // For v = 4000 this gives 800·e^(0.693·1.578) ≈ 2388 px along the fling direction.
        int totalDistance = (int) (INFLEXION * Math.exp(l * (DECELERATION_EXPONENT / (DECELERATION_EXPONENT - 1.0))));

        mMinX = minX;
        mMaxX = maxX;
        mMinY = minY;
        mMaxY = maxY;

        // The target is clamped to the bounds. computeScrollOffset clamps each frame as well.
        mFinalX = startX + Math.round(coeffX * totalDistance);
        // Pin to mMinX <= mFinalX <= mMaxX
        mFinalX = Math.min(mFinalX, mMaxX);
        mFinalX = Math.max(mFinalX, mMinX);

        mFinalY = startY + Math.round(coeffY * totalDistance);
        // Pin to mMinY <= mFinalY <= mMaxY
        mFinalY = Math.min(mFinalY, mMaxY);
        mFinalY = Math.max(mFinalY, mMinY);
    }

    /**
     * The curve rises steeply up to scaled = 1 and then approaches 1 exponentially. With scale 8,
     * the raw value at sc = 1 is about 0.99942, so splineNorm is about 1.00058.
     */
    static float splineInterpolate(float sc) {
        float scaled = splineScale * sc;
        float value;
        if (scaled < 1.0f) {
            // At scaled = 1 this equals 1/e, which is where the second segment picks up.
            value = scaled - (1.0f - (float) Math.exp(-scaled));
        } else {
            // 1/e, where the first segment ends
            final float start = 0.36787945f;
            value = (1.0f - (float) Math.exp(1.0f - scaled)) * (1.0f - start) + start;
        }
        return value * splineNorm;
    }

    // Stop immediately...
    public void abortAnimation() {
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        mFinished = true;
    }

    /**
     * Extend the scroll animation. This allows a running animation to scroll
     * further and longer, when used with {@link #setFinalX(int)} or
     * {@link #setFinalY(int)}.
     *
     * @param extend Additional time to scroll in milliseconds.
     * @see #setFinalX(int)
     * @see #setFinalY(int)
     */
    public void extendDuration(int extend) {
        int passed = timePassed();
        // The new duration is measured from the original start time, so the animation runs extend
        // ms more from now.
        mDuration = passed + extend;
        mDurationReciprocal = 1.0f / mDuration;
        mFinished = false;
    }

    /**
     * Returns the time elapsed since the beginning of the scrolling.
     *
     * @return The elapsed time in milliseconds.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
    }

    public void setFinalX(int newX) {
        mFinalX = newX;
        // Scroll mode reads mDeltaX. Fling mode reads mFinalX directly.
        mDeltaX = mFinalX - mStartX;
        mFinished = false;
    }

    public void setFinalY(int newY) {
        mFinalY = newY;
        mDeltaY = mFinalY - mStartY;
        mFinished = false;
    }

    /**
     * A zero velocity component matches only an axis with zero travel. A finished scroller never
     * matches.
     */
    public boolean isScrollingInDirection(float xvel, float yvel) {
        return !mFinished && Math.signum(xvel) == Math.signum(mFinalX - mStartX) &&
                Math.signum(yvel) == Math.signum(mFinalY - mStartY);
    }
}
