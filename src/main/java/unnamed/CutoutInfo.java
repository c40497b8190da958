package unnamed;

import android.view.DisplayCutout;

import java.util.Objects;

/**
 * The display cutout the window insets report: holders with the same platform cutout are equal.
 */
public final class CutoutInfo {
    public final DisplayCutout cutout;

    public CutoutInfo(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return (o instanceof CutoutInfo) && Objects.equals(this.cutout, ((CutoutInfo) o).cutout);
    }

    @Override
    public int hashCode() {
        return this.cutout == null ? 0 : this.cutout.hashCode();
    }
}
