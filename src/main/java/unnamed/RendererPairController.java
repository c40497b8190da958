/*
 * Manages a primary renderer and an optional secondary renderer that share one renderer index,
 * moving them between renderState values 0, 1 and 2 as media periods change. handleTransition
 * decides per period whether a renderer is enabled with new formats and a new stream, kept, or
 * reset. resetRenderer detaches it from the media clock and returns it to state 0, after which
 * disableRendererOnSwitch completes the stop for a side whose pending flag is set. The int field
 * state steers both: handleTransition leaves the primary alone while state is 2 or 4 and the
 * secondary while it is 3, and isStreamEnabled reads the primary in states 0, 2 and 4 and the
 * secondary otherwise.
 */
package unnamed;

public final class RendererPairController
{
	public final BaseRenderer primaryRenderer;
	public final int rendererIndex;
	public final BaseRenderer secondaryRenderer;
	public int state;
	public boolean primaryDisablePending;
	public boolean secondaryDisablePending;

	public RendererPairController(BaseRenderer primaryRenderer, BaseRenderer secondaryRenderer, int rendererIndex)
	{
		this.primaryRenderer = primaryRenderer;
		this.rendererIndex = rendererIndex;
		this.secondaryRenderer = secondaryRenderer;
		this.state = 0;
		this.primaryDisablePending = false;
		this.secondaryDisablePending = false;
	}

	/**
	 * Only a renderer in renderState 2 is moved to 1 with onReset; any other state is left as is.
	 */
	public static void finishReset(BaseRenderer renderer)
	{
		int renderState = renderer.renderState;
		if (renderState == 2) {
			AppHelper.checkState(renderState == 2);
			renderer.renderState = 1;
			renderer.onReset();
		}
	}

	public static boolean isRendererEnabled(BaseRenderer renderer)
	{
		return renderer.renderState != 0;
	}

	/**
	 * Marks the renderer's stream as final; only an OffsetRenderer also records the offset.
	 */
	public static void setStreamOffset(BaseRenderer renderer, long offsetUs)
	{
		renderer.streamIsFinal = true;
		if (renderer instanceof OffsetRenderer) {
			OffsetRenderer offsetRenderer = (OffsetRenderer)renderer;
			AppHelper.checkState(offsetRenderer.streamIsFinal);
			offsetRenderer.offsetUs = offsetUs;
		}
	}

	/**
	 * The renderer must belong to this pair, and a renderer already in state 0 is left untouched.
	 * If it drives the media clock, the clock falls back to standalone. finishReset then brings
	 * state 2 down to 1, the following check requires state 1, and the stream fields are cleared
	 * with the state set to 0.
	 */
	public final void resetRenderer(BaseRenderer renderer, RendererMediaClock mediaClock)
	{
		AppHelper.checkState(this.primaryRenderer == renderer || this.secondaryRenderer == renderer);
		if (!isRendererEnabled(renderer)) {
			return;
		}

		if (renderer == mediaClock.rendererClock) {
			mediaClock.activeClock = null;
			mediaClock.rendererClock = null;
			mediaClock.standalone = true;
		}

		finishReset(renderer);
		AppHelper.checkState(renderer.renderState == 1);
		renderer.inputBuffer.reset();
		renderer.renderState = 0;
		renderer.streamSource = null;
		renderer.streamFormats = null;
		renderer.streamIsFinal = false;
		renderer.maybeThrowStreamError();
		renderer.streamFormat = null;
	}

	public final int getEnabledRendererCount()
	{
		int primaryCount = isRendererEnabled(this.primaryRenderer) ? 1 : 0;
		BaseRenderer secondaryRenderer = this.secondaryRenderer;
		// A null secondary counts as disabled, so the result is 0, 1 or 2.
		return primaryCount + (secondaryRenderer != null && isRendererEnabled(secondaryRenderer) ? 1 : 0);
	}

	/**
	 * Returns whichever renderer currently reads the period's stream for this index, checking the
	 * primary first. It returns null when the holder or its stream is null, or when neither
	 * renderer matches.
	 */
	public final BaseRenderer getEnabledRendererForPeriod(MediaPeriodHolder periodHolder)
	{
		if (periodHolder != null) {
			ReadableSource requestedSelection = periodHolder.sampleStreams[this.rendererIndex];
			if (requestedSelection != null) {
				BaseRenderer primaryRenderer = this.primaryRenderer;
				if (primaryRenderer.streamSource == requestedSelection) {
					return primaryRenderer;
				}

				BaseRenderer secondaryRenderer = this.secondaryRenderer;
				if (secondaryRenderer != null && secondaryRenderer.streamSource == requestedSelection) {
					return secondaryRenderer;
				}
			}
		}

		return null;
	}

	/**
	 * A null renderer, or one with no stream, can always be kept. One reading this period's stream
	 * is kept once it has read to the end, or when the period is final, the next one is prepared,
	 * and the renderer is an OffsetRenderer or PlaceholderRenderer or has read past the next
	 * period's offset. In any other case it is kept only if the next period uses the same stream
	 * at this index.
	 */
	public final boolean canKeepRenderer(MediaPeriodHolder periodHolder, BaseRenderer renderer)
	{
		if (renderer != null) {
			ReadableSource[] sampleStreams = periodHolder.sampleStreams;
			int rendererIndex = this.rendererIndex;
			ReadableSource stream = sampleStreams[rendererIndex];
			ReadableSource rendererStream = renderer.streamSource;
			if (rendererStream != null) {
				if (rendererStream == stream) {
					if (stream == null || renderer.hasReadStreamToEnd()) {
						return true;
					}

					MediaPeriodHolder next = periodHolder.next;
					if (periodHolder.info.isFinal && next != null && next.prepared && (renderer instanceof OffsetRenderer || renderer instanceof PlaceholderRenderer || renderer.lastReadPositionUs >= next.getRendererOffset())) {
						return true;
					}
				}

				MediaPeriodHolder next = periodHolder.next;
				if (next == null || next.sampleStreams[rendererIndex] != renderer.streamSource) {
					return false;
				}
			}
		}

		return true;
	}

