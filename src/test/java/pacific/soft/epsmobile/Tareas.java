package pacific.soft.epsmobile;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Rule for tests that open screens (@Rule public final Tareas tareas = new Tareas();): it counts
 * the AsyncTasks the screens start (they still run one after another on AsyncTask's serial executor,
 * on background threads) and, when the test ends, idles the main looper until every one of them has
 * finished and what they posted has run. All tests share one JVM and one main looper, so a task
 * left running would otherwise post into the next test (a ProgressDialog shown against that test's
 * window manager, a late request to the stand-ins, a late e-mail).
 */
public class Tareas implements TestRule {

    private final AtomicInteger pendientes = new AtomicInteger();

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                ShadowPausedAsyncTask.overrideExecutor(r -> {
                    pendientes.incrementAndGet();
                    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                        try {
                            r.run();
                        } finally {
                            pendientes.decrementAndGet();
                        }
                    });
                });
                Throwable fallo = null;
                try {
                    base.evaluate();
                } catch (Throwable t) {
                    fallo = t;
                }
                try {
                    esperar();
                } catch (Throwable t) {
                    if (fallo == null) fallo = t;
                    else fallo.addSuppressed(t);
                }
                if (fallo != null) throw fallo;
            }
        };
    }

    /** Idles the main looper, pausing between tries, until listo holds or the tries run out; tells whether it holds. */
    public static boolean hasta(Callable<Boolean> listo, int intentos, long pausa) throws Exception {
        for (int i = 0; i < intentos && !listo.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(pausa);
        }
        return listo.call();
    }

    /** Idles the main looper until no task of this test is left running or posted (1 min at most). */
    public void esperar() throws InterruptedException {
        long limite = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pendientes.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            if (System.currentTimeMillis() > limite)
                throw new AssertionError(pendientes.get() + " tareas en segundo plano no terminaron");
            Thread.sleep(10);
        }
    }
}
