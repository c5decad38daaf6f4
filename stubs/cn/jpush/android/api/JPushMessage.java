// Stand-in for the JPush SDK (cn.jpush.android, a push cloud service, not on Maven Central): the
// result of an alias operation, as handed to JPushMessageReceiver.
package cn.jpush.android.api;

public class JPushMessage {
    private final String alias;
    private final int sequence;

    public JPushMessage(String alias, int sequence) {
        this.alias = alias;
        this.sequence = sequence;
    }

    public String getAlias() {
        return alias;
    }

    public int getSequence() {
        return sequence;
    }
}
