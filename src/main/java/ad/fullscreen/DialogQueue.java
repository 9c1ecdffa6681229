package ad.fullscreen;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/**
 * 弹窗控制
 */
public class DialogQueue
{
    private static Queue<Dialog>    queue   = new LinkedList<>();
    private static Dialog           current = null;
    private static Stack<Dialog>    stack   = new Stack<>();

    /**
     * Setting current to null lets the next showNext call display a waiting dialog.
     */
    public static Dialog setCurrent(Dialog dialog)
    {
        current = dialog;
        return dialog;
    }

    /**
     * Shows dialogs one at a time in arrival order. Passing null only advances the queue. Each
     * dismissal clears current and shows the next queued dialog, or else the next stacked one, so
     * replacing the dismiss listener elsewhere breaks the chain.
     */
    public static void showNextQueued(Dialog dialog)
    {
        if(dialog != null)
            queue.offer(dialog);
        // 当前有弹窗正在显示时，先加入队列等待
        if(current == null)
        {
            current = queue.poll();
            if(current != null)
            {
                current.show();
                current.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        setCurrent(null);
                        showNextQueued(null);
                        showNextStacked(null);
                    }
                });
            }
        }
    }

    /**
     * Same as showNextQueued, but last in, first out: the most recently pushed waiting dialog is
     * shown next; once the stack is empty, a dismissal shows the next queued dialog.
     */
    public static void showNextStacked(Dialog dialog)
    {
        if(dialog != null)
            stack.push(dialog);
        // 当前有弹窗正在显示时，先入栈等待
        if(current == null)
        {
            // 空了
            if(stack.empty())
                return;
            current = stack.pop();
            if(current != null)
            {
                current.show();
                current.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        setCurrent(null);
                        showNextStacked(null);
                        showNextQueued(null);
                    }
                });
            }
        }
    }
}
