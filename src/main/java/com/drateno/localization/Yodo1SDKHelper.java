/*
 * Connects the game's calls to the channel config, to the payment, community and online-config SDK
 * singletons, and to the main activity. Flags such as review version, test mode and hard billing
 * come from the basic config through ConfigUtil, whose lazily loaded Properties every reader
 * shares. The on/off switches for the Duoku exit and the activation code also need an online
 * config value. Exit, loading and activation dialogs move to the UI thread, and the static time
 * and mpDialog fields carry state between calls.
 */
package com.drateno.localization;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.privano.MainActivity;
import com.drateno.attach.utils.Drateno4AttachUtils;
import com.drateno.sdk.game.Drateno4GameApplication;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameCommunity;
import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;
import com.drateno.sdk.game.activationcode.Drateno4GameCommonMethod;
import com.drateno.sdk.game.activationcode.Drateno4GameCommonMethodListener;
import com.drateno.sdk.game.umeng.YgOnlineConfig;

import java.util.Calendar;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that read the channel config and forward calls to the Drateno SDK using the main
 * activity.
 */
public class Yodo1SDKHelper {
	private static String TAG = "Yodo1SDKHelper";
	/**
	 * 是否审核版本
	 */
	public static boolean isReviewVersion() {
		// Boolean.parseBoolean yields true only for "true" in any letter case, so a missing key or
		// an unloaded config reads as false.
		String value = ConfigUtil.getInstance().getBasicConfigValue(
				"reviewVersion");
		return Boolean.parseBoolean(value);
	}

	/**
	 * 是否测试模式
	 */
	public static boolean isTestMode() {
		String value = ConfigUtil.getInstance().getBasicConfigValue("testMode");
		return Boolean.parseBoolean(value);
	}
	
	public static boolean isPaid(String itemId){
		boolean result = false;
		// Maps the store item id to the product id the payment SDK knows. An unmapped id gives
		// null, and the method returns false without asking the SDK.
		String productId = IapIdTool.getProductIdByItemId(itemId);
		if(productId != null && !"".equals(productId)){
			result = Drateno4GameSmsPay.getInstance().isPaid(Drateno4GameApplication.getContext(), productId); 
		}
		return result;
	}

	/**
	 * 获取渠道名称(publishChannel)
	 */
	public static String getPublishChannelName() {
		return Drateno4GameBasic.getInstance().getPublishChannelName(
				MainActivity.getActivity());
	}

	/**
	 * 获取渠道名称(publishChannel)
	 */
	public static String getChannelName() {
		return getPublishChannelName();
	}

	/**
	 * 从 properties中读取相关字段
	 */
	public static String getStringValueFromSdkWithKey(String key) {
		Properties properties = ConfigUtil.getInstance()
				.getBasicConfigProperties();
		// Null is returned both when the config resource was not found and when the key is absent.
		if (properties != null) {
			return properties.getProperty(key);
		}
		return null;
	}

	/**
	 * 获取计费渠道名称
	 */
	public static String getPayChannelName() {
		return Drateno4GameBasic.getInstance().getPayChannelName(
				MainActivity.getActivity());
	}

	public static void showMoreGames() {
		// In a review build the more-games page is never opened.
		if (!isReviewVersion()) {
			Log.d(TAG,  "showMoreGames");
			Drateno4GameCommunity.getInstance().showMoreGamesPage(
					MainActivity.getActivity());
		}
	}

	/**
	 * 音效是否开启
	 */
	public static boolean isMusicAvailable() {
		return Drateno4GameBasic.getInstance().isMusicAvailable(
				MainActivity.getActivity());
	}

	/**
	 * Second of the minute (0 to 59) of the last accepted non-Duoku exit request; it is -1 until
	 * the first one.
	 */
	public static int time = -1;
	
	public static int getLocalTime() {

		Calendar c = Calendar.getInstance();
		// Only the seconds field is used, so the value wraps every minute; exitGame corrects the
		// wrap by adding 60.
		int second = c.get(Calendar.SECOND);

		return second;
	}

