package unnamed;

/**
 * Writes the value into one of target's four string fields, chosen by field. Any field above 2
 * writes context. Always returns Actions.DONE.
 */
public final class FieldSetter implements Callback {
  public final int field;

  public final RendererFactory target;

  @SuppressWarnings("unchecked")
  public FieldSetter(RendererFactory target, int field) {
    this.field = field;
    this.target = target;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Object invoke(Object value) {
    switch (field) {
    case 0:
      target.language = (String) value;
      return Actions.DONE;
    case 1:
      target.name = (String) value;
      return Actions.DONE;
    case 2:
      target.uri = (String) value;
      return Actions.DONE;
    default:
      target.context = (String) value;
      return Actions.DONE;
    }
  }
}
