// Stand-in backend for the shopping app (stubs/server): the business-error exception (answered as state/msg; thrown by State's test methods too).
package stubs.server;

/** A business error: answered as {"data":{"state":"1","msg":...}} (the state may differ). */
public final class Fail extends RuntimeException {
    public final String state;

    Fail(String msg) {
        this("1", msg);
    }

    Fail(String state, String msg) {
        super(msg, null, false, false);
        this.state = state;
    }
}
