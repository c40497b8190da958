/*
 * Immutable frame record; the constructor takes the index, then the key-frame flag, then the size.
 */
package unnamed;

public final class FrameInfo {

    public final boolean isKeyFrame;
    public final int index;
    public final int size;

    public FrameInfo(int i, boolean z, int i2) {
        this.isKeyFrame = z;
        this.index = i;
        this.size = i2;
    }
}
