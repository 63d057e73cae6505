/*
 * Holds seven lists of CheckBoxBean options, one per profile category: industry, working time,
 * highest education, age, advantage, personal targeting and people to meet. Each list has only a
 * plain getter and setter, so the class carries data and has no logic; it extends BaseBean typed
 * with LabelBean itself.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

public class LabelBean  extends BaseBean<LabelBean>{

    //industry_label
    private List<CheckBoxBean>industry_label;
    //working_time
    private List<CheckBoxBean>working_time;
    //highest_education
    private List<CheckBoxBean>highest_education;
    //age
    private List<CheckBoxBean>age;
    //advantage_label
    private List<CheckBoxBean>advantage_label;
    //personal_targeting
    private List<CheckBoxBean>personal_targeting;
    //looking_forward_meeting
    private List<CheckBoxBean>looking_forward_meeting;

    /**
     * Every getter returns the stored list reference itself, so changes a caller makes to the
     * returned list show up in this bean; all seven fields stay null until their setter is called
     * or the data is filled in.
     */
    public List<CheckBoxBean> getIndustry_label() {
        return industry_label;
    }

    public void setIndustry_label(List<CheckBoxBean> industry_label) {
        this.industry_label = industry_label;
    }

    public List<CheckBoxBean> getWorking_time() {
        return working_time;
    }

    public void setWorking_time(List<CheckBoxBean> working_time) {
        this.working_time = working_time;
    }

    public List<CheckBoxBean> getHighest_education() {
        return highest_education;
    }

    public void setHighest_education(List<CheckBoxBean> highest_education) {
        this.highest_education = highest_education;
    }

    public List<CheckBoxBean> getAge() {
        return age;
    }

    public void setAge(List<CheckBoxBean> age) {
        this.age = age;
    }

    public List<CheckBoxBean> getAdvantage_label() {
        return advantage_label;
    }

    public void setAdvantage_label(List<CheckBoxBean> advantage_label) {
        this.advantage_label = advantage_label;
    }

    public List<CheckBoxBean> getPersonal_targeting() {
        return personal_targeting;
    }

    public void setPersonal_targeting(List<CheckBoxBean> personal_targeting) {
        this.personal_targeting = personal_targeting;
    }

    public List<CheckBoxBean> getLooking_forward_meeting() {
        return looking_forward_meeting;
    }

    public void setLooking_forward_meeting(List<CheckBoxBean> looking_forward_meeting) {
        this.looking_forward_meeting = looking_forward_meeting;
    }
}
