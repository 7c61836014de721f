/*
 * Wraps a third-party game SDK behind the FDSDK callback layer as one shared instance.
 * initSDK(Activity) reads the app credentials from the FDSDK params and starts an asynchronous
 * init, whose observer moves sdkState forward. login and pay check sdkState and fall back to init
 * or login when it is too low, so callers must retry once that step reports back. The SDK
 * observers turn login, account-switch, logout and payment outcomes into FDSDK result codes. exit
 * reuses the last submitted extra data to report leaving the game before the process ends.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

import java.util.logging.Level;
import java.util.logging.Logger;

public class GuoPanSDK {
	/**
	 * Created lazily by getInstance and shared, so sdkState, the login flag and the last extra
	 * data outlive any one GuoPanUser.
	 */
	private static GuoPanSDK instance = null;
	private IGPApi mIGPApi;
	private Activity mActivity;
	private String appId;
	private String appKey;
	private int sdkState = 0;// 0:未初始化 1:正在初始化 2:初始化完毕 4:已登录
								// 5:已注销
	private boolean isLogining = false;
	private Logger mLogger;
	private boolean debug = false;
	/**
	 * Last data passed to submitExtraData, kept so exit can resend it as the quit report.
	 */
	private UserExtraData mUserExtraData;

	private GuoPanSDK() {

	}

	public static GuoPanSDK getInstance() {
		if (instance == null) {
			instance = new GuoPanSDK();
		}
		return instance;
	}

	/**
	 * Order matters: the logger must exist before parseSDKParams logs, and appId and appKey must
	 * be read before initSDK() hands them to the SDK.
	 */
	public void initSDK(Activity activity) {
		this.mActivity = activity;
		initLog();
		parseSDKParams();
		initSDK();
	}

	/**
	 * When debug is false the level is OFF, so every mLogger call in this class is silent.
	 */
	public void initLog() {
		mLogger = Logger.getLogger("infohg");
		if (debug) {
			mLogger.setLevel(Level.ALL);
		} else {
			mLogger.setLevel(Level.OFF);
		}
	}

	private void parseSDKParams() {
		mLogger.info("parseSDKParams(SDKParams params)");
		SDKParams mSdkParams = FDSDK.getInstance().getSDKParams();
		appId = mSdkParams.getString("AppId");
		appKey = mSdkParams.getString("AppKey");

	}

	/**
	 * Re-entry is blocked only while the state is 1; from any other state, including 2 or 4, it
	 * registers callbacks and starts a fresh init.
	 */
	public void initSDK() {
		mLogger.info("initSDK()");
		if (sdkState == 1) {
			mLogger.info("initSDK()>>>sdk 正在初始化");
		} else {
			mLogger.info("initSDK()>>>>初始化sdk");
			sdkState = 1;
			initActivityCallback();
			mIGPApi = GPApiFactory.getGPApi();
			mIGPApi.setSDKInnerEventObserver(initSdkEventCallback());
			mIGPApi.initSdk(mActivity, appId, appKey, initSdkCallback());
		}
		mLogger.info("initSDK()>>>end");
	}

	private IGPSDKInitObsv initSdkCallback() {
		return new IGPSDKInitObsv() {

			@Override
			public void onInitFinish(GPSDKInitResult initResult) {
				mLogger.info("initSdkCallback>>>>>onInitFinish="
						+ initResult.mInitErrCode);
				// Error code 0 is success: the state becomes 2, which unlocks login. Any other
				// code resets it to 0 so the next initSDK or login call retries.
				if (initResult.mInitErrCode == 0) {
					mLogger.info("initSdkCallback>>>init>>>success");
					FDSDK.getInstance().onResult(1,
							"sdk init success");
					InitResult result = new InitResult(false);
					FDSDK.getInstance().onInitResult(result);
					sdkState = 2;

				} else {
					mLogger.info("initSdkCallback>>>init>>>fail");
					FDSDK.getInstance().onResult(2,
							"sdk init fail");
					sdkState = 0;
				}
			}

		};
	}
	

	private void initActivityCallback() {
		ActivityCallbackAdapter mAdapter = new ActivityCallbackAdapter() {
			@Override
			public void onStart() {
				mLogger.info("initActivityCallback>>>>>onStart");
			}

			@Override
			public void onResume() {
				mLogger.info("initActivityCallback>>>>>onResume");
				// Clearing the flag on every resume lets login() run again even if the login
				// observer never reported back.
				isLogining = false;
			}

			@Override
			public void onStop() {
				mLogger.info("initActivityCallback>>>>>onStop");
			}

			@Override
			public void onPause() {
				mLogger.info("initActivityCallback>>>>>onPause");
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				mLogger.info("initActivityCallback>>>>>onNewIntent");
			}

			@Override
			public void onRestart() {
				mLogger.info("initActivityCallback>>>>>onRestart");
			}

			@Override
			public void onDestroy() {
				mLogger.info("initActivityCallback>>>>>onDestroy");
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				mLogger.info("initActivityCallback>>>>>onActivityResult");
			}

			@Override
			public void onBackPressed() {
				mLogger.info("initActivityCallback>>>>>onBackPressed");
			}

		};
		FDSDK.getInstance().setActivityCallback(mAdapter);
	}

	private IGPSDKInnerEventObserver initSdkEventCallback() {
		return new IGPSDKInnerEventObserver() {

			@Override
			public void onSdkLogout() {
				mLogger.info("sdk登出回调:登录成功");
				FDSDK.getInstance().onLogout();
				sdkState = 5;
			}

			@Override
			public void onSdkSwitchAccount() {
				FDSDK.getInstance().onLogout();
				sdkState = 5;
				
				// With 1000 ms to run and a 5000 ms interval, onFinish fires after about one
				// second and onTick does nothing.
				CountDownTimer mTimer = new CountDownTimer(1000, 5000) {
					public void onTick(long arg0) {}

					@Override
					public void onFinish() {
						onLoginSuccess();
					}
				};
				mTimer.start();
			}

		};
	}

	/**
	 * An in-flight login is ignored, a state below 2 starts initSDK instead of logging in, and a
	 * missing network reports code 0. In the first two cases no login starts, so the caller must
	 * call login again.
	 */
	public void login() {
		mLogger.info("login(final Activity context)>>>state=" + sdkState);
		if (isLogining) {
			mLogger.info("login>>>正在登录");
		} else {
			if (sdkState < 2) {
				mLogger.info("login>>>sdk未初始化");
				initSDK();
			} else {
				if (!SDKTools.isNetworkAvailable(mActivity)) {
					mLogger.info("login>>>网络不可用");
					FDSDK.getInstance().onResult(0,
							"The network now is unavailable");
				} else {
					// 执行登录
					mLogger.info("login>>>>调起登录");
					isLogining = true;
					mIGPApi.login(mActivity, initLoginCallback());
				}
			}
		}
		mLogger.info("login(final Activity context)>>>end");
	}

	private IGPUserObsv initLoginCallback() {
		return new IGPUserObsv() {

			@Override
			public void onFinish(GPUserResult userResult) {
				mLogger.info("initLoginCallback>>>>result="
						+ userResult.mErrCode);
				isLogining = false;
				// Error code 0 builds the login result; any other code reports 5 and leaves
				// sdkState unchanged.
				if (userResult.mErrCode == 0) {
					onLoginSuccess();
				} else {
					FDSDK.getInstance().onResult(5,
							"sdk login fail");
				}
			}
		};
	}

	/**
	 * Builds a query-style string, e.g. uin 123 and token abc give game_uin=123&token=abc, sends
	 * it with code 4 and to onLoginResult, and sets state 4, which pay requires.
	 */
	private void onLoginSuccess() {
		String result = "game_uin=" + mIGPApi.getLoginUin() + "&token="
				+ mIGPApi.getLoginToken();
		FDSDK.getInstance().onResult(4, result);
		FDSDK.getInstance().onLoginResult(result);
		sdkState = 4;
	}

	/**
	 * Only state 4 proceeds; otherwise login() starts and this payment is not kept, so pay must be
	 * called again after login succeeds.
	 */
	public void pay(final Activity context, PayParams payParams) {
		mLogger.info("pay(final Activity context)");
		if (sdkState != 4) {
			mLogger.info("pay>>>>用户未登录");
			login();
		} else {
			if (!SDKTools.isNetworkAvailable(context)) {
				mLogger.info("pay>>>>网络不可用");
				FDSDK.getInstance().onResult(0,
						"The network now is unavailable");
			} else {
				mLogger.info("pay>>>>start");
				GPSDKGamePayment mPayment = new GPSDKGamePayment();

				mPayment.mItemName = payParams.getProductName();// 设置支付商品名称
				mPayment.mPaymentDes = payParams.getProductDesc();// 设置支付该商品的描述
				// Quantity times price, divided by 100: e.g. 2 × 600 gives 12.0.
				mPayment.mItemPrice = payParams.getBuyNum()*payParams.getPrice()/100.0f;
				mPayment.mCurrentActivity = context;
				mPayment.mSerialNumber = payParams.getOrderID();
				String productId = payParams.getProductId();
				if (productId == null || productId.equals("")) {
					productId = "1";
				}
				mPayment.mItemId = productId;// 设置商品ID
				mPayment.mReserved = payParams.getOrderID();
				mPayment.mPlayerId = payParams.getRoleId(); // 设置玩家游戏里的ID
				mPayment.mPlayerNickName = payParams.getRoleName(); // 设置玩家游戏里的昵称
				mPayment.mServerId = payParams.getServerId(); // 设置服务器ID
				mPayment.mServerName = payParams.getServerName();
				mPayment.mRate = 10;
				mIGPApi.buy(mPayment, initPayCallback(payParams));
			}

		}

		mLogger.info("pay(final Activity context)>>>end");

	}

	private IGPPayObsv initPayCallback(final PayParams payParams) {
		return new IGPPayObsv() {

			@Override
			public void onPayFinish(GPPayResult gPayResult) {
				// On success the PayResult echoes the extension, product ID and name from the
				// captured request. The product ID is the raw value, not the "1" substitute sent
				// to the SDK.
				if (gPayResult.mErrCode == 0) {
					FDSDK.getInstance().onResult(10,
							"sdk pay success");
					PayResult result = new PayResult();
					result.setExtension(payParams.getExtension());
					result.setProductID(payParams.getProductId());
					result.setProductName(payParams.getProductName());					
					FDSDK.getInstance().onPayResult(result);					
				} else {
					FDSDK.getInstance().onResult(11, "sdk pay fail");
				}
			}

		};
	}

	/**
	 * State 5 means already logged out, so repeat calls do nothing.
	 */
	public void logout() {
		mLogger.info("logout");

		if (sdkState == 5) {
			mLogger.info("已注销...................");
		} else {
			mLogger.info("logout>>>>start");
			mIGPApi.logout();
			FDSDK.getInstance().onLogout();
			sdkState = 5;
		}
	}

	public void submitExtraData(UserExtraData extraData) {
		mLogger.info("submitExtraData");
		mUserExtraData = extraData;
		// A type of 0 means unmapped: data types other than 2, 3, 4 and 103 are stored but not
		// uploaded.
		int type = 0;
		// 将数据类型映射为上报阶段
		switch (extraData.getDataType()) {
		case 3:
			type = 100;
			break;
		case 4:
			type = 101;
			break;
		case 2:
			type = 102;
			break;
		case 103://退出游戏
			type = 103;
		default:
			break;
		}
		if (type != 0) {
			GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
			gpsdkPlayerInfo.mType = type;
			gpsdkPlayerInfo.mGameLevel = extraData.getRoleLevel(); // 设置玩家游戏中的等级
			gpsdkPlayerInfo.mPlayerId = extraData.getRoleID();// 设置玩家游戏中的ID
			gpsdkPlayerInfo.mPlayerNickName = extraData.getRoleName(); // 设置玩家游戏中的昵称
			gpsdkPlayerInfo.mServerId = extraData.getServerID() + "";// 设置服务器ID
			gpsdkPlayerInfo.mServerName = extraData.getServerName(); // 设置服务器名称
			gpsdkPlayerInfo.mBalance = 0; // 设置玩家游戏中金额数量
			gpsdkPlayerInfo.mGameVipLevel = "0";
			gpsdkPlayerInfo.mPartyName = "";
			mLogger.info("上报的信息为:" + gpsdkPlayerInfo.mGameLevel + ";"
					+ gpsdkPlayerInfo.mPlayerId + ";" + gpsdkPlayerInfo.mPlayerNickName
					+ ";" + gpsdkPlayerInfo.mServerId + ";"
					+ gpsdkPlayerInfo.mServerName);
			GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo, new IGPUploadPlayerInfoObsv() {

				@Override
				public void onUploadFinish(
						GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
					mLogger.info("submitExtraData>>>>>result="
							+ gpUploadPlayerInfoResult.mResultCode);
				}
			});
		}
	}

	/**
	 * Only result code 1 ends the game: any stored extra data is resent as type 103, then the
	 * activity finishes and the process exits. Other codes leave the game running.
	 */
	public void exit(){
		mLogger.info("exit(Activity context)");

		mIGPApi.exit(new IGPExitObsv() {
			@Override
			public void onExitFinish(GPExitResult exitResult) {
				if(exitResult.mResultCode == 1) {
					if(mUserExtraData != null) {
						mUserExtraData.setDataType(103);
						submitExtraData(mUserExtraData);
					}
					mActivity.finish();
					System.exit(0);
				}
			}
		});
		
	}
}
