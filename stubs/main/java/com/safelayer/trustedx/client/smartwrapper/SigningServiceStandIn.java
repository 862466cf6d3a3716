/*
 * Stand-in for the remote signing service (not the client): answers a SmartSignRequest in-process.
 */
package com.safelayer.trustedx.client.smartwrapper;

final class SigningServiceStandIn {

    private SigningServiceStandIn() {
    }

    static SmartSignResponse process(SmartSignRequest request) {
        throw new UnsupportedOperationException("signing stand-in not written yet");
    }
}
