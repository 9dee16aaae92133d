/*
 * Drives a DynamicAnimation from a physical model sampled with elapsed seconds. Each frame step
 * adds the model's position change since the previous frame to d and sets c from getDX. The run
 * ends when d leaves the range from j to i or the model reports equilibrium; elapsed time and last
 * position are then reset. Subclasses set up the model in prepareModel, which start calls before
 * the model's threshold is refreshed.
 */
package com.huawei.dynamicanimation;

public abstract class BaseDecelerateAnimation<T extends PhysicalModelBase> extends DynamicAnimation<BaseDecelerateAnimation<T>> {
    public static final int MILLIS_PER_SECOND = 1000;
    public float lastPosition = 0.0f;
    public long mElapsedTime;
    public T mModel;

    public abstract void prepareModel();

    /**
     * The model must be non-null, since its threshold is set immediately.
     */
    public <K> BaseDecelerateAnimation(K object, FloatPropertyCompat<K> property, T model) {
        super(object, property);
        this.mModel = model;
        this.mModel.setValueThreshold(b());
    }

    @Override
    public float a(float currentPosition, float currentValue) {
        return 0.0f;
    }

    @Override
    public void a(float threshold) {
        this.mModel.setValueThreshold(threshold);
    }

    private void resetState() {
        this.mElapsedTime = 0;
        this.lastPosition = 0.0f;
    }

    @Override
    public boolean a(long deltaT) {
        boolean finished;
        this.mElapsedTime += deltaT;
        // Elapsed milliseconds are converted to seconds; e.g. 16 ms after start, the model is
        // sampled at 0.016.
        float position = this.mModel.getX(((float) this.mElapsedTime) / 1000.0f);
        // Adding the delta rather than assigning keeps d relative to its value when the run began.
        this.d += position - this.lastPosition;
        this.lastPosition = position;
        this.c = this.mModel.getDX(((float) this.mElapsedTime) / 1000.0f);
        // clamp to the bounds, otherwise ask the model whether it has settled
        if (this.d < this.j) {
            this.d = this.j;
            finished = true;
        } else if (this.d > this.i) {
            this.d = this.i;
            finished = true;
        } else {
            finished = b(this.d, this.c);
        }
        if (finished) {
            resetState();
        }
        return finished;
    }

    @Override
    public boolean b(float value, float velocity) {
        return this.mModel.isAtEquilibrium(value, velocity);
    }

    @Override
    public void cancel() {
        super.cancel();
        resetState();
    }

    public T getModel() {
        return this.mModel;
    }

    @Override
    public void start() {
        if (this.mModel != null) {
            prepareModel();
            this.mModel.setValueThreshold(b());
            super.start();
            return;
        }
        throw new UnsupportedOperationException("Incomplete Animation: Physical Model should be set!");
    }
}
