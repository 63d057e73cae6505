/*
 * Like HotCity, a City subtype whose third City constructor argument is always one fixed text,
 * different from HotCity's.
 */
package com.minebex.jiu_minebex.ui.map.threePop.model;

/**
 * LocatedCity Model
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }

}
