package unnamed;

/** A variable that code in a nested block can change: its element. */
public final class KtObjectRef {
    public Object element;
}
