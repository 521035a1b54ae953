/*
 * Describes one chart attribute by its name, owning class, value type and default value, and
 * serves as a map key for attribute values.
 */
package com.soldario.aiCharts.labels;

/**
 * Key of a chart attribute with its value type and default value.
 */
public final class Attribute {
  private final String name;
  private final Class<?> owner;
  private final Class<?> type;
  /**
   * Read by attribute lookups when no value is stored for this key.
   */
  final Object defaultValue;

  private Attribute(final String name, final Class<?> owner, final Class<?> type, final Object defaultValue) {
    this.name = name;
    this.owner = owner;
    this.type = type;
    this.defaultValue = defaultValue;
  }

  public static Attribute of(final String name, final Class<?> owner, final Class<?> type, final Object defaultValue) {
    // Each call makes a new key, and equals is not overridden, so a value is found only through
    // the same instance.
    return new Attribute(name, owner, type, defaultValue);
  }

  @Override
  public final String toString() {
    // For example, "color" on ChartAttributes with Integer gives "ChartAttributes.color:Integer".
    return this.owner.getSimpleName() + "." + this.name + ":" + this.type.getSimpleName();
  }
}
