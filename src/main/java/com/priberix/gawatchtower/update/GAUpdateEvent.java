package com.priberix.gawatchtower.update;

/** What the host does after a resource is unzipped. */
public interface GAUpdateEvent {
    void refreshJs();

    void goHomepage(boolean goHome);
}
