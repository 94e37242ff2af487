package app.test.runners;

import al.g_2;
import al.j_2;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

abstract class LazyRunner extends g_2 {

    private final Lock lock = new ReentrantLock();
    /**
     * Volatile, so the unlocked first check sees a runner stored by another thread.
     */
    private volatile j_2 runner;

    protected abstract j_2 createRunner();

    @Override
    public final j_2 getRunner() {
        if (runner == null) {
            lock.lock();
            try {
                // Checked again under the lock so createRunner runs at most once, unless it
                // returns null, in which case the next call tries again.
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
