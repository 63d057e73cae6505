package com.minebex.jiu_minebex.ui.map.threePop.model;

/**
 * A city of the city picker: its name, province, the pinyin it is sorted and grouped by (HotCity and
 * LocatedCity put their group's title there) and its city code.
 */
public class City {
    private final String name;
    private final String province;
    private final String pinyin;
    private final String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }
}
