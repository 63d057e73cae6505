/*
 * Holds the label menu as eight lists under dates. Six lists are flat id and name pairs;
 * industries and meeting groups each nest a list of sub labels whose check flag records a picker's
 * selection. Only the two sub label types implement Serializable, which lets them travel in an
 * intent extra; the enclosing types and the envelope do not, so a whole menu can't be put in an
 * intent that way. Ids are ints, so an absent id reads 0, and lists read null until set.
 */
package com.minebex.jiu_minebex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The label menu of userInfo/queryUserClassificationAll, cached whole (raw JSON under NXPerfectingPersonalActivity.menu,
 * parsed dates in NXSharedPreferencesUntilTools.labelBean): industry labels with their sub labels, the "looking forward
 * to meet" groups, personal targeting, project phases and amounts, ages, working times and education levels.
 */
public class NXMenuBean {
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
         * Field names and their accessors keep these underscores, so renaming either changes the
         * names other code calls.
         */
        private List<IndustryLabelBean> industry_label;
        private List<LookingForwardMeetingBean> looking_forward_meeting;
        private List<PersonalTargetingBean> personal_targeting;
        private List<ProjectPhaseBean> project_phase;
        private List<ProjectTotalfundsBean> project_totalfunds;
        private List<AgeBean> age;
        private List<WorkingTimeBean> working_time;
        private List<HighestEducationBean> highest_education;

        public List<IndustryLabelBean> getIndustry_label() { return industry_label; }
        public void setIndustry_label(List<IndustryLabelBean> v) { industry_label = v; }
        public List<LookingForwardMeetingBean> getLooking_forward_meeting() { return looking_forward_meeting; }
        public void setLooking_forward_meeting(List<LookingForwardMeetingBean> v) { looking_forward_meeting = v; }
        public List<PersonalTargetingBean> getPersonal_targeting() { return personal_targeting; }
        public void setPersonal_targeting(List<PersonalTargetingBean> v) { personal_targeting = v; }
        public List<ProjectPhaseBean> getProject_phase() { return project_phase; }
        public void setProject_phase(List<ProjectPhaseBean> v) { project_phase = v; }
        public List<ProjectTotalfundsBean> getProject_totalfunds() { return project_totalfunds; }
        public void setProject_totalfunds(List<ProjectTotalfundsBean> v) { project_totalfunds = v; }
        public List<AgeBean> getAge() { return age; }
        public void setAge(List<AgeBean> age) { this.age = age; }
        public List<WorkingTimeBean> getWorking_time() { return working_time; }
        public void setWorking_time(List<WorkingTimeBean> v) { working_time = v; }
        public List<HighestEducationBean> getHighest_education() { return highest_education; }
        public void setHighest_education(List<HighestEducationBean> v) { highest_education = v; }

        /** An industry with its sub labels; the screens prepend an "all" entry of id 0 themselves. */
        public static class IndustryLabelBean {
            /**
             * An id of 0 would clash with the "all" entry the screens prepend.
             */
            private int id;
            private String name;
            /**
             * Iterating needs a null check, since a holder created without a sub list keeps null.
             */
            private List<SubBean> sub;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public List<SubBean> getSub() { return sub; }
            public void setSub(List<SubBean> sub) { this.sub = sub; }

            /** A pickable industry label; check is the picker's selection state, handed back in an intent. */
            public static class SubBean implements Serializable {
                private int id;
                private String name;
                /**
                 * False until setCheck is called, so a freshly built label starts unchecked.
                 */
                private boolean check;

                public int getId() { return id; }
                public void setId(int id) { this.id = id; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                /** Callers read the flag both as {@code isCheck} and as {@code check}. */
                public boolean isCheck() { return check; }
                public boolean getCheck() { return check; }
                /**
                 * Changes this object in place, so every list holding this same instance sees the
                 * new state.
                 */
                public void setCheck(boolean check) { this.check = check; }
            }
        }

        /** A group of "looking forward to meet" labels. */
        public static class LookingForwardMeetingBean {
            private String name;
            private List<SubBeanX> sub;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public List<SubBeanX> getSub() { return sub; }
            public void setSub(List<SubBeanX> sub) { this.sub = sub; }

            /** A pickable label; check is the picker's selection state, handed back in an intent. */
            public static class SubBeanX implements Serializable {
                /**
                 * Mirrors SubBean field for field yet is a separate type, so a list of one can't
                 * hold the other and code handling both is written twice.
                 */
                private int id;
                private String name;
                /**
                 * Same rule as in SubBean: false until set, changed in place by setCheck.
                 */
                private boolean check;

                public int getId() { return id; }
                public void setId(int id) { this.id = id; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                /** Callers read the flag both as {@code isCheck} and as {@code check}. */
                public boolean isCheck() { return check; }
                public boolean getCheck() { return check; }
                public void setCheck(boolean check) { this.check = check; }
            }
        }

        /**
         * This class and the five after it share one id and name shape but are separate types, so
         * each list holds only its own kind.
         */
        public static class PersonalTargetingBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        public static class ProjectPhaseBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        public static class ProjectTotalfundsBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        /**
         * Ages are labels, not numbers: the int id picks an entry and the name carries its text.
         */
        public static class AgeBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        public static class WorkingTimeBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        /**
         * The last list of the menu; like the others it is null until set.
         */
        public static class HighestEducationBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }
    }
}
