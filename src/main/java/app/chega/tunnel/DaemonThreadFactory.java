/*
 * Supplies named daemon threads; the variant given at construction fixes the naming scheme for
 * every thread this factory makes.
 */
package app.chega.tunnel;

/** Вариант 0 создаёт потоки замеров, иначе — поток обновления виджета; все потоки фоновые. */
public final class DaemonThreadFactory implements java.util.concurrent.ThreadFactory {
    public final int variant;

    public DaemonThreadFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.variant) {
            case 0:
                // Each probe thread takes the next LatencyTester.threadCounter value, passed with
                // the 'chega-probe-' prefix to D.m_2.f.
                Thread thread = new Thread(runnable, D.m_2.f("chega-probe-", LatencyTester.threadCounter.incrementAndGet()));
                thread.setDaemon(true);
                return thread;
            // Any variant other than 0 lands here, and all such threads share one fixed name.
            default:
                Thread thread2 = new Thread(runnable, "chega-widget-refresh");
                thread2.setDaemon(true);
                return thread2;
        }
    }
}
