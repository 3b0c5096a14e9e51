/*
 * Adapts Android Handler delivery: each Message handled on this handler's looper is copied field
 * by field into a new HandlerMessage and passed to the subclass's handlerMessage, so subclasses
 * never touch Message directly.
 */
package cn.ixtato.app.baselib.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 重写系统handleMessage处理，转换为HandlerMessage后回调handlerMessage
 */
public abstract   class  HandlerListener extends Handler {

    public HandlerListener() {
        super();
    }

    public HandlerListener(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HandlerMessage handlerMessage = new HandlerMessage();
        handlerMessage.what=msg.what;
        handlerMessage.obj=msg.obj;
        handlerMessage.arg1=msg.arg1;
        // whatTag takes arg1, so in every delivered HandlerMessage whatTag equals arg1.
        handlerMessage.whatTag=msg.arg1;
        handlerMessage.arg2=msg.arg2;
        handlerMessage(handlerMessage);

    }

    public abstract void handlerMessage(HandlerMessage msg);
}
