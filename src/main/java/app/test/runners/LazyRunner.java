/*
 * Caches the runner from createRunner using double-checked locking. The volatile field makes the
 * runner visible to other threads, and the lock stops concurrent first calls from building it
 * twice. A null result is not cached, so createRunner runs again on the next call.
 */
package app.test.runners;

import org.junit.runner.Request;
import org.junit.runner.Runner;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

abstract class LazyRunner extends Request {

    private final Lock lock = new ReentrantLock();
    private volatile Runner runner;

    protected abstract Runner createRunner();

    @Override
    public final Runner getRunner() {
        if (runner == null) {
            lock.lock();
            try {
                if (runner == null) {
                    runner = createRunner();
                }
            } finally {
                lock.unlock();
            }
        }
        return runner;
    }
}
