package com.belvaren.utils;

/**
 * Status bar tinting for a screen; the settings screen keeps a field of this type and tints
 * nothing (ImmersionBar does it).
 */
public class SystemBarTintManager {
}
