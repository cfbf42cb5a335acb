/*
 * Declares a one-method test that takes a value and returns a boolean.
 */
package app.flow;

public interface Predicate<T> {
    public boolean test(T t);
}
