/*
 * Holds shared constants for the home module: a count, keys and request codes, request path
 * fragments, integer ids that tell row layouts apart and a router path for the live screen.
 */
package cn.ixtato.app.componenthome.base;

public class HomeConstans {
	public final static int COUNT_NUMS = 5;
	public static final String SEARCHVEDIO = "searchVedio";
	public static int WHAT_HOME_EXIT = 1000;

	//find数据分层请求
	public static String REQ_GET_FLOOR = "30001";
	//数据分层请求成功
	public static String REQ_SUCCESS = "4000";
	public static String FIND_FLOOR = "findFloor/en";
	public static String FIND_FLOOR_TWO = "findFloorTwo";
	public static String TU_WEN_URL = "";
    //view类型
    public static int VIEW_SINGLE_IMG_WITH_TEXT = 1;
	/**
	 * View type ids are plain ints compared by value, so each must stay distinct; they are not
	 * listed in numeric order, with 15 and 16 placed among 10 and 11.
	 */
	public static int VIEW_LIVE_REMIND_VIEW = 2;
    public static int VIEW_SINGLE_IMG_CENTER_TEXT = 3;
    public static int VIEW_SINGLE_IMG_WITH_BOTTOM_TEXT = 4;
	public static int VIEW_MODULE_REMIND = 5;
	public static int VIEW_FOREIGNER_LOOK = 6;
	public static int VIEW_SINGLE_IMG_TEXT = 7;
	public static int VIEW_SINGLE_IMG_WITH_TEXT_CHINA = 8;
	public static int VIEW_SINGLE_IMG_CENTER_TEXT_CHINA = 9;
	public static int VIEW_SINGLE_IMG_WITH_TEXT_CENTER = 10;
	public static int VIEW_SINGLE_IMG_WITH_TEXT_CENTER_15 = 15;
	public static int VIEW_SINGLE_IMG_WITH_TEXT_LEFT = 11;
	public static int VIEW_SINGLE_IMG_WITH_TEXT_LEFT_SHIJINGZHONGGUO = 16;
	public static int VIEW_LOAD_MORE = 12;
	public static int VIEW_ONLY_TEXT_CENTER = 21;
	//直播
	public static String AROUTER_MOBILE_LIVE = "/live/mobileLive";


}
