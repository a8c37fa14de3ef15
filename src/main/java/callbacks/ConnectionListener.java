/*
 * Both methods are abstract, so every listener must handle both the success and the failure with
 * its message.
 */
package callbacks;

/**
 * Result of a client's connection to a host, which the connecting thread reports through
 * onConnected or onError.
 */
public abstract class ConnectionListener {

    public abstract void onConnected();

    public abstract void onError(String message);
}
