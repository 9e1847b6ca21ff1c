// Stands in for the Storefront SDK's QueryGraphCall implementation: answers on a background thread.
package e.v.a.aa;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import e.v.a.ShopServer;
import e.v.a.m_2;
import kotlin.jvm.functions.Function1;

public class f_2 implements m_2 {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "graph-call");
        thread.setDaemon(true);
        return thread;
    });

    private final StringBuilder query;

    public f_2(StringBuilder query) {
        this.query = query;
    }

    /** enqueue: the callback later gets an e.v.a.c result, on a background thread. */
    @SuppressWarnings("unchecked")
    public void d(Function1 callback) {
        String text = query.toString();
        BACKGROUND.execute(() -> callback.invoke(ShopServer.call(text)));
    }
}
