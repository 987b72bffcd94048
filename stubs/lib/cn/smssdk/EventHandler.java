// Stand-in for SMSSDK (MobTech): the event callback the app subclasses; written from the app's calls.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
