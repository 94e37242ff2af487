/*
 * Builds the runner for testClass with JUnit's default builder chain, swapping in a suite-method
 * builder that can skip the class itself. LazyRunner builds the runner once and caches it.
 * safeRunnerForClass turns build errors into an error-reporting runner.
 */
package app.test.runners;

import org.junit.runner.Runner;

import org.junit.internal.builders.AllDefaultPossibilitiesBuilder;
import org.junit.internal.builders.SuiteMethodBuilder;
import org.junit.runners.model.RunnerBuilder;

public class SelfExcludingSuite extends LazyRunner {

    private final Class<?> testClass;
    private final boolean includeSelf;

    public SelfExcludingSuite(Class<?> testClass) {
        this(testClass, /*includeSelf*/ true);
    }

    public SelfExcludingSuite(Class<?> testClass, boolean includeSelf) {
        this.testClass = testClass;
        this.includeSelf = includeSelf;
    }

    @Override
    protected Runner createRunner() {
        return new SuiteBuilder().safeRunnerForClass(testClass);
    }

    private class ExcludingBuilder extends SuiteMethodBuilder {

        @Override
        public Runner runnerForClass(Class<?> testClass) throws Throwable {
            // Returning null hands the class on to the later builders in the chain, so when
            // includeSelf is false the class's own suite() method is not used for it.
            if (testClass == SelfExcludingSuite.this.testClass
                    && !SelfExcludingSuite.this.includeSelf) {
                return null;
            } else {
                return super.runnerForClass(testClass);
            }
        }
    }

    private class SuiteBuilder extends AllDefaultPossibilitiesBuilder {

        @Override
        protected RunnerBuilder suiteMethodBuilder() {
            return new ExcludingBuilder();
        }
    }
}
