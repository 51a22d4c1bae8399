/*
 * Stand-in for vivo's union SDK, the channel's sign-in and billing service, which no registry
 * serves. It lets the project's code run; it is not the service. See README.md.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
