package com.bytedance.ttgame.module.webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import g.main.FileChooserPresenter
import g.main.WebChromeListener
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.verifyNoInteractions
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GChromeClientTest {
    /**
     * JUnit makes a new instance for each test, so the client and the mocks start fresh every
     * time.
     */
    private val client = GChromeClient()
    private val presenter = mock(FileChooserPresenter::class.java)
    @Suppress("UNCHECKED_CAST")
    private val files = mock(ValueCallback::class.java) as ValueCallback<Array<Uri>>
    @Suppress("UNCHECKED_CAST")
    private val file = mock(ValueCallback::class.java) as ValueCallback<Uri>

    private fun accepting(vararg types: String) =
        mock(FileChooserParams::class.java).also { `when`(it.acceptTypes).thenReturn(arrayOf(*types)) }

    @Test
    fun receivedTitleReachesTheListener() {
        val listener = mock(WebChromeListener::class.java)
        client.setChromeListener(listener)
        val view = WebView(RuntimeEnvironment.getApplication())

        client.onReceivedTitle(view, "Notice")

        verify(listener).onTitleReceived(view, "Notice")
    }

    @Test
    fun fileChoosersPickVideoOrAnyFileByAcceptType() {
        client.setChooseFilePresenter(presenter)

        // The video type wins even when an image type comes first.
        assertTrue(client.onShowFileChooser(null, files, accepting("image/*", "video/mp4")))
        verify(presenter).chooseVideoFile(files)
        assertTrue(client.onShowFileChooser(null, files, accepting("image/*")))
        verify(presenter).chooseFile(files, "*/*", null)
        client.openFileChooser(file, "video/*")
        verify(presenter).openVideoChooser(file)
        client.openFileChooser(file, "image/*", "camera")
        verify(presenter).openChooser(file, "*/*", "camera")
    }

    @Test
    fun withoutPresenterNothingIsChosen() {
        // False leaves the request to the WebView's default handling.
        assertFalse(client.onShowFileChooser(null, files, accepting("video/*")))
        client.openFileChooser(file)
        verifyNoInteractions(files, file)
    }
}
