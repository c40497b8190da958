/*
 * Holds reusable working state for processing a text: an item list, an entries list, the text, a
 * map and a token deque, plus a fixed set of uppercase abbreviations such as titles and month
 * names. reset returns every instance field to its empty start value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class NameTokenState {
    public List items = EmptyList.INSTANCE;
    public final ArrayList entries = new ArrayList();
    public String text = "";
    public final HashMap map = new HashMap();
    public final ByteBufferDeque tokenSet = new ByteBufferDeque();
    public static final Set abbreviations = UiUtils.setOf("MR", "MRS", "MS", "DR", "ST", "JR", "SR", "VS", "NO", "MT", "FT", "LT", "GEN", "SEN", "REP", "GOV", "INC", "CO", "JAN", "FEB", "AUG", "SEPT", "OCT", "NOV", "DEC");

    public final void reset() {
        this.items = EmptyList.INSTANCE;
        this.entries.clear();
        this.text = "";
        this.map.clear();
        ByteBufferDeque list = this.tokenSet;
        list.clear();
    }
}
