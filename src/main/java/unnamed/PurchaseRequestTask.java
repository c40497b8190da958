package unnamed;

/**
 * ActionTask under the name some callers use (same arguments): kind 0 sends an activation code
 * once the license state is loaded, kind 1 releases a codec that must not be parked.
 */
public final class PurchaseRequestTask implements Task2 {
    public final ActionTask action;

    public PurchaseRequestTask(Object extra, boolean flag, Object payload, int kind) {
        this.action = new ActionTask(extra, flag, payload, kind);
    }

    @Override
    public final Object invoke() {
        return this.action.invoke();
    }
}
