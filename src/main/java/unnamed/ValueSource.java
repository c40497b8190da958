/*
 * Supplies a value together with its timeline.
 */
package unnamed;

public interface ValueSource {
    Object getValue();

    Timeline getTimeline();
}
