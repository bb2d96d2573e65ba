/*
 * Callback contract reporting whether an in-app review succeeded or failed.
 */
package custom;

public interface ListenerInappreview {
    public void onSuccess();
    public void onFailure();
}
