/*
 * Sorts the delegate request's runner in place with the given comparator on every getRunner call,
 * with no caching. The same runner object the delegate returned is handed back after sorting.
 */
package app.test.runners;

import org.junit.runner.Description;
import org.junit.runner.Request;
import org.junit.runner.Runner;

import org.junit.runner.manipulation.Sorter;

import java.util.Comparator;

public class SortingRunner extends Request {

    private final Request delegate;
    private final Comparator<Description> comparator;

    public SortingRunner(Request delegate, Comparator<Description> comparator) {
        this.delegate = delegate;
        this.comparator = comparator;
    }

    @Override
    public Runner getRunner() {
        Runner runner = delegate.getRunner();
        new Sorter(comparator).apply(runner);
        return runner;
    }
}
