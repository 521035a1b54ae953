/*
 * PanState.setModes stores NONE or PANNING in mode, and PAGE or NONE in pageMode.
 */
package com.ixnedex.trueweathercities;

public enum PanMode {
    NONE, PAGE, PANNING
}
