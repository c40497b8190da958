package unnamed;

/** The type of AppState.state, a field the app declares and never sets or reads. */
public final class StateHolder {
}
