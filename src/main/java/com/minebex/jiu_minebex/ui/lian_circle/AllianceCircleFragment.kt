/*
 * Shows an endlessly looping, swipeable gallery with a "current / total" page counter.
 * onViewCreated builds the gallery adapter, writes the total once, and wraps the adapter in an
 * InfiniteScrollAdapter. It then registers this fragment as scroll and item-change listener and
 * jumps to the starting item. Afterwards each settled item change reaches onCurrentItemChanged,
 * which maps the virtual position back to a data index for the current-number label.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class AllianceCircleFragment: NXBaseFragment(), DiscreteScrollView.ScrollListener<NXAlianceCircleGalleryAdatper.NXAlianceHolder>,DiscreteScrollView.OnItemChangedListener<NXAlianceCircleGalleryAdatper.NXAlianceHolder>{
    var nxAlianceCircleGalleryAdatper:NXAlianceCircleGalleryAdatper?= null
    var infiniteScrollAdapter: InfiniteScrollAdapter<NXAlianceCircleGalleryAdatper.NXAlianceHolder>?= null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        return inflater.inflate(R.layout.nx_alliance_circle_frag, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nxAlianceCircleGalleryAdatper = NXAlianceCircleGalleryAdatper()
        // The total is read once, when the view is created, so later changes to the adapter's data
        // never reach this label; tv_current supplies the number before the slash.
        requireView().findViewById<TextView>(R.id.tv_page_num).text =" / "+nxAlianceCircleGalleryAdatper!!.itemCount.toString()
        // The wrapper presents the data as a very long repeating list, so picker positions are
        // virtual indices and must be converted with getRealPosition.
        infiniteScrollAdapter=InfiniteScrollAdapter(nxAlianceCircleGalleryAdatper!!)
        requireView().findViewById<DiscreteScrollView>(R.id.picker).adapter=infiniteScrollAdapter
        requireView().findViewById<DiscreteScrollView>(R.id.picker).addScrollListener(this)
        requireView().findViewById<DiscreteScrollView>(R.id.picker).addOnItemChangedListener(this)
        // getClosestPosition(1) picks the virtual position that maps to data item 1, so the
        // gallery opens on the second item with neighbours available on both sides.
        requireView().findViewById<DiscreteScrollView>(R.id.picker).scrollToPosition(infiniteScrollAdapter!!.getClosestPosition(1))
        requireView().findViewById<DiscreteScrollView>(R.id.picker).setSlideOnFling(true)
        requireView().findViewById<DiscreteScrollView>(R.id.picker).setOverScrollEnabled(true)
        requireView().findViewById<DiscreteScrollView>(R.id.picker).setItemTransitionTimeMillis(400)
        // Items scale between 0.9 and 0.95 around their centre as they move relative to the middle
        // slot.
        requireView().findViewById<DiscreteScrollView>(R.id.picker).setItemTransformer(
            ScaleTransformer.Builder()
                .setMinScale(0.9f)
                .setMaxScale(0.95f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build())
    }

    override fun onCurrentItemChanged(viewHolder: NXAlianceCircleGalleryAdatper.NXAlianceHolder?, adapterPosition: Int) {
        // This relies on onViewCreated having set infiniteScrollAdapter. With 5 items, any virtual
        // position that maps to real index 2 shows "3", because the label is 1-based.
        val positionInDataSet = infiniteScrollAdapter?.getRealPosition(adapterPosition)!!
        val textView = this.requireView().findViewById<TextView>(R.id.tv_current)
        textView.text = (positionInDataSet + 1).toString()
    }

    /**
     * Scroll progress is ignored; only settled item changes update the UI.
     */
    override fun onScroll(
        scrollPosition: Float,
        currentPosition: Int,
        newPosition: Int,
        currentHolder: NXAlianceCircleGalleryAdatper.NXAlianceHolder?,
        newCurrent: NXAlianceCircleGalleryAdatper.NXAlianceHolder?
    ) {

    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

}
