/*
 * Reports any Volley request error to the result listener as a failed result, ignoring the error's
 * details.
 */
package app.ui.product.detail

import com.android.volley.Response
import com.android.volley.VolleyError
import com.belrito.base.activity.BaseProductDetailActivity

class ErrorResponseListener(private val listener: BaseProductDetailActivity.ResultListener): Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) = listener.onResult(false)
}
