/*
 * Models the society detail answer as three levels of plain holders. The envelope carries status
 * and message; DatesBean pairs one release with a list of suggestions; the two innermost classes
 * hold the fields a screen shows. Nothing here fetches, checks or converts data, and every
 * accessor reads or writes a single field. Numeric flags are ints and the audit time a long, so
 * they read as 0 until set, while strings and lists read as null. The release is keyed by uid,
 * while each recommendation carries its own id.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * One student society's release (university/queryStuAssnDetail): the release in dates.stuAssnDetailVO (with the
 * contact phone in userName, and isVIP 0 when the viewer is no member: the phone is then not dialled), and
 * recommended releases.
 */
public class CommunityDestailResult {
    /**
     * Kept as text, not a number, so callers compare it as a string; it is null until set.
     */
    private String status;
    private String message;
    /**
     * Null until set, and getDates().getStuAssnDetailVO() would throw a NullPointerException on a
     * null payload, so check it first.
     */
    private DatesBean dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DatesBean getDates() { return dates; }
    public void setDates(DatesBean dates) { this.dates = dates; }

    /**
     * Groups the shown release with its suggestions; the two fields are independent, so either may
     * be null while the other is set.
     */
    public static class DatesBean {
        private StuAssnDetailVOBean stuAssnDetailVO;
        /**
         * A null list differs from an empty one, and iterating a null list throws, so readers test
         * for null before looping.
         */
        private List<RecommendBean> recommend;

        public StuAssnDetailVOBean getStuAssnDetailVO() { return stuAssnDetailVO; }
        public void setStuAssnDetailVO(StuAssnDetailVOBean v) { stuAssnDetailVO = v; }
        public List<RecommendBean> getRecommend() { return recommend; }
        public void setRecommend(List<RecommendBean> recommend) { this.recommend = recommend; }

        /**
         * The release being viewed; price and priceUnit are separate strings, so a value of "50"
         * and its unit text are joined by whoever shows them, not here.
         */
        public static class StuAssnDetailVOBean {
            /**
             * Identified by a uid, whereas each RecommendBean is identified by id; the two keys
             * are different fields and are not interchangeable.
             */
            private String uid;
            private String userName;
            private String userNickname;
            private String headPortrait;
            private String titleName;
            /** The id of an NXClassLabel business category; categoryName holds its name. */
            private String category;
            private String categoryName;
            private String universityCode;
            private String universityName;
            /**
             * Scale is a string, not a count, so whatever text arrives is kept and shown as is,
             * with no numeric range enforced.
             */
            private String assnScale;
            /**
             * A string here but a double in NXFindBusiProjectbean, so prices from the two answers
             * need different handling: "12.5" must be parsed, 12.5 must be formatted.
             */
            private String price;
            private String priceUnit;
            private String briefIntroduction;
            private String advantage;
            /**
             * An int flag, 0 until set; nothing here restricts it to 0 or 1, so any other value is
             * stored as given and its meaning rests on the reader's check.
             */
            private int isAuthentication;
            private int isVIP;
            /** Epoch milliseconds of the approval, 0 while not published. */
            private long auditTime;

            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
            public String getUserName() { return userName; }
            public void setUserName(String userName) { this.userName = userName; }
            public String getUserNickname() { return userNickname; }
            public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
            public String getHeadPortrait() { return headPortrait; }
            public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
            public String getTitleName() { return titleName; }
            public void setTitleName(String titleName) { this.titleName = titleName; }
            public String getCategory() { return category; }
            public void setCategory(String category) { this.category = category; }
            public String getCategoryName() { return categoryName; }
            public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
            public String getUniversityCode() { return universityCode; }
            public void setUniversityCode(String universityCode) { this.universityCode = universityCode; }
            public String getUniversityName() { return universityName; }
            public void setUniversityName(String universityName) { this.universityName = universityName; }
            public String getAssnScale() { return assnScale; }
            public void setAssnScale(String assnScale) { this.assnScale = assnScale; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
            public String getPriceUnit() { return priceUnit; }
            public void setPriceUnit(String priceUnit) { this.priceUnit = priceUnit; }
            public String getBriefIntroduction() { return briefIntroduction; }
            public void setBriefIntroduction(String briefIntroduction) { this.briefIntroduction = briefIntroduction; }
            public String getAdvantage() { return advantage; }
            public void setAdvantage(String advantage) { this.advantage = advantage; }
            public int getIsAuthentication() { return isAuthentication; }
            public void setIsAuthentication(int isAuthentication) { this.isAuthentication = isAuthentication; }
            public int getIsVIP() { return isVIP; }
            public void setIsVIP(int isVIP) { this.isVIP = isVIP; }
            /**
             * Returns the raw milliseconds; formatting 0 as a time would give the epoch start, so
             * test for 0 before showing a date.
             */
            public long getAuditTime() { return auditTime; }
            public void setAuditTime(long auditTime) { this.auditTime = auditTime; }
        }

        /**
         * A suggested release shown beside the main one; it carries no phone, uid, VIP flag or
         * audit time, only summary fields and its own id.
         */
        public static class RecommendBean {
            private String id;
            private String titleName;
            private String headPortrait;
            private String categoryName;
            private String universityName;
            private String assnScale;
            private String briefIntroduction;
            private String price;
            private String priceUnit;
            /**
             * The same int flag as in the release, 0 until set and passed through unchanged.
             */
            private int isAuthentication;
            /**
             * Both are ready-made texts, not a flag or a time: this class holds no timestamp for a
             * recommendation, so its age cannot be recomputed from here.
             */
            private String isNewProjectText;
            private String relaseTimeText;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getTitleName() { return titleName; }
            public void setTitleName(String titleName) { this.titleName = titleName; }
            public String getHeadPortrait() { return headPortrait; }
            public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
            public String getCategoryName() { return categoryName; }
            public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
            public String getUniversityName() { return universityName; }
            public void setUniversityName(String universityName) { this.universityName = universityName; }
            public String getAssnScale() { return assnScale; }
            public void setAssnScale(String assnScale) { this.assnScale = assnScale; }
            public String getBriefIntroduction() { return briefIntroduction; }
            public void setBriefIntroduction(String briefIntroduction) { this.briefIntroduction = briefIntroduction; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
            public String getPriceUnit() { return priceUnit; }
            public void setPriceUnit(String priceUnit) { this.priceUnit = priceUnit; }
            public int getIsAuthentication() { return isAuthentication; }
            public void setIsAuthentication(int isAuthentication) { this.isAuthentication = isAuthentication; }
            public String getIsNewProjectText() { return isNewProjectText; }
            public void setIsNewProjectText(String isNewProjectText) { this.isNewProjectText = isNewProjectText; }
            public String getRelaseTimeText() { return relaseTimeText; }
            public void setRelaseTimeText(String relaseTimeText) { this.relaseTimeText = relaseTimeText; }
        }
    }
}
