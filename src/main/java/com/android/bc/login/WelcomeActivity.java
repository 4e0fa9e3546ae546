/*
 * Splash screen that shows a logo and, after one second, decides where the app goes next. When
 * bulletin support is on, it asks a server for a bulletin and force-update info, with a 3-second
 * timeout. The response may set the global force-update flag and show the bulletin's HTML in a
 * WebView that has a skip button. Every route ends in startLoadingActivity, which requests storage
 * permission with request code 2. realStartLoadingActivity then opens the lock screen, the player
 * or the device list, or waits for the statement dialog to be dismissed first.
 */
package com.android.bc.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.android.bc.BaseActivity;
import com.android.bc.ForegroundLockActivity;
import com.android.bc.MainActivity;
import com.android.bc.PlayerActivity;
import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCSnackbar;
import com.android.bc.component.ImmersiveEffectUtil;
import com.android.bc.component.StatementDialog;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.DeviceManager;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.UIHandler;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.util.PermissionUtils;
import com.android.bc.util.Utility;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class WelcomeActivity extends BaseActivity {

    public String TAG = "WelcomeActivity";

    public static final String IS_GET_ALARM_PUSH_WHEN_READING_BULLETIN = "IS_GET_ALARM_PUSH_WHEN_READING_BULLETIN";

    /**
     * Values of the server's display field. Never skips the bulletin, once shows it only for a new
     * bulletin id, and always shows it on every launch. Any other value is handled like once.
     */
    public static final int DISPLAY_NEVER = 0;
    public static final int DISPLAY_ONCE = 1;
    public static final int DISPLAY_ALWAYS = 2;

    private View mWebContentView;
    private Button mWebSkipButton;
    private WebView mWebView;

    private Handler mHandler;
    private ImageView mLogoView;
    private Bitmap mWelcomeLogo;

    /**
     * Parsed server response, written on the OkHttp callback thread. The skip button reads it to
     * remember which bulletin was seen.
     */
    private BoardAndForceUpdateBean mWelcomeBean;
    /**
     * Set only when the bulletin view is made visible. It stops the timeout from leaving the
     * screen and makes shouldHandlePush return true.
     */
    private boolean mIsBulletinShown = false;
    /**
     * Timeout task. startLoadingActivity removes it so it cannot trigger a second departure.
     */
    private Runnable mTaskTimeoutRunnable;

    /**
     * In-flight bulletin request, kept so it can be cancelled when the screen moves on.
     */
    private Call mGetForceUpdateCall;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        // A window feature must be requested before setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_layout);

        // findViews creates mHandler, so it must run before the delayed post below.
        findViews();

        setListener();

        // The one-second delay keeps the logo on screen before the bulletin check starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkBulletinAndForceUpdate();
            }
        }, 1000);
    }

    @Override
    protected void initImmersive() {
        ImmersiveEffectUtil.transparentStatusAndLiftContent(this.getWindow());
    }

    public void findViews(){
        mHandler = new Handler();
        mLogoView = findViewById(R.id.welcome_logo_view);
        mWebContentView = findViewById(R.id.welcome_web_content);
        mWebView = findViewById(R.id.welcome_web_view);
        mWebSkipButton = findViewById(R.id.welcome_web_view_skip_btn);

        WebSettings webSettings = mWebView.getSettings();
        // These settings let the server-supplied bulletin HTML run scripts and fit the screen
        // width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        try{

            // If decoding throws, a snackbar is shown and the method returns, leaving the logo
            // view empty. A null bitmap is only logged.
            mWelcomeLogo = BitmapFactory.decodeResource(getResources(), R.drawable.bnkjs);

        }catch (Exception e){

            e.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BCSnackbar.showSnackBarWithoutButton(WelcomeActivity.this, 3, "logo create error");
                }
            });

            return;
        }

        if (mWelcomeLogo == null) {
            Log.e(TAG, "(onCreate) --- logo is null");
        } else {
            mLogoView.setImageBitmap(mWelcomeLogo);
        }

    }

    public void setListener() {

        mWebSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the bulletin id so a display-once bulletin with this id is skipped on
                // later launches.
                if (mWelcomeBean != null && mWelcomeBean.getData() != null) {
                    Utility.setShareFileData(WelcomeActivity.this,
                            "SHARE_FILE_KEY_BULLETIN_SHOW_ONCE_DISPLAY_ID",
                            mWelcomeBean.getData().getId());
                }

                startLoadingActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back on the splash screen quits the whole app instead of only closing this activity.
        finish();

        GlobalApplication.getInstance().exit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The request code 2 matches the one startLoadingActivity passes. Loading continues
        // whatever the grant result is, and a state-change message is posted.
        if(2 == requestCode){
            realStartLoadingActivity();

            UIHandler.getInstance().postStateChangeMessage(
                    BC_CMD_E.STORAGE_PER_GRANTED_RESULT_FIRST_LAUNCH.getValue());
        }
    }

    public void startLoadingActivity(){

        // Cancels the pending timeout so it cannot call this method again after the screen has
        // already moved on.
        mHandler.removeCallbacks(mTaskTimeoutRunnable);

        try {
            // Drops the pending bulletin request when leaving.
            if(mGetForceUpdateCall != null) {
                mGetForceUpdateCall.cancel();
                mGetForceUpdateCall = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted to the main-thread handler because this method is also called directly from the
        // OkHttp response callback thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Returns true when the permission is already held. Otherwise the system request
                // is shown, and onRequestPermissionsResult continues with code 2.
                boolean alreadyHas = PermissionUtils.checkAndRequestPermission(WelcomeActivity.this, 2);

                if (alreadyHas) {
                    realStartLoadingActivity();
                }
            }
        });
    }

    private void realStartLoadingActivity(){

        // While needCheckIn() is true, nothing starts yet. Dismissing the statement dialog calls
        // this method again.
        if (needCheckIn()) {
            StatementDialog.setGlobalDismissListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    realStartLoadingActivity();
                }
            });
        } else {
            Intent intent = new Intent();
            Boolean isSetLocalPassword =  GlobalApplication.getInstance().getLocalPasswordManager().getIsSetPassword();

            // A local password always sends the user through the lock screen first, flagged as a
            // fresh launch.
            if(isSetLocalPassword) {
                intent.setClass(this, ForegroundLockActivity.class);
                intent.putExtra("IS_APP_JUST_LAUNCH_KEY", true);
            }else {
                if(GlobalApplication.getInstance().getIsGoToPlayer()) {

                    // The last selected device id is read from the share file, with -1 when none
                    // is saved.
                    Integer deviceId = (Integer) Utility.getShareFileData(this, "SHARE_FILE_KEY_SELECTED_DEVICE", -1);
                    Device device = DeviceManager.getInstance().getDeviceByDeviceID(deviceId);

                    // A base-station device goes to the device list even when player mode is on.
                    // Any other device, or no device, goes to the player.
                    if(device != null && device.getIsBaseStationDevice()) {
                        reportEvent("DeviceList", "LaunchToDeviceList");
                        intent.setClass(this, MainActivity.class);
                    }else {
                        reportEvent("player", "LaunchToPlayer");
                        intent.setClass(this, PlayerActivity.class);
                    }
                }else {
                    reportEvent("DeviceList", "LaunchToDeviceList");
                    intent.setClass(this, MainActivity.class);
                }
            }

            startActivity(intent);
            // Finishing removes the splash screen from the back stack.
            finish();
        }

    }

    private void checkBulletinAndForceUpdate() {
        if (!ProductRelatedInfo.IS_SUPPORT_BULLETIN_AND_FORCE_UPDATE) {
            startLoadingActivity();
        } else {

            Log.d(TAG, "(checkBulletinAndForceUpdate) --- start");

            // If no bulletin has been shown within 3 seconds, the app moves on without waiting for
            // the response.
            mTaskTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!mIsBulletinShown) {
                        startLoadingActivity();
                    }
                }
            };
            mHandler.postDelayed(mTaskTimeoutRunnable, 3 * 1000);

            getBoardAndForceAppUpdate();
        }
    }

    private void getBoardAndForceAppUpdate() {
        String isHasBatteryDevice;
        // The battery flag is sent as the query value "1" or "0".
        if (GlobalAppManager.getInstance().getIsHasBatteryDevice()) {
            isHasBatteryDevice = "1";
        } else {
            isHasBatteryDevice = "0";
        }

        String currentVersion;
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The last dotted segment is dropped, so "1.2.3" becomes "1.2". A version with no dot
            // skips the request and goes on.
            int endIndex = currentVersion.lastIndexOf(".");
            if (endIndex < 0) {
                Log.e(TAG, "(getIsShouldForceAppUpdate) --- currentVersion.lastIndexOf illegal");
                startLoadingActivity();
                return;
            }
            currentVersion = currentVersion.substring(0, endIndex);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            startLoadingActivity();
            return;
        }

        // The query carries the screen resolution class, the battery flag, the current language
        // and the trimmed app version.
        final String url = "https://api.vendor.example/v1.0/board/?type=android&reso=" + getScreenSize().getValue()
                + "&isbat=" + isHasBatteryDevice
                + "&lang=" + Utility.getCurrentLanguage()
                + "&appver=" + currentVersion;

        Log.d(TAG, "(getIsShouldForceAppUpdate) --- url = " + url);

        Request request = new Request.Builder().url(url).build();

        // Stored in the field so startLoadingActivity can cancel it.
        mGetForceUpdateCall = GlobalApplication.getInstance().getGlobalOkHttpClient().newCall(request);

        mGetForceUpdateCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "(onFailure)  --- " + call.toString());

                // Failure is routed back to the main thread before the app moves on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startLoadingActivity();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the OkHttp background thread.
                String responseString = response.body().string();

                try {
                    Gson gson = new Gson();
                    // If parsing throws, mWelcomeBean keeps its previous value, null on first use,
                    // and the check below goes on.
                    mWelcomeBean = gson.fromJson(responseString, BoardAndForceUpdateBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mWelcomeBean == null || mWelcomeBean.getData() == null) {
                    startLoadingActivity();
                } else {
                    BoardAndForceUpdateBean.Data respondData =  mWelcomeBean.getData();

                    try {
                        // An update value of 1 means a forced update. The flag is stored globally
                        // for later screens.
                        boolean isForceUpdate = 1 == respondData.getUpdate();
                        GlobalApplication.getInstance().setIsShouldForceUpdate(isForceUpdate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        final int displayType = respondData.getDisplay();

                        // Display-once and unknown values compare the saved id with the response
                        // id. If they match, the app leaves. Otherwise the case falls through into
                        // DISPLAY_ALWAYS and the bulletin is shown. For example, a saved id of 7
                        // with response id 7 leaves, while response id 8 shows the bulletin. The
                        // default -100 applies when no id is saved.
                        switch (displayType) {
                            case DISPLAY_NEVER: {
                                startLoadingActivity();
                                break;
                            }
                            // any type other than never/always is shown only once per bulletin id
                            case DISPLAY_ONCE:
                            default: {
                                Integer displayId = (Integer) Utility.getShareFileData(WelcomeActivity.this,
                                        "SHARE_FILE_KEY_BULLETIN_SHOW_ONCE_DISPLAY_ID",
                                        -100);

                                if (displayId == respondData.getId()) {
                                    startLoadingActivity();
                                    break;
                                }
                            }
                            case DISPLAY_ALWAYS: {
                                final String content = respondData.getContent();

                                // The UI work is posted to the main thread. Because
                                // mIsBulletinShown is set there too, the main-thread timeout sees
                                // it.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        WelcomeActivity.this.mWebContentView.setVisibility(View.VISIBLE);
                                        WelcomeActivity.this.mIsBulletinShown = true;
                                        // Bulletin content is rendered as UTF-8 HTML with no base
                                        // URL.
                                        WelcomeActivity.this.mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                                    }
                                });
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any error while choosing or showing the bulletin falls back to moving
                        // on.
                        startLoadingActivity();
                    }
                }
            }
        });
    }

    @Override
    protected boolean shouldHandlePush() {
        // Pushes are handled only while the bulletin is on screen.
        return mIsBulletinShown;
    }

    @Override
    protected boolean shouldFinishAfterHandlePush() {
        return true;
    }

    @Override
    protected boolean shouldShowUpdateDialog() {
        return false;
    }

    @Override
    protected boolean shouldShowBatteryErrorDialog() {
        return false;
    }

    @Override
    protected boolean shouldShowApWizardDialog() {
        return false;
    }

    /**
     * 获取屏幕尺寸
     */
    private SCREEN_RESOLUTION_E getScreenSize() {
        SCREEN_RESOLUTION_E screenSize;
        int widthPixels = GlobalApplication.getInstance().getScreenWidth(this);
        int heightPixels = GlobalApplication.getInstance().getScreenHeight(this);

        // The comparison ignores orientation by testing the longer side against 4096 and 2048, and
        // the shorter side against 1080. For example, 1080x2340 has a longer side of 2340, so it
        // gives RES_2K. 720x1280 passes no threshold, so it gives RES_720P.
        int horizontalPixel = Math.max(widthPixels, heightPixels);
        int verticalPixel = Math.min(widthPixels, heightPixels);

        if(horizontalPixel >= 4096) {
            screenSize = SCREEN_RESOLUTION_E.RES_4K;
        } else if(horizontalPixel >= 2048) {
            screenSize = SCREEN_RESOLUTION_E.RES_2K;
        } else if(verticalPixel >= 1080) {
            screenSize = SCREEN_RESOLUTION_E.RES_1080P;
        } else {
            screenSize = SCREEN_RESOLUTION_E.RES_720P;
        }

        return screenSize;
    }
}
