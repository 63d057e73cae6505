package com.minebex.jiu_minebex.ui.map.threePop.adapter;

import com.minebex.jiu_minebex.ui.map.threePop.model.City;

/** What the city picker reports: a picked city, or a request to locate again. */
public interface OnPickListener {
    /** A city was picked at this position of the picker's list; the picker has closed. */
    void onPick(int position, City data);

    /** The located city failed and was tapped: locate again and answer with CityPicker.locateComplete. */
    void onLocate();
}
