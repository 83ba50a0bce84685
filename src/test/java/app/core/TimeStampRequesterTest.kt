/*
 * Checks that a timestamp request with no reachable server ends in the "请求失败" log under tag Don.
 * The request finishes later, so the test polls the log every 20 ms for up to 30 seconds, then
 * asserts once.
 */
package app.core

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The server timestamp request. */
@RunWith(RobolectricTestRunner::class)
class TimeStampRequesterTest {
    @Test
    fun logsFailureWhenTheServerCannotBeReached() {
        TimeStampRequester.requestTimeStamp(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 30_000
        fun failed() = ShadowLog.getLogsForTag("Don").any { it.msg == "请求失败" }
        while (!failed() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(failed())
    }
}
