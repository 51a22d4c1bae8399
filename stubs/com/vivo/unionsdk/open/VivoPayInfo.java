/*
 * Stand-in for vivo's union SDK, the channel's sign-in and billing service, which no registry
 * serves. It lets the project's code run; it is not the service. See README.md.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/**
 * An order's fields and their signature, as the service receives them.
 */
public class VivoPayInfo {
    private final Map<String, String> params;
    private final String signature;

    public VivoPayInfo(Map<String, String> params, String signature) {
        this.params = params;
        this.signature = signature;
    }

    public String getCpOrderNumber() {
        return params.get("cpOrderNumber");
    }
}
