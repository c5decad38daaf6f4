package com.priberix.partner.framework.model.event;

/** Base of the framework's own EventBus events that RN pages hear. */
public class BaseEvent {
}
