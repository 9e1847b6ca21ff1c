/*
 * Builds the product's description tabs and inflates one title row per tab into the product info
 * layout, or shows the web description when loading failed. Tabs come, in order, from the
 * product's own HTML description, from account tab links resolved to stored pages, and from
 * product tags naming a page and a position, which may replace tabs gathered earlier.
 */
package app.ui.product.detail

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import app.ui.product.R
import app.content.model.FontStyle
import app.content.model.Page
import app.content.model.Product
import app.content.model.TabDescription
import app.ui.product.model.TabLink
import app.util.AccountSettings
import app.util.AppHelper
import app.util.LoadCallback
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.view.BelritoTextView
import io.realm.Realm
import io.realm.RealmList

class TabDescriptionBinder(
    private val activity: BaseProductDetailActivity,
    private val product: Product,
    private val productInfoLayout: ViewGroup,
    private val webView: WebView
) : LoadCallback {
    override fun showDescriptions(success: Boolean) {
        // When loading failed, no tabs are built and the web description is shown instead.
        if (success) {
            val tabDescriptions: MutableList<TabDescription> = ArrayList()

            // The product's own description, when present, takes index 0, and tag positions below
            // are shifted when it is absent.
            if (!TextUtils.isEmpty(product.htmlDescription)) {
                val tabDescription = TabDescription().also {
                    it.title = AppHelper.capitalizeWords(activity.getString(R.string.product_detail_tab_description))
                    it.description = product.htmlDescription
                }
                tabDescriptions.add(tabDescription)
            }

            val tabLinks: RealmList<TabLink>? = AccountSettings.getTabLinks(Realm.getDefaultInstance()).findAll()

            if (tabLinks != null) {
                for (tabLink in tabLinks) {
                    val id = tabLink.pageId
                    var page: Page? = null
                    with(Realm.getDefaultInstance()) {
                        page = where(Page::class.java).equalTo("id", id).findFirst()
                    }
                    // Linked pages that are missing or lack a title or body are skipped, so they
                    // take no tab slot.
                    if (page != null && !TextUtils.isEmpty(page!!.title) && !TextUtils.isEmpty(page!!.bodyHtml)) {
                        val tabDescription = TabDescription().also {
                            it.title = page!!.title
                            it.description = page!!.bodyHtml
                        }
                        tabDescriptions.add(tabDescription)
                    }
                }
            }

            // Tags of the form "__tab<position>:<pageId>" put a page at a tab position
            for (tag in product.tags) {
                if (tag.contains("__tab") && tag.contains(":")) {
                    // For the tag "__tab2:abc" the page id is "abc" and the position is 2. Only
                    // the text between the first and second colon is used as the id.
                    val id = tag.split(":")[1]
                    // A tag with a non-numeric position adds no tab.
                    var position = tag.split(":")[0].replace("__tab", "").toIntOrNull() ?: continue
                    // Positions count the product description as tab 0, so without it "__tab2"
                    // moves to index 1, while position 0 stays 0.
                    if (position > 0 && TextUtils.isEmpty(product.htmlDescription)) position--

                    val page = AccountSettings.findPage(id)
                    val tabDescription = TabDescription()

                    if (page != null) {
                        tabDescription.title = page.title
                        tabDescription.description = page.bodyHtml
                        // Replace the tab at this position, or append
                        if (tabDescriptions.size > position) {
                            tabDescriptions[position] = tabDescription
                        } else {
                            tabDescriptions.add(tabDescription)
                        }
                    }
                }
            }

            for (description in tabDescriptions) {
                val title = description.title
                val htmlBody = description.description
                val productView = LayoutInflater.from(activity).inflate(R.layout.item_detail_tab_description_present, productInfoLayout, false) as LinearLayout
                val tabTitleTv = productView.findViewById<BelritoTextView>(R.id.tabTitleTv)

                tabTitleTv.applyFont(activity, AppHelper.getFontResId(activity, FontStyle.DEFAULT.toString()))
                if (!TextUtils.isEmpty(title)) tabTitleTv.setText(title)
                // Only tabs with a body respond to clicks, opening the full description screen
                // with that title and HTML.
                if (!TextUtils.isEmpty(htmlBody)) tabTitleTv.setOnClickListener(DescriptionClickListener(activity, title, htmlBody))

                productInfoLayout.addView(productView)
            }
        } else BaseProductDetailActivity.showWebDescription(activity, product, webView, productInfoLayout)
    }
}
