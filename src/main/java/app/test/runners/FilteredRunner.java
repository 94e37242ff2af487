package app.test.runners;

import al.g_2;
import al.j_2;

public final class FilteredRunner extends g_2 {

    private final g_2 delegate;
    private final bl.a_2 filter;

    public FilteredRunner(g_2 delegate, bl.a_2 filter) {
        this.delegate = delegate;
        this.filter = filter;
    }

    @Override
    public j_2 getRunner() {
        try {
            j_2 runner = delegate.getRunner();
            // The filter is applied to the delegate's result, and that same object is returned.
            filter.apply(runner);
            return runner;
        } catch (bl.d_2 e) {
            return new wk.a_2(
                    bl.a_2.class,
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
