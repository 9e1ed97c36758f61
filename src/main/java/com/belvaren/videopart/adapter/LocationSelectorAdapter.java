/*
 * Declares a class with no members, holding no state and doing nothing.
 */
package com.belvaren.videopart.adapter;

public class LocationSelectorAdapter {
}
