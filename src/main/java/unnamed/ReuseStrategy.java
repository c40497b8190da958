/*
 * Four reuse strategies as plain enum constants without any fields.
 */
package unnamed;

public enum ReuseStrategy {
    DIRECT,
    RECONFIGURE,
    HANDOFF,
    REBUILD_SINGLE
}
