package unnamed;

/**
 * Writes the value into one of target's four string fields, chosen by field. Any field above 2
 * writes context. Always returns Unit.INSTANCE.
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
      return Unit.INSTANCE;
    case 1:
      target.name = (String) value;
      return Unit.INSTANCE;
    case 2:
      target.uri = (String) value;
      return Unit.INSTANCE;
    default:
      target.context = (String) value;
      return Unit.INSTANCE;
    }
  }
}
