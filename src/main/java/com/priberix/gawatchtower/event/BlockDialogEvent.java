package com.priberix.gawatchtower.event;

/** Shows (show true) or closes the blocking update dialog. */
public class BlockDialogEvent extends GAWatchTowerBaseEvent {
    public String message;
    public boolean show;

    public BlockDialogEvent(String message, boolean show) {
        this.message = message;
        this.show = show;
    }
}
