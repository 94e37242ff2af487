/*
 * Applies the filter to the delegate request's runner every time getRunner is called, with no
 * caching. When no tests remain, it returns an ErrorReportingRunner whose message names the
 * filter's description and the delegate's toString.
 */
package app.test.runners;

import org.junit.runner.Request;
import org.junit.runner.Runner;

public final class FilteredRunner extends Request {

    private final Request delegate;
    private final org.junit.runner.manipulation.Filter filter;

    public FilteredRunner(Request delegate, org.junit.runner.manipulation.Filter filter) {
        this.delegate = delegate;
        this.filter = filter;
    }

    @Override
    public Runner getRunner() {
        try {
            Runner runner = delegate.getRunner();
            filter.apply(runner);
            return runner;
        } catch (org.junit.runner.manipulation.NoTestsRemainException e) {
            // The error is reported against the Filter class itself, not the concrete filter's
            // class, and the exception is built here instead of the one that was caught.
            return new org.junit.internal.runners.ErrorReportingRunner(
                    org.junit.runner.manipulation.Filter.class,
                    new Exception(
                            String.format(
                                    "No tests found matching %s from %s",
                                    this.filter.describe(),
                                    this.delegate.toString()
                            )
                    )
            );
        }
    }
}
