/*
 * Pins the results of StringHelper's small helpers with fixed inputs: number mapping, string
 * joins, builder appends, a RecyclerView label, and merging two Kotlin metadata types.
 */
package app.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The helpers give what their comments say. */
@RunWith(RobolectricTestRunner::class)
class StringHelperTest {
    @Test
    fun helpersFollowTheirComments() {
        assertEquals(10f, StringHelper.mapValue(5f, 2f, 3f, 1f), 0f)
        assertEquals("item 3!", StringHelper.joinWithInt("item ", 3, "!").toString())
        assertEquals("range 1-9", StringHelper.concatIntPair("range ", 1, "-", 9))
        // Two nulls concatenate as the text null twice instead of throwing.
        assertEquals("nullnull", StringHelper.concatUri(null, null))

        val builder = StringBuilder("x")
        assertEquals("xab", StringHelper.appendTwo(builder, "a", "b"))
        // appendTwo writes into the given builder, not into a copy, and returns its contents.
        assertEquals("xab", builder.toString())

        val context = RuntimeEnvironment.getApplication()
        val recyclerView = RecyclerView(context)
        val layout = LinearLayoutManager(context)
        recyclerView.layoutManager = layout
        val labelled = StringBuilder("pre")
        // No adapter is set, so the label reads adapter:null. The builder ends up holding exactly
        // the returned text, including the space after "pre".
        val label = StringHelper.appendExceptionLabel(recyclerView, labelled)
        assertEquals("pre $recyclerView, adapter:null, layout:$layout, context:$context", label)
        assertEquals(label, labelled.toString())

        // The second type sets only className, yet the result keeps nullable from the first and
        // takes 7 over 1. Fields set in the second win, and the others survive from the first.
        val merged = StringHelper.mergeTypes(
            ProtoBuf.Type.newBuilder().setNullable(true).setClassName(1).build(),
            ProtoBuf.Type.newBuilder().setClassName(7).build()
        )
        assertTrue(merged.nullable)
        assertEquals(7, merged.className)
    }
}
