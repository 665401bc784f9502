/*
 * Immutable pair of a column name and its type name for a user-defined type, with a readable and a
 * compact text form.
 */
package com.jaltatia.cas.upgrade.step;

/**
 * Class to represent column definition in a user defined type. Contains
 * - column name, type
 *
 */
public class UDTTypeColumnDefinition {

  private final String name;
  private final String type;

  public UDTTypeColumnDefinition(final String name, final String udtTypeName) {
    super();
    this.name = name;
    this.type = udtTypeName;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  @Override
  public String toString() {
    final StringBuilder str = new StringBuilder();
    str.append("column name: ").append(name).append(" of type ").append(type);
    return str.toString();
  }

  /**
   * Example: name id and type int give "id int", against "column name: id of type int" from
   * toString.
   */
  public String toShortString() {
    final StringBuilder str = new StringBuilder();
    str.append(name).append(" ").append(type);
    return str.toString();
  }
}
