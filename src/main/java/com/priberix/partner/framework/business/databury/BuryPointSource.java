/*
 * A one-field holder whose toString shows tpc, as in BuryPointSource{tpc='x'}.
 */
package com.priberix.partner.framework.business.databury;

/** Where the user came from: the page's source code (tpc). */
public class BuryPointSource {
    public String tpc;

    @Override
    public String toString() {
        return "BuryPointSource{tpc='" + tpc + "'}";
    }
}
