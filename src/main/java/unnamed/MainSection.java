/*
 * Seven named sections; declaration order fixes each ordinal and the values() order.
 */
package unnamed;

public enum MainSection {
   PROFILES,
   PLAYLIST,
   FAVORITES,
   EPG,
   EPG_STATUS,
   LAST_PLAYED,
   LICENSE;

}
