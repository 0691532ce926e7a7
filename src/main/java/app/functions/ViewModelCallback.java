package app.functions;

/**
 * Gets told when something a model shows changed: the model, the changed item state and the
 * change.
 */
public interface ViewModelCallback<M, S, C> {

    void onChanged(M model, S state, C change);
}
