/*
 * Turns a Volley string response into a result: a null or empty body reports failure, and any
 * other body reports success.
 */
package app.ui.product.detail

import android.text.TextUtils
import com.android.volley.Response
import com.belrito.base.activity.BaseProductDetailActivity

class SuccessResponseListener<T>(private val listener: BaseProductDetailActivity.ResultListener) : Response.Listener<String> {
    override fun onResponse(response: String?) {
        if (!TextUtils.isEmpty(response)) listener.onResult(true)
        else listener.onResult(false)
    }
}
