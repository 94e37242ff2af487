package app.test.runners;

import al.c_2;
import al.g_2;
import al.j_2;

import bl.i_2;

import java.util.Comparator;

public class SortingRunner extends g_2 {

    private final g_2 delegate;
    private final Comparator<c_2> comparator;

    public SortingRunner(g_2 delegate, Comparator<c_2> comparator) {
        this.delegate = delegate;
        this.comparator = comparator;
    }

    @Override
    public j_2 getRunner() {
        // Nothing is cached, so each call fetches from the delegate again and sorts that fresh
        // result.
        j_2 runner = delegate.getRunner();
        new i_2(comparator).a(runner);
        return runner;
    }
}
