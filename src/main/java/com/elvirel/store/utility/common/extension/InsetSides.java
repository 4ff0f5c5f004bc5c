/*
 * Enumerates the four sides: left, right, top and bottom.
 */
package com.elvirel.store.utility.common.extension;

public enum InsetSides {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM;
}
