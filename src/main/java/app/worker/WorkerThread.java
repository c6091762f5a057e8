package app.worker;

import kotlin.jvm.functions.Function0;

/**
 * Thread that runs the task's invoke() once; the task is fixed at construction.
 */
public final class WorkerThread extends Thread {
    public final Function0 task;

    public WorkerThread(Function0 task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        // Runs on this thread, not the caller's; anything invoke() throws ends the thread.
        task.invoke();
    }
}
