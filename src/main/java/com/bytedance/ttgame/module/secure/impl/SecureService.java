/*
 * Connects the SDK to the GameProtect and StcSDK security libraries. onInit starts GameProtect
 * setup on a one-off background thread and at once starts an emulator check whose answer is stored
 * in mIsEmulator. canShowVisitor and emulatorJudgmentWaitTime later read that value, where -1
 * means no answer yet. The device, user, session and report calls do nothing until onInit has set
 * mInited. One GPPacketChannel is opened on first use by any of the four packet methods and shared
 * until onRelease drops it, while popCheckCode sends captcha dialog events to the callback passed
 * in most recently.
 */
package com.bytedance.ttgame.module.secure.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.gameprotect.GPPacketChannel;
import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.IEmulatorCallback;
import com.bytedance.gameprotect.UserConfig;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.secure.api.PopCheckCodeCallback;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.InitHook;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.utils.I18nUtils;
import com.ss.android.common.applog.TeaAgent;
import com.ss.sys.ces.out.StcSDKFactory;
import com.ss.sys.ck.SCCheckListener;
import com.ss.sys.ck.SCCheckUtils;

import g.main.AppVersionUtil;
import g.main.SecureHeaderProvider;
import g.main.SecurityStateManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SecureService implements ISecureService, InitHook {
    private static final String TAG = "SecureService";

    private static final String GP_FLAVOR_G = "g_sdk";
    /**
     * Time in milliseconds, counted from startTime, that callers are told to wait for the emulator
     * answer.
     */
    private static final long MAX_WAITE_IS_EMULATOR_TIME = 2000;
    /**
     * Event name sent through SdkCoreData.sendLog each time canShowVisitor is asked.
     */
    private static final String EMULATOR_RESULT_EVENT_KEY = "login_gpsdk_res";

    private SdkConfig mConfig;
    private AtomicBoolean mInited = new AtomicBoolean(false);
    private PopCheckCodeCallback popCheckCodeCallback;
    private GPPacketChannel mChannel = null;
    /**
     * Stays -1 until the emulator check answers, then becomes 1 for an emulator and 0 otherwise; a
     * failed check leaves it at -1.
     */
    private int mIsEmulator = -1;
    /**
     * Time the latest emulator check started; stays 0 if onInit never received a config.
     */
    private long startTime = 0;

    @Override
    public void onInit(Context context, @Nullable SdkConfig sdkConfig) {
        // The config is stored even when null, and a null config makes canShowVisitor skip its
        // cleanApp test.
        this.mConfig = sdkConfig;
        if (sdkConfig == null) {
            return;
        }
        // Only the first onInit with a non-null config queues GameProtect setup; later calls skip
        // it but still restart the emulator check below.
        if (!mInited.get()) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                secureSDKInit(context, sdkConfig);
            });
            // shutdown still lets the one queued task run to the end, then lets the worker thread
            // stop, since nothing else is ever sent to this executor.
            executor.shutdown();
            mInited.set(true);
        }
        // Each onInit with a config resets startTime and starts a new check, so the wait time is
        // measured from the latest call.
        startTime = System.currentTimeMillis();
        isEmulator(new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String msg) {
                Timber.tag(TAG).d("模拟器判断成功 -> 是否为模拟器 = " + isEmulator + " & 判断耗时 = " + (System.currentTimeMillis() - startTime));
                // Runs on whatever thread GameProtect reports on; a later answer overwrites an
                // earlier one.
                mIsEmulator = isEmulator ? 1 : 0;
            }
            @Override
            public void OnFailed(String msg) {
                Timber.tag(TAG).d("模拟器判断失败 -> errorMsg = " + msg + " & 判断耗时 = " + (System.currentTimeMillis() - startTime));
            }
        });
    }

    private void secureSDKInit(Context context, SdkConfig sdkConfig) {
        Map<String, String> extra = new HashMap<>();
        int region;
        // Non-CN flavors get region 3 when I18nUtils.isAmerica() is true and 2 otherwise; the CN
        // flavor always gets region 1.
        if (!FlavorUtilKt.isCnFlavor()) {
            extra.put("app_id", String.valueOf(1782));
            region = I18nUtils.isAmerica() ? 3 : 2;
        } else {
            extra.put("app_id", String.valueOf(1781));
            region = 1;
        }
        // The sandbox and packet-channel switches come straight from SdkConfig.
        GameProtect.init(new UserConfig.Builder(context, sdkConfig.appId)
                .setProductFlavor(GP_FLAVOR_G)
                .setRegion(region)
                .setSandbox(sdkConfig.mIsSandBox)
                .setUsePacketChannel(sdkConfig.mUsePacketChannel)
                .build());
        extra.put("official_package", sdkConfig.packageName);
        extra.put("version", AppVersionUtil.getVersionName(context));
        GameProtect.addExtraInfo(extra);
        // Device info is passed here only when both ids are non-empty; otherwise it has to arrive
        // later through setParams.
        if (!TextUtils.isEmpty(TeaAgent.getServerDeviceId()) && !TextUtils.isEmpty(TeaAgent.getInstallId())) {
            GameProtect.setDeviceInfo(TeaAgent.getServerDeviceId(), TeaAgent.getInstallId());
        }
    }

    @Override
    public void setParams(String deviceId, String installId) {
        // Calls made before onInit are dropped and not queued.
        if (mInited.get()) {
            GameProtect.setDeviceInfo(deviceId, installId);
        }
    }

    @Override
    public void setUserInfo(int aid, String token, String uid) {
        if (mInited.get()) {
            // Long.valueOf throws NumberFormatException for a null or non-numeric uid.
            GameProtect.setUserInfo(aid, GameSdkConfig.getUniqueId(), Long.valueOf(uid), token);
        }
    }

    @Override
    public void setSession(String session) {
        if (mInited.get()) {
            StcSDKFactory.getInstance().setSession(session);
        }
    }

    @Override
    public void reportNow(String event) {
        if (mInited.get()) {
            StcSDKFactory.getInstance().reportNow(event);
        }
    }

    @Override
    public void popCheckCode(Activity activity, String code, String sessionKey, int sceneId, PopCheckCodeCallback callback) {
        // Returns without telling the caller anything when there is no callback or no core config.
        if(callback == null || SdkCoreData.getInstance().getConfig() == null){
            return;
        }
        // The callback is stored in a field, so a later popCheckCode replaces the listener of any
        // dialog still open. It is cleared after a result or on onRelease, and events after that
        // are dropped.
        popCheckCodeCallback = callback;
        // Integer.parseInt throws NumberFormatException if the configured appId is not a decimal
        // integer.
        SCCheckUtils checkUtils = SCCheckUtils.getInstance(activity, code,
                Integer.parseInt(SdkCoreData.getInstance().getConfig().appId), SdkCoreData.getInstance().getConfig().appName, AppLogContext.getInstance().getInstallId(), AppLogContext.getInstance().getServerDeviceId(), SdkCoreData.getInstance().getConfig().channel);
        checkUtils.popupCheckCode(activity, sessionKey, sceneId, new SCCheckListener() {
            @Override
            public void dialogOnClose(int code) {
                if (popCheckCodeCallback != null) popCheckCodeCallback.dialogOnClose(code);
            }

            @Override
            public void dialogOnError(String msg) {
                if (popCheckCodeCallback != null) popCheckCodeCallback.dialogOnError(msg);
            }

            @Override
            public void dialogOnReady() {
                if (popCheckCodeCallback != null) popCheckCodeCallback.dialogOnReady();
            }

            @Override
            public void dialogOnResult(boolean success, String msg) {
                if (popCheckCodeCallback != null) popCheckCodeCallback.dialogOnResult(success,msg);
                popCheckCodeCallback = null;
            }
        });
    }

    @Override
    public String getSecureHeaders() {
        return SecureHeaderProvider.getHeaders();
    }

    @Override
    public byte[] getGPPacketData() {
        // The channel is opened lazily and shared by all four packet methods; after onRelease the
        // next call opens a new one.
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        // Debug builds send an echo request with argument 1 before each read.
        if (SdkCoreData.getInstance().isDebug()) {
            mChannel.testEchoRequest(1);
        }
        return mChannel.readPacket();
    }

    @Override
    public byte[] getGPPacketText() {
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        if (SdkCoreData.getInstance().isDebug()) {
            mChannel.testEchoRequest(1);
        }
        return mChannel.readPacketText();
    }

    @Override
    public int uploadPacketData(byte[] data) {
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        // Returns the int from writePacket unchanged.
        return mChannel.writePacket(data);
    }

    @Override
    public int uploadPacketText(byte[] data) {
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        return mChannel.writePacketText(data);
    }

    @Override
    public void setPriority(int priority) {
        GameProtect.setPriority(priority);
    }

    @Override
    public void isEmulator(ISecureEmulatorCallback callback) {
        // Adapts the GameProtect callback to the SDK interface and maps OnFailure to OnFailed; the
        // callback is dereferenced when GameProtect answers, so it must not be null.
        GameProtect.isEmulator(new IEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String msg) {
                callback.OnSuccess(isEmulator, msg);
            }

            @Override
            public void OnFailure(String msg) {
                callback.OnFailed(msg);
            }
        });
    }

    @Override
    public long emulatorJudgmentWaitTime() {
        // With an answer already stored, the result is 2000 - 2000 = 0. With no answer and 500 ms
        // gone, it is 2000 - 500 = 1500. After 2500 ms it is -500, which is clamped to 0.
        long remainTime = MAX_WAITE_IS_EMULATOR_TIME - (mIsEmulator != -1 ? MAX_WAITE_IS_EMULATOR_TIME : (System.currentTimeMillis() - startTime));
        return remainTime <= 0 ? 0 : remainTime;
    }

    @Override
    public boolean canShowVisitor() {
        // 发送是否为模拟器结果打点
        sendEmulatorResultEvent();

        // The analytics event above is sent first, even when cleanApp forces the answer to false.
        if (mConfig != null && mConfig.cleanApp){
            return false;
        }

        // With the security check off, the emulator result is ignored and the server default
        // decides.
        if (!SecurityStateManager.getInstance().isSecurityCheckEnabled()) {
            return SecurityStateManager.getInstance().isVisitorDefault();
        }
        if (SecurityStateManager.getInstance().isVisitorForced()) {
            return true;
        }
        // If the emulator answer is still unknown, the default is used; otherwise visitor login is
        // allowed only when the device was judged not to be an emulator.
        return mIsEmulator == -1 ? SecurityStateManager.getInstance().isVisitorDefault() : mIsEmulator == 0;
    }

    /**
     * 发送是否为模拟器结果打点
     */
    private void sendEmulatorResultEvent() {
        JSONObject params = new JSONObject();
        try {
            // The value sent is -1, 0 or 1, taken from mIsEmulator.
            params.put("environment", mIsEmulator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even if the put above failed, and in that case it carries empty
        // params.
        SdkCoreData.getInstance().sendLog(EMULATOR_RESULT_EVENT_KEY, params);
    }

    @Override
    public void onRelease() {
        // Clearing the callback drops events from any captcha dialog still open; the channel is
        // reopened on the next packet call.
        popCheckCodeCallback = null;
        mChannel = null;
    }
}
