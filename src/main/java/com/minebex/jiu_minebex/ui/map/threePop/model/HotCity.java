/*
 * A City subtype that always passes the same fixed text as City's third constructor argument.
 */
package com.minebex.jiu_minebex.ui.map.threePop.model;

/**
 * HotCity Model
 */
public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }

}
