/*
 * Declares an empty, package-private final class with no fields or methods.
 */
package com.soldario.aiCharts.labels;

final class AlignmentSwitchMap {
}
