package com.belvaren.modle;

/**
 * A district channel: a news channel (tid, cnname) of the district list.
 */
public class CityChannelBean extends NewsChannelBean {
}
