/*
 * Keeps a LinkedHashMap whose entry cap and accepted types depend on kind. Lookups and removals
 * first check the key, and in some methods the value, against the types kind allows; a mismatch
 * answers false, null or the given default without reaching the map, so it never changes access
 * order. After each insertion LinkedHashMap asks removeEldestEntry whether to drop its eldest
 * entry, which caps the size per kind. Kind 2 and any kind above 5 take the unchecked default
 * branch in lookups.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Size-bounded {@link LinkedHashMap}; {@code kind} selects the accepted key and value types and
 * the maximum number of entries.
 */
public final class BoundedLruMap extends LinkedHashMap {

  /**
   * Fixed at construction: 0 maps String to Integer, 1 String or null to List, 3 String to
   * AuthInfo or null, 4 String to DigestChallenge, 5 Integer to List; any other kind is untyped.
   */
  public final int kind;

  /**
   * With accessOrder true, get and put move an entry to the end, so the eldest one dropped on
   * overflow is the least recently used; with false it is the first inserted.
   */
  public BoundedLruMap(int initialCapacity, float loadFactor, boolean accessOrder, int n) {
    super(initialCapacity, loadFactor, accessOrder);
    this.kind = n;
  }

  /**
   * Only kind 1 accepts a null key here; for kinds 0, 3 and 4 a null or non-String key answers
   * false.
   */
  @Override
  public boolean containsKey(Object key) {
    switch (kind) {
      case 0:
        if (key instanceof String) {
          return super.containsKey((String) key);
        }
        return false;
      case 1:
        if (key == null || (key instanceof String)) {
          return super.containsKey((String) key);
        }
        return false;
      case 3:
        if (key instanceof String) {
          return super.containsKey((String) key);
        }
        return false;
      case 4:
        if (key instanceof String) {
          return super.containsKey((String) key);
        }
        return false;
      case 5:
        if (key instanceof Integer) {
          return super.containsKey((Integer) key);
        }
        return false;
      default:
        return super.containsKey(key);
    }
  }

  /**
   * Kind 3 alone accepts null as a value to look for, matching its nullable AuthInfo entries.
   */
  @Override
  public boolean containsValue(Object value) {
    switch (kind) {
      case 0:
        if (value instanceof Integer) {
          return super.containsValue((Integer) value);
        }
        return false;
      case 1:
        if (value instanceof List) {
          return super.containsValue(value);
        }
        return false;
      case 3:
        if (value == null || (value instanceof AuthInfo)) {
          return super.containsValue((AuthInfo) value);
        }
        return false;
      case 4:
        if (value instanceof DigestChallenge) {
          return super.containsValue((DigestChallenge) value);
        }
        return false;
      case 5:
        if (value instanceof List) {
          return super.containsValue(value);
        }
        return false;
      default:
        return super.containsValue(value);
    }
  }

  /**
   * A mistyped key returns null just as a missing one does, so null does not tell a type mismatch
   * from an absent key.
   */
  @Override
  public Object get(Object key) {
    switch (kind) {
      case 0:
        if (key instanceof String) {
          return (Integer) super.get((String) key);
        }
        return null;
      case 1:
        if (key == null || (key instanceof String)) {
          return (List) super.get((String) key);
        }
        return null;
      case 3:
        if (key instanceof String) {
          return (AuthInfo) super.get((String) key);
        }
        return null;
      case 4:
        if (key instanceof String) {
          return (DigestChallenge) super.get((String) key);
        }
        return null;
      case 5:
        if (key instanceof Integer) {
          return (List) super.get((Integer) key);
        }
        return null;
      default:
        return super.get(key);
    }
  }

  /**
   * On the typed branch defaultValue is cast to the kind's value type, so it must be of that type;
   * a mistyped key returns defaultValue unchanged.
   */
  @Override
  public Object getOrDefault(Object key, Object defaultValue) {
    switch (kind) {
      case 0:
        if (key instanceof String) {
          return (Integer) super.getOrDefault((String) key, (Integer) defaultValue);
        }
        return defaultValue;
      case 1:
        if (key == null || (key instanceof String)) {
          return (List) super.getOrDefault((String) key, (List) defaultValue);
        }
        return defaultValue;
      case 3:
        if (key instanceof String) {
          return (AuthInfo) super.getOrDefault((String) key, (AuthInfo) defaultValue);
        }
        return defaultValue;
      case 4:
        if (key instanceof String) {
          return (DigestChallenge) super.getOrDefault((String) key, (DigestChallenge) defaultValue);
        }
        return defaultValue;
      case 5:
        if (key instanceof Integer) {
          return (List) super.getOrDefault((Integer) key, (List) defaultValue);
        }
        return defaultValue;
      default:
        return super.getOrDefault(key, defaultValue);
    }
  }

  /**
   * Both key and value must pass the kind's types, else nothing is removed and false comes back;
   * kind 3 also allows removing an entry whose value is null.
   */
  @Override
  public boolean remove(Object key, Object value) {
    switch (kind) {
      case 0:
        if (key instanceof String) {
          return value instanceof Integer ? super.remove((String) key, (Integer) value) : false;
        }
        return false;
      case 1:
        if (key == null || (key instanceof String)) {
          return value instanceof List ? super.remove((String) key, (List) value) : false;
        }
        return false;
      case 3:
        if (key instanceof String) {
          if (value == null || (value instanceof AuthInfo)) {
            return super.remove((String) key, (AuthInfo) value);
          }
          return false;
        }
        return false;
      case 4:
        if (key instanceof String) {
          return value instanceof DigestChallenge ? super.remove((String) key, (DigestChallenge) value) : false;
        }
        return false;
      case 5:
        if (key instanceof Integer) {
          return value instanceof List ? super.remove((Integer) key, (List) value) : false;
        }
        return false;
      default:
        return super.remove(key, value);
    }
  }

  /**
   * LinkedHashMap calls this after each put and drops the eldest entry when it returns true.
   * Example: a kind 3 map holding 16 entries takes a 17th, size() is 17 > 16, so the eldest leaves
   * and 16 remain. Kind 5 and unknown kinds share the bound of 24.
   */
  @Override
  public final boolean removeEldestEntry(Map.Entry entry) {
    switch (kind) {
      case 0:
        return super.size() > 4096;
      case 1:
        return super.size() > 24;
      case 2:
        // Kind 2 keeps at most 4 entries; size() here counts the same entries as super.size().
        return this.size() > 4;
      case 3:
        return super.size() > 16;
      case 4:
        return super.size() > 16;
      default:
        return super.size() > 24;
    }
  }

  /**
   * Same key checks as get; a mistyped key removes nothing and returns null.
   */
  @Override
  public Object remove(Object key) {
    switch (kind) {
      case 0:
        if (key instanceof String) {
          return (Integer) super.remove((String) key);
        }
        return null;
      case 1:
        if (key == null || (key instanceof String)) {
          return (List) super.remove((String) key);
        }
        return null;
      case 3:
        if (key instanceof String) {
          return (AuthInfo) super.remove((String) key);
        }
        return null;
      case 4:
        if (key instanceof String) {
          return (DigestChallenge) super.remove((String) key);
        }
        return null;
      case 5:
        if (key instanceof Integer) {
          return (List) super.remove((Integer) key);
        }
        return null;
      default:
        return super.remove(key);
    }
  }
}
