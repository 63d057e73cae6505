/*
 * Holds the server host, the WeChat app id and every endpoint URL, each URL built by appending a
 * relative path to the same host. The static block hands the host to NetWorks as its base URL, so
 * requests made through that library and these full URLs share one server. Each String field here
 * is a compile-time constant and is inlined where it is read, so reading one does not initialize
 * this class or run the static block.
 */
package com.minebex.jiu_minebex;

import com.cyrerio.library.network.NetWorks;

public class Constants {

    public static final String BASE_PATH_NAME = "jiuwei";
    public static final String CACHE_PATH_NAME = "cache";

    //微信APPID
    public static final String WXAPP_ID = "YOUR_WECHAT_APP_ID";
    // 主机地址
    private static final String HOST = "https://api.app-server.example/jwlcWeb/";

    /**
     * Every endpoint below is the host plus a path; changing the host moves all of them together,
     * and so does the base URL given to NetWorks.
     */
    public static final String GETMENU = HOST + "userInfo/queryUserClassificationAll";//首页菜单
    public static final String QUERYUSERINFO = HOST + "userInfo/queryUserInfo";//查询用户个人信息
    public static final String ADDUSERINFO = HOST + "userInfo/addUserInfo";//添加用户个人信息
    public static final String UPDATEUSERINFO = HOST + "userInfo/updateUserInfo";//修改用户个人信息
    public static final String QUERYUSERPROJECT= HOST + "userproject/queryuserproject";//我的项目列表
    public static final String ADDUSERPROJECT= HOST + "userproject/adduserproject";//添加用户项目
    public static final String UPDATEUSERPROJECT= HOST + "userproject/updateuserproject";//修改用户项目

    public static final String queryuserprojectdetail= HOST + "userproject/queryuserprojectdetail";//查询用户项目详情
    public static final String DELETEUSERPROJECT= HOST + "userproject/deleteuserproject";//删除用户项目
    public static final String REFRESHUSERPROJECT= HOST + "userproject/refreshuserproject";//刷新用户项目
    public static final String PROJECTSTAUE= HOST + "userproject/projectstaue";//个人项目审核接口
    public static final String QUERYPROJECTNUM= HOST + "userproject/queryprojectnum";//查询用户项目

    public static final String userList= HOST + "userInfo/userList";//根据用户标签返回用户列表

    public static final String queryProjectList= HOST + "project/queryProjectList";//项目列表
    public static final String queryProjectDetail= HOST + "project/queryProjectDetail";//查询项目详情

    public static final String SELECTUSERPROJECTFOLLOW= HOST + "userInfo/selectUserProjectFollow";//查看用户所有关注的项目
    public static final String SELECTUSERFOLLOW= HOST + "userInfo/selectUserFollow";//查看用户所有关注的人
    public static final String addUserFollow= HOST + "userInfo/addUserFollow";//添加用户关注
    public static final String deleteUserFollow= HOST + "userInfo/deleteUserFollow";//删除用户关注


    public static final String checkIsBindWecaht= HOST + "jwlc/checkIsBindWecaht";//查询微信是否已经绑定
    public static final String updatephone= HOST + "jwlc/updatephone";//修改个人登录手机号
    public static final String queryprojectlistbyuid= HOST + "project/queryProjectListByUid";//查询用户所有项目
    public static final String selectUserLookList= HOST + "userLook/selectUserLookList";//获取浏览过这个项目的用户列表

    public static final String addDelLikes= HOST + "userLikes/addDelLikes";//点赞  取消点赞
    public static final String addComment= HOST + "userComment/addComment";//发表评论

    public static final String queryComment= HOST + "userComment/queryComment";//查询评论

    public static final String checkVersion= HOST + "jwlc/checkVersion";//检测版本

    public static final String checkOldPhone= HOST + "jwlc/checkOldPhone";//检查旧手机号码是否正确

    /**
     * Unlike most endpoints, the verification code and feedback paths sit under "send/" rather
     * than under a resource name.
     */
    public static final String SENDCODE = HOST + "send/short/message";//发送验证码

    public static final String RESETPWD= HOST + "jwlc/resetPwd";//忘记密码 重设密码
    public static final String untiedWeChat= HOST + "jwlc/untiedWeChat";//解除微信绑定

    public static final String userLeaveMessage= HOST + "send/feedback/userLeaveMessage";//用户意见反馈

    static {
        // Runs once, when the class is first initialized. Reading the inlined String constants
        // alone does not trigger it.
        NetWorks.setBaseUrl(HOST);
    }
}
