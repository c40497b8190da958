/*
 * Fans adapter data-change notifications out to every registered observer's ItemListView, walking
 * the observer list from last to first, and each dispatch first calls assertNotLayingOut on the
 * view. A full change marks the view's state as structurally changed and requests a layout.
 * Item-level changes instead append an op to the view's UpdateOpQueue and OR the same type bit
 * into opTypes. They call triggerUpdate only when that op is the first one queued.
 */
package unnamed;

import android.database.Observable;

import java.util.ArrayList;

public final class AdapterDataObservable extends Observable<ViewObserver>
{
	public final void dispatchChanged()
	{
		for (int i = mObservers.size() - 1; i >= 0; --i) {
			ItemListView view = mObservers.get(i).view;
			view.assertNotLayingOut(null);
			view.state.structureChanged = true;
			view.markDataSetChanged(true);
			// Layout is requested here only when no ops are queued; with ops pending, no layout
			// request is made by this call.
			if (!view.updateOps.hasPending()) {
				view.requestLayout();
			}
		}
	}

	public final void dispatchItemMoved(int fromPosition, int toPosition)
	{
		for (int i = mObservers.size() - 1; i >= 0; --i) {
			ViewObserver observer = mObservers.get(i);
			ItemListView view = observer.view;
			view.assertNotLayingOut(null);
			UpdateOpQueue updateOps = view.updateOps;
			ArrayList pendingOps = (ArrayList)updateOps.pendingOps;
			// A move onto the same position queues no op and schedules nothing.
			if (fromPosition != toPosition) {
				pendingOps.add(updateOps.obtainOp(8, fromPosition, toPosition, null));
				updateOps.opTypes |= 8;
				// only the first queued op schedules processing
				if (pendingOps.size() == 1) {
					observer.triggerUpdate();
				}
			}
		}
	}

	public final void dispatchItemRangeInserted(int positionStart, int itemCount)
	{
		for (int i = mObservers.size() - 1; i >= 0; --i) {
			ViewObserver observer = mObservers.get(i);
			ItemListView view = observer.view;
			view.assertNotLayingOut(null);
			UpdateOpQueue updateOps = view.updateOps;
			ArrayList pendingOps = (ArrayList)updateOps.pendingOps;
			// A count of zero or less queues nothing.
			if (itemCount >= 1) {
				pendingOps.add(updateOps.obtainOp(4, positionStart, itemCount, null));
				updateOps.opTypes |= 4;
				if (pendingOps.size() == 1) {
					observer.triggerUpdate();
				}
			}
		}
	}

	public final void dispatchItemChanged(int position)
	{
		for (int i = mObservers.size() - 1; i >= 0; --i) {
			ViewObserver observer = mObservers.get(i);
			ItemListView view = observer.view;
			view.assertNotLayingOut(null);
			UpdateOpQueue updateOps = view.updateOps;
			ArrayList pendingOps = (ArrayList)updateOps.pendingOps;
			pendingOps.add(updateOps.obtainOp(1, position, 1, null));
			updateOps.opTypes |= 1;
			if (pendingOps.size() == 1) {
				observer.triggerUpdate();
			}
		}
	}

	/**
	 * Only a position is taken, so the queued op always has a count of 1 and type bit 2.
	 */
	public final void dispatchItemRangeChanged(int position)
	{
		for (int i = mObservers.size() - 1; i >= 0; --i) {
			ViewObserver observer = mObservers.get(i);
			ItemListView view = observer.view;
			view.assertNotLayingOut(null);
			UpdateOpQueue updateOps = view.updateOps;
			ArrayList pendingOps = (ArrayList)updateOps.pendingOps;
			pendingOps.add(updateOps.obtainOp(2, position, 1, null));
			updateOps.opTypes |= 2;
			if (pendingOps.size() == 1) {
				observer.triggerUpdate();
			}
		}
	}
}
