package app.ui.product.detail

import app.evdavo.startup.CompletionCallback
import app.util.LoadCallback
import com.belrito.base.activity.BaseProductDetailActivity
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicInteger

// The counter reference is shared by all listeners of one load
class PartLoadCounter(private val activity: BaseProductDetailActivity, private val remaining: Ref.ObjectRef<AtomicInteger>, private val callback: LoadCallback): CompletionCallback {
    /**
     * The success flag is ignored, so every part counts toward completion whether it
     * failed or not.
     */
    override fun onComplete(success: Boolean) {
        activity.runOnUiThread {
            // Runs on the UI thread, so updates from all listeners are serialized.
            remaining.element = AtomicInteger(remaining.element.decrementAndGet())
            // Shows descriptions once the shared count drops below one.
            if (remaining.element.get() < 1) callback.showDescriptions(true)
        }
    }
}
