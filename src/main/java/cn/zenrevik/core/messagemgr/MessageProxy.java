package cn.zenrevik.core.messagemgr;

/**
 * A Caller whose body takes the observer as a parameter: call(obj) receives each observer of the
 * message in turn and casts it itself.
 */
public abstract class MessageProxy extends MessageManager.Caller {
    public abstract void call(Object obj);

    @Override
    public void call() {
        call(ob);
    }
}
