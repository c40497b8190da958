/*
 * An IOException with one fixed, localized message and no other state.
 */
package unnamed;

import java.io.IOException;

public final class FreeLimitException extends IOException {
   public FreeLimitException() {
      super("免费版空白配置最多 10 个频道，更多需 Pro");
   }
}
