package app.worker;

/**
 * Thread that runs the task's a() once; the task is fixed at construction.
 */
public final class WorkerThread extends Thread {
    public final y2.a_2 task;

    public WorkerThread(y2.a_2 task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        // Runs on this thread, not the caller's; anything a() throws ends the thread.
        task.a();
    }
}
