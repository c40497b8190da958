/*
 * Thirteen remote-control button constants, from the arrow keys through channel up and down to
 * play/pause.
 */
package unnamed;

public enum RemoteKey {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    OK,
    LONG,
    BACK,
    MENU,
    GUIDE,
    INFO,
    CH_UP,
    CH_DOWN,
    PLAY_PAUSE;
}
