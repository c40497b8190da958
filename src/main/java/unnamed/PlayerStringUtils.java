package unnamed;

import java.util.ArrayList;

/**
 * String helpers of the player: u adds a label and value row, e appends a number to a text, m
 * gives the keys of several fields.
 */
public abstract class PlayerStringUtils extends CommonUtils {

    public static void u(String label, String value, ArrayList rows) {
        addPair(label, value, rows);
    }

    public static String e(String text, int number) {
        return text + number;
    }

    /** The key of each field number, as MediaEngineUtil.C writes it. */
    public static String[] m(int... fields) {
        String[] keys = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            keys[i] = MediaEngineUtil.C(fields[i]);
        }
        return keys;
    }
}