	public final boolean isTransitioning()
	{
		int state = this.state;
		return state == 2 || state == 4 || state == 3;
	}

	public final boolean isStreamEnabled()
	{
		int state = this.state;
		if (state != 0 && state != 2 && state != 4) {
			BaseRenderer secondaryRenderer = this.secondaryRenderer;
			// In states other than 0, 2 and 4 the secondary must exist; a null one throws here.
			secondaryRenderer.getClass();
			return secondaryRenderer.renderState != 0;
		}

		return isRendererEnabled(this.primaryRenderer);
	}

	/**
	 * Acts only when the chosen side's pending flag is set, and requires that renderer to be in
	 * state 0 before resetting its input buffer, calling onStopped and clearing the flag.
	 */
	public final void disableRendererOnSwitch(boolean primary)
	{
		if (primary) {
			if (this.primaryDisablePending) {
				BaseRenderer primaryRenderer = this.primaryRenderer;
				AppHelper.checkState(primaryRenderer.renderState == 0);
				primaryRenderer.inputBuffer.reset();
				primaryRenderer.onStopped();
				this.primaryDisablePending = false;
			}
		} else if (this.secondaryDisablePending) {
			BaseRenderer secondaryRenderer = this.secondaryRenderer;
			secondaryRenderer.getClass();
			AppHelper.checkState(secondaryRenderer.renderState == 0);
			secondaryRenderer.inputBuffer.reset();
			secondaryRenderer.onStopped();
			this.secondaryDisablePending = false;
		}
	}

	/**
	 * Returns 1 when there is nothing to do or the renderer was reset, 3 after enabling the
	 * renderer on the period's stream, and 0 while a final-stream renderer is not yet ready. A
	 * null renderer or one in state 0 always returns 1.
	 */
	public final int handleTransition(BaseRenderer renderer, MediaPeriodHolder periodHolder, TrackSelectionResult selectionResult, RendererMediaClock mediaClock)
	{
		if (renderer != null && renderer.renderState != 0) {
			BaseRenderer primaryRenderer = this.primaryRenderer;
			if (renderer == primaryRenderer) {
				int state = this.state;
				if (state == 2 || state == 4) {
					return 1;
				}
			}

			if (renderer == this.secondaryRenderer && this.state == 3) {
				return 1;
			}

			int rendererIndex = this.rendererIndex;
			boolean streamChanged = renderer.streamSource != periodHolder.sampleStreams[rendererIndex];
			boolean enabled = selectionResult.isRendererEnabled(rendererIndex);
			if (!enabled || streamChanged) {
				if (!renderer.streamIsFinal) {
					PlaybackControl control = ((PlaybackControl[])selectionResult.playbackControls)[rendererIndex];
					int length;
					// The format count comes from the selection's control for this index; a null
					// control gives an empty array.
					if (control != null) {
						length = control.length();
					} else {
						length = 0;
					}

					Format[] formats = new Format[length];
					for (int i = 0; i < length; ++i) {
						control.getClass();
						formats[i] = control.getTrack(i);
					}

					ReadableSource stream = periodHolder.sampleStreams[rendererIndex];
					// The period must supply a stream at this index; a null stream throws before
					// enable.
					stream.getClass();
					renderer.enable(formats, stream, periodHolder.getRendererOffset(), periodHolder.rendererPositionUs, periodHolder.info.id);
					return 3;
				}

				// A renderer whose stream is already final is reset only once isReady returns
				// true; until then the caller gets 0.
				if (!renderer.isReady()) {
					return 0;
				}

				this.resetRenderer(renderer, mediaClock);
				// After the reset, the side is also disabled when the selection dropped it or the
				// pair is mid-transition.
				if (!enabled || this.isTransitioning()) {
					this.disableRendererOnSwitch(renderer == primaryRenderer);
					return 1;
				}
			}
		}

		return 1;
	}

	/**
	 * Completes pending disables for any side in state 0, primary first; a missing secondary is
	 * skipped.
	 */
	public final void maybeDisableRenderers()
	{
		if (!isRendererEnabled(this.primaryRenderer)) {
			this.disableRendererOnSwitch(true);
		}

		BaseRenderer secondaryRenderer = this.secondaryRenderer;
		if (secondaryRenderer != null) {
			if (secondaryRenderer.renderState != 0) {
				return;
			}

			this.disableRendererOnSwitch(false);
		}
	}

	/**
	 * Moves a renderer from state 1 to 2 and calls onDisabled. The primary is skipped while state
	 * is 4 and the secondary while state is 3. When the primary moves, the secondary is not
	 * examined in the same call.
	 */
	public final void maybeEnableRenderers()
	{
		BaseRenderer primaryRenderer = this.primaryRenderer;
		int renderState = primaryRenderer.renderState;
		if (renderState == 1 && this.state != 4) {
			AppHelper.checkState(renderState == 1);
			primaryRenderer.renderState = 2;
			primaryRenderer.onDisabled();
			return;
		}

		BaseRenderer secondaryRenderer = this.secondaryRenderer;
		if (secondaryRenderer != null) {
			int secondaryState = secondaryRenderer.renderState;
			if (secondaryState == 1 && this.state != 3) {
				AppHelper.checkState(secondaryState == 1);
				secondaryRenderer.renderState = 2;
				secondaryRenderer.onDisabled();
			}
		}
	}
}
