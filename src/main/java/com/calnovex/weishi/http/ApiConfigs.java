/*
 * Holds the addresses of the app's server endpoints, most of them built by appending a path to
 * BASE_URL. It also holds the WeChat app credentials and the two WeChat OAuth endpoints.
 */
package com.calnovex.weishi.http;

public class ApiConfigs {
    /*地址*/
    public static String BASE_URL = "https://app-api.example/wsapp/";//微食

    /**
     * An absolute address on a separate host, not built from BASE_URL.
     */
    public static final String GET_QN_TOKEN = "https://token-api.example/zhaodian/qntoken";

    /**
     * This works only because BASE_URL is declared above. Static fields initialize in textual
     * order, so with BASE_URL declared below, this would read "nulluserTokenLogin".
     */
    public static final String TOKEN_LOGIN = BASE_URL + "userTokenLogin";//Token登录接口
    public static final String WECHAT_LOGIN = BASE_URL + "userLogin";//WeChat登录接口
    public static final String EXIT_LOGIN = BASE_URL + "tokenLayout";//退出登陆

    //主页
    public static final String HOME_RECOMMEND = BASE_URL + "recommendRecipe";//首页推荐

    public static final String SEARCH = BASE_URL + "serachRecipe";//关键字搜索

    public static final String FOOD_DETAILS = BASE_URL + "RecipeInfo";//美食详情
    public static final String COLLECION = BASE_URL + "Collection";//收藏操作

    public static final String RECIPE_CATE = BASE_URL + "RecipeCate";//首页美食分型

    public static final String SUBMIT_WORKS = BASE_URL + "addCaipu";//添加动态

    public static final String DYNAMIC_LIST = BASE_URL + "CaipuList";//获取所有美食作品

    public static final String WORK_INFO = BASE_URL + "info";//美食作品详情

    public static final String DEL_WORK = BASE_URL + "delCaipu";//删除作品

    public static final String EDIT_WORk = BASE_URL + "editCaipu";//编辑作品

    //我的界面
    public static final String MY_WORKS = BASE_URL + "myCaipuList";//获取我的美食作品

    public static final String COLLECTION_LIST = BASE_URL + "CollectionList";//获取我的收藏列表

    public static final String SUBMIT_ADVICE = BASE_URL + "addAdvice";//意见反馈提交

    //微信授权
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * In the OAuth flow, this request takes WX_APP_ID and WX_APP_SECRET along with the
     * authorization code.
     */
    public static final String WX_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";//code换取access_token
    /**
     * Called with the access token returned by WX_ACCESS_TOKEN.
     */
    public static final String WX_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";//微信用户信息

}
