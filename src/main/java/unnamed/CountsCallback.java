package unnamed;

/**
 * A function of three arguments, such as the hidden channels by source, their count and the
 * single channel's name (null when there are several).
 */
public interface CountsCallback {
    Object apply(Object first, Object second, Object third);
}
