/*
 * Immutable record of a channel group's name, label, code and entry list, kept exactly as passed
 * in.
 */
package unnamed;

import java.util.List;

public final class ChannelGroup {
  public final String code;

  public final String label;

  public final List entries;

  public final String name;

  public ChannelGroup(String name, String label, String code, List entries) {
    this.name = name;
    this.label = label;
    this.code = code;
    this.entries = entries;
  }
}
