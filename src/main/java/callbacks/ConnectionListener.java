package callbacks;

/**
 * Result of a client's connection to a host. The connecting thread reports onConnected and
 * onError, which reach the screen's onSuccess and onConnectionCancel.
 */
public abstract class ConnectionListener {

    public abstract void onSuccess();

    public abstract void onConnectionCancel(String errorString);

    public void onConnected() {
        onSuccess();
    }

    public void onError(String message) {
        onConnectionCancel(message);
    }
}
