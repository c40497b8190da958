/*
 * Runs one of two actions chosen by taskType. Types 0 and 1 clear the owner's renderMode if it
 * equals index and release the container's handoff. Any other type, which the three-argument
 * constructor always uses, creates an off-screen SurfaceView for a handoff on the active layout
 * and posts a follow-up task to the owner's handler.
 */
package unnamed;

import android.view.SurfaceView;

public final class SurfaceAttachTask2 implements Runnable
{
	public final int taskType;
	public final VideoDecoder owner;
	public final int index;
	public final AspectVideoLayout surfaceContainer;

	public SurfaceAttachTask2(VideoDecoder owner, AspectVideoLayout surfaceContainer, int index)
	{
		this.taskType = 2;
		this.owner = owner;
		this.surfaceContainer = surfaceContainer;
		this.index = index;
	}

	@Override
	public final void run()
	{
		switch (this.taskType) {
			case 0:
			{
				VideoDecoder owner = this.owner;
				int index = this.index;
				AspectVideoLayout surfaceContainer = this.surfaceContainer;
				// renderMode is cleared only while it still equals this index, so a newer value
				// set meanwhile is kept.
				if (owner.renderMode == index) {
					owner.renderMode = 0;
				}

				surfaceContainer.releaseHandoff(index, false);
				return;
			}
			case 1:
			{
				VideoDecoder owner = this.owner;
				int index = this.index;
				AspectVideoLayout surfaceContainer = this.surfaceContainer;
				if (owner.renderMode == index) {
					owner.renderMode = 0;
				}

				surfaceContainer.releaseHandoff(index, false);
				return;
			}
			default:
			{
				VideoDecoder owner = this.owner;
				AspectVideoLayout surfaceContainer = this.surfaceContainer;
				int index = this.index;
				// Nothing happens when the owner is closing, in HDR, or this container is no
				// longer its active layout.
				if (!owner.closing && !owner.isHdr && owner.activeLayout == surfaceContainer) {
					TransactionTask transactionTask = new TransactionTask(owner, index, 3);
					VideoDecoderCallback decoderCallback = new VideoDecoderCallback(owner, 0);
					surfaceContainer.getClass();
					int generation;
					// A surface is created only when the container is ready for handoff and has
					// neither a handoff view nor extra views; otherwise generation stays 0.
					if (surfaceContainer.handoffReady && surfaceContainer.handoffView == null && surfaceContainer.extraViews.isEmpty()) {
						// Each handoff gets a new, higher generation, which the callback and the
						// follow-up task carry.
						generation = surfaceContainer.handoffGeneration + 1;
						surfaceContainer.handoffGeneration = generation;
						// The translation is at least 4096 px: with a 1080 px display and a 1000
						// px container it is max(1080, max(1000, 4096)) = 4096.
						SurfaceView surfaceView = new SurfaceView(surfaceContainer.getContext());
						// place the new surface off screen
						surfaceView.setTranslationX((float)Math.max(surfaceContainer.getResources().getDisplayMetrics().widthPixels, Math.max(surfaceContainer.getWidth(), 4096)));
						HandoffCallback handoffCallback = new HandoffCallback(generation, surfaceContainer, surfaceView, transactionTask, decoderCallback);
						surfaceContainer.handoffView = surfaceView;
						surfaceContainer.handoffCallback = handoffCallback;
						surfaceContainer.updateHandoffBusy();
						surfaceView.getHolder().addCallback(handoffCallback);
						// Index 0 places the surface behind the container's existing children.
						surfaceContainer.addView(surfaceView, 0);
					} else {
						generation = 0;
					}

					// Generation 0 means no surface was created, so PlayerTask3 is posted;
					// otherwise renderMode records the generation before RefreshTask is posted.
					if (generation == 0) {
						owner.handler.post(new PlayerTask3(owner, index, 0));
					} else {
						owner.renderMode = generation;
						owner.handler.post(new RefreshTask(index, generation, owner, surfaceContainer));
					}
				}

				return;
			}
		}
	}

	/**
	 * Lets callers choose taskType, including the release types 0 and 1.
	 */
	public SurfaceAttachTask2(int index, int taskType, VideoDecoder owner, AspectVideoLayout surfaceContainer)
	{
		this.taskType = taskType;
		this.owner = owner;
		this.index = index;
		this.surfaceContainer = surfaceContainer;
	}
}
