/*
 * Bridges the game engine's native layer to a channel SDK (SuperHelper) and a store helper
 * (GMHelper) through one class of static methods. Each SDK call takes a listener, and its outcome
 * goes back to the engine as a named string event through dispathNativeEvent, which runs the
 * native dispatch on the GL thread. The methods share static state: the activity set by onCreate,
 * the SDK handle and init state set by initSDK, and the login flag. onCreate must run before any
 * method that touches the activity or the SDK handle; an onResume that arrives earlier is replayed
 * once onCreate has run. Storage permissions flow from requestPermissions through
 * onRequestPermissionsResult to one of two dialogs, which either ask again or open the app
 * settings page.
 */
package com.raltatro.framework;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;

import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.qipa.gmsupersdk.base.GMHelper;
import com.qipa.gmsupersdk.base.IGmTopupListen;
import com.qipa.gmsupersdk.constant.FunctionType;
import com.raltatro.framework.push.NotificationUtil;
import com.raltatro.framework.push.PollingService;
import com.raltatro.framework.push.SPHelper;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;
import com.wjyz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the whole process shares one instance of this state, and it holds
 * only the most recent activity passed to onCreate.
 */
public class ChannelAPI {
    // 初始化事件名
    public static final String CHANNEL_INIT_EVENT = "CHANNEL_INIT_EVENT";

    // 登录事件名
    public static final String CHANNEL_LOGIN_EVENT = "CHANNEL_LOGIN_EVENT";

    // 切换账号事件名
    public static final String CHANNEL_SWITCH_ACCOUT_EVENT = "CHANNEL_SWITCH_ACCOUT_EVENT";

    // 支付事件名
    public static final String CHANNEL_PAY_EVENT = "CHANNEL_PAY_EVENT";

    // 礼包码事件名
    public static final String CHANNEL_GIFT_CODE_EVENT = "CHANNEL_GIFT_CODE_EVENT";

    // GMStore事件名
    public static final String CHANNEL_GMSTORE_EVENT = "CHANNEL_GMSTORE_EVENT";

    // 强制退出事件名
    public static final String CHANNEL_FORCE_LOGOUT_EVENT = "CHANNEL_FORCE_LOGOUT_EVENT";

    // 分享事件名
    public static final String CHANNEL_SHARE_EVENT = "CHANNEL_SHARE_EVENT";

    // 用户升级账号事件名
    public static final String CHANNEL_UPGRADE_ACCOUNT_EVENT = "CHANNEL_UPGRADE_ACCOUNT_EVENT";

    // 时间事件
    public static final String CHANNEL_TIME_EVENT = "CHANNEL_TIME_EVENT";

    //pwrdsdk产品列表
    public static final String CHANNEL_PRODUCT_LIST_EVENT = "CHANNEL_PRODUCT_LIST_EVENT";

    //请求权限结果
    public static final String CHANNEL_REQUEST_PREMISSIONS_EVENT = "CHANNEL_REQUEST_PREMISSIONS_EVENT";

    //选服事件
    public static final String CHANNEL_MYSERVER_EVENT = "CHANNEL_MYSERVER_EVENT";
    public static final String CHANNEL_NEWSERVER_EVENT = "CHANNEL_NEWSERVER_EVENT";
    public static final String CHANNEL_FETCH_SERVER_EVENT = "CHANNEL_FETCH_SERVER_EVENT";

    /**
     * Integer language codes that the engine passes to setSDKLanguage; for example 9 selects
     * Locale.KOREAN, and a code outside 0..19 matches no case.
     */
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 1;
    public static final int LANGUAGE_CHINESE_TRADITIONAL = 2;
    public static final int LANGUAGE_ENGLISH = 0;
    public static final int LANGUAGE_FRENCH = 3;
    public static final int LANGUAGE_ITALIAN = 4;
    public static final int LANGUAGE_GERMAN = 5;
    public static final int LANGUAGE_SPANISH = 6;
    public static final int LANGUAGE_DUTCH = 7;
    public static final int LANGUAGE_RUSSIAN = 8;
    public static final int LANGUAGE_KOREAN = 9;
    public static final int LANGUAGE_JAPANESE = 10;
    public static final int LANGUAGE_HUNGARIAN = 11;
    public static final int LANGUAGE_PORTUGUESE = 12;
    public static final int LANGUAGE_ARABIC = 13;
    public static final int LANGUAGE_NORWEGIAN = 14;
    public static final int LANGUAGE_POLISH = 15;
    public static final int LANGUAGE_TURKISH = 16;
    public static final int LANGUAGE_UKRAINIAN = 17;
    public static final int LANGUAGE_THAI = 18;
    public static final int LANGUAGE_INDONESIAN = 19;

