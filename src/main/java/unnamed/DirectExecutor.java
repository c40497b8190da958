/*
 * Executor whose kind 0 silently drops every command, while any other kind runs the command at
 * once on the calling thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor
{
    public final int kind;

    public DirectExecutor(int kind)
    {
        this.kind = kind;
    }

    private final void ignore(Runnable command)
    {
    }

    @Override
    public final void execute(Runnable command)
    {
        switch (kind)
        {
            case 0:
                return;
            default:
                command.run();
        }
    }
}
