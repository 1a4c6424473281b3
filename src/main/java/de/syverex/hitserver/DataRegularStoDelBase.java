/*
 * Common type of the rule holders; every subclass must supply its own toString.
 */
package de.syverex.hitserver;

public abstract class DataRegularStoDelBase
{
  @Override
  public abstract String toString();
}
