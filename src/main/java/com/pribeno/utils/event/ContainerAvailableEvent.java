package com.pribeno.utils.event;

/**
 * Posted on EventBus when a remote-config container becomes available.
 */
public class ContainerAvailableEvent {
}
