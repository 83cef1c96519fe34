/*
 * Receives script messages from the Cocos JsbBridge, finds the listener registered for the message
 * type, and sends the listener's result back to script under its callback key. Types with no bound
 * listener are logged and ignored.
 */
package cocos.bridge;

import android.content.Context;

import com.cocos.lib.JsbBridge;
import com.cocos.utils.JsbEventListenerManager;
import com.cocos.utils.base.IEventListener;

public final class ScriptEventHandler implements JsbBridge.ICallback
{
  public final Context context;

  public ScriptEventHandler(Context context)
  {
    this.context = context;
  }

  @Override
  public final void onScript(String type, String content)
  {
    System.out.println("事件回调：" + type + ">>>" + content);
    IEventListener listener = JsbEventListenerManager.instance().getEventListener(type);

    if (listener == null) {
      System.out.println("事件回调：事件未绑定" + type + ">>>" + listener);
      return;
    }
    JsbBridge.sendToScript(listener.getCallbackKey(), listener.handle(context, content));
  }
}
