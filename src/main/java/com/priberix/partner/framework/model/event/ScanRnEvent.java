/*
 * Carries one flag through EventBus; the public field stays writable after construction.
 */
package com.priberix.partner.framework.model.event;

/** Opens or closes the scan panel of the RN scan page in front. */
public class ScanRnEvent extends BaseEvent {
    public boolean isOpenScan;

    public ScanRnEvent(boolean isOpenScan) {
        this.isOpenScan = isOpenScan;
    }
}
