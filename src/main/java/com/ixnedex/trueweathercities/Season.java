/*
 * Lists four seasons plus UNKNOWN; each ordinal indexes the sky fader's palette array.
 */
package com.ixnedex.trueweathercities;

public enum Season {
    SPRING,
    SUMMER,
    AUTUMN,
    WINTER, 
    UNKNOWN
}
