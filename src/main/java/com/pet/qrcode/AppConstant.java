/*
 * Shared constants: server base URLs that JVM system properties can override, a block of
 * consecutive integer status codes, third-party sign-in settings, and the broadcast actions that
 * link the login and main screens.
 */
package com.pet.qrcode;

public class AppConstant {
	
	/**
	 * System properties are read once, when the class is first loaded, so setting one later does
	 * not change these fields.
	 */
	public static final String SERVER_IP = System.getProperty("pet.server", "http://203.0.113.10/");// 服务器地址
	/**
	 * Built by plain concatenation, so an overriding base needs a trailing slash for "api/" to
	 * join as a path segment.
	 */
	public static final String Server_API = SERVER_IP + "api/";
	public static final String SERVICE_URL_USER_QQ = System.getProperty("qq.server", "https://graph.qq.com/");
	public static final String SERVICE_URL_WX = System.getProperty("wx.server", "https://api.weixin.qq.com/");
	public static final String SERVICE_URL_WEIBO = System.getProperty("weibo.server", "https://api.weibo.com/");

	public static final int SOCKET_TIMEOUT = 30000;// socket Time Out
	public static final int CONNECTION_TIMEOUT = 30000;// 连接超时
	
	/**
	 * The codes run consecutively from 256 to 262.
	 */
	public static final int CONNECT_CANCEL = 256;
	public static final int NETWORK_ERROR = 257;
	public static final int CONNECTING = 258;
	public static final int CANCEL_RETURNMSG = 259;
	public static final int CONNECT_SUCCESS = 260;
	public static final int CONNECT_FAIL = 261;
	public static final int CONNECT_FINISH = 262;
	
	
	public final static String APP_KEY = "YOUR_SINA_APP_KEY"; // 替换为开发者的appkey
	

	/**
	 * @Description sina微博授权回调页。
	 */
	public final static String REDIRECT_URL = "http://www.sina.com";
	public final static String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	
	
	/**
	 * LoginActivity sends this after a successful login and LoginOrRegActivity finishes when it
	 * receives it; MainActivity finishes on the logout action.
	 */
	public static final String ACTION_LOGIN="com.pet.qrcode.login";
	public static final String ACTION_LOGOUT="com.pet.qrcode.logout";
	
	public static final String QQ_APP_ID="YOUR_QQ_APP_ID";
	
	/**
	 * MainActivity opens any scanned text that contains this prefix in WebActivity.
	 */
	public static final String QRCORE_RUEL="http://www.qrhost.example/Home/index/code?token=";
	

}
