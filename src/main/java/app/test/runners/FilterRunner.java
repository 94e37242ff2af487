/*
 * Builds the delegate request's runner on first use and applies the filter to it, with LazyRunner
 * caching the result. If the filter leaves no tests, an ErrorReportingRunner for the filter's
 * class and the NoTestsRemainException is cached instead.
 */
package app.test.runners;

import org.junit.runner.Request;
import org.junit.runner.Runner;

public class FilterRunner extends LazyRunner {

    private final Request delegate;
    private final org.junit.runner.manipulation.Filter filter;

    public FilterRunner(Request delegate, org.junit.runner.manipulation.Filter filter) {
        this.delegate = delegate;
        this.filter = filter;
    }

    @Override
    protected Runner createRunner() {
        Runner runner = delegate.getRunner();
        try {
            filter.apply(runner);
            return runner;
        } catch (org.junit.runner.manipulation.NoTestsRemainException e) {
            return new org.junit.internal.runners.ErrorReportingRunner(filter.getClass(), e);
        }
    }
}
