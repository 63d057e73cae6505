/*
 * Holds a parsed response whose payload is a list of project records, each carrying counts, text
 * fields and a nested LookBean that in turn holds a count and a list of viewer entries. Data flows
 * one way, from a populated instance to callers through getters. Nothing here computes, sorts or
 * links values between levels.
 */
package com.minebex.jiu_minebex.ui.partner;

import java.util.List;

public class NXPartnerProjectBean {

  private String status;
  private String message;
  /**
   * Null until setDates is called, so iterating over getDates before that throws
   * NullPointerException, while an empty list simply yields no records.
   */
  private List<DatesBean> dates;

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Returns the stored list itself, not a copy, so adding or removing items through the result
   * changes this bean's contents.
   */
  public List<DatesBean> getDates() {
    return dates;
  }

  public void setDates(List<DatesBean> dates) {
    this.dates = dates;
  }

  public static class DatesBean {

    /**
     * Counts such as commentVolume, followNum, likes, pageviews and statueLikes are ints
     * defaulting to 0, whereas projectAmount_s and recruitmentNum_s are Strings and need parsing
     * before any arithmetic.
     */
    private int commentVolume;
    private String createTime_s;
    private int followNum;
    private String id;
    private String industryLabelId_s;
    private int likes;
    /**
     * May be null when never set, so callers must check it before reading userLookNum or
     * userLookList from it.
     */
    private LookBean look;
    private int pageviews;
    private String projectAmount_s;
    private String projectImage_s;
    private String projectName_s;
    private String projectPhase_s;
    private String projectProfileId_s;
    private String projectTargeting_s;
    private String recruitmentNum_s;
    private String refreshTime_s;
    private int statueLikes;
    private String uid_s;

    public int getCommentVolume() {
      return commentVolume;
    }

    public void setCommentVolume(int commentVolume) {
      this.commentVolume = commentVolume;
    }

    public String getCreateTime_s() {
      return createTime_s;
    }

    public void setCreateTime_s(String createTime_s) {
      this.createTime_s = createTime_s;
    }

    public int getFollowNum() {
      return followNum;
    }

    public void setFollowNum(int followNum) {
      this.followNum = followNum;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getIndustryLabelId_s() {
      return industryLabelId_s;
    }

    public void setIndustryLabelId_s(String industryLabelId_s) {
      this.industryLabelId_s = industryLabelId_s;
    }

    public int getLikes() {
      return likes;
    }

    public void setLikes(int likes) {
      this.likes = likes;
    }

    public LookBean getLook() {
      return look;
    }

    public void setLook(LookBean look) {
      this.look = look;
    }

    public int getPageviews() {
      return pageviews;
    }

    public void setPageviews(int pageviews) {
      this.pageviews = pageviews;
    }

    public String getProjectAmount_s() {
      return projectAmount_s;
    }

    public void setProjectAmount_s(String projectAmount_s) {
      this.projectAmount_s = projectAmount_s;
    }

    public String getProjectImage_s() {
      return projectImage_s;
    }

    public void setProjectImage_s(String projectImage_s) {
      this.projectImage_s = projectImage_s;
    }

    public String getProjectName_s() {
      return projectName_s;
    }

    public void setProjectName_s(String projectName_s) {
      this.projectName_s = projectName_s;
    }

    public String getProjectPhase_s() {
      return projectPhase_s;
    }

    public void setProjectPhase_s(String projectPhase_s) {
      this.projectPhase_s = projectPhase_s;
    }

    public String getProjectProfileId_s() {
      return projectProfileId_s;
    }

    public void setProjectProfileId_s(String projectProfileId_s) {
      this.projectProfileId_s = projectProfileId_s;
    }

    public String getProjectTargeting_s() {
      return projectTargeting_s;
    }

    public void setProjectTargeting_s(String projectTargeting_s) {
      this.projectTargeting_s = projectTargeting_s;
    }

    public String getRecruitmentNum_s() {
      return recruitmentNum_s;
    }

    public void setRecruitmentNum_s(String recruitmentNum_s) {
      this.recruitmentNum_s = recruitmentNum_s;
    }

    public String getRefreshTime_s() {
      return refreshTime_s;
    }

    public void setRefreshTime_s(String refreshTime_s) {
      this.refreshTime_s = refreshTime_s;
    }

    public int getStatueLikes() {
      return statueLikes;
    }

    public void setStatueLikes(int statueLikes) {
      this.statueLikes = statueLikes;
    }

    public String getUid_s() {
      return uid_s;
    }

    /**
     * uid_s is stored as text and can be matched against a viewer's uid only with equals, since
     * both are Strings.
     */
    public void setUid_s(String uid_s) {
      this.uid_s = uid_s;
    }

    /**
     * Keeps a count and a list side by side without tying them together: userLookNum may differ
     * from userLookList.size(), for example a count of 5 with a list of 2, and nothing here
     * reconciles them.
     */
    public static class LookBean {

      private int userLookNum;
      /**
       * Follows the same reference rules as the outer dates list: getUserLookList hands back the
       * stored list, and it is null if never set.
       */
      private List<UserLookListBean> userLookList;

      public int getUserLookNum() {
        return userLookNum;
      }

      public void setUserLookNum(int userLookNum) {
        this.userLookNum = userLookNum;
      }

      public List<UserLookListBean> getUserLookList() {
        return userLookList;
      }

      public void setUserLookList(List<UserLookListBean> userLookList) {
        this.userLookList = userLookList;
      }

      /**
       * One viewer entry; lookTime is a String, so ordering entries by time depends on the string
       * format of whatever fills it.
       */
      public static class UserLookListBean {

        private String headPortrait;
        private String lookTime;
        /**
         * statue is an int with no range check and defaults to 0 when unset.
         */
        private int statue;
        private String uid;
        private String userNickname;

        public String getHeadPortrait() {
          return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
          this.headPortrait = headPortrait;
        }

        public String getLookTime() {
          return lookTime;
        }

        public void setLookTime(String lookTime) {
          this.lookTime = lookTime;
        }

        public int getStatue() {
          return statue;
        }

        public void setStatue(int statue) {
          this.statue = statue;
        }

        public String getUid() {
          return uid;
        }

        public void setUid(String uid) {
          this.uid = uid;
        }

        public String getUserNickname() {
          return userNickname;
        }

        public void setUserNickname(String userNickname) {
          this.userNickname = userNickname;
        }
      }
    }
  }
}
