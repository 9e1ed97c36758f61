package com.belvaren.modle.event;

/**
 * The district channel was found.
 */
public class LocationGetEvent {

}
