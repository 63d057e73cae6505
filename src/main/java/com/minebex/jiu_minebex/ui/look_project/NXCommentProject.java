package com.minebex.jiu_minebex.ui.look_project;

import java.util.List;

/**
 * The comments on a project, a partner or a course (userComment/...): their total in dates.num and a page of them in
 * dates.list, each with its author, text, time, like count and whether the viewer liked it (statueLikes 1).
 */
public class NXCommentProject {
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
        private int num;
        private List<ListBean> list;

        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        public static class ListBean {
            private String id;
            /** The commenter's uid. */
            private String commentUid;
            /** The uid NXCommentActivity opens for comment types other than 0 and 2. */
            private String uid;
            private String userNickname;
            private String headPortrait;
            private String text;
            private String commentTime;
            private int likeNumber;
            /** 1 when the viewer liked the comment, else 0. */
            private int statueLikes;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getCommentUid() { return commentUid; }
            public void setCommentUid(String commentUid) { this.commentUid = commentUid; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
            public String getUserNickname() { return userNickname; }
            public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
            public String getHeadPortrait() { return headPortrait; }
            public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
            public String getText() { return text; }
            public void setText(String text) { this.text = text; }
            public String getCommentTime() { return commentTime; }
            public void setCommentTime(String commentTime) { this.commentTime = commentTime; }
            public int getLikeNumber() { return likeNumber; }
            public void setLikeNumber(int likeNumber) { this.likeNumber = likeNumber; }
            public int getStatueLikes() { return statueLikes; }
            public void setStatueLikes(int statueLikes) { this.statueLikes = statueLikes; }
        }
    }
}
