/*
 * A no-argument callback; failure has no method here.
 */
package app.common.base.listener.callback;

/**
 * Told when an action (e.g. the voice password of a red packet) succeeded.
 */
public interface SuccessListener {
    void onSuccess();
}
