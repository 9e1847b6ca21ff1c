/*
 * Opens DetailTabDescriptionActivity on click, passing the tab title and its HTML body as the
 * "title" and "htmlDescription" extras, started from the product detail activity the listener
 * holds.
 */
package app.ui.product.detail

import android.content.Intent
import android.view.View
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.activity.DetailTabDescriptionActivity

class DescriptionClickListener(private val activity: BaseProductDetailActivity, private val title: String, private val htmlBody: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intentDesc = Intent(activity, DetailTabDescriptionActivity::class.java).also {
            it.putExtra("title", title)
            it.putExtra("htmlDescription", htmlBody)
        }
        activity.startActivity(intentDesc)
    }
}
