/*
 * Holds mutable position, coordinate and two flags whose meaning depends on the type the
 * constructor picks, and reset and toString branch on that type. In the byte-collecting type,
 * layoutFromEnd acts as an open flag and coordinate as the next write offset. assignPosition opens
 * collection when its argument matches the stored position, write appends while it is open, and
 * consumePendingScroll closes it. assignCoordinateFromPadding and assignFromView cast helper to an
 * OrientationHelper and derive coordinate from it, so helper must hold one for those calls.
 */
package unnamed;

import android.view.View;

import java.util.Arrays;

/**
 * One holder used three ways, chosen by type. Type 1 carries position and coordinate, reset to -1
 * and Integer.MIN_VALUE. Type 0 wraps a PlaybackInfo helper. Type 2 collects bytes into a
 * growable array.
 */
public final class AnchorInfo {
    public int position;
    public int coordinate;
    public boolean layoutFromEnd;
    public boolean valid;
    public Object helper;
    /**
     * Fixed at construction; reset and toString switch on it.
     */
    public final int type;

    public AnchorInfo() {
        this.type = 1;
        this.reset();
    }

    public AnchorInfo(PlaybackInfo playbackState4) {
        this.type = 0;
        this.helper = playbackState4;
    }

    public AnchorInfo(int position) {
        this.type = 2;
        this.position = position;
        // The byte buffer starts at 131 bytes with index 2 set to 1. assignPosition later sets
        // coordinate to 3, so appended data lands after these first three bytes.
        this.helper = new byte[131];
        ((byte[])this.helper)[2] = 1;
    }

    public final void write(int offset, int count, byte[] inputData) {
        // Bytes are dropped unless assignPosition or offset has set layoutFromEnd.
        if (!this.layoutFromEnd) return;
        int length = count - offset;
        int writable1 = ((byte[])(byte[])this.helper).length;
        int writable2 = this.coordinate + length;
        // The array grows to twice the needed size: with coordinate 130 and 5 new bytes, 135
        // exceeds 131, so the array becomes 270 bytes long.
        if (writable1 < writable2) {
            this.helper = Arrays.copyOf(((byte[])(byte[])this.helper), writable2 * 2);
        }
        System.arraycopy(inputData, offset, this.helper, this.coordinate, length);
        this.coordinate += length;
    }

    public void assignPosition(int position) {
        boolean bl = !this.layoutFromEnd;
        // Requires collection not to be open already; the check runs before the flag is
        // recomputed.
        AppHelper.checkState(bl);
        int i10 = position == this.position ? 1 : 0;
        // A non-matching position closes collection instead of opening it.
        this.layoutFromEnd = i10 != 0;
        if (this.layoutFromEnd) {
            // A match rewinds the write offset to 3, so earlier appended bytes get overwritten,
            // and clears valid until consumePendingScroll sets it again.
            this.coordinate = 3;
            this.valid = false;
        }
    }

    public void assignCoordinateFromPadding() {
        OrientationHelper edges = (OrientationHelper)this.helper;
        this.coordinate = this.layoutFromEnd ? edges.g() : edges.j();
    }

    public void assignFromView(View anchor, int position) {
        OrientationHelper edges = (OrientationHelper)this.helper;
        // n is k() minus field b, or 0 while b still holds Integer.MIN_VALUE; for example, b 100
        // and k() 90 give n = -10, which takes the clamping branch below.
        int n = edges.b == Integer.MIN_VALUE ? 0 : edges.k() - edges.b;
        if (n < 0) {
            this.position = position;
            if (this.layoutFromEnd) {
                int n2 = edges.g() - n - edges.b(anchor);
                this.coordinate = edges.g() - n2;
                if (n2 > 0) {
                    int n3 = edges.c(anchor);
                    int n4 = this.coordinate;
                    int n5 = n4 - n3;
                    int n6 = edges.j();
                    // Worked example: coordinate 50, c(anchor) 30, j() 10 and e(anchor) 5 give n5
                    // = 20 and n7 = 20 - (10 - 5) = 15, so there is no shift; only a negative n7
                    // moves coordinate.
                    int n7 = n5 - (n6 + Math.min(edges.e(anchor) - n6, 0));
                    if (n7 < 0) {
                        // Adding at most n2 keeps coordinate at or below g(), since it was just
                        // set to g() - n2.
                        this.coordinate = n4 + Math.min(n2, -n7);
                        return;
                    }
                }
            } else {
                int n8 = edges.e(anchor);
                int n9 = n8 - edges.j();
                this.coordinate = n8;
                if (n9 > 0) {
                    int n10 = edges.c(anchor) + n8;
                    int n11 = edges.g() - n - edges.b(anchor);
                    int n12 = edges.g() - Math.min(0, n11) - n10;
                    if (n12 < 0) {
                        // Subtracting at most n9 keeps coordinate at or above j(), since it starts
                        // at e(anchor), which equals j() + n9.
                        this.coordinate -= Math.min(n9, -n12);
                    }
                }
            }
        } else {
            if (this.layoutFromEnd) {
                int end = edges.b(anchor);
                // Recomputes the same offset as n, which is zero or positive on this branch, and
                // adds it to b(anchor).
                this.coordinate = (edges.b != Integer.MIN_VALUE ? edges.k() - edges.b : 0) + end;
            } else {
                this.coordinate = edges.e(anchor);
            }
            this.position = position;
        }
    }

    public void offset(int n) {
        // Any positive shift opens collection; zero or a negative shift leaves the flag as it was,
        // while position moves either way.
        this.layoutFromEnd |= n > 0;
        this.position += n;
    }

    public boolean consumePendingScroll(int n) {
        if (!this.layoutFromEnd) return false;
        // Acts only while open: it rewinds coordinate by n, closes collection and marks the holder
        // valid. When closed, it changes nothing and returns false.
        this.coordinate -= n;
        this.layoutFromEnd = false;
        this.valid = true;
        return true;
    }

    public void reset() {
        switch (this.type) {
            // Types 0 and 2 clear only the two flags and keep position and coordinate; type 1
            // falls through to the full reset below.
            default: {
                this.layoutFromEnd = false;
                this.valid = false;
                return;
            }
            case 1: 
        }
        this.position = -1;
        this.coordinate = Integer.MIN_VALUE;
        this.layoutFromEnd = false;
        this.valid = false;
    }

    public String toString() {
        switch (this.type) {
            // Types 0 and 2 use the default Object text.
            default: {
                return super.toString();
            }
            case 1: 
        }
        return "AnchorInfo{mPosition=" + this.position + ", mCoordinate=" + this.coordinate + ", mLayoutFromEnd=" + this.layoutFromEnd + ", mValid=" + this.valid + '}';
    }
}
