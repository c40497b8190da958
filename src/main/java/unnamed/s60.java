package unnamed;

/**
 * Exactly one window and one period: h() and o() both return 1, and every period index maps to the
 * single uid r60.e.
 */
public final class s60 extends cz0 {
    public final i80 b;

    public s60(i80 mediaItem) {
        this.b = mediaItem;
    }

    @Override
    public final int b(Object uid) {
        // Identity comparison: only the r60.e object itself resolves to index 0, and any other uid
        // gives -1.
        if (uid != r60.e) {
            return -1;
        }

        return 0;
    }

    @Override
    public final az0 f(int periodIndex, az0 period, boolean setIds) {
        // periodIndex is ignored. Id and uid are filled only when setIds is true.
        Integer id = setIds ? Integer.valueOf(0) : null;
        Object uid = setIds ? r60.e : null;
        l3 adState = l3.c;
        period.h(
            id,
            uid,
            0, -9223372036854775807L,
            0L,
            true
        );
        return period;
    }

    @Override
    public final int h() {
        return 1;
    }

    @Override
    public final Object l(int periodIndex) {
        return r60.e;
    }

    @Override
    public final bz0 m(int windowIndex, bz0 window, long defaultPositionUs) {
        Object windowUid = bz0.p;
        window.b(
            this.b,
            null,
            -9223372036854775807L,
            -9223372036854775807L,
            -9223372036854775807L,
            false,
            true,
            null,
            0L,
            -9223372036854775807L,
            0L
        );
        window.j = true;
        return window;
    }

    @Override
    public final int o() {
        return 1;
    }

}
