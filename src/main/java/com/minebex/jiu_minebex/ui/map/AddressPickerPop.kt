/*
 * Shows a popup list of addresses. The list holds the preset locations from setData while the
 * search field is empty; once text is typed it holds AMap POI search results, limited to the city
 * shown in tvCity. Each result is converted to an AddressMapBean, with its straight-line distance
 * measured from lng, so lng should be set before the user types. Tapping a row dismisses the popup
 * and hands that bean to the subclass through selectAddress. Opening it with showAsDropDown also
 * brings up the keyboard for the search field.
 */
package com.minebex.jiu_minebex.ui.map

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.cyrerio.library.uitils.LogUtils
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.bean.AddressMapBean
import com.minebex.jiu_minebex.ui.map.adapter.AddressPopAdapter

import java.math.BigDecimal

open abstract class AddressPickerPop(val context: Context, private val mHeight: Int) : PopupWindow() {
    /**
     * Reference point for every distance in search results; it is read each time results arrive,
     * not when the search starts.
     */
    var lng: LatLng? = null
    /**
     * A row click dismisses first, then passes the clicked bean from the adapter's own data list
     * to selectAddress.
     */
    private val adapter by lazy {
        AddressPopAdapter().apply {
            setListener(object : Views.onItemListener {
                override fun onItemClickPos(i: Int, view: View?) {
                    dismiss()
                    selectAddress(this@apply.data[i])
                }
            })
        }
    }

    /**
     * Holds the rows from setData so they can be put back into the adapter whenever the search
     * text is cleared.
     */
    private val locationData by lazy { arrayListOf<AddressMapBean>() }
    private val poiSearch by lazy {
        // This initial query only configures the search object; each keystroke replaces it through
        // setQuery in afterTextChanged.
        val query = PoiSearch.Query(null, null).apply {
            //设置每页最多返回多少条poiitem
            pageSize = 40
        }
        PoiSearch(context, query).apply {
            //绑定监听器
            setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResult?, code: Int) {
                    // A null result or a non-success code leaves the currently shown rows
                    // untouched.
                    if (result == null || code != AMapException.CODE_AMAP_SUCCESS) return
                    // Clearing first makes each result set replace the previous rows instead of
                    // adding to them.
                    adapter.data.clear()
                    result.pois?.forEach {
                        LogUtils.e(it.toString())
                        adapter.data.add(AddressMapBean().apply {
                            floorName = it.title
                            address = it.snippet
                            city = it.cityName
                            province = it.provinceName
                            region = it.businessArea
                            regionCode = it.adCode
                            latitude = it.latLonPoint.latitude.toString()
                            longitude = it.latLonPoint.longitude.toString()
                            val calculateLineDistance =
                                AMapUtils.calculateLineDistance(LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude), lng)
                            // BigDecimal.toInt truncates rather than rounds: 1530.6 m gives
                            // 1.5306, shown as "1km", and 842.9 m is shown as "842m".
                            distance = if (calculateLineDistance >= 1000) String.format("%skm", BigDecimal((calculateLineDistance / 1000f).toDouble()).toInt().toString())
                            else String.format("%sm", BigDecimal(calculateLineDistance.toDouble()).toInt().toString())
                        })
                    }
                    adapter.notifyDataSetChanged()
                }

                override fun onPoiItemSearched(item: PoiItem, rCode: Int) {
                }
            })
        }
    }

    /**
     * Runs from the constructor, so contentView exists once the popup is built and setData or
     * setLocationCity can be called at once.
     */
    init {
        initView()
    }


    private fun initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.address_picker_pop, null)
        contentView.run {
            findViewById<RecyclerView>(R.id.recyclerViewPop).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.recyclerViewPop).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.recyclerViewPop).adapter = adapter
            // Every edit either restores the preset list or starts an asynchronous search whose
            // rows arrive later in onPoiSearched.
            findViewById<AppCompatEditText>(R.id.etAddress).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.run {
                        if (TextUtils.isEmpty(this.toString())) {
                            adapter.data.clear()
                            adapter.data.addAll(locationData)
                            adapter.notifyDataSetChanged()
                        } else
                            poiSearch.run {
                                // The third Query argument is the city, taken from tvCity's text
                                // at the moment of the keystroke.
                                setQuery(PoiSearch.Query(s.toString(), "", findViewById<AppCompatTextView>(R.id.tvCity).text.toString()))
                                searchPOIAsyn()
                            }

                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
        }

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = mHeight
        // Uses a translucent backdrop. Being focusable lets the EditText take input, and outside
        // touches dismiss the popup.
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        isFocusable = true
        isOutsideTouchable = true

        contentView.run {
            // A click on the layout with id pop also closes the popup.
            findViewById<ConstraintLayout>(R.id.pop).setOnClickListener { dismiss() }
        }
    }

    /**
     * Appends rather than replaces, so each call adds its rows to both the adapter and the saved
     * preset list.
     */
    fun setData(data: ArrayList<AddressMapBean>) {
        adapter.data.addAll(data)
        locationData.addAll(data)
        adapter.notifyDataSetChanged()
    }

    fun setLocationCity(city: String) {
        contentView.run {
            findViewById<AppCompatTextView>(R.id.tvCity).text = city
        }
    }

    abstract fun selectAddress(item: AddressMapBean)

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        // The 50 ms delay gives the just-shown popup time to attach before the soft keyboard is
        // requested for etAddress.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val inputManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(contentView.findViewById(R.id.etAddress), 0)
            }
        }, 50);
    }
}
