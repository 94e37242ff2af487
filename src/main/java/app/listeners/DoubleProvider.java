/*
 * Supplies a boxed Double on demand, so implementations may return null.
 */
package app.listeners;

public interface DoubleProvider  {
    Double get();
}
