// Stand-in for the bridge web view of the JavaScript bridge library (DSBridge, not served).
// A page calls bridge.call(method, json); the @JavascriptInterface method of that name on the added
// object gets the argument as a JSONObject (and a CompletionHandler for a two-argument method). The
// return value comes back from call(); an answer given to the handler goes to the page's
// onBridgeAnswer(method, json).
package wendu.dsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class DWebView extends WebView {
    private Object target;

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "bridge");
    }

    /**
     * Keeps one object with no namespace, unlike DSBridge's addJavascriptObject(object,
     * namespace), which registers several.
     */
    public void addJavascriptObject(Object object) {
        target = object;
    }

    @JavascriptInterface
    public String call(final String method, String json) throws JSONException, ReflectiveOperationException {
        JSONObject argument = json == null || json.isEmpty() ? null : new JSONObject(json);
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
            Object result = m.getParameterTypes().length == 2
                    ? m.invoke(target, argument, (CompletionHandler) value -> post(() -> evaluateJavascript(
                            "onBridgeAnswer(" + JSONObject.quote(method) + "," + value + ")", null)))
                    : m.invoke(target, argument);
            // The plain result string goes back here; DSBridge wraps the return in a JSON reply
            // with code and data.
            return result == null ? null : String.valueOf(result);
        }
        throw new NoSuchMethodException(method);
    }
}
