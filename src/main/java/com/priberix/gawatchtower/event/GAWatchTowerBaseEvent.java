package com.priberix.gawatchtower.event;

/** Base of the update events posted on EventBus. */
public class GAWatchTowerBaseEvent {
}
