/*
 * Predicate deciding whether a needle string matches a haystack string.
 */
package app.ui;

public interface StringMatcher {
    boolean matches(String needle, String haystack);
}
