/*
 * State-machine state for idle: on entry it runs the base entry and then starts the machine. A
 * lifecycle change re-applies the machine's current state while holding the machine's lock.
 */
package unnamed;

import com.huawei.hvi.ability.component.fsm.StateMachine;

public class IdleState extends BaseState {
    public IdleState(final StateMachine machine) {
        super(machine);
    }

    @Override
    public void onEnter(final CpuExceptionConfig config, final boolean newSession) {
        super.onEnter(config, newSession);
        // Called after the base entry, so the base setup is in place before the machine starts.
        this.machine.onStart();
    }

    @Override
    public LifecycleState getState() {
        return LifecycleState.IDLE;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The lifecycle changed.
     *
     * @param inBackground {@code true} if changed to background
     */
    @Override
    public void onLifecycleChanged(final boolean inBackground) {
        super.onLifecycleChanged(inBackground);

        log("life cycle change when state is idle, lifecycle change to back?: " + inBackground);

        // Locks on the machine, so other code that synchronizes on it cannot change the state
        // between reading currentState and applying it.
        synchronized (this.machine) {
            this.machine.changeState(this.machine.currentState);
        }
    }


}
