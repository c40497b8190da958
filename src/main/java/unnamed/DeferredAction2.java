/*
 * Holds one deferred action on a SplitScreenController as a Task2. The kind given at construction
 * picks which controller call invoke makes with the stored index, and every branch returns
 * Unit.INSTANCE.
 */
package unnamed;

public final class DeferredAction2 implements Task2 {
    public final int kind;
    public final SplitScreenController controller;
    public final int index;

    public DeferredAction2(SplitScreenController splitScreenController, int i, int i2) {
        // Kinds 0, 1 and 2 have their own branches; any other value takes the default branch.
        this.kind = i2;
        this.controller = splitScreenController;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        int i2 = this.index;
        SplitScreenController splitScreenController = this.controller;
        switch (i) {
            case 0:
                splitScreenController.viewContext.select(i2);
                return Unit.INSTANCE;
            case 1:
                splitScreenController.togglePane(i2);
                return Unit.INSTANCE;
            case 2:
                SplitScreenController.stopSecondary(splitScreenController, i2, 4);
                return Unit.INSTANCE;
            default:
                // The default branch passes the other index: 0 becomes 1, and any other value
                // becomes 0.
                SplitScreenController.stopSecondary(splitScreenController, i2 == 0 ? 1 : 0, 6);
                return Unit.INSTANCE;
        }
    }
}
