/*
 * Physics animation driven by a SpringModel built from the final position and stiffness, with
 * friction and initial velocity set through chainable setters.
 */
package unnamed;

public class SpringAnimation extends PhysicsAnimation<SpringModel> {

    public <T> SpringAnimation(T object, NamedFloatProperty<T> stnamedProperty, float finalPosition, float stiffness) {
        super(object, stnamedProperty, new SpringModel(finalPosition, stiffness));
        getmModel().setValueThreshold(getDefaultValueThreshold());
    }

    @Override
    public void checkSanity() {
        spring.sanityCheck();
    }

    public SpringAnimation setFriction(float friction) {
        ((SpringModel)spring).setFriction(friction);
        return this;
    }

    public SpringAnimation setInitVelocity(float initVel) {
        ((SpringModel)spring).setInitVelocity(initVel);
        return this;
    }
}
