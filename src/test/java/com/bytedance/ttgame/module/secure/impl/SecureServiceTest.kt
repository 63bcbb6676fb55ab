/*
 * Tests the secure service directly and through SDK init. Most tests build their own
 * SecureService, so their onInit touches only that instance, while SdkCoreData.init configures the
 * one ServiceManager holds. Protection setup is checked through logs that may appear after onInit
 * returns, and the shared visitor switches are reset after each test.
 */
package com.bytedance.ttgame.module.secure.impl

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper.getMainLooper
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.module.secure.api.ISecureService
import com.bytedance.ttgame.module.secure.api.PopCheckCodeCallback
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.ss.android.common.applog.TeaAgent
import g.main.SecurityStateManager
import java.util.Locale
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.verifyNoInteractions
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SecureServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new instance for each test, separate from the one ServiceManager caches.
     */
    private val service = SecureService()

    private fun config(clean: Boolean = false) = SdkConfig().apply { appId = "1234"; cleanApp = clean }

    /**
     * Polls up to 500 times at 10 ms intervals, about 5 seconds in all, for a log under tag
     * containing fragment, and fails with an AssertionError otherwise.
     */
    private fun awaitLog(tag: String, fragment: String) {
        repeat(500) {
            if (ShadowLog.getLogsForTag(tag).any { it.msg.contains(fragment) }) return
            Thread.sleep(10)
        }
        throw AssertionError("no $tag log with $fragment")
    }

    @After
    fun resetSecurityState() = SecurityStateManager.getInstance().run {
        isVisitorDefault = true
        isVisitorForced = false
    }

    @Test
    fun sdkInitHandsItsConfigToTheSecureService() {
        SdkCoreData.getInstance().init(app, config(clean = true))
        shadowOf(getMainLooper()).idle()

        // With cleanApp set, the registered service is expected to hide the visitor option even
        // though isVisitorDefault is true, and to log login_gpsdk_res.
        assertFalse(ServiceManager.get().getService(ISecureService::class.java).canShowVisitor())
        assertTrue(ShadowLog.getLogsForTag("TeaAgent").any { it.msg.startsWith("login_gpsdk_res") })
    }

    @Test
    fun initSetsUpProtectionForTheRegionWithTheDeviceIds() {
        service.onInit(app, config())
        // Setup is expected to log the config's appId with flavor and region, then an app_id, then
        // the analytics agent's device ids.
        awaitLog("GameProtect", "init {appId=1234, flavor=g_sdk, region=3")
        awaitLog("GameProtect", "app_id=1782")
        awaitLog("GameProtect", "setDeviceInfo ${TeaAgent.getServerDeviceId()} ${TeaAgent.getInstallId()}")

        // Under the UK locale, a new instance logs region=2, so the region follows the default
        // locale at init.
        Locale.setDefault(Locale.UK)
        SecureService().onInit(app, config())
        awaitLog("GameProtect", "region=2,")
    }

    @Test
    fun userInfoWaitsForInitThenReachesTheHeaders() {
        service.setUserInfo(1, "token", "4242")
        service.setParams("dev-x", "inst-x")
        // Before init, neither the uid nor the device id given to setParams shows up in the
        // headers.
        assertFalse(service.secureHeaders.contains("4242") || service.secureHeaders.contains("dev-x"))

        SdkCoreData.getInstance().init(app, config())
        service.onInit(app, config())
        awaitLog("GameProtect", "setDeviceInfo")
        // Repeated once protection has logged its device info; device_id then comes from the
        // analytics agent, not from the dev-x passed to setParams.
        service.setUserInfo(1, "token", "4242")
        val headers = JSONObject(service.secureHeaders)

        assertEquals("4242", headers.getString("uid"))
        assertEquals(TeaAgent.getServerDeviceId(), headers.getString("device_id"))
    }

    @Test
    fun visitorFollowsTheEmulatorCheck() {
        SecurityStateManager.getInstance().isVisitorDefault = false
        service.onInit(app, config())
        // Right after onInit the check is pending, giving a positive wait and no visitor option,
        // since isVisitorDefault is off.
        assertTrue(service.emulatorJudgmentWaitTime() > 0)
        assertFalse(service.canShowVisitor())

        // Idling runs the posted check; with Robolectric's default fingerprint it ends with a wait
        // of 0 and the option shown.
        shadowOf(getMainLooper()).idle()
        assertEquals(0, service.emulatorJudgmentWaitTime())
        assertTrue(service.canShowVisitor())

        // An emulator-style fingerprint makes a new instance's check hide the option, and
        // isVisitorForced then overrides that.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_arm64/emu64a:15")
        val onEmulator = SecureService()
        onEmulator.onInit(app, config())
        shadowOf(getMainLooper()).idle()
        assertFalse(onEmulator.canShowVisitor())
        SecurityStateManager.getInstance().isVisitorForced = true
        assertTrue(onEmulator.canShowVisitor())
    }

    @Test
    fun checkCodeDialogNeedsACallbackAndAConfigAndReportsVerifyAndClose() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = mock(PopCheckCodeCallback::class.java)
        // popCheckCode is expected to do nothing while SdkCoreData holds no config, and nothing
        // with a null callback.
        SdkCoreData.getInstance().init(app, null)
        service.popCheckCode(activity, "code", "session", 1, callback)
        SdkCoreData.getInstance().init(app, config())
        service.popCheckCode(activity, "code", "session", 1, null)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        verifyNoInteractions(callback)

        service.popCheckCode(activity, "code", "session", 1, callback)
        verify(callback).dialogOnReady()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(getMainLooper()).idle()
        // Confirming reports success, with the session key as the message.
        verify(callback).dialogOnResult(true, "session")

        service.popCheckCode(activity, "code", "session", 1, callback)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(getMainLooper()).idle()
        // verify means exactly one call, so across both dialogs only one close with
        // BUTTON_NEGATIVE is reported.
        verify(callback).dialogOnClose(AlertDialog.BUTTON_NEGATIVE)
    }

    @Test
    fun uploadedPacketsAndTextReadBackApart() {
        // The upload returns 2 for two bytes, and the text is kept in a separate slot.
        assertEquals(2, service.uploadPacketData(byteArrayOf(1, 2)))
        service.uploadPacketText("hello".toByteArray())

        assertArrayEquals(byteArrayOf(1, 2), service.gpPacketData)
        assertEquals("hello", String(service.gpPacketText))
        // Reading the packet takes it away, so a second read is empty.
        assertEquals(0, service.gpPacketData.size)
    }
}
