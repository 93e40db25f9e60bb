package com.ironsource.adqualitysdk.sdk.task;

/**
 * Task that calls the listener if its owner is ready.
 */
final class DeferredCallback extends Task {

    private Engine.Owner owner;
    private Listener listener;

    /**
     * Neither argument may be null, because execute dereferences both.
     */
    public DeferredCallback(Engine.Owner owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        // the value returned by the dispatch is not used
        Listener result = (Listener) Engine.Owner.dispatch(new Object[]{owner, listener}, 1824854862, -1824854862, (int) System.currentTimeMillis());
        // When the owner is not ready the listener is skipped, and this task does not retry.
        if (owner.isReady()) {
            listener.call();
        }
    }
}
