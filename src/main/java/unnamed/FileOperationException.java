package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作异常
 */
public class FileOperationException extends IOException {
    /**
     * 构造文件操作异常
     *
     * @param source      源文件
     * @param target      目标文件
     * @param description 错误描述
     */
    public FileOperationException(File source, File target,
                                  String description) {
        // The message is built before the superclass is constructed, so getMessage always holds
        // the formatted text.
        super(describe(source, target, description));
    }

    /**
     * 生成错误描述信息
     *
     * @param source      源文件
     * @param target      目标文件
     * @param description 错误描述
     * @return 格式化的错误信息
     */
    private static String describe(File source, File target,
                                   String description) {
        // Example: source a.txt, target b.txt, description exists gives "a.txt -> b.txt: exists";
        // with a null target the arrow part is omitted.
        StringBuilder msg = new StringBuilder(source.toString());
        if (target != null) {
            msg.append(" -> " + target);
        }
        msg.append(": ".concat(description));
        return msg.toString();
    }

    /**
     * 默认构造函数
     */
    public FileOperationException() {
        super();
    }

    /**
     * 构造函数，使用错误信息
     *
     * @param message 错误信息
     */
    public FileOperationException(String message) {
        super(message);
    }

    /**
     * 构造函数，使用原因异常
     *
     * @param cause 原因异常
     */
    public FileOperationException(Throwable cause) {
        super(cause);
    }
}
