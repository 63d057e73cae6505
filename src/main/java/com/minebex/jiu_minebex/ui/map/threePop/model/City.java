package com.minebex.jiu_minebex.ui.map.threePop.model;

/**
 * A city of the city picker. For a city of the list, pinyin is its full lower-case pinyin; the located and hot
 * cities carry a fixed label there instead ("定位城市", "热门城市"), which is how a pick's origin is told apart.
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

    /** The index letter of the city in the list: the upper-case first letter of its pinyin, "#" if it has none. */
    public String getSection() {
        if (pinyin == null || pinyin.isEmpty() || !Character.isLetter(pinyin.charAt(0))) {
            return "#";
        }
        return pinyin.substring(0, 1).toUpperCase();
    }

    @Override
    public String toString() {
        return "City{name=" + name + ", province=" + province + ", pinyin=" + pinyin + ", code=" + code + "}";
    }
}
