/*
 * Consent result from showGameProtocol: onAccept for the confirm button, onRefuse for the cancel
 * button.
 */
package com.norvomex.auth;

public interface IvyProtocolListener {
    void onAccept();
    void onRefuse();
}
