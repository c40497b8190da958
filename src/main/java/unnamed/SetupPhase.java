/*
 * Two phases, SETUP and LEARNED, declared in that order.
 */
package unnamed;

public enum SetupPhase {
   SETUP,
   LEARNED;
}
