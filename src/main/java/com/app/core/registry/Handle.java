/*
 * Empty marker type; Registry.snapshot returns its entries as Handle arrays.
 */
package com.app.core.registry;

public interface Handle {
}
