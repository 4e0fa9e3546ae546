/*
 * Compile-time configuration for one client build: feature switches, external links (many left
 * empty), display names, the root used for storage, database and share names, the push server
 * host, and defaults for new devices. The four product-name fields are looked up from a string
 * resource through Utility.getResString during class initialization, so the first access to any
 * field of this class performs that lookup. The constructor ignores its context and does nothing.
 */
package com.android.bc.info;

import android.content.Context;

import com.android.bc.R;
import com.android.bc.util.Utility;

public class ProductRelatedInfo {

    /**
     * 是否支持公告
     */
    public static final Boolean IS_SUPPORT_BULLETIN_AND_FORCE_UPDATE = false;

    public static final String STORE_URL = "";

    /**
     * 购买 url
     */
    public static final String BUY_LINK_IN_DEVICE_LIST = "";

    /**
     * help网站网址
     */
    public static final String HELP_URL = "http://support.vendor.example/";

    /**
     * policy 网址
     */
    public static final String POLICY_URL = "http://www.vendor.example/privacy";

    public static final String ABOUT_URL = "";

    public static final String TERMS_URL = "";

    /**
     * These four names are resolved once, when the class initializes, and all come from the same
     * string resource.
     */
    public static final String KEEN_PRODUCT_NAME = Utility.getResString(R.string.common_ipc);

    public static final String ARGUS_PRODUCT_NAME = Utility.getResString(R.string.common_ipc);

    public static final String ARGUS_2_PRODUCT_NAME = Utility.getResString(R.string.common_ipc);

    public static final String ARGUS_PRO_PRODUCT_NAME = Utility.getResString(R.string.common_ipc);

    public static final String BASE_PRODUCT_NAME = "Base";

    /**
     * AppClient.getAppName returns this value, and the client checks there compare against it.
     */
    public static final String APP_NAME = "AlwaysSafe";

    public final static String CLIENT_NAME = "AlwaysSafe";

    /**
     * 客户端子文件目录的名字
     *      * 包括 APPsdcard 下面的子文件目录名字
     *      * 包含数据库名字
     *      * 包含share文件名字
     */
    public final static String SUB_FILE_NAME = "alwayssafe";

    /**
     * 设备报警推送服务器的域名
     */
    public static final String UDP_PUSH_SERVER = "pushmp.vendor.example";

    public static final String PRODUCT_REGISTRATION_URL = "";

    /**
     * Feature flags for the current build, kept as boxed Booleans.
     */
    public final static Boolean IS_FORCE_CHANGE_UNSAFE_PASSWORD = true;

    public final static Boolean IS_SHOW_APP_NAME_IN_RESET_DEVICE_TIP = false;

    public final static Boolean IS_SHOW_BUY_BUTTON_IN_DEVICE_LIST = false;


    /**
     * Follow-us links, split into app links and web links. All of them are empty in this build.
     */
    public final static String FOLLOW_US_FACEBOOK_APP_URL = "";
    public final static String FOLLOW_US_INSTAGRAM_APP_URL = "";
    public final static String FOLLOW_US_TWITTER_APP_URL = "";
    public final static String FOLLOW_US_YOUTUBE_APP_URL = "";

    public final static String FOLLOW_US_FACEBOOK_WEB_URL = "";
    public final static String FOLLOW_US_INSTAGRAM_WEB_URL = "";
    public final static String FOLLOW_US_TWITTER_WEB_URL = "";
    public final static String FOLLOW_US_YOUTUBE_WEB_URL = "";

    public final static String DEALS_AND_NEW_URL = "";

    /**
     * Defaults for a newly added device. All are stored as strings, including the port.
     */
    public final static String DEFAULT_DEVICE_NAME = "My Device";

    public final static String DEFAULT_DEVICE_USER_NAME = "admin";

    public final static String DEFAULT_DEVICE_PASSWORD = "12345";

    public final static String DEFAULT_DEVICE_PORT = "9000";

    public final static String DEFAULT_BATTERY_DEVICE_PASSWORD = "";

    /**
     * The context is not used.
     */
    public ProductRelatedInfo(Context context) {}
}
