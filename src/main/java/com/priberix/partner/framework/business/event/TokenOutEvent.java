package com.priberix.partner.framework.business.event;

import com.priberix.gawatchtower.event.GAWatchTowerBaseEvent;

/** Posted when the server says the user's token is no longer valid; pages reload after the next login. */
public class TokenOutEvent extends GAWatchTowerBaseEvent {
}
