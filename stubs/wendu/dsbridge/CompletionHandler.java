// Stand-in for the completion handler of the JavaScript bridge library (DSBridge, not served):
// an asynchronous bridge method answers the page through it.
package wendu.dsbridge;

/**
 * Only complete(Object) exists here; DSBridge's generic handler also has complete() and
 * setProgressData.
 */
public interface CompletionHandler {
    void complete(Object value);
}
