package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * The schools of university/queryAllProvince, cached whole (NXSharedPreferencesUntilTools.getSchoollDB()): each
 * province with its cities, each city with its universities. The server's list holds the "all" entries of code "-100"
 * (the whole country) and "-200" (a whole province); the school picker adds "-300" (a whole city) itself.
 */
public class NXChinaSchoolBean {
    private String status;
    private String message;
    private List<DatesBean> dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DatesBean> getDates() { return dates; }
    public void setDates(List<DatesBean> dates) { this.dates = dates; }

    /** A province. */
    public static class DatesBean {
        private String code;
        private String name;
        private List<CityAllListBean> cityAllList;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<CityAllListBean> getCityAllList() { return cityAllList; }
        public void setCityAllList(List<CityAllListBean> cityAllList) { this.cityAllList = cityAllList; }

        /** A city. */
        public static class CityAllListBean {
            private String code;
            private String name;
            private List<UniversityListBean> universityList;

            public String getCode() { return code; }
            public void setCode(String code) { this.code = code; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public List<UniversityListBean> getUniversityList() { return universityList; }
            public void setUniversityList(List<UniversityListBean> universityList) { this.universityList = universityList; }

            /** A university. */
            public static class UniversityListBean {
                private String code;
                private String name;

                public String getCode() { return code; }
                public void setCode(String code) { this.code = code; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
            }
        }
    }
}
