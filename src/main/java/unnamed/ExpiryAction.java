/*
 * Starts speech recognition on the owning AsrController, but only if its sessionToken still equals
 * the token captured when this action was built and canStart() allows it. After the token changes,
 * an older action does nothing. Every mode takes the same path and returns Unit.INSTANCE.
 */
package unnamed;

public final class ExpiryAction implements Task2 {

    public final int mode;

    public final AsrController owner;

    public final long token;

    public ExpiryAction(final AsrController owner, final long token, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.token = token;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                final AsrController owner = this.owner;
                if (owner.sessionToken == this.token) {
                    if (owner.canStart()) {
                        owner.startRecognition();
                    }
                }
                break;
            default:
                final AsrController owner2 = this.owner;
                if (owner2.sessionToken == this.token) {
                    if (owner2.canStart()) {
                        owner2.startRecognition();
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
