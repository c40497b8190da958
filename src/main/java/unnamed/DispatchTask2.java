/*
 * Runs one of four actions chosen by `type` on the receiver stored by BaseCallback. Types 0 and 1
 * check whether the main player's server also feeds a split or multi-view window opened within the
 * last 10000 ms of elapsedRealtime, and if so register the server as single-connection and show an
 * error in those windows; both return Unit.INSTANCE. Types 2 and 3 return the text read from the
 * receiver.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

/**
 * 按 type 执行的任务。0、1：主播放器所在服务器上有 10 秒内新开的同播窗口时，
 * 记录该服务器只许单连接并关闭这些窗口；2、3：读取规则文本。
 */
public final class DispatchTask2 extends BaseCallback implements Task2 {
    public final int type;

    public DispatchTask2(int argCount, Object receiver, Class<?> paramStringType, String displayName, String method, int type) {
        super(argCount, receiver, paramStringType, displayName, method);
        this.type = type;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        Object receiver = this.receiver;
        // Any type other than 0 to 2 falls to the default branch and is treated as RewriteRules.
        switch (type) {
            case 0:
                MultiViewManager manager = (MultiViewManager) receiver;
                String server = manager.player.getServer();
                if (server != null) {
                    long now = SystemClock.elapsedRealtime();
                    ArrayList windows = manager.windowList;

                    // Collects every window whose urlKey equals the main player's server.
                    ArrayList result = new ArrayList();
                    for (Object window : windows) {
                        if (StringUtils3.areEqual(((PlaybackOverlay) window).urlKey, server)) {
                            result.add(window);
                        }
                    }
                    if (!result.isEmpty()) {
                        boolean recent = false;
                        for (Object window2 : result) {
                            // Times come from elapsedRealtime in milliseconds; a window started at
                            // 50000 checked at 58000 is 8000 old and counts as recent.
                            if (now - ((PlaybackOverlay) window2).startedAt <= 10000) {
                                recent = true;
                                break;
                            }
                        }
                        // If any matching window is recent, every matching window is failed,
                        // including older ones.
                        if (recent) {
                            SingleConnectionRegistry.register(server, "多屏同播另开窗口后主画面被断开", false);
                            for (Object window3 : result) {
                                manager.failWindow((PlaybackOverlay) window3, Localizer.format("这台服务器只许 1 个连接，不能同屏播放", new Object[0]));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                SplitScreenController controller = (SplitScreenController) receiver;
                String server2 = controller.mainPlayer.getServer();
                if (server2 != null) {
                    PlayerOverlay pane = controller.pane;
                    if (pane != null) {
                        // Type 1 has a single pane: its title is compared with the server and its
                        // seekPosition is used as the start time in the 10000 ms check.
                        if (Comparisons.areEqual(pane.title, server2)) {
                            if (SystemClock.elapsedRealtime() - pane.seekPosition <= 10000) {
                                SingleConnectionRegistry.register(server2, "双屏同播另开窗口后主画面被断开", false);
                                SplitScreenController.showPaneError(pane, Localizer.format("这台服务器只许 1 个连接，不能同屏播放", new Object[0]));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                return ((HeaderRules) receiver).readRulesText();
            default:
                return ((RewriteRules) receiver).readRewriteText();
        }
    }
}
