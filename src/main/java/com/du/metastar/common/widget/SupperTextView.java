/*
 * A TextView that can wrap text itself, adding up each character's width against the content width
 * and then trimming the result to getMaxLines with an ellipsis. splitText reads getMeasuredWidth,
 * so its result only reflects the view's width once the view has been measured. Every line holds
 * at least one character, even one wider than the box. The lines are joined back into one string,
 * with a trailing space marking each break.
 */
package com.du.metastar.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class SupperTextView extends AppCompatTextView {
    public SupperTextView(@NonNull Context context) {
        super(context);
    }

    public SupperTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SupperTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 通过TextPaint计算出char的宽度
     */
    private float getSingleCharWidth(char ch) {
        // Each character is measured on its own with the view's paint, so adding these widths up
        // can differ from measuring a whole run of text at once.
        float[] widths = new float[1];
        char[] text = new char[1];
        text[0] = ch;
        getPaint().getTextWidths(text, 0, 1, widths);
        return widths[0];
    }

    public String splitText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        List<StringBuilder> lines = new ArrayList<>();
        float curLineWidth;
        float oldLineWidth = 0;
        int mBoxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        StringBuilder oneMaxLine = new StringBuilder();
        int textLength = text.length();
        for (int i = 0; i < textLength; i++) {
            curLineWidth = oldLineWidth;
            char curChar = text.charAt(i);
            // The float sum keeps the fractional part of each char width, e.g. 10 + 7.6 gives
            // 17.6.
            curLineWidth += getSingleCharWidth(curChar);
            // The length check lets the first character of a line be added even when it is wider
            // than the box, so the loop always moves forward. A line that overflows gets a space
            // appended before it is stored.
            if (curLineWidth > mBoxWidth && oneMaxLine.length() > 0) {
                //如果增加当前字符串宽度大于盒子宽度
                // 这里主动加个空格
                oneMaxLine.append(" ");
                // Resetting the width and stepping i back makes the next pass measure the same
                // character again as the first one on a new line.
                oldLineWidth = 0;
                // 回退一次，让当前字符放到新的行
                i--;
                //新的行
                lines.add(oneMaxLine);
                oneMaxLine = new StringBuilder();
                continue;
            }
            oldLineWidth = curLineWidth;
            oneMaxLine.append(curChar);

            // Only the final partial line is stored here; every earlier line was stored when it
            // overflowed.
            if (i == textLength - 1) {
                //最后一小段插入lines里面
                lines.add(oneMaxLine);
            }
        }
        StringBuilder endStr = new StringBuilder();
        // 保留前几行
        boolean needAddEllipsis = false;
        // Lines beyond getMaxLines are dropped, and the kept text is marked for an ellipsis.
        int maxLines = getMaxLines();
        if (lines.size() > maxLines) {
            lines = lines.subList(0, maxLines);
            needAddEllipsis = true;
        }
        // 拼接起来字符串
        for (StringBuilder line : lines) {
            // Lines are joined without newlines, so each break shows only as the trailing space
            // added above.
            endStr.append(line);
        }
        if (needAddEllipsis) {
            // 在末尾加入省略号
            int endStrLength = endStr.length();
            // This replaces the second-to-last character with "..." and keeps the last one, which
            // is the break space. For example, "abcd " with length 5 gives replace(3,4,"...") and
            // the result "abc... ".
            endStr.replace(endStrLength - 3 + 1, endStrLength - 1, "...");
        }
        return endStr.toString();

    }

}
