package unnamed;

/** A test run without arguments (a Task2 answering a Boolean), under the name the guide loader calls. */
public interface CheckFn extends Task2 {
    default Object check() {
        return invoke();
    }
}
