/*
 * Stateless static helpers that append their arguments in order, either into a new StringBuilder
 * the caller can keep extending or into a finished String. A few small utilities sit alongside
 * them: a linear value mapping, a protobuf type merge, a TypedArray color read and a null-checked
 * boolean flag read. The save listener uses concatThree to build cache file names, and the dialog
 * uses newStringBuilder for its welcome line.
 */
package app.util;

import android.content.res.TypedArray;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags;
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    // 线性映射：(value - origin) * scale + offset
    public static float mapValue(float value, float origin, float scale, float offset) {
        // Example: value 5, origin 2, scale 3 and offset 1 give (5-2)*3+1 = 10.
        return (value - origin) * scale + offset;
    }

    // 拼接异常信息
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder stringBuilder) {
        // Modifies the caller's builder in place and returns its whole content, not just the
        // appended part.
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    // XML 解析辅助
    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        // The parser's current location text comes before the suffix.
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    // 拼接 StringBuilder 常用方法
    public static StringBuilder newCharBuilder(char c) {
        StringBuilder sb = new StringBuilder();
        sb.append(c);
        return sb;
    }

    public static StringBuilder newStringBuilder(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        return sb;
    }

    public static StringBuilder joinWithInt(String start, int num, String end) {
        StringBuilder sb = new StringBuilder();
        sb.append(start);
        sb.append(num);
        sb.append(end);
        return sb;
    }

    public static StringBuilder joinTwo(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    public static StringBuilder joinWithObject(String start, NewCapturedTypeConstructor obj, String end) {
        StringBuilder sb = new StringBuilder();
        sb.append(start);
        sb.append(obj);
        sb.append(end);
        return sb;
    }

    // 通过 builder 合并两个 q
    public static ProtoBuf.Type mergeTypes(ProtoBuf.Type q1, ProtoBuf.Type q2) {
        // Fields set in q2 replace or extend those copied from q1, and buildPartial skips the
        // required-field check that build would perform.
        ProtoBuf.Type.Builder builder = ProtoBuf.Type.newBuilder(q1);
        builder.mergeFrom(q2);
        return builder.buildPartial();
    }

    // TypedArray 添加颜色
    public static void addColor(TypedArray ta, int index, int defValue, ArrayList<Integer> list) {
        // Adds defValue when the attribute at index is not defined.
        list.add(ta.getColor(index, defValue));
    }

    // 读取标志位并校验非空
    public static boolean getFlag(Flags.BooleanFlagField field, int flags, String msg) {
        Boolean value = field.get(flags);
        // Throws with msg naming the expression if the flag read gives null, before the return
        // unboxes it.
        Intrinsics.checkNotNullExpressionValue(value, msg);
        return value;
    }

    public static String concatInt(String base, int num) {
        // The number is appended in decimal, e.g. ("item", 3) gives "item3".
        return base + num;
    }

    public static String concatIntPair(String base, int start, String separator, int end) {
        // e.g. ("range ", 1, "-", 5) gives "range 1-5".
        return base + start + separator + end;
    }

    public static String concatLong(String base, long num) {
        return base + num;
    }

    public static String concatUri(String base, Uri uri) {
        // The uri is appended through its toString, and a null uri becomes the text "null".
        return base + uri;
    }

    public static String concatFragment(String base, Fragment fragment, String tag) {
        // The fragment goes in through its toString, between base and tag.
        return base + fragment + tag;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        // The save listener's call ("IMG_", "food_Lake", ".jpg") gives "IMG_food_Lake.jpg".
        return a + b + c;
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        // Appends into the caller's builder and returns everything it holds, not only a and b.
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
