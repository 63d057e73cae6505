/*
 * Holds the label lists as three lists under dates: categories and price ranges are flat id and
 * name pairs, while launch areas nest province, then cities, then areas. Each level is a plain
 * holder whose accessors read or write one field. Ids and codes are ints, so an absent one reads
 * 0, and every list reads null until set.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * The labels of eiRelease/queryClassLabel, cached whole by SplashActivity: business categories, price ranges, and
 * the launch areas (province, city, area).
 */
public class NXClassLabel {
    private String status;
    private String message;
    private DatesBean dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DatesBean getDates() { return dates; }
    public void setDates(DatesBean dates) { this.dates = dates; }

    public static class DatesBean {
        /**
         * The field and its accessors keep this exact spelling, so renaming them changes the names
         * other code calls.
         */
        private List<BusinessAtegoryLabelBean> business_ategory_label;
        private List<BusinessPriceLabelBean> business_price_label;
        private List<LaunchAreaBean> launchArea;

        public List<BusinessAtegoryLabelBean> getBusiness_ategory_label() { return business_ategory_label; }
        public void setBusiness_ategory_label(List<BusinessAtegoryLabelBean> v) { business_ategory_label = v; }
        public List<BusinessPriceLabelBean> getBusiness_price_label() { return business_price_label; }
        public void setBusiness_price_label(List<BusinessPriceLabelBean> v) { business_price_label = v; }
        public List<LaunchAreaBean> getLaunchArea() { return launchArea; }
        public void setLaunchArea(List<LaunchAreaBean> launchArea) { this.launchArea = launchArea; }

        /**
         * A category id also appears as a string in CommunityDestailResult.category, so matching
         * needs a conversion: id 3 here matches category "3" there.
         */
        public static class BusinessAtegoryLabelBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        /**
         * Same shape as the category pair but a distinct type, so the two lists can't be mixed up
         * at compile time.
         */
        public static class BusinessPriceLabelBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        /**
         * A province has a name but no code, unlike its cities and areas, so a province can only
         * be found by name.
         */
        public static class LaunchAreaBean {
            private String name;
            private List<CitiesListBean> citiesList;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public List<CitiesListBean> getCitiesList() { return citiesList; }
            public void setCitiesList(List<CitiesListBean> citiesList) { this.citiesList = citiesList; }

            public static class CitiesListBean {
                private String name;
                /**
                 * An int code, while NXChinaSchoolBean's cities use string codes, so the two trees
                 * don't share keys directly.
                 */
                private int cityCode;
                private List<AreasListBean> areasList;

                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public int getCityCode() { return cityCode; }
                public void setCityCode(int cityCode) { this.cityCode = cityCode; }
                public List<AreasListBean> getAreasList() { return areasList; }
                public void setAreasList(List<AreasListBean> areasList) { this.areasList = areasList; }

                /**
                 * The leaf level: an area has a name and code but no further list.
                 */
                public static class AreasListBean {
                    private String name;
                    private int areaCode;

                    public String getName() { return name; }
                    public void setName(String name) { this.name = name; }
                    public int getAreaCode() { return areaCode; }
                    public void setAreaCode(int areaCode) { this.areaCode = areaCode; }
                }
            }
        }
    }
}
