/*
 * ORs one flag bit into an int. Mode 14 sets the value 2 and any other mode sets 1, so an operand
 * of 4 becomes 6 under mode 14 and 5 otherwise.
 */
package unnamed;

import io.dalvitor.Ac3Fallback;

import java.util.function.IntUnaryOperator;

/**
 * 执行 OR 位运算的 IntUnaryOperator 实现。
 */
public final class FlagMaskOperator implements IntUnaryOperator {
    public final int mode;

    public FlagMaskOperator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int applyAsInt(int operand) {
        Ac3Fallback fallback = Ac3Fallback.INSTANCE;
        int flagMask = this.mode == 14 ? 2 : 1;
        return operand | flagMask;
    }
}
