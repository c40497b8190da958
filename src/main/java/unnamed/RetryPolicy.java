package unnamed;

/**
 * How the player keeps a live stream at its target offset: the offset error, in microseconds,
 * within which it plays at normal speed, and how far the target offset moves back, in
 * microseconds, after each rebuffer.
 */
public final class RetryPolicy {
    public final long maxLiveOffsetErrorUsForUnitSpeed;
    public final long targetLiveOffsetIncrementOnRebufferUs;

    public RetryPolicy(long maxLiveOffsetErrorUsForUnitSpeed, long targetLiveOffsetIncrementOnRebufferUs) {
        this.maxLiveOffsetErrorUsForUnitSpeed = maxLiveOffsetErrorUsForUnitSpeed;
        this.targetLiveOffsetIncrementOnRebufferUs = targetLiveOffsetIncrementOnRebufferUs;
    }
}
