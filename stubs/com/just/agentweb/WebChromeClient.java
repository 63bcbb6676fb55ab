// Stand-in for the AgentWeb library, which is not served: the framework's WebChromeClient under
// AgentWeb's name.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
