package unnamed;

import android.view.ScaleGestureDetector;

/**
 * Pinching the player's video: spreading two fingers past 1.15 times zooms the picture to fill,
 * pinching below 0.87 times goes back to the video's own aspect.
 */
public final class PinchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final PlaybackController controller;

    public PinchScaleListener(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        controller.pinchScale = 1.0f;
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        controller.pinchScale *= detector.getScaleFactor();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        PlaybackController controller = this.controller;
        float scale = controller.pinchScale;
        controller.pinchScale = 1.0f;
        if (scale > 1.15f) {
            PlaybackController.applyFullAspect(controller, "zoom");
            controller.showAspectToast();
        } else if (scale < 0.87f) {
            PlaybackController.applyFullAspect(controller, "auto");
            controller.showAspectToast();
        }
    }
}
