package app.controller;

import androidx.annotation.Nullable;

/**
 * Runs the action of an action button for its current target.
 */
public class ActionController {

    /**
     * What the action does with the target.
     */
    public interface Action {
        void perform(Object target);
    }

    /**
     * What the action works on.
     */
    public static class State {
        @Nullable
        public Object target;
    }

    public final State state = new State();
    @Nullable
    public Action action;

    /**
     * Performs the action on the current target, if there is one.
     */
    public void run() {
        Object target = state.target;
        if (action != null && target != null) {
            action.perform(target);
        }
    }

    /**
     * Runs the given task of the controller (e.g. a runnable calling {@link #run()}).
     */
    public void execute(Runnable task) {
        task.run();
    }
}
