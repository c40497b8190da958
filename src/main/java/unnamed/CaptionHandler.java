package unnamed;

/** The handler of the player's captions; while one is set the captions are refreshed on the first frame. */
public final class CaptionHandler {
}
