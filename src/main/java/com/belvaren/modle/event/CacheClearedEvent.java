package com.belvaren.modle.event;

/**
 * Posted when ClearCacheService has finished.
 */
public class CacheClearedEvent {

}
