package app.test.runners;

import al.g_2;
import al.j_2;

public class FilterRunner extends LazyRunner {

    private final g_2 delegate;
    private final bl.g_2 filter;

    public FilterRunner(g_2 delegate, bl.g_2 filter) {
        this.delegate = delegate;
        this.filter = filter;
    }

    @Override
    protected j_2 createRunner() {
        // LazyRunner caches the result, so the delegate is asked only once.
        j_2 runner = delegate.getRunner();
        try {
            filter.a(runner);
            return runner;
        } catch (bl.c_2 e) {
            return new wk.a_2(filter.getClass(), e);
        }
    }
}
