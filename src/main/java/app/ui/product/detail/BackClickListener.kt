/*
 * Clicking the view calls the activity's onBackPressed, returning to the previous screen.
 */
package app.ui.product.detail

import android.view.View
import com.belrito.base.activity.DetailTabDescriptionActivity

class BackClickListener(private val activity: DetailTabDescriptionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {activity.onBackPressed()}
}
