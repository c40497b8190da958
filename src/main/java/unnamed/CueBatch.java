package unnamed;

/** The cues shown at one time, as the player's listeners are given them. */
public interface CueBatch extends CueList {
}