    /**
     * Log tag; many calls pass the same text "ChannelAPI" as a literal instead.
     */
    private static final String TAG = "ChannelAPI";

    /**
     * Set true only in login's success callback after its JSON has parsed; set false by initSDK
     * and by the logout callbacks. The method isLogin() reads this field, which shares its name.
     */
    public static boolean isLogin = false;

    // 初始化状态
    private static int _initState = -1;

    /**
     * Activity given to onCreate and cleared by onDestroy. The runOnUiThread helpers, the
     * permission checks and the dialogs dereference it, so they need onCreate to have run first.
     */
    private static Activity mContext;

    /**
     * Locale chosen by setSDKLanguage; an unknown code leaves the previous value in place, and
     * before any call it is null.
     */
    private static Locale language;

    /**
     * Records an onResume that came while no activity was set, so that onCreate can forward it
     * once the SDK is ready, and then clears it.
     */
    public static boolean _needResume = false;

    /**
     * Request code for the storage request; onRequestPermissionsResult uses it to tell this
     * request apart from others, which are only forwarded to the SDK.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 3000001;

    /**
     * Handle obtained in initSDK; the lifecycle forwarders call it directly, so initSDK must have
     * run before them.
     */
    private static SuperHelper superHelper;

    /**
     * The two storage permissions that requestPermissions, checkPermissions and
     * onRequestPermissionsResult all check in this order.
     */
    private static String[] _permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, };

    /********************************* 初始化方法 *********************************/

    public static void initSDK(Bundle bundle){

        // Stores the SDK handle for the lifecycle forwarders; login, logout, pay and the tracking
        // calls fetch it again through SuperHelper.geApi() rather than reading this field.
        superHelper = SuperHelper.geApi();

        // GMHelper.init receives mContext, which is why onCreate sets mContext before calling
        // initSDK.
        GMHelper.init(mContext);//需要初始化

        // A fresh init always starts logged out, even if an earlier session had set the flag.
        isLogin = false;

        // Listener for logouts reported by the SDK itself. Its success case sends
        // CHANNEL_SWITCH_ACCOUT_EVENT with "0", while logout() sends "1", so the engine can tell
        // an SDK-side logout from one it asked for. Both failure cases only clear the flag and
        // send no event.
        superHelper.register_logoutListen(new LogoutListen() {

                @Override
                public void defeat(String msg) {
                    isLogin = false;
                }

                @Override
                public void logout_success(String msg) {
                    Log.d(TAG,"7pa logout success");
                    isLogin = false;
                    dispathNativeEvent(CHANNEL_SWITCH_ACCOUT_EVENT, "0");
                }

                @Override
                public void logout_defeat(String msg) {
                    isLogin = false;
                }
            }
        );

        // _initState becomes 0 only here. roleTrackEvent and the other tracking methods return
        // early unless it is 0, and the engine receives CHANNEL_INIT_EVENT with "success" only on
        // this path.
        if(superHelper!=null)
        {
            Log.d(TAG, "SuperHelper init succeed.");
            _initState=0;

            dispathNativeEvent(CHANNEL_INIT_EVENT, "success");
        }
    }

    /********************************* 登录方法 *********************************/

    public static void login(){
        // Starts the SDK login. Every outcome except a parse failure on success reaches the engine
        // as CHANNEL_LOGIN_EVENT with a JSON string: errCode 1 from defeat, errCode 2 from
        // login_defeat, and account plus accessToken with no errCode on success.
        SuperHelper.geApi().login(new LoginListen() {

            @Override
            public void defeat(String msg) {
                Log.e("zkf",msg);

                Log.d(TAG, "7pa login fail" + msg);

                // For example, defeat("timeout") dispatches {"errCode":1,"errMessage":"timeout"};
                // this JSON is built with Gson's JsonObject, while the reply is parsed with
                // org.json.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("errCode", 1);
                jsonObject.addProperty("errMessage", msg);

                dispathNativeEvent(CHANNEL_LOGIN_EVENT, jsonObject.toString());
            }

            @Override
            public void login_defeat(String msg) {
                Log.d(TAG, "7pa login fail" + msg);

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("errCode", 2);
                jsonObject.addProperty("errMessage", msg);

                dispathNativeEvent(CHANNEL_LOGIN_EVENT, jsonObject.toString());
            }

            @Override
            public void login_success(String msg) {
                Log.e("zkf",msg);
                try {
                    // super_user_id, token, auth and birthday must all be present. If one is
                    // missing, getString or getInt throws JSONException, the catch only prints it,
                    // isLogin stays unchanged and the engine receives no login event at all.
                    JSONObject jsonObject = new JSONObject(msg);

                    String super_user_id = jsonObject.getString("super_user_id");
                    String tokenString = jsonObject.getString("token");

                    int auth = jsonObject.getInt("auth");
                    String birthday = jsonObject.getString("birthday");

                    Log.d(TAG, "7pa login success,auth:"+auth+" birthday: "+birthday);

                    // The flag is set only after all four fields have parsed, so it never reads
                    // true for a reply the engine did not receive.
                    isLogin = true;
                    // 拼出JSON字符串返回
                    JsonObject jsonObject2 = new JsonObject();
                    // The SDK's super_user_id and token are renamed to account and accessToken,
                    // giving for example {"account":"123","accessToken":"abc"}.
                    jsonObject2.addProperty("account", super_user_id);
                    jsonObject2.addProperty("accessToken", tokenString);

                    dispathNativeEvent(CHANNEL_LOGIN_EVENT, jsonObject2.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void registerPush(Context cts,String appID,String appSecrect){
        if(!ChannelAPI.isLogin()){
            Log.d("ChannelAPI","registerPush:未登录");
        }
    }

    public static void openUserCenterView(){
        Log.d("ChannelAPI","openUserCenterView : not implemented");
    }

    public static void switchAccount(){
        Log.d("ChannelAPI","switchAccount : not implemented");
    }

    public static void canEnter(){
        GameInfor gameinfor = new GameInfor();
        gameinfor.setService_name("测试服1");
        gameinfor.setService_id("10086");
        SuperHelper.geApi().canEnter(gameinfor, new CanEnterListen() {
            @Override
            public void canEnterListen(boolean allowed) {
                Log.d("ChannelAPI", "canEnterListen : not implemented");
            }
        });
    }

    public static void logout(){
        Log.d("ChannelAPI", "logout");
        // Logout the engine asks for. Only success clears the flag and dispatches
        // CHANNEL_SWITCH_ACCOUT_EVENT with "1"; both failure cases are only logged, so the flag
        // stays true and no event is sent.
        SuperHelper.geApi().logout(new LogoutListen() {

            @Override
            public void defeat(String msg) {
                Log.e("zkf", "defeat:"+msg);
            }

            @Override
            public void logout_success(String msg) {
                Log.d(TAG,"7pa logout success");
                isLogin = false;
                dispathNativeEvent(CHANNEL_SWITCH_ACCOUT_EVENT, "1");
            }

            @Override
            public void logout_defeat(String msg) {
                Log.e("zkf", "logout_defeat:"+msg);
            }
        });
    }

    /**
     * Takes a JSON string from the engine. Every key read below must be present; one missing key
     * throws JSONException, the catch only prints it, no payment starts and no CHANNEL_PAY_EVENT
     * is sent.
     */
    public static void pay(String payInfoMap){
        Log.d("ChannelAPI", "pay");
        JSONObject data;
        try {
            data = new JSONObject(payInfoMap);

            String productId = data.getString("productId");
            String productName = data.getString("productName");
            String orderId = data.getString("orderId");
            String roleId = data.getString("roleId");
            String serverId = data.getString("serverId");
            String serverName = data.getString("serverName");
            String playerName = data.getString("playerName");
            String sendGoodsUrl = data.getString("sendGoodsUrl");
            String extraInfo = data.getString("extraInfo");

            // getInt accepts a number or a numeric string such as "6"; the value goes to setMoney
            // unchanged, with no unit conversion here.
            int price = data.getInt("price");

            // An empty product id is replaced by "1". The replacement also feeds setRemark below,
            // which repeats the product id.
            if(productId == null || "".equals(productId)) {
                productId = "1";
            }

            // Count is fixed at 1 and role level at "1". Pay time is the current epoch time in
            // milliseconds, sent as a decimal string.
            SupersdkPay supersdkpay = new SupersdkPay();
            supersdkpay.setCount(1);
            supersdkpay.setGame_order_sn(orderId);
            supersdkpay.setGood_id(productId);
            supersdkpay.setGood_name(productName);
            supersdkpay.setMoney(price);
            supersdkpay.setPay_time(System.currentTimeMillis()+"");
            supersdkpay.setRemark(productId);
            supersdkpay.setRole_id(roleId);
            supersdkpay.setRole_name(playerName);
            supersdkpay.setRole_level("1");
            supersdkpay.setService_id(serverId);
            supersdkpay.setService_name(serverName);
            // Pay result codes for the engine: "0" for pay_success, and "2" for both defeat and
            // pay_defeat.
            SuperHelper.geApi().pay(supersdkpay, new PayListen() {

                @Override
                public void defeat(String msg) {
                    Log.e("zkf", "支付上报失败"+msg);
                    dispathNativeEvent(CHANNEL_PAY_EVENT, "2");
                }

                @Override
                public void pay_success(String msg) {
                    Log.e("zkf", "支付上报成功"+msg);
                    dispathNativeEvent(CHANNEL_PAY_EVENT, "0");
                }

                @Override
                public void pay_defeat(String msg) {
                    Log.e("zkf", "支付上报失败"+msg);
                    dispathNativeEvent(CHANNEL_PAY_EVENT, "2");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getProductList(String productKey){
        Log.d("ChannelAPI", "getProductList");
    }

    // 获取用户信息
    //先判断是否登錄再做后面事情
    public static String getUserInfo(){
        // Returns the literal "登录成功" when logged in and "未登录" otherwise; it returns no account
        // data.
        String str = "未登录";
        if(isLogin()){
            str = "登录成功";
        }else{
            Log.d("ChannelAPI", "未登录");
        }
        return str;
    }

    public static String getUniqueIds(){

        Log.d("ChannelAPI", "getUniqueIds");

        return "getUniqueIds";

    }

    // 设置当前游戏语言
    public static void setSDKLanguage(int language){
        Log.d("ChannelAPI", "setSDKLanguage - " + language);
        // Codes with a matching Locale constant use it. The others build the locale from an ISO
        // 639 language code, for example 6 gives new Locale("es"). A code with no case, such as
        // 20, falls through and changes nothing.
        switch (language) {
            case LANGUAGE_CHINESE_SIMPLIFIED:
                ChannelAPI.language = Locale.SIMPLIFIED_CHINESE;
                break;
            case LANGUAGE_CHINESE_TRADITIONAL:
                ChannelAPI.language = Locale.TRADITIONAL_CHINESE;
                break;
            case LANGUAGE_ENGLISH:
                ChannelAPI.language = Locale.ENGLISH;
                break;
            case LANGUAGE_FRENCH:
                ChannelAPI.language = Locale.FRENCH;
                break;
            case LANGUAGE_ITALIAN:
                ChannelAPI.language = Locale.ITALIAN;
                break;
            case LANGUAGE_GERMAN:
                ChannelAPI.language = Locale.GERMAN;
                break;
            case LANGUAGE_SPANISH:
                ChannelAPI.language = new Locale("es");
                break;
            case LANGUAGE_DUTCH:
                ChannelAPI.language = new Locale("nl");
                break;
            case LANGUAGE_RUSSIAN:
                ChannelAPI.language = new Locale("ru");
                break;
            case LANGUAGE_KOREAN:
                ChannelAPI.language = Locale.KOREAN;
                break;
            case LANGUAGE_JAPANESE:
                ChannelAPI.language = Locale.JAPANESE;
                break;
            case LANGUAGE_HUNGARIAN:
                ChannelAPI.language = new Locale("hu");
                break;
            case LANGUAGE_PORTUGUESE:
                ChannelAPI.language = new Locale("pt");
                break;
            case LANGUAGE_ARABIC:
                ChannelAPI.language = new Locale("ar");
                break;
            case LANGUAGE_NORWEGIAN:
                ChannelAPI.language = new Locale("no");
                break;
            case LANGUAGE_POLISH:
                ChannelAPI.language = new Locale("pl");
                break;
            case LANGUAGE_TURKISH:
                ChannelAPI.language = new Locale("tr");
                break;
            case LANGUAGE_UKRAINIAN:
                ChannelAPI.language = new Locale("uk");
                break;
            case LANGUAGE_THAI:
                ChannelAPI.language = new Locale("th");
                break;
            case LANGUAGE_INDONESIAN:
                ChannelAPI.language = new Locale("id");
                break;
        }
    }

    // 获取支持的语言列表
    public static List<Locale> getLanguageList(){
        Log.d("ChannelAPI", "7pa getLanguageList ,return null");
        return null;
    }

    public static void share(String jsonstr)
    {
        Log.d("ChannelAPI", "7pa share");
    }

    public static void openAIHelpWithType(String params)
    {
        Log.d("ChannelAPI", "openAIHelpWithType");
    }

    public static void openURL(String param){
        Log.d("ChannelAPI", "pwrdsdk openurl");

        JSONObject data;
        try {
            data = new JSONObject(param);
            String url = data.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /********************************* GMStore方法 *********************************/

    public static void openGMStore(final String jsonstr) {
        // The JSON goes into the Runnable as it is and is parsed on the UI thread, because the
        // store opens UI against mContext.
        Log.d("ChannelAPI", "openGMStore:"+jsonstr);

        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                JSONObject data;
                try {
                    data = new JSONObject(jsonstr);
                    String openType = data.getString("openType");
                    // openType "GMStore" opens the store with a listener that sends
                    // CHANNEL_GMSTORE_EVENT with "GMStore" when top-up is clicked. "ResStore"
                    // opens the resource store with no listener, so the engine hears nothing back
                    // from it. Any other value does nothing, and a missing key is only printed.
                    if(openType.equals("GMStore")){
                        GMHelper.geApi().openGMStore(FunctionType.GMStore, mContext, new IGmTopupListen() {
                            @Override
                            public void onTopupClick() {
                                Log.d("ChannelAPI", "openGMStore callback:");
                                dispathNativeEvent(CHANNEL_GMSTORE_EVENT, "GMStore");
                            }
                        });
                    }
                    else if (openType.equals("ResStore")){
                        GMHelper.geApi().openGMStore(FunctionType.ResourcesStore, mContext, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    public static void getActivityList(String fn){
        Log.d("ChannelAPI", "pwrdsdk getactivitylist");
    }
    public static void getActivityDetails(String aid){
        Log.d("ChannelAPI", "pwrdsdk getActivityDetails");

    }
    public static void jumpToAppShop(){
        Log.d("ChannelAPI", "pwrdsdk jumpToAppShop");

    }

    /********************************* 权限请求方法 *********************************/

    public static void requestPermissions() {
        // Runtime permission checks exist only from API 23 (M). Below that, the install-time grant
        // counts as success and the event is sent at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> per = new ArrayList<>();

            try {
                // Collects only the permissions not yet granted, so the system dialog never asks
                // again for one the user has already allowed.
                for (int k = 0; k < _permissions.length; k++) {
                    int permission = ActivityCompat.checkSelfPermission(mContext,
                            _permissions[k]);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        per.add(_permissions[k]);
                    }
                }

                // With at least one permission missing, the answer arrives later through
                // onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_STORAGE. With none
                // missing, success is sent here. An exception in this block is only printed and
                // sends no event.
                if (per.size() > 0) {
                    String[] needPermissions = per.toArray(new String[per.size()]);
                    ActivityCompat.requestPermissions(mContext,
                            needPermissions, MY_PERMISSIONS_REQUEST_STORAGE);
                }else{
                    dispathNativeEvent(CHANNEL_REQUEST_PREMISSIONS_EVENT, "success");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dispathNativeEvent(CHANNEL_REQUEST_PREMISSIONS_EVENT, "success");
        }
    }

    public static boolean checkPermissions() {

        // Returns false at the first permission that is not granted, and true below API 23 or when
        // both are granted. It only checks and never prompts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                for (int k = 0; k < _permissions.length; k++) {
                    if (mContext.checkSelfPermission(_permissions[k]) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  String permissions[], int[] grantResults) {

        // Every result is handed to the SDK first, whatever the request code, so its own
        // permission requests still get their answers.
        superHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            Log.d(TAG, "===========+>>> MY_PERMISSIONS_REQUEST_STORAGE");
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, normally the main thread that delivers permission results.
            // After 200 ms the check reads the live permission state and ignores grantResults.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    boolean isAllGranted = true;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            for (int k = 0; k < _permissions.length; k++) {
                                int permission = ActivityCompat.checkSelfPermission(mContext,
                                        _permissions[k]);
                                if (permission != PackageManager.PERMISSION_GRANTED) {
                                    isAllGranted = false;
                                    // Only the first missing permission decides which dialog to
                                    // show, and the loop then breaks. The rationale dialog appears
                                    // when the system still allows asking again; otherwise the
                                    // settings dialog appears, because a new request would be
                                    // refused without any prompt.
                                    if(ActivityCompat.shouldShowRequestPermissionRationale(mContext,
                                            _permissions[k])){
                                        showPermissionsRationaleDialog();
                                    } else {
                                        showPermissionsSettingDialog();
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Success is sent only when both permissions are granted. On any denial, the
                    // dialogs decide what happens next and no failure event is sent.
                    if (isAllGranted) {
                        dispathNativeEvent(CHANNEL_REQUEST_PREMISSIONS_EVENT, "success");
                    }
                }
            }, 200);
        }
    }

    public static void goAppSetting() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 9 on, the app details page is opened with a package: URI built from
                // this app's package name. The second branch covers API 8 and below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings",
                            "com.android.setting.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName",
                            mContext.getPackageName());
                }
                mContext.startActivity(intent);

            }
        });

    }
    private static void showPermissionsSettingDialog(){

        // Shown when the system will no longer prompt. "Exit" finishes the activity, and "Setting"
        // opens the app details page. Neither button re-checks permissions or sends an event.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppBaseDialogThem));

        builder.setTitle("Notice")
                .setMessage("Notice: This permission is necessarily required. The program can bot be operated when the permisssion request is refused. Please go to [Setting] > [Permissions] to allow certain permissions.")
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.finish();
                    }
                })
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        goAppSetting();

                    }
                });
        builder.create().show();

    }
    private static void showPermissionsRationaleDialog(){

        // The single button calls requestPermissions again, so denying the prompt, then confirming
        // here, then denying again loops until the user grants or the system stops prompting, at
        // which point the settings dialog takes over.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppBaseDialogThem));

        builder.setTitle("Notice")
                .setMessage("Certain game functions cannot be used since you refused to save/load your data logs in archive.")
                .setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        requestPermissions();

                    }
                });
        builder.create().show();

    }

    /********************************* 用户统计方法 *********************************/

    // 角色事件统计
    public static void roleTrackEvent(String jsonstr){
        // Reports role data to the SDK only after a successful initSDK. All nine keys must be
        // present, ip and port included, or JSONException ends the call before anything is
        // reported.
        Log.d("ChannelAPI", "role track event");
        if(_initState!=0){
            // 未初始化不执行
            Log.d("ChannelAPI", "pwrdsdk init fail.");
            return;
        }
        JSONObject data;
        try {
            data = new JSONObject(jsonstr);
            String eventName = data.getString("eventName");
            String roleId = data.getString("roleId");
            String serverId = data.getString("serverId");
            String vip = data.getString("vip");
            String level = data.getString("level");
            String ip = data.getString("ip");
            String port = data.getString("port");
            String playerName = data.getString("playerName");
            String serverName = data.getString("serverName");

            GameInfor gameinfor = new GameInfor();
            // The role type defaults to enterserver, so any unknown event name is reported as
            // enterserver.
            gameinfor.setRole_type("enterserver");
            gameinfor.setService_name(serverName);
            gameinfor.setService_id(serverId);
            gameinfor.setRole_id(roleId);
            gameinfor.setRole_name(playerName);
            gameinfor.setRole_level(level);
            gameinfor.setDescribe("");
            // Power value, money, experience, describe and party name are fixed values here; only
            // the server, role, level and vip fields come from the engine's JSON.
            gameinfor.setPower_value("1");
            gameinfor.setMoney("0");
            gameinfor.setExperience("1");
            gameinfor.setVip(vip);
            gameinfor.setPartyName("");
            gameinfor.setRole_time(System.currentTimeMillis()+"");

            // The event name is matched exactly and is case-sensitive. For example,
            // "roleUpdateSDK" is reported as "levelup", and "Create_role" as "createrole".
            if(eventName.equals("Create_role")){
                gameinfor.setRole_type("createrole");
            }
            else if(eventName.equals("roleLoginSDK")){
                gameinfor.setRole_type("enterserver");
            }
            else if(eventName.equals("roleLoginErrorSDK")){
                Log.d("ChannelAPI", "roleTrackEvent : roleLoginErrorSDK.");
                return;
            }
            else if(eventName.equals("roleUpdateSDK")){
                gameinfor.setRole_type("levelup");
            }
            else if(eventName.equals("roleLogoutSDK")){
                // Logout, like a failed role login, returns without calling setData.
                Log.d("ChannelAPI", "roleTrackEvent : roleLogoutSDK.");
                return;
            }

            // The SDK's answer is only logged; the engine receives no event from role tracking.
            SuperHelper.geApi().setData(gameinfor, new GameInforListen() {

                @Override
                public void defeat(String msg) {
                    Log.e("zkf", "角色上报失败"+msg);
                }

                @Override
                public void game_info_success(String msg) {
                    Log.e("zkf", "角色上报成功"+msg);
                }

                @Override
                public void game_info_defeat(String msg) {
                    Log.e("zkf", "角色上报失败"+msg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void wanmeiTrackEvent(String jsonstr){
        Log.d("ChannelAPI", "wanmeiTrackEvent");

        if(_initState!=0){
            // 未初始化不执行
            Log.d("ChannelAPI", "pwrdsdk init fail.");
            return;
        }
        JSONObject data;
        try {
            data = new JSONObject(jsonstr);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("roleid",data.getString("roleId"));
            params.put("serverid",data.getString("serverId"));
            params.put("vip",data.getString("vip"));
            params.put("level",data.getString("level"));
            params.put("ip",data.getString("ip"));
            params.put("port",data.getString("port"));

            String eventName = data.getString("eventName");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void trackEventAD(String jsonstr) {
        Log.d("ChannelAPI", "trackEventAD");

        if(_initState!=0){
            // 未初始化不执行
            Log.d("ChannelAPI", "pwrdsdk init fail.");
            return;
        }
        JSONObject data;
        try {
            data = new JSONObject(jsonstr);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid",data.getString("uid"));
            params.put("roleid",data.getString("roleId"));
            params.put("serverid",data.getString("serverId"));
            params.put("vip",data.getString("vip"));
            params.put("level",data.getString("level"));
            params.put("ip",data.getString("ip"));
            params.put("port",data.getString("port"));

            String eventName = data.getString("eventName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void wanmeiGameEvent(String jsonstr){
        Log.d("ChannelAPI", "wanmeiGameEvent");

        if(_initState!=0){
            // 未初始化不执行
            Log.d("ChannelAPI", "pwrdsdk init fail.");
            return;
        }
    }

    /********************************* 推送通知方法 *********************************/

    public static void addLocalNotification(String time,int code,String content){
        // 暂不实现
    }

    public static void clearLocalNotification(){
        // 暂不实现
    }

    public static void savePushData(final String jsonstr) {
        // The JSON is parsed on the UI thread. All seven keys must be present, or only "parse json
        // fail" is logged and nothing is saved.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "savePushData:"+jsonstr);
                try {
                    JSONObject data = new JSONObject(jsonstr);
                    // time is read as a long and UTC as an int, so a timestamp above the int range
                    // still fits.
                    int pushType = data.getInt("pushType");
                    String content = data.getString("msg");
                    String title = data.getString("title");
                    long timestamp = data.getLong("time");
                    int UTC = data.getInt("UTC");
                    int dataType = data.getInt("dataType");
                    String intentClassName = data.getString("className");
                    // NotificationUtil receives the fields in this exact order, with mContext
                    // first.
                    NotificationUtil.getInstance().savePushData(mContext,pushType,title,content,timestamp,UTC,dataType,intentClassName);
                    Log.i(TAG, "savePushData end:"+dataType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "parse json fail");
                }
            }
        });

    }

    public static void startPushService() {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.i(TAG, "startPushService");
                    // The intent names PollingService explicitly and also carries its action
                    // string. SPHelper.init runs only after startService returns; if startService
                    // throws, the catch skips the init.
                    Intent intent = new Intent(mContext,PollingService.class);
                    intent.setAction("com.raltatro.framework.push.PollingService");
                    mContext.startService(intent);
                    //init sp
                    SPHelper.init(mContext);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    public static void closePushService() {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "closePushService");
                Intent intent = new Intent(mContext,PollingService.class);
                intent.setAction("com.raltatro.framework.push.PollingService");
                // Stops the service started by startPushService; an intent with the same component
                // identifies the same service.
                mContext.stopService(intent);
            }
        });
    }
    public static void deletePushData() {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "deletePushData");
                SPHelper.clear();
            }
        });
    }


    /********************************* get、set属性方法 *********************************/
    public static int getInitState() {
        // -1 until initSDK has completed and 0 after; no other value is set here.
        return _initState;
    }

    public static void runInSubThread(Runnable runnable) {
        // Starts a new, unpooled thread for each call, with no handle returned to join or cancel
        // it.
        new Thread(runnable).start();
    }


    /********************************* 封装activity相关接口 *********************************/

    public static void onCreate(Activity activity,Bundle bundle) {
        // mContext must be stored before initSDK, because GMHelper.init and later UI work use it.
        Log.d(TAG, "onCreate");

        //初始化
        mContext = activity;
        initSDK(bundle);

        // Replays an onResume that arrived while mContext was still null, now that superHelper
        // exists, and clears the flag so it runs only once.
        if(_needResume){
            ChannelAPI.onResume();
            _needResume = false;
        }
    }

    public static void onStart() {
        // Unlike the other forwarders, this one has no mContext check, so it needs initSDK to have
        // run first.
        superHelper.activity_start();
    }

    public static void onResume() {
        // Without an activity the call is not forwarded; it is marked for onCreate to replay.
        if(mContext!=null){
            superHelper.activity_resume();
        }else{
            _needResume = true;
        }
    }

    public static void onPause() {
        // Each of these forwarders does nothing while mContext is null, for example after
        // onDestroy has cleared it.
        if(mContext!=null){
            superHelper.activity_pause();
        }
    }

    public static void onRestart() {
        if(mContext!=null){
            superHelper.activity_restart();
        }
    }

    public static void onStop() {
        if(mContext!=null){
            superHelper.activity_stop();
        }
    }
    public static void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        if(mContext!=null){
            superHelper.activity_Result(requestCode, resultCode, data);
        }
    }
    public static void onSaveInstanceState(Bundle savedInstanceState) {
        if(mContext!=null){
            superHelper.activity_save_instance_state(savedInstanceState);
        }
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        if(mContext!=null){
            superHelper.activity_restore_instance_state(savedInstanceState);
        }
    }
    public static void onConfigurationChanged(Configuration configuration) {
        // 暂不实现
    }

    public static void onNewIntent(Intent intent) {
        // 暂不实现
    }

    public static void onBackPressed() {
        Log.e(TAG, "onBackPressed");

        // Asks the SDK for its exit confirmation from the GL thread. Confirm ends the whole
        // process with System.exit(0); cancel only logs, and the game keeps running.
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {

                SuperHelper.geApi().EndGame(new LogoutGameListen() {
                    
                    @Override
                    public void confirm() {

                        Log.e(TAG, "我是游戏退出方法");
                        System.out.println("我是游戏退出方法");
                        
                        System.exit(0);
                        
                    }
                    
                    @Override
                    public void cancel() {
                        
                        Log.e(TAG, "我是游戏取消方法");
                        System.out.println("我是游戏取消方法");
                        
                        
                    }
                });
            }
        });
    }


    public static void onDestroy() {

        // Only the first call with an activity set does anything: the SDK is told, mContext is
        // cleared, and then System.exit(0) ends the process, so nothing after this line runs.
        if (mContext != null) {
            Log.d(TAG, "onDestroy");
            superHelper.activity_destroy();
            mContext = null;

            System.exit(0);
        }
    }

    public static void exitGame(){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "exitGame");
            }
        });
    }

    public static void onLoginSucc() {
        // 暂不实现
    }

    /********************************* 分包方法 *********************************/

    public static boolean isLBDownloadFullResFinished() {
        return true;
    }

    public static void lbStartDownloadFullRes() {
    }
    public static int getLBFullResPackageVolume() {
        return 10;
    }

    /********************************* 判断是否登录 *********************************/

    public static boolean isLogin() {
        return isLogin;
    }

    public static void dispathNativeEvent(final String name,final String param) {
        // Every result reaches the engine through here. The native call is posted to the GL
        // thread, so the engine handles events on its own thread, whichever thread the SDK
        // callback ran on; name and param are final so the Runnable can capture them.
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // param is either a plain code such as "0", "1" or "2" or a JSON string, depending
                // on the event name.
                Cocos2dxHelper.nativeDispathEventString(name,param);
            }
        });
    }
}
