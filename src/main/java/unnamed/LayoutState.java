package unnamed;

/**
 * What a list's scrollbar maths reads of the list's current state: how many items it has.
 */
public interface LayoutState {
    int getItemCount();
}
