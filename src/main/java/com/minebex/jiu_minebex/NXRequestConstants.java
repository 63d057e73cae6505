/*
 * Collects the server addresses the app calls: a base HOST, a separate PLAYUI address, two plain
 * name strings and one absolute URL per operation, each built as HOST plus a relative path. The
 * operations cover login and account binding, user profiles and roles, projects, follows and
 * comments, campus and alliance data, business releases, Alipay and WeChat payments, and push
 * messages. Loading the class also hands HOST to NetWorks as its base URL through the static block
 * at the end, so that block and every endpoint string share one host. Callers read the fields
 * directly; nothing here sends a request.
 */
package com.minebex.jiu_minebex;

import com.cyrerio.library.network.NetWorks;

public class NXRequestConstants {
    /**
     * 微信app的id
     */
    public static final String WXAPP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 基础域名
     */
    public static final String HOST = "https://api.service.example/jwlcWeb/";
    /**
     * 播放UI界面
     */
    public static final String PLAYUI = "https://api.service.example/";

    /**
     * BASE_PATH_NAME and CACHE_PATH_NAME are plain names, not URLs, and are not built from HOST,
     * so changing the host leaves them untouched.
     */
    public static final String BASE_PATH_NAME = "jiuwei";
    public static final String CACHE_PATH_NAME = "cache";
    /**
     * 发送短信验证码
     */
    public static final String SENDCODE = HOST + "send/short/message";
    /**
     * 意见反馈
     */
    public static final String userLeaveMessage = HOST + "send/feedback/userLeaveMessage";
    /**
     * 注销
     */
    public static final String LoginOut = HOST + "jwlc/loginout";
    /**
     * 重置密码
     */
    public static final String RESETPWD = HOST + "jwlc/resetPwd";
    /**
     * 手机号注册/登录接口
     */
    public static final String phoneLogin = HOST + "jwlc/phoneLogin";
    /**
     * 绑定微信
     */
    public static final String bindwechat = HOST + "jwlc/bindwechat";
    /**
     * 取消绑定微信
     */
    public static final String untiedWeChat = HOST + "jwlc/untiedWeChat";
    /**
     * 更改、验证绑定手机号时，验证之前手机号
     */
    public static final String checkOldPhone = HOST + "jwlc/checkOldPhone";
    /**
     * 更改、验证绑定手机号
     */
    public static final String updatephone = HOST + "jwlc/updatephone";
    /**
     * 查询是否绑定微信
     */
    public static final String checkIsBindWecaht = HOST + "jwlc/checkIsBindWecaht";
    /**
     * 检查版本
     */
    public static final String checkVersion = HOST + "jwlc/checkVersion";
    /**
     * 添加角色
     */
    public static final String addRole = HOST + "jwlc/addRole";
    /**
     * 切换角色
     */
    public static final String switchRole = HOST + "jwlc/switchRole";
    /**
     * 创业家检测用户信息
     */
    public static final String checkOthInfo = HOST + "checkOthInfo";
    /**
     * 用户认证
     */
    public static final String userVerified = HOST + "jwlc/userVerified";
    /**
     * 检测认证信息
     */
    public static final String queryUserVerified = HOST + "jwlc/queryUserVerified";
    /**
     * 用户昵称是否存在
     */
    public static final String checkNickName = HOST + "userInfo/checkNickName";
    /**
     * 注册后完善昵称和角色
     */
    public static final String ADDUSERINFO = HOST + "userInfo/addUserInfo";
    /**
     * 修改昵称
     */
    public static final String changeName = HOST + "userInfo/updNickname";
    /**
     * 修改头像
     */
    public static final String changeHeader = HOST + "userInfo/updUserHeadPortrait";
    /**
     * 获取创业家/创业者榜
     */
    public static final String userList = HOST + "userInfo/userList";
    /**
     * 查询用户信息
     */
    public static final String BUSI_QUERYUSERINFO = HOST + "queryUserRiInfo";
    /**
     * 修改创业家信息
     */
    public static final String UPDATEUSERINFO = HOST + "userInfo/updateUserInfo";
    /**
     * 查询委伴信息
     */
    public static final String STU_QUERYUSERINFO = HOST + "university/queryUniversityMyInfo";
    /**
     * 创业家首页
     */
    public static final String GETMENU = HOST + "userInfo/queryUserClassificationAll";
    /**
     * 查看已关注的企业
     */
    public static final String SELECTUSERFOLLOW = HOST + "userInfo/selectUserFollow";
    /**
     * 查看已关注的项目
     */
    public static final String SELECTUSERPROJECTFOLLOW = HOST + "userInfo/selectUserProjectFollow";
    /**
     * 添加关注
     */
    public static final String addUserFollow = HOST + "userInfo/addUserFollow";
    /**
     * 取消关注
     */
    public static final String deleteUserFollow = HOST + "userInfo/deleteUserFollow";
    /**
     * 创业家添加用户基本信息
     */
    public static final String addUserRiInfo = HOST + "addUserRiInfo";
    /**
     * 修改编辑点阅信息
     */
    public static final String updateUserRiInfo = HOST + "updateUserRiInfo";
    /**
     * 查询用户基本信息
     */
    public static final String queryRiInfo = HOST + "queryRiInfo";
    /**
     * 查询创业家/委伴信息
     */
    public static final String checkMyInfo = HOST + "checkMyInfo";
    /**
     * 查询点阅列表
     */
    public static final String selectUserLookList = HOST + "userLook/selectUserLookList";
    /**
     * 添加评论
     */
    public static final String addComment = HOST + "userComment/addComment";
    /**
     * 添加点赞/取消点赞
     */
    public static final String addDelLikes = HOST + "userLikes/addDelLikes";
    /**
     * 查询点阅点赞、评论信息
     */
    public static final String queryComment = HOST + "userComment/queryComment";
    /**
     * 添加委伴学校
     */
    public static final String addUniversityInfo = HOST + "university/addUniversityInfo";
    /**
     * 修改委伴学校
     */
    public static final String updUniversityInfo = HOST + "university/updUniversityInfo";
    /**
     * 创建项目
     */
    public static final String ADDUSERPROJECT = HOST + "userproject/adduserproject";
    /**
     * 修改项目
     */
    public static final String UPDATEUSERPROJECT = HOST + "userproject/updateuserproject";
    /**
     * 删除项目
     */
    public static final String DELETEUSERPROJECT = HOST + "userproject/deleteuserproject";
    /**
     * 刷新项目
     */
    public static final String REFRESHUSERPROJECT = HOST + "userproject/refreshuserproject";
    /**
     * 修改项目状态
     */
    public static final String PROJECTSTAUE = HOST + "userproject/projectstaue";
    /**
     * 查询登陆用户创建的项目
     */
    public static final String QUERYUSERPROJECT = HOST + "userproject/queryuserproject";
    /**
     * 根据用户ID查询项目列表
     */
    public static final String queryprojectlistbyuid = HOST + "project/queryProjectListByUid";
    /**
     * 根据项目名称或者地点搜索项目
     */
    public static final String queryProjectList = HOST + "project/queryProjectList";
    /**
     * 查询项目点阅详情并用来收藏
     */
    public static final String queryProjectDetail = HOST + "project/queryProjectDetail";
    /**
     * queryuserprojectdetail项目点阅详情查询
     */
    public static final String queryuserprojectdetail = HOST + "userproject/queryuserprojectdetail";
    /**
     * 查询项目年份可收藏
     */
    public static final String QUERYPROJECTNUM = HOST + "userproject/queryprojectnum";
    /**
     * 查询一家之言
     */
    public static final String queryJccThinkTankList = HOST + "project/queryJccThinkTankList";
    /**
     * queryJccThinkTankDetail 查询一家之言详情
     */
    public static final String queryJccThinkTankDetail = HOST + "project/queryJccThinkTankDetail";
    /**
     * 视频播放量 +1
     */
    public static final String addThinkTank = HOST + "project/addThinkTank";
    /**
     * 创建一家之言检测用户是否收藏
     */
    public static final String checkIsCollection = HOST + "project/checkIsCollection";
    /**
     * queryJccThinktankAudioList 音频列表
     */
    public static final String queryJccThinktankAudioList = HOST + "project/queryJccThinktankAudioList";
    /**
     * queryJccThinktankAudioDetail 音频详情
     */
    public static final String queryJccThinktankAudioDetail = HOST + "project/queryJccThinktankAudioDetail";
    /**
     * queryJccThinkTankHomeList 项目首页
     */
    public static final String queryJccThinkTankHomeList = HOST + "project/queryJccThinkTankHomeList";
    /**
     * 检查支付宝支付
     */
    public static final String checkAlipay = HOST + "alipay/checkAlipay";
    /**
     * geUserRecords 查询我的充值记录表
     */
    public static final String geUserRecords = HOST + "alipay/geUserRecords";
    /**
     * 微信支付
     */
    public static final String wxpay = HOST + "weixin/wxpay";
    /**
     * 微信支付查询订单
     */
    public static final String WXQueryOrder = HOST + "weixin/queryOrder";
    /**
     * 支付宝支付
     */
    public static final String pay = HOST + "alipay/order";
    /**
     * 根据用户ID查询一家之言
     */
    public static final String queryThinkTankByUid = HOST + "project/queryThinkTankByUid";
    /**
     * 查询委伴校园
     */
    public static final String university_myRelease = HOST + "university/myRelease";
    /**
     * 删除委伴信息
     */
    public static final String university_del = HOST + "university/del";
    /**
     * 修改委伴信息状态
     */
    public static final String university_updateState = HOST + "university/updateState";
    /**
     * 添加精选
     */
    public static final String carefullyChosenRelease = HOST + "university/carefullyChosenRelease";
    /**
     * 查询校园联盟列表
     */
    public static final String queryAllProvince = HOST + "university/queryAllProvince";
    /**
     * 查询联盟详情
     */
    public static final String queryStuAssnDetail = HOST + "university/queryStuAssnDetail";
    /**
     * 加入/退出联盟
     */
    public static final String insertStuAssn = HOST + "university/insertStuAssn";
    /**
     * 修改联盟状态
     */
    public static final String university_updStuAssn = HOST + "university/updStuAssn";
    /**
     * 查询联盟列表
     */
    public static final String queryStuAssnList = HOST + "university/queryStuAssnList";
    /**
     * 查询校园活力脉冲池
     */
    public static final String queryUniversityPulsePool = HOST + "university/queryUniversityPulsePool";
    /**
     * 检测用户是否加入联盟查询人员
     */
    public static final String queryUniversityOtherInfo = HOST + "university/queryUniversityOtherInfo";
    /**
     * 查询校园投票/项目汇总
     */
    public static final String queryUniversityProjectPulsePool = HOST + "university/queryUniversityProjectPulsePool";
    /**
     * 查询首页活力脉冲池
     */
    public static final String eiPulsePool = HOST + "eiPulsePool";
    /**
     * 创业家编辑商机
     */
    public static final String eiRelease_update = HOST + "eiRelease/update";
    /**
     * 查询创业家商机
     */
    public static final String eiRelease_query = HOST + "eiRelease/query";
    /**
     * 修改状态
     */
    public static final String eiRelease_updateState = HOST + "eiRelease/updateState";
    /**
     * 添加商机
     */
    public static final String EIRELEASE_ADD = HOST + "eiRelease/add";
    /**
     * 删除商机
     */
    public static final String eiRelease_del = HOST + "eiRelease/del";
    /**
     * 查询商机标签
     */
    public static final String queryClassLabel = HOST + "eiRelease/queryClassLabel";
    /**
     * 获取充值价格
     */
    public static final String getPayPrice = HOST + "alipay/getPayPrice";
    /**
     * 充值
     */
    public static final String addHY = HOST + "alipay/addHY";
    /**
     * 查询商机状态
     */
    public static final String queryState = HOST + "eiRelease/queryState";
    /**
     * 查询商机
     */
    public static final String EIRELEASE_QUERYBYID = HOST + "eiRelease/queryById";
    /**
     * 查询轮播图
     */
    public static final String queryCarouseMap = HOST + "eiRelease/queryCarouseMap";
    /**
     * 查询推送消息列表
     */
    public static final String queryUserMessageList = HOST + "userPush/queryUserMessageList";
    /**
     * 查询用户推送消息详情
     */
    public static final String USER_MSG = HOST + "userPush/queryUserMessage";
    /**
     * 修改消息状态(已读和未读还需要删除消息
     */
    public static final String updateUserMessageStatue = HOST + "userPush/updateUserMessageStatue";
    /**
     * 信鸽绑定，解绑
     */
    public static final String bingXG = HOST + "userPush/addUpdatePushToken";

    static {
        // Runs once, when the JVM initializes this class. Reading a String field here does not
        // trigger that, because each one is a compile-time constant inlined at the call site.
        // NetWorks therefore receives HOST only after something else initializes the class, such
        // as new NXRequestConstants() or Class.forName. Code that relies on the base URL needs
        // that to have happened before its first request. Since the argument is HOST itself, the
        // NetWorks base URL and every endpoint string here carry the same host.
        NetWorks.setBaseUrl(HOST);
    }
}
