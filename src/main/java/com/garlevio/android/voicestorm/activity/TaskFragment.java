/*
 * Runs work at once while the fragment has an activity and otherwise queues it. The queue is
 * drained on attach and after activity creation, and discarded on destroy.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

public abstract class TaskFragment extends HelperFragment {
    protected List<Runnable> pendingTasks = new LinkedList<>();

    /**
     * Removes the head under the lock but runs it outside, so other threads can add tasks while
     * one runs, and tasks queued during the loop are picked up before it ends.
     */
    private Runnable pollTask() {
        synchronized (pendingTasks) {
            if (!pendingTasks.isEmpty())
                return pendingTasks.remove(0);
        }
        return null;
    }

    public void runOrQueue(Runnable runnable) {
        if (getActivity() != null) {
            runnable.run();
        } else {
            synchronized (pendingTasks) {
                pendingTasks.add(runnable);
            }
        }
    }

    protected void runPendingTasks() {
        Runnable runnable;
        do {
            runnable = pollTask();
            if (runnable != null)
                runnable.run();
        } while (runnable != null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        runPendingTasks();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        runPendingTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }
}