	public static boolean isExitOn() {
		Log.d(TAG,  "isExitOn");
		boolean isOpen = false;
		String value = ConfigUtil.getInstance().getBasicConfigValue(
				"duoku_appId");
		// Without a duoku_appId in the config, the Duoku exit path is off whatever the online
		// switch says.
		if (value == null) {
			isOpen = false;
			return isOpen;

		} else {

			String on_off = YgOnlineConfig.getInstance().getOnlineConfigInfo(
					Drateno4GameBasic.getInstance().getCurrentActivity(),
					"ShowBaiduDuoku");
			// Any switch value other than empty, "on" or "off" leaves this true. For example, "ON"
			// turns the Duoku exit on, because equals is case-sensitive.
			isOpen = true;
			if (on_off == null || on_off.equals("")) {
				isOpen = false;
			} else {
				if (on_off.equals("on")) {
					isOpen = true;
				} else {
					if (on_off.equals("off")) {
						isOpen = false;
					}
				}
			}
			Log.i("zhenli", "isOpen:" + isOpen);
		}
		return isOpen;
	}
  
	public static void exitGame() {
		// The Duoku exit replaces the generic one only on these three channels and only while
		// isExitOn is true; all other cases go to the debounced Drateno exit.
		if ((getChannelName().equals("baidu01")
				|| getChannelName().equals("baidu02")
				|| getChannelName().equals("anzhuo91"))
				&& isExitOn()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The worker thread gets its own Looper so the exit call can create Handlers
					// on it. Quitting safely lets Looper.loop run what the call posted to it and
					// then end the thread.
					Looper.prepare();
					Drateno4AttachUtils.exitGame(MainActivity
							.getActivity());
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();

		} else {
			// Debounce on the second of the minute. For example, with time 58 and now 0, the
			// result is -58 + 60 = 2, so the request is accepted. A difference of 0 or 1 is
			// ignored. The first request, while time is still -1, is always accepted.
			int timeNow = getLocalTime();
			int timeCha = getLocalTime() - time;
			if (timeCha < 0)
				timeCha += 60;
			if (time < 0 || timeCha > 1) {
				time = timeNow;
				final Activity activity = MainActivity.getActivity();
				Drateno4GameBasic.getInstance().exitGame(activity,
						new Drateno4GameBasic.Drateno4GameExitListener() {

							@Override
							public void onGameExit(boolean confirm) {
								// A declined exit leaves the activity running. time is already
								// updated, so another request in the same or the next second is
								// ignored.
								if (confirm) {
									activity.finish();
								}
							}
						});
			}
		}
	}
	
	/**
	 * 游戏是否可用（无需收费或已付费时返回 true）
	 */
	public static boolean isBillingGame(){
		// With "false" the game needs no purchase and counts as available; any other value
		// requires the product_BillingGame payment.
		String value = ConfigUtil.getInstance().getBasicConfigValue("hasHardBilling");
		if(value.equals("false")){
			return true;
		}
		return Drateno4GameSmsPay.getInstance().isPaid(MainActivity.getActivity(), "product_BillingGame"); 
	}
	
