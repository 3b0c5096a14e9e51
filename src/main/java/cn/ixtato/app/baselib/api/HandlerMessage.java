/*
 * Mutable holder that HandlerListener fills from each Android Message before its callback.
 */
package cn.ixtato.app.baselib.api;

public class HandlerMessage {
    public int arg1;
    public int arg2;
    public Object obj;
    public  int what;
    public  int whatTag;

}
