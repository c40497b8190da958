package unnamed;

/** The case number of each TrialState in MainActivity.showProNotice: its ordinal plus one. */
public final class TrialStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$TrialState;

    static {
        TrialState[] states = TrialState.values();
        $SwitchMap$unnamed$TrialState = new int[states.length];
        for (TrialState state : states) {
            $SwitchMap$unnamed$TrialState[state.ordinal()] = state.ordinal() + 1;
        }
    }

    private TrialStateSwitchMap() {
    }
}
