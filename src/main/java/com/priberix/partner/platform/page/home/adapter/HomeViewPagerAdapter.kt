/*
 * The list of screens is owned by the caller. The pager adds and removes each screen view as it
 * needs it, and the list keeps every screen so it can be added again later.
 */
package com.priberix.partner.platform.page.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.priberix.partner.platform.page.home.BasicScreen

/** The home pager's pages: each screen is itself the page's view. */
class HomeViewPagerAdapter(private val screens: ArrayList<BasicScreen<*>>) : PagerAdapter() {
    override fun getCount(): Int = screens.size

    /**
     * instantiateItem returns the screen itself, so the page key and the view are the same object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val screen = screens[position]
        container.addView(screen)
        return screen
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the view. The screen stays in the list with its state for the next
        // instantiateItem.
        container.removeView(obj as View)
    }
}
