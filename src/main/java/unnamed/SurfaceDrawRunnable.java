/*
 * Runnable that removes a SurfaceView from an AspectVideoLayout by calling removeExtraView.
 */
package unnamed;

import android.view.SurfaceView;

public class SurfaceDrawRunnable implements Runnable {
    /**
     * The value is stored and switched on in run, but every value from 0 to 12 and the default
     * leads to the same call.
     */
    public final int action;
    public final AspectVideoLayout renderer;
    public final SurfaceView surface;

    public SurfaceDrawRunnable(int i, AspectVideoLayout renderer, SurfaceView surface) {
        this.action = i;
        this.renderer = renderer;
        this.surface = surface;
    }

    @Override
    public final void run() {
        // Whatever the action, the same renderer and surface are passed to removeExtraView, so the
        // call's effect depends only on those two fields.
        switch (this.action) {
            case 0:
                this.renderer.removeExtraView(this.surface);
                break;
            case 1:
                this.renderer.removeExtraView(this.surface);
                break;
            case 2:
                this.renderer.removeExtraView(this.surface);
                break;
            case 3:
                this.renderer.removeExtraView(this.surface);
                break;
            case 4:
                this.renderer.removeExtraView(this.surface);
                break;
            case 5:
                this.renderer.removeExtraView(this.surface);
                break;
            case 6:
                this.renderer.removeExtraView(this.surface);
                break;
            case 7:
                this.renderer.removeExtraView(this.surface);
                break;
            case 8:
                this.renderer.removeExtraView(this.surface);
                break;
            case 9:
                this.renderer.removeExtraView(this.surface);
                break;
            case 10:
                this.renderer.removeExtraView(this.surface);
                break;
            case 11:
                this.renderer.removeExtraView(this.surface);
                break;
            case 12:
                this.renderer.removeExtraView(this.surface);
                break;
            default:
                this.renderer.removeExtraView(this.surface);
                break;
        }
    }
}
