/*
 * Runs the app's main home screen: a tab bar built from a navigator list and a fragment pager that
 * the user cannot swipe. On startup, logicDispose shows the cached or bundled navigator list at
 * once, then requests a fresh copy and rebuilds only when the server text differs from the cache.
 * A stored privacy-consent flag gates a chain of runtime permission requests: phone state first,
 * then storage, and the storage grant creates the update checker. Two broadcast receivers are
 * registered in logicDispose and unregistered in onDestroy. They deliver update notices, which are
 * shown on page 0 or deferred until the user returns to it, and push settings. Leaving the screen
 * takes two back presses within two seconds.
 */
package cn.ixtato.app.componenthome.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.baselib.base.BaseFragment;
import cn.ixtato.app.baselib.base.DataManager;
import cn.ixtato.app.baselib.base.ViewManager;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.en.listener.OnDialogItemClickListener;
import cn.ixtato.app.baselib.en.widget.PrivacyDialog;
import cn.ixtato.app.baselib.glide.ImageUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.NetworkReceiver;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.UpdateManagerUtil;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.HomeConstans;
import cn.ixtato.app.componenthome.bean.HomeConfigResponse;
import cn.ixtato.app.componenthome.bean.Mypanda;
import cn.ixtato.app.componenthome.bean.NavigatorEntity;
import cn.ixtato.app.componenthome.bean.VdnModel;
import cn.ixtato.app.componenthome.en.activity.LivePlayActivity;
import cn.ixtato.app.componenthome.en.fragment.GalleryFragment;
import cn.ixtato.app.componenthome.en.fragment.NewsFragment;
import cn.ixtato.app.componenthome.en.fragment.VRFragment;
import cn.ixtato.app.componenthome.push.Push;
import cn.ixtato.app.componenthome.view.NoScrollViewPager;
import cn.ixtato.app.componenthome.view.iPandaTabLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lypeer.fcpermission.FcPermissionsB;
import com.lypeer.fcpermission.impl.OnPermissionsDeniedListener;
import com.lypeer.fcpermission.impl.OnPermissionsGrantedListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tmall.wireless.tangram.util.FloorHelpUtil;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/home/main")
public class HomeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes given to FcPermissionsB. Each grant listener checks its own code, so it acts
	 * only on the request that built it.
	 */
	public static final int RC_READ_PHONE_STATE = 600;
	public static final int RC_EXTERNAL_STORAGE = 601;
	public static final int RC_ALERT_WINDOW = 602;
	private static final int STOP_P2P_DEALAY = 9527;
	private static final int WHAT_CELUEDATA = 1;
	private static final int WHAT_GET_NAVIGATOR = 39178;
	private static final int WHAT_HOMECONFIG = 2;

	/**
	 * Set to this activity in initView and used as the context for analytics calls.
	 */
	private Context			mContext;
	/**
	 * Paging by swipe is turned off in initView, so pages change only through the tab layouts and
	 * setCurrentItem calls.
	 */
	public NoScrollViewPager viewPager;

	private SlidingTabLayout tabLayout;
	private boolean isCanScroll;
	
	private final String BASE_TABIMG_URL = "http://www.tab-assets.example/app2.0/tab/2x/";
	
	/**
	 * onResume reruns checkPermission only when both flags are true. That means the user left for
	 * the system settings screen from a denial dialog and has now come back.
	 */
	private boolean isOnPause = false;
	private boolean hadGoToOpenPermission = false;
	public FcPermissionsB 		mFcPermissionsB;
	 /**
	  * Tab icon resources indexed by tab position. normalResId and selectResId each hold four
	  * entries, so getDefaultTabView accepts positions 0 to 3 only.
	  */
	 int[] normalResId= new int[]{R.mipmap.home_iv_tab_home,
				 R.mipmap.home_iv_tab_panda_scroll,
				R.mipmap.home_iv_tab_live_china,
				R.mipmap.home_iv_tab_my };
	 int[] selectResId= new int[]{R.mipmap.home_iv_tab_select_home,
			 R.mipmap.home_iv_tab_select_panda_scroll,
			R.mipmap.home_iv_tab_select_live_china,
			R.mipmap.home_iv_tab_select_my };
	 int[] selectResId2= new int[]{R.mipmap.fanhui_cur,
			 R.mipmap.home_iv_tab_select_panda_scroll,
			R.mipmap.home_iv_tab_select_live_china,
			R.mipmap.home_iv_tab_select_my };
	 /**
	  * Six titles used for the SlidingTabLayout entities and for the pager's page titles.
	  * getPageTitle reads this array by pager position, so it covers at most six pages.
	  */
	 String[] title=new String[]{"Home","Live","Videos","News","Gallery","PandaWorld"};
	/**
	 * Index 0 is the dark normal text colour and index 1 the green selected colour.
	 * getDefaultTabView uses only index 0.
	 */
	int[] textColor=new int[]{0xFF333333,0xFF01C190};
	/**
	 * Replaced by a new list on every initFragment call. The adapter reads this field on each
	 * call, and it is null until the first navigator list loads.
	 */
	List<BaseFragment> fragments;
	
	private int lastSelect=0;
	/**
	 * Set by UpdateBroadcast when an update notice arrives while another page is showing. The tab
	 * listener clears it after showing the dialog on page 0.
	 */
	private boolean isNeed2UpdateApp = false;
	private iPandaTabLayout mTabLayout;
	/**
	 * Receives the delayed WHAT_HOME_EXIT message that exit() sends and clears isExit, which ends
	 * the two-second window for a second back press.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == HomeConstans.WHAT_HOME_EXIT){
				isExit = false;
			}
		}
	};

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.home_activity_main);
	}

	/**
	 * Binds the pager, tab layouts and fixed title bar: the back icon is hidden and the right icon
	 * routes to the settings page through ARouter. It also registers the network receiver that
	 * onDestroy unregisters.
	 */
	@Override
	public void initView() {
		mContext = this;
		viewPager = (NoScrollViewPager) findViewById(R.id.home_viewpager);
		viewPager.setScroll(false);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tl_8);
		
		View view = findViewById(R.id.homeactivity_title_bar);
		view.setBackgroundColor(Color.rgb( 42, 194, 144 ));

		ImageView ivLeft = (ImageView) findViewById(R.id.tv_commonback);
		ivLeft.setVisibility(View.INVISIBLE);
		TextView tvTitle = (TextView) findViewById(R.id.tv_commontitle);
		tvTitle.setText("iPanda");
		ImageView ivRight = (ImageView) findViewById(R.id.tv_setting);
		ivRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ARouter.getInstance().build("/person/setting").navigation();
			}
		});
		ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
		for (int i = 0; i < title.length; i++) {
			mTabEntities.add(new TabEntity( title[i]));
		}
		// Reports the home page view to the analytics helper, using the page id and code given
		// here.
		AliCountUtils.onFragmentResume(mContext, "page_1_home", "1.1.0.0", getString(R.string.count_home_en));
		mTabLayout = (iPandaTabLayout) findViewById(R.id.ipanda_tablayout);

		NetworkReceiver.registerNetworkReceiver(this);
	}

	public void changeTabLayout(boolean canScroll){
		
	}
			
	@Override
	public void listener() {
		
	}


	/**
	 * Texts and flags from the latest update broadcast, passed unchanged to
	 * updateManagerUtil.showNoticeDialog.
	 */
	private String mandatory;
	private String image;
	private String YesTxt;			//同意更新提示语
	private String noTxt;			//不更新提示语

	/**
	 * Filled by getUrlValue from the stored start entry and used to build the launch intent.
	 */
	private String skipImage,url,skipTitle,videoLength,guid;


	/**
	 * Startup sequence, run once the layout and views are ready. The navigator cache loads before
	 * the network request so tabs appear offline. The privacy flag decides between the consent
	 * dialog and the permission chain. Config requests go out only when connected, and the two
	 * receivers are registered last.
	 */
	@Override
	public void logicDispose() {
		finishSplashActivity();
		// Fallback order is the stored preference, then navigator.json in assets. If both are
		// empty, no tabs or pages exist until the network reply builds them.
		String navigaorCache = SPUtils.getStringPreference("home", "navigator", null);
		if(TextUtils.isEmpty(navigaorCache)){
			navigaorCache = getAssetsNavigatorData();
		}
		if(!TextUtils.isEmpty(navigaorCache)){
			loadNavigatorData(navigaorCache);
		}
		// The reply comes back asynchronously to apiRequests and replaces the tabs only if it
		// differs from what was just loaded.
		getNavigatorData();

		// Registers the image loader used by the floor views before any fragment can ask for
		// images.
		initTangram();
		initTabLayout(null);
		// After the first consent, the dialog is skipped and permissions are requested directly.
		if (!SPUtils.getBooleanPreference("privacy", "privacy", false)) {
			showPrivacyDialog();
		}else{
			checkPermission();
		}
		String responseStr = SPUtils.getStringPreference("home", "homeconfig", "");
		if (!TextUtils.isEmpty(responseStr)) {
			Gson gson = new Gson();
			HomeConfigResponse response = gson.fromJson(responseStr, HomeConfigResponse.class);
			if (response.getStatus().equals("4000")) {

			}
		}
		
		// Offline, the user only gets a toast and neither config request is sent.
		if(!isConnected()){
			ToastManager.show("网络连接不可用！");
		}else{
			getHomeConfig(false);
			getVdnConfig();
		}

		SPUtils.getStringPreference("home",FunctionUtils.getVersionCode(this), "");
		//activity与服务通信
		broadcast = new UpdateBroadcast();
		// This action string matches the one given to UpdateManagerUtil in doNext, so that
		// checker's notices reach UpdateBroadcast.
		IntentFilter intentFilter = new IntentFilter("com.ipanda.update.home.en");
		// From API 33, RECEIVER_NOT_EXPORTED lets only this app's own broadcasts reach the receivers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcast,intentFilter);
		}
		// One receiver handles the three actions token, pushSwitch and pushCallBack; dispatch is
		// by intent action in SettingReceiver.
		settingReceiver = new SettingReceiver();
		IntentFilter settingFilter = new IntentFilter("token");
		settingFilter.addAction("pushSwitch");
		settingFilter.addAction("pushCallBack");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(settingReceiver, settingFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(settingReceiver, settingFilter);
		}
	}

	/**
	 * The dialog's item listener stores consent under privacy/privacy and starts the permission
	 * chain, so later launches go straight to checkPermission.
	 */
	private void showPrivacyDialog() {
		PrivacyDialog mPrivacyDialog = new PrivacyDialog(new OnDialogItemClickListener() {
			@Override
			public void onDialogItemClick(View v) {
				SPUtils.setBooleanPreferences("privacy", "privacy", true);
				checkPermission();
			}
		});
		mPrivacyDialog.show(getSupportFragmentManager(), "PrivacyDialog");
	}

	/**
	 * Fetches the VDN config with request code 13 and handles the reply on the main looper. Each
	 * list entry of type video or live overwrites the matching static URL in IpandaApi, so a later
	 * duplicate type wins and other types are ignored.
	 */
	private void getVdnConfig() {
		//请求
		new ApiRequests(new HandlerListener(Looper.getMainLooper()) {
			@Override
			public void handlerMessage(HandlerMessage msg) {
				// A what of -1 marks a failed request, and its obj is toasted as the message text.
				if (msg.what != -1) {
					try {
						VdnModel mVdnModel = (VdnModel) msg.obj;
						List<VdnModel.DataBean.ListBean> list = mVdnModel.getData().getList();
						for (VdnModel.DataBean.ListBean listBean : list) {
							if (listBean.getType().equals("video")) {
								IpandaApi.getVideoInfoForCBox = listBean.getUrl();
							} else if (listBean.getType().equals("live")) {
								IpandaApi.live = listBean.getUrl();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastManager.show((String) msg.obj);
				}
			}
		}).getEntityKeyValueRequest(VdnModel.class, IpandaApi.VDN_CONFIG, 13);
	}

	//请求权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results go to whichever FcPermissionsB was built last. checkPermission, doNext and
		// doAlertWindow each replace it, so only the newest request's listeners hear the answer.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mFcPermissionsB.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * First step of the chain: asks for READ_PHONE_STATE. A grant starts push and moves on to
	 * storage in doNext. A denial offers the app's settings page or calls onFinish.
	 */
	private void checkPermission(){
		mFcPermissionsB = new FcPermissionsB.Builder(this)
				//设置权限通过后的回调，返回已获取到的权限
				.onGrantedListener( new OnPermissionsGrantedListener() {
					@Override
					public void onPermissionsGranted(int requestCode, List< String> perms) {
						// Only a grant for this request's own code initialises push and continues
						// the chain.
						if(requestCode == RC_READ_PHONE_STATE) {
							StringBuilder sb = new StringBuilder();
							for (String item: perms ) {
								sb.append(item);
							}
							// Push is initialised only after phone-state access is granted, before
							// the storage request starts.
							Push.init(context, "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY");
							LogUtil.LogI("已申请权限列表："+sb.toString());
							doNext();
						}
					}
				})
				//设置权限被拒绝后的回调，返回已拒绝的权限
				.onDeniedListener( new OnPermissionsDeniedListener() {
					@Override
					public void onPermissionsDenied(int requestCode, List< String> perms) {
						LogUtil.LogE("enter onPermissionsDenied");
						StringBuilder sb = new StringBuilder();
						for (String item: perms ) {
							sb.append(item);
						}
						LogUtil.LogI("onPermissionsDenied 已申请权限列表："+sb.toString());
						new AlertDialog.Builder(HomeActivity.this).setMessage("该程序需要手机信息相关权限，否则将无法使用部分功能！谢谢您的配合！")
								.setPositiveButton("去打开权限",new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										// Marking the trip lets onResume restart this chain when
										// the user returns from settings.
										hadGoToOpenPermission = true;
										// A package URI built from getPackageName opens this app's
										// own details page in system settings.
										Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
										Uri uri = Uri.fromParts("package", getPackageName(), null);
										intent.setData(uri);
										startActivity(intent);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								onFinish();
							}
						}).create().show();
					}
				})
				//配置点击对话框中权限按钮后的文本
				.positiveBtn4ReqPer(android.R.string.ok)
				.negativeBtn4ReqPer(R.string.cancel)
				.positiveBtn4NeverAskAgain(R.string.setting)
				.negativeBtn4NeverAskAgain(R.string.cancel)

				//设置申请权限的提示语，requestPermission前准备
				//弹出框
				.rationale4ReqPer(getString(R.string.prompt_request_phone_state))
				//前往设置的弹出框
				.rationale4NeverAskAgain(getString(R.string.prompt_we_need_phone_state))
				//设置requestCode
				.requestCode(RC_READ_PHONE_STATE)
				.build();
		mFcPermissionsB.requestPermissions(Manifest.permission.READ_PHONE_STATE);
	}
	/**
	 * Second step: asks for external storage read and write. updateManagerUtil is assigned only in
	 * this grant, so the update dialog paths in UpdateBroadcast and the tab listener depend on
	 * this step having succeeded.
	 */
	private void doNext() {
		mFcPermissionsB = new FcPermissionsB.Builder(this)
				//设置权限通过后的回调，返回已获取到的权限
				.onGrantedListener( new OnPermissionsGrantedListener() {
					@Override
					public void onPermissionsGranted(int requestCode, List< String> perms) {
						if(requestCode == RC_EXTERNAL_STORAGE) {
							StringBuilder sb = new StringBuilder();
							for (String item: perms ) {
								sb.append(item);
							}
							LogUtil.LogI("已申请权限列表2："+sb.toString());
							// The action string passed here is the same one the UpdateBroadcast
							// filter listens for.
							updateManagerUtil = new UpdateManagerUtil(HomeActivity.this,"com.ipanda.update.home.en");

							// The update check starts 500 ms after the grant, not inside the
							// permission callback.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									updateManagerUtil.checkUpdateNew(false);
								}
							},500);

						}
					}
				})
				//设置权限被拒绝后的回调，返回已拒绝的权限
				.onDeniedListener( new OnPermissionsDeniedListener() {
					@Override
					public void onPermissionsDenied(int requestCode, List< String> perms) {
						LogUtil.LogE("enter onPermissionsDenied sdk");
						new AlertDialog.Builder(HomeActivity.this).setMessage("请您通过SD卡读写权限的申请，否则无法正常使用部分功能！谢谢您的配合")
								.setPositiveButton("去打开权限",new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										hadGoToOpenPermission = true;
										Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
										Uri uri = Uri.fromParts("package", getPackageName(), null);
										intent.setData(uri);
										startActivity(intent);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// Cancelling this denial dialog closes the activity with finish(),
								// unlike the first step, which calls onFinish.
								finish();
							}
						}).create().show();
					}
				})
				//配置点击对话框中权限按钮后的文本
				.positiveBtn4ReqPer(android.R.string.ok)
				.negativeBtn4ReqPer(R.string.cancel)
				.positiveBtn4NeverAskAgain(R.string.setting)
				.negativeBtn4NeverAskAgain(R.string.cancel)

				//设置申请权限的提示语，requestPermission前准备
				//弹出框
				.rationale4ReqPer(getString(R.string.prompt_request_sd))
				//前往设置的弹出框
				.rationale4NeverAskAgain(getString(R.string.prompt_we_need_sd))
				//设置requestCode
				.requestCode(RC_EXTERNAL_STORAGE)
				.build();
		mFcPermissionsB.requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Same pattern for SYSTEM_ALERT_WINDOW with RC_ALERT_WINDOW. A grant only logs the list, and
	 * the dialogs reuse the storage rationale strings.
	 */
	private void doAlertWindow() {
		mFcPermissionsB = new FcPermissionsB.Builder(this)
				//设置权限通过后的回调，返回已获取到的权限
				.onGrantedListener( new OnPermissionsGrantedListener() {
					@Override
					public void onPermissionsGranted(int requestCode, List< String> perms) {
						if(requestCode == RC_ALERT_WINDOW) {
							StringBuilder sb = new StringBuilder();
							for (String item: perms ) {
								sb.append(item);
							}
							LogUtil.LogI("已申请权限列表2："+sb.toString());
						}
					}
				})
				//设置权限被拒绝后的回调，返回已拒绝的权限
				.onDeniedListener( new OnPermissionsDeniedListener() {
					@Override
					public void onPermissionsDenied(int requestCode, List< String> perms) {
						LogUtil.LogE("enter onPermissionsDenied sdk");
						new AlertDialog.Builder(HomeActivity.this).setMessage("请您通过悬浮窗权限的申请，否则无法正常使用部分功能！谢谢您的配合")
								.setPositiveButton("去打开权限",new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										hadGoToOpenPermission = true;
										Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
										Uri uri = Uri.fromParts("package", getPackageName(), null);
										intent.setData(uri);
										startActivity(intent);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								finish();
							}
						}).create().show();
					}
				})
				//配置点击对话框中权限按钮后的文本
				.positiveBtn4ReqPer(android.R.string.ok)
				.negativeBtn4ReqPer(R.string.cancel)
				.positiveBtn4NeverAskAgain(R.string.setting)
				.negativeBtn4NeverAskAgain(R.string.cancel)

				//设置申请权限的提示语，requestPermission前准备
				//弹出框
				.rationale4ReqPer(getString(R.string.prompt_request_sd))
				//前往设置的弹出框
				.rationale4NeverAskAgain(getString(R.string.prompt_we_need_sd))
				//设置requestCode
				.requestCode(RC_ALERT_WINDOW)
				.build();
		mFcPermissionsB.requestPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
	}

	/**
	 * Records the pause so onResume can tell a return from the settings screen apart from a first
	 * resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AliCountUtils.onPause(mContext);
		isOnPause = true;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets a 1440 by 2560 design size for AutoViewUtils after the base activity is created.
		AutoViewUtils.setSize(this, true, 1440, 2560);
		LogUtil.LogD("homeActivity onCreate");
	}

	/**
	 * After one second, finishes ToastManager.currcontext only if it is a SplashActivity that is
	 * not already finishing, so neither this screen nor any other activity is closed by mistake.
	 */
	private void finishSplashActivity() {
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (ToastManager.currcontext != null && !ToastManager.currcontext.isFinishing() && ToastManager.currcontext instanceof SplashActivity) ToastManager.currcontext.finish();
				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handles a pending push once. When Push.type, id and title are all non-empty, it initialises
	 * DataManager, routes the push and clears all three, so the next resume does not repeat it.
	 */
	@Override
	protected void onResume() {
		try {
			if (!TextUtils.isEmpty(Push.type) && !TextUtils.isEmpty(Push.id) && !TextUtils.isEmpty(Push.title)) {
				DataManager.initAll();
				Push.parsePush(this, Push.type, Push.id, Push.title);
				Push.type = "";
				Push.id = "";
				Push.title = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
		// Both flags are cleared before the chain restarts, so a single return from settings
		// triggers only one new request.
		if (isOnPause && hadGoToOpenPermission) {
			isOnPause = false;
			hadGoToOpenPermission = false;
			checkPermission();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hands the new intent to the share helper, which reports the share result through these
		// three toasts.
		SinaShareUtils.onNewIntent(intent, new WbShareCallback() {
			@Override
			public void onWbShareSuccess() {
				ToastManager.show("成功");
			}

			@Override
			public void onWbShareCancel() {
				ToastManager.show("取消");
			}

			@Override
			public void onWbShareFail() {
				ToastManager.show("失败");
			}
		});
	}

	SettingReceiver settingReceiver;

	/**
	 * Reacts to app broadcasts. pushSwitch sets the push switch from the PushState extra, which
	 * defaults to false. token reports the device and push token to the server. pushCallBack has
	 * no action.
	 */
	private class SettingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {
			if ("pushSwitch".equals(intent.getAction())) {
				boolean state = intent.getBooleanExtra("PushState", false);
				Push.getInstance().setPushSwitch(state);
			}
			if ("pushCallBack".equals(intent.getAction())) {

			}
			// Builds the device registration map and posts it to initService with request code 71.
			if ("token".equals(intent.getAction())) {
				HashMap<String, Object> reqMap = new HashMap<>();
				reqMap.put("action", "svc30026");
				reqMap.put("imei", FunctionUtils.getIMEI(context));
				reqMap.put("device_name", FunctionUtils.getDeviceName());
				reqMap.put("device_brand", android.os.Build.BRAND);
				reqMap.put("device_version", android.os.Build.HARDWARE);
				reqMap.put("os_type", "1");
				reqMap.put("os_version", android.os.Build.VERSION.RELEASE);
				reqMap.put("app_version", FunctionUtils.getVersionName(context));
				reqMap.put("app_type", "0");
				reqMap.put("network_type", FunctionUtils.getNetworkType(context));
				// Both values come from intent extras, so a broadcast without pushWay or token
				// puts null into the map.
				reqMap.put("push_way", intent.getStringExtra("pushWay"));
				reqMap.put("push_device_token", intent.getStringExtra("token"));//获取推送token
				reqMap.put("login_name", UserManager.getInstance().getPhoneNum());
				reqMap.put("ip", FunctionUtils.getIpAddress(context));
				reqMap.put("mac_addr", FunctionUtils.getMac());
				reqMap.put("app_code", "ipanda");
				ApiRequests requests = new ApiRequests(new HandlerListener() {
					@Override
					public void handlerMessage(HandlerMessage msg) {
						// Only the reply tagged 71 is looked at, and a failed cast is logged.
						if (msg.what == 71) {
							try {
								BaseResponse baseResponse = (BaseResponse) msg.obj;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				requests.postPushTokenRequest(BaseResponse.class, reqMap, "initService", 71);
			}
		}
	}

	/**
	 * True during the two seconds after the first back press. mHandler resets it.
	 */
	private boolean isExit;

	/**
	 * Shared request object for the navigator call. Only WHAT_GET_NAVIGATOR replies are handled,
	 * and any other exception is logged.
	 */
	@SuppressLint("HandlerLeak")
	private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
		@Override
		public void handlerMessage(HandlerMessage msg) {
			try {
				switch (msg.what) {
					case WHAT_GET_NAVIGATOR:
						String floorInfo=(String)msg.obj;
						if(!TextUtils.isEmpty(floorInfo)){
							try {
								JSONObject jsonObject=new JSONObject(floorInfo);
								String status = jsonObject.optString("status");
								// Only a success status is processed. data.navigator is the JSON
								// array text that loadNavigatorData expects.
								if(TextUtils.equals(status,HomeConstans.REQ_SUCCESS)){
									// getJSONObject throws JSONException when data is missing,
									// which the inner catch logs.
									JSONObject data = jsonObject.getJSONObject("data");
									String navigatorString=data.optString("navigator");
									// The server copy is compared with the same fallback chain
									// that logicDispose used to load the current tabs.
									String navigaorCache = SPUtils.getStringPreference("home","navigator",null);
									if(TextUtils.isEmpty(navigaorCache)){
										navigaorCache = getAssetsNavigatorData();
									}
									// The comparison is exact text. With cache "[A]" and server
									// "[A]" nothing is rebuilt. With server "[A,B]" the tabs and
									// pages are rebuilt, and loadNavigatorData caches the new
									// text.
									if(!TextUtils.isEmpty(navigatorString) && !TextUtils.equals(navigatorString,navigaorCache)){
										loadNavigatorData(navigatorString);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});

	/**
	 * 获取首页配置信息方法
	 *
	 * @param isRefresh 是否刷新
	 */
	@SuppressLint("HandlerLeak")
	public void getHomeConfig(final boolean isRefresh) {
		if (isRefresh + "" != null) return;
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("action", "svc30027");
		// Reply handling: a non-empty reply with status 4000 is cached and may start the float
		// view. An empty reply, a parse failure or what -1 falls back to the cached homeconfig and
		// shows its image only while connected.
		ApiRequests requests = new ApiRequests(new HandlerListener() {
			@Override
			public void handlerMessage(HandlerMessage msg) {
				// Replies that arrive while the activity is finishing are dropped.
				if (isFinishing()) return;
				if (msg.what == WHAT_HOMECONFIG) {
					String responseStr = (String) msg.obj;
					if (TextUtils.isEmpty(responseStr)) {
						//读取SharePreference数据
						try {
							responseStr = SPUtils.getStringPreference("home", "homeconfig", "");
							if (TextUtils.isEmpty(responseStr)) return;
							Gson gson = new Gson();
							HomeConfigResponse response = gson.fromJson(responseStr, HomeConfigResponse.class);
							// isDestroyed needs API 17, so older versions skip that check.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
								if (response.getData().getImage() != null && isConnected()) {
									((HomeFragment) fragments.get(0)).startFloatView(response.getData().getImage(), isRefresh);
								}
							} else {
								if (!isDestroyed() && response.getData().getImage() != null && isConnected()) {
									((HomeFragment) fragments.get(0)).startFloatView(response.getData().getImage(), isRefresh);
								}
							}
						} catch (Exception ignored) {
						}
					} else {
						try {
							HomeConfigResponse response;
							Gson gson = new Gson();
							response = gson.fromJson(responseStr, HomeConfigResponse.class);
							if (response.getStatus().equals("4000")) {
								// Stores the whole response plus the iscoment status and list as
								// separate preferences for other readers.
								SPUtils.setStringPreferences("home", "homeconfig", responseStr);
								SPUtils.setStringPreferences("home", "iscoment_status", response.getData().getIscoment().getStatus());
								SPUtils.setStringPreferences("home", "iscoment_list", gson.toJson(response.getData().getIscoment().getList()));
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
									if (response.getData().getImage() != null) {
										((HomeFragment) fragments.get(0)).startFloatView(response.getData().getImage(), isRefresh);
									}
								} else {
									if (!isDestroyed() && response.getData().getImage() != null) {
										((HomeFragment) fragments.get(0)).startFloatView(response.getData().getImage(), isRefresh);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							//读取SharePreference数据
							try {
								responseStr = SPUtils.getStringPreference("home", "homeconfig", "");
								if (TextUtils.isEmpty(responseStr)) return;
								Gson gson = new Gson();
								HomeConfigResponse response = gson.fromJson(responseStr, HomeConfigResponse.class);
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
									if (response.getData().getImage() != null && isConnected()) {
										((HomeFragment) fragments.get(0)).startFloatView(response.getData().getImage(), isRefresh);
									}
								} else {
									if (!isDestroyed() && response.getData().getImage() != null && isConnected()) {
										((HomeFragment) fragments.get(0)).startFloatView(response.getData().getImage(), isRefresh);
									}
								}
							} catch (Exception ignored) {
							}
						}
					}
				} else if (msg.what == -1) {
					try {
						String responseStr = SPUtils.getStringPreference("home", "homeconfig", "");
						if (TextUtils.isEmpty(responseStr)) return;
						Gson gson = new Gson();
						HomeConfigResponse response = gson.fromJson(responseStr, HomeConfigResponse.class);
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							if (response.getData().getImage() != null && isConnected()) {
								((HomeFragment) fragments.get(0)).startFloatView(response.getData().getImage(), isRefresh);
							}
						} else {
							if (!isDestroyed() && response.getData().getImage() != null && isConnected()) {
								((HomeFragment) fragments.get(0)).startFloatView(response.getData().getImage(), isRefresh);
							}
						}
					} catch (Exception ignored) {
					}
				}
			}
		});
		// The reply comes back tagged WHAT_HOMECONFIG, which the handler above checks.
		requests.postStringRequest(hashMap, "homeConfig/v201", WHAT_HOMECONFIG);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	/**
	 * Turns each navigator entity into a page by its type, "1" to "6", each with its own fragment
	 * class and the entity's dataurl. Other types add no page. It then attaches a new state
	 * adapter to the pager and binds the sliding tab layout.
	 */
	private void initFragment(ArrayList<NavigatorEntity> navigatorEntities) {
		ViewManager.getInstance().getAllFragment();
		fragments = new ArrayList<>();
		fragments.clear();
		for (int i = 0; i < navigatorEntities.size(); i++) {
			NavigatorEntity navigatorEntity = navigatorEntities.get(i);
			String url = navigatorEntity.dataurl;
			if (TextUtils.equals("1", navigatorEntity.type)) {
				HomeFragment homeFragment = HomeFragment.newInstance(1, false, url);
				fragments.add(homeFragment);
			} else if (TextUtils.equals("2", navigatorEntity.type)) {
				LiveFragmentEn liveFragmentEn = LiveFragmentEn.newInstance(2, true, url, true);
				fragments.add(liveFragmentEn);
			} else if (TextUtils.equals("3", navigatorEntity.type)) {
				PandaScrollFragment pandaScrollFragment = PandaScrollFragment.newInstance(3, true, url, true);
				fragments.add(pandaScrollFragment);
			}else if (TextUtils.equals("4", navigatorEntity.type)) {
				NewsFragment mNewsFragment = NewsFragment.newInstance(4, true, url, true);
				fragments.add(mNewsFragment);
			}else if (TextUtils.equals("5", navigatorEntity.type)) {
				GalleryFragment mGalleryFragment = GalleryFragment.newInstance(5, true, url, true);
				fragments.add(mGalleryFragment);
			}else if (TextUtils.equals("6", navigatorEntity.type)) {
				VRFragment mGalleryFragment = VRFragment.newInstance(6, true, url, true);
				fragments.add(mGalleryFragment);
			}
		}
		// The adapter reads the fragments field on each call rather than a copy.
		FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
			@Override
			public CharSequence getPageTitle(int position) {
				return title[position];
			}
		};

		viewPager.setAdapter(mAdapter);

		// Keeping five pages on each side of the current one alive means that, with at most six
		// titles, no page is destroyed while switching tabs.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setCurrentItem(0, false);
		// A witch extra of "my" selects tab 3. It is posted so it runs after the pager and tab
		// layout have been laid out.
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("witch")) && "my".equals(getIntent().getStringExtra("witch"))) {
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					mTabLayout.setSelectTabLayout(3);
				}
			});
		}

		// Bound after the adapter is set so the tab layout can read the page count and titles.
		tabLayout.setViewPager(viewPager);
	}

	/**
	 * Returns the page at position. It requires a loaded navigator list and a position within it.
	 */
	public BaseFragment getFragment(int position){
		return fragments.get(position);
	}

	private void initTabLayout(HomeConfigResponse.AndroidData androidData) {
	}

	/**
	 * Builds one tab view from remote config. Position 0 gets the selected image (xzimage) and
	 * titleColor, and other positions get the normal image and black text. The URL is
	 * picUrl/f_name/f_name_image, using fileName entry 1. For example, picUrl "p", f_name "x" and
	 * image "a.png" give "p/x/x_a.png".
	 */
	public View getTabView(int i, HomeConfigResponse.AndroidData androidData) {
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);

		View view = LayoutInflater.from(this).inflate(R.layout.home_normal_layout_tab_item, linearLayout,false);
		ImageView iv_main_item_tab_image = (ImageView) view.findViewById(R.id.layout_tab_img);
		TextView tv_main_item_tab_text = (TextView) view.findViewById(R.id.layout_tab_text);
		// Position 0 is treated as the initially selected tab.
		if (i == 0) {
			ImageUtils.loadImageView( androidData.getPicUrl() + "/"
					+ androidData.getFileName().get( 1 ).getF_name() + "/"
					+ androidData.getFileName().get( 1 ).getF_name() + "_"
					+ androidData.getTab().get(i).getXzimage(),iv_main_item_tab_image);

			tv_main_item_tab_text.setTextColor( Color.parseColor(androidData.getTitleColor()));
		} else {
			tv_main_item_tab_text.setTextColor( Color.parseColor("#000000"));

			ImageUtils.loadImageView( androidData.getPicUrl() + "/"
					+ androidData.getFileName().get( 1 ).getF_name() + "/"
					+ androidData.getFileName().get( 1 ).getF_name() + "_"
					+ androidData.getTab().get(i).getImage(),iv_main_item_tab_image);
		}
		tv_main_item_tab_text.setText( androidData.getTab().get(i).getTitle());
		// A copy of the inflated layout params gets bottom gravity so tabs of different heights
		// align along the bottom.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getLayoutParams());
		params.gravity= Gravity.BOTTOM;
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Builds a tab view from bundled resources. Position 0 uses the selected icon and others the
	 * normal icon, while the text always uses textColor[0]. Position must be below four because of
	 * the icon arrays.
	 */
	private View getDefaultTabView(int position){
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
																		LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);

		View view = LayoutInflater.from(this).inflate(R.layout.home_normal_layout_tab_item, linearLayout,false);
		ImageView iv_main_item_tab_image = (ImageView) view.findViewById(R.id.layout_tab_img);
		TextView tv_main_item_tab_text = (TextView) view.findViewById(R.id.layout_tab_text);
		if(position==0){
			iv_main_item_tab_image.setImageResource(selectResId[position]);
		}else{
			iv_main_item_tab_image.setImageResource(normalResId[position]);
		}
		tv_main_item_tab_text.setText(title[position]);
		tv_main_item_tab_text.setTextColor(textColor[0]);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getLayoutParams());
		params.gravity= Gravity.BOTTOM;
		view.setLayoutParams(params);
		return view;
	}
	@Override
	public void onClick(View v) {
	}

	/**
	 * A first, non-repeated back press goes to exit, and held-key repeats are ignored. Back is
	 * always reported as handled so the activity never closes by the default path, while other
	 * keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			exit();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * First call: sets isExit, shows a toast and schedules a reset after 2000 ms. A second call
	 * inside that window sets the force-exit flag, then finishes the tracked current activity if
	 * it is still live or kills the process. Any exception also kills the process.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			ToastManager.showEn("Back");
			mHandler.sendEmptyMessageDelayed(HomeConstans.WHAT_HOME_EXIT, 2000);
		} else {
			DataManager.bforceexit = true;
			try {
				if (ToastManager.currcontext != null && !ToastManager.currcontext.isFinishing()) ToastManager.currcontext.finish();
				else android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception e) {
				e.printStackTrace();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	/**
	 * Unregisters what initView and logicDispose registered. The null checks cover the case where
	 * logicDispose never ran.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetworkReceiver.unregisterNetworkReceiver(this);
		SinaShareUtils.onDestroy();
		if(broadcast!=null){
			unregisterReceiver(broadcast);
		}
		if (settingReceiver != null) unregisterReceiver(settingReceiver);
		
	}
	//类表签实体
	class TabEntity implements CustomTabEntity {
		/**
		 * Tab item given to SlidingTabLayout, built from a title alone.
		 */
		public String title;
		public int selectedIcon;
		public int unSelectedIcon;
		public TabEntity(String title) {
			this.title = title;
			this.selectedIcon = selectedIcon;
			this.unSelectedIcon = unSelectedIcon;
		}
		@Override
		public String getTabTitle() {
			return title;
		}
		@Override
		public int getTabSelectedIcon() {
			return selectedIcon;
		}
		@Override
		public int getTabUnselectedIcon() {
			return unSelectedIcon;
		}

	}

	/**
	 * Registers a Glide-based image setter with FloorHelpUtil. Both overloads cache the source on
	 * disk and skip the memory cache. Loads are tied to the application object rather than this
	 * activity.
	 */
	public void initTangram() {
		FloorHelpUtil.getInstance().init(this, new IInnerImageSetter() {
			@Override
			public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url) {
				Glide.with(BaseApplication.getInstance())
						.load(url)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.skipMemoryCache(true)
						.placeholder(R.drawable.placeholder_img)
						.error(R.drawable.placeholder_img)
						.into(view);
			}

			@Override
			public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view , @Nullable String url , int errorResId , int placeHolderResId) {
				// This overload uses the caller's placeholder and error resources instead of the
				// fixed placeholder.
				Glide.with(BaseApplication.getInstance())
						.load(url)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.skipMemoryCache(true)
						.placeholder(placeHolderResId)
						.error(errorResId)
						.into(view);
			}
		}, ImageView.class, false);

	}

	/**
	 * Reads the bundled navigator.json as UTF-8 text. On IOException it returns an empty string,
	 * which callers' isEmpty checks then skip.
	 */
	private String getAssetsNavigatorData(){
		String text;
		try {
			InputStream is = getAssets().open("navigator.json");
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			is.close();
			text = new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			text = "";
		}
		return  text;
	}
	/**
	 * Parses a JSON array into navigator entities. Only a non-empty list rebuilds the tabs and
	 * pages and updates the cache, so an empty array or a null payload leaves both as they were.
	 * Malformed text makes Gson throw; on the network path the handler's outer catch logs it.
	 */
	private void loadNavigatorData(String navigatorString){
		ArrayList<NavigatorEntity> navigatorEntities = new ArrayList<>();
		Gson gson = new GsonBuilder().create();
		navigatorEntities = gson.fromJson(navigatorString, new TypeToken<ArrayList<NavigatorEntity>>(){}.getType());
		if(navigatorEntities!=null && navigatorEntities.size()>0){
			initNavigatorTabViews(navigatorEntities);
			SPUtils.setStringPreferences("home","navigator",navigatorString);//update the cache data
		}
	}



	/**
	 * Titles are set on the custom tab layout before the pages are built, so tab positions match
	 * pager positions.
	 */
	private void initNavigatorTabViews(ArrayList<NavigatorEntity> navigatorEntities){
		mTabLayout.setTabTitles(navigatorEntities);
		initFragment(navigatorEntities);
		mTabLayout.setOnTabViewSelectListener(new iPandaTabLayout.OnTabViewSelectListener() {
			@Override
			public void onTabViewSelect(int position) {
				// Switches pages without animation. Reaching page 0 with a deferred notice shows
				// the update dialog once and clears the flag.
				viewPager.setCurrentItem(position, false);
				if(position==0 && isNeed2UpdateApp){
					updateManagerUtil.showNoticeDialog(YesTxt,noTxt,mandatory,image);
					isNeed2UpdateApp = false;
				}
			}
		});
	}
	/**
	 * Looks up the entity for type in the tab layout and opens it in ContentActivity under
	 * KEY_EXTRA. An unknown type does nothing.
	 */
	public void openNavigationTab(String type){
		NavigatorEntity navigatorEntity = mTabLayout.getEntityByNaviType(type);
		if(navigatorEntity!=null){
			Intent intent = new Intent(context,ContentActivity.class);
			intent.putExtra("KEY_EXTRA",navigatorEntity);
			startActivity(intent);
		}
	}


	/**
	 * Posts the navigator request with fixed uid, type and osType values and the stored
	 * homeTimeStr. The reply reaches apiRequests as WHAT_GET_NAVIGATOR.
	 */
	private void getNavigatorData() {
		try {
			LogUtil.LogE("enter getFloorData111");
			HashMap<String, Object> reqMap = new HashMap();
			reqMap.put("uid", "10000000001");
			reqMap.put("type", "1");
			reqMap.put("osType", "1");
			reqMap.put("timeStr", SPUtils.getStringPreference("floor","homeTimeStr",""));
			reqMap.put("action", "en40001");
			apiRequests.postStringRequest(reqMap,"findFloor/en/navigator", WHAT_GET_NAVIGATOR);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the app/start preference as Mypanda JSON, fills the skip* fields and opens a screen by
	 * numeric id: 1 or 3 on-demand play, 2 live, 6 web page, 11 picture detail, 12 mobile live and
	 * 13 full live. It returns 1 when a screen was started and 0 otherwise.
	 */
	public int getUrlValue() {
		int isStart=0;
		String data = SPUtils.getStringPreference("app", "start", "");
		String tag="URL1";
		try {
			if(!TextUtils.isEmpty(data)){
				Log.i(tag, "data:"+ data);
				Gson gson = new Gson();
				Mypanda mpanda=gson.fromJson(data.toString(),Mypanda.class);
				String id = mpanda.getId();
				skipImage =mpanda.getImage();
				url = mpanda.getUrl();
				skipTitle=mpanda.getTitle(); 
				// A missing title makes decode throw, and the catch then returns 0 without opening
				// anything.
				skipTitle= URLDecoder.decode(skipTitle,"utf-8");
				videoLength = mpanda.getVideoLength();
				guid = mpanda.getGuid();

				Log.i(tag, "guid:" + guid);
				Log.i(tag, "id:" + id);
				Log.i(tag, "url:" + url);
				Log.i(tag, "image:" + skipImage);
				Log.i(tag, "title:" +skipTitle);
				Log.i(tag, "videoLength:" + videoLength);
				// For example, id "1" plays url as video type 2, while id "3" plays guid as video
				// type 1. A non-numeric id throws NumberFormatException, which the catch turns
				// into a return of 0.
				if(id != null && Integer.parseInt(id) == 1){
					PlayDoInfo playDoInfo=new PlayDoInfo();
					playDoInfo.setVideosId(url);
					playDoInfo.setTitle(skipTitle);
					playDoInfo.setImage(skipImage);
					playDoInfo.setVideoType(2);

					Intent intent = new Intent(context, DemandPlayActivity.class);
					intent.putExtra("play",playDoInfo);
					context.startActivity(intent);
					isStart=1;
				}else if(id != null && Integer.parseInt(id) == 2){
					PlayDoInfo playDoInfo=new PlayDoInfo();
					playDoInfo.setVid(url);
					playDoInfo.setTitle(skipTitle);
					playDoInfo.setImage(skipImage);

					Intent intent = new Intent(context, LivePlayActivity.class);
					intent.putExtra("live",playDoInfo);
					context.startActivity(intent);
					isStart=1;
				}else if(id != null && Integer.parseInt(id) == 3){
					PlayDoInfo playDoInfo=new PlayDoInfo();
					playDoInfo.setVid(guid);
					playDoInfo.setTitle(skipTitle);
					playDoInfo.setImage(skipImage);
					playDoInfo.setVideoType(1);

					Intent intent = new Intent(context, DemandPlayActivity.class);
					intent.putExtra("play",playDoInfo);
					context.startActivity(intent);
					isStart=1;
				}else if(id != null && Integer.parseInt(id) == 6){
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("detailId", url);
					intent.putExtra("title", skipTitle);
					intent.putExtra("image", skipImage);
					intent.putExtra("url", url);
					context.startActivity(intent);
					isStart=1;
				}else if(id != null && Integer.parseInt(id) == 11){
					// This route passes guid as album_id, not url.
					ARouter.getInstance().build("/live/funpicdetail")
							.withString("album_id", guid)
							.withString("image", skipImage)
							.withString("title", skipTitle)
							.navigation();
					isStart=1;
				}else if(id != null && Integer.parseInt(id) == 12){
					PlayDoInfo playDoInfo=new PlayDoInfo();
					playDoInfo.setVid(url);
					playDoInfo.setTitle(skipTitle);
					playDoInfo.setImage(skipImage);

					Intent intent = new Intent(context, MobileLivePlayActivity.class);
					intent.putExtra("live",playDoInfo);
					context.startActivity(intent);
					isStart=1;
				}else if(id != null && Integer.parseInt(id) == 13){
					PlayDoInfo playDoInfo=new PlayDoInfo();
					playDoInfo.setVid(url);
					playDoInfo.setTitle(skipTitle);
					playDoInfo.setImage(skipImage);

					Intent intent = new Intent(context, LiveFullPlayActivity.class);
					intent.putExtra("live",playDoInfo);
					startActivity(intent);
					isStart=1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isStart;
	}

	UpdateBroadcast broadcast;
	/**
	 * Update flag from the last broadcast. 1 means a notice should be shown.
	 */
	int update;
	/**
	 * Created only in the storage grant inside doNext.
	 */
	private UpdateManagerUtil updateManagerUtil;
	/**
	 * Stores the notice texts in fields that the tab listener reads later. It then decides on a
	 * posted runnable, after onReceive returns: show now on page 0, otherwise defer by setting
	 * isNeed2UpdateApp.
	 */
	public class UpdateBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the update extra gives 0, so no dialog is shown, yet the text
			// fields are still overwritten.
			update = intent.getIntExtra("update",0);
			YesTxt = intent.getStringExtra("YesTxt");
			noTxt = intent.getStringExtra("noTxt");
			image = intent.getStringExtra("image");
			mandatory = intent.getStringExtra("mandatory");


				new Handler().post(new Runnable() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void run() {
						if(update==1){
							if(viewPager.getCurrentItem()==0){
								updateManagerUtil.showNoticeDialog(YesTxt,noTxt,mandatory,image);
							}else {
								isNeed2UpdateApp = true;
							}
						}
					}
				});

		}
	}

}