	public static void billingGame(){
		// The listener takes no action on the outcome; isBillingGame reads the paid state of the
		// same product id.
		Drateno4GameSmsPay.getInstance().startPay(MainActivity.getActivity(), "product_BillingGame", new Drateno4GameSmsPayListener() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailed() {
			}

			@Override
			public void onCanceled() {
			}

		});
	}

	public static void toastShow(String msg) {
		Toast.makeText(MainActivity.getActivity(), msg, Toast.LENGTH_SHORT)
				.show();

	}

	public static void openURL(int type) {
		// Only type 1 opens a browser view of the fixed address; any other value does nothing.
		if (type == 1) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://wapgame.189.cn"));
			MainActivity.getActivity().startActivity(intent);
		}

	}

	/**
	 * The single loading dialog. It is created and cleared only inside UI-thread runnables, so
	 * showLoading and hideLoading see a consistent value.
	 */
	static ProgressDialog mpDialog = null;

	public static void showLoading() {
		MainActivity.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A second showLoading while the dialog is up does nothing, so one hideLoading
				// closes it.
				if (mpDialog == null) {
					mpDialog = new ProgressDialog(MainActivity.getActivity());
					mpDialog.setMessage("加载中...");
					mpDialog.setCancelable(false);
					mpDialog.show();
				}

			}
		});

	}

	public static void hideLoading() {
		// Runs on the UI thread after any showLoading posted before it, so it finds that dialog.
		MainActivity.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mpDialog != null) {
					mpDialog.dismiss();
					mpDialog = null;
				}
			}
		});

	}
	
	public static boolean isShowActivationCode(){
		boolean isOpen = false;
		// Both gates must pass: the local showActivationCode flag must parse as true, and the
		// online switch ActivateCode_<channel> must be exactly "on". For channel baidu01 the key
		// is ActivateCode_baidu01.
		String value = getStringValueFromSdkWithKey("showActivationCode");
		if (value != null) {
			Context context = Drateno4GameApplication.getContext();
			String channelName = Drateno4GameBasic.getInstance().getPublishChannelName(context);
			System.out.println("channelName"+channelName);
			System.out.println("activity"+Drateno4GameBasic.getInstance().getCurrentActivity());
			String key = "ActivateCode_" + channelName;
			String on_off = YgOnlineConfig.getInstance().getOnlineConfigInfo(Drateno4GameBasic.getInstance().getCurrentActivity(), key);
			System.out.println("on_off"+on_off);
			// Null, "off" and any other value all keep isOpen false.
			if (on_off == null) {
				isOpen = false;
			}else{
				if(on_off.equals("on")){
					isOpen = true;
				}else if(on_off.equals("off")){
					isOpen = false;
				}
			}
		
			System.out.println("return---"+Boolean.parseBoolean(value)+"isOpen"+isOpen);
			Log.d(TAG,"----------------showActivationCodeDialog:        " + isOpen);
			if (Boolean.parseBoolean(value) && isOpen == true) {
				return true;
			}
		}
		return false;
	}
	
	public static void showActivationCodeDialog(){
		
		System.out.println("----------showActivationCodeDialog2-----------------");
			// Runs common method 1 with a null argument on the current activity; its result
			// arrives as a JSON string in the callback.
			Drateno4GameCommonMethod.excuteCommonMethod( Drateno4GameBasic.getInstance().getCurrentActivity(), 1, null, new Drateno4GameCommonMethodListener() {
				@Override
				public void callback(String result) {
					System.out.println("----------showActivationCodeDialog-------callback----------"+result);
					try {
						JSONObject json = new JSONObject(result);
						int state = json.getInt("state");
						// Only states 1 and 0 show a dialog. Any other state shows nothing, and a
						// missing state or bad JSON makes getInt throw, which the catch logs.
						switch(state){
						case 1:
							showActivationCodeResult(state, "激活码验证成功");
							break;
						case 0:
							showActivationCodeResult(state,"激活码验证失败"); 
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		
	}
	public static void showActivationCodeResult(final int state , final String msg){
		final Activity activity = Drateno4GameBasic.getInstance().getCurrentActivity();
		// AlertDialog must be built and shown on the UI thread, so the work is posted there
		// whatever thread calls this method.
		activity.runOnUiThread(new Runnable() {
		
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("提示");
				builder.setMessage(msg);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The result reaches MainActivity only after the user taps the button:
						// state 1 passes true, state 0 passes false, and other states pass
						// nothing.
						switch(state){
						case 0:
							System.out.println("---------激活码验证失败------------------");
							MainActivity.nativeCallBackActiveCode(false);
							break;
						case 1:
							System.out.println("---------激活码验证成功------------------");
							MainActivity.nativeCallBackActiveCode(true);
							break;
						}
						
					}
				});
				builder.show();
			}
		});		
	}
}
