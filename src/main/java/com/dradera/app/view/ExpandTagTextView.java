/*
 * Styles post text by wrapping each mention and topic occurrence in a ClickableSpan, and measures
 * the full layout at a chosen width so callers can count lines before limiting them. Mentions
 * carry a user for the click callback; topics only take the colour.
 */
package com.dradera.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dradera.app.model.MomentModel;
import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.model.UserModel;

import java.util.List;

/**
 * 日志正文：@ 到的人着色可点，#话题 着色；可先按显示宽度量出行数
 */
public class ExpandTagTextView extends AppCompatTextView {
    private int atColor = Color.BLUE;
    private int showWidth;
    private SpanAtUserCallBack atUserCallBack;

    public ExpandTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAtColor(int color) {
        atColor = color;
    }

    public void setSpanAtUserCallBackListener(SpanAtUserCallBack callBack) {
        atUserCallBack = callBack;
    }

    public void setLimitLine(int lines) {
        setMaxLines(lines);
    }

    public void setShowWidth(int width) {
        showWidth = width;
    }

    /** 文字在显示宽度下的完整排版（不限行数） */
    public StaticLayout measureLayout(CharSequence text) {
        // Clamped to at least 1 because StaticLayout needs a positive width; an unset showWidth of
        // 0 measures as 1 px wide.
        int width = Math.max(1, showWidth);
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .build();
    }

    public void setTextWithAt(String text, List<MomentModel.AitInfo> aits, List<String> topics) {
        // Null text becomes empty so the span search below still runs over a string.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (aits != null) {
            for (MomentModel.AitInfo ait : aits) {
                mark(builder, "@" + ait.nickname, new UserModel(ait.nickname, ait.uid));
            }
        }
        if (topics != null) {
            for (String topic : topics) {
                mark(builder, "#" + topic, null);
            }
        }
        setText(builder);
        // Only set when there are mentions; text with topics alone is coloured, but its spans
        // receive no clicks.
        if (aits != null && !aits.isEmpty()) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void mark(SpannableStringBuilder builder, String word, final UserModel user) {
        String text = builder.toString();
        // Finds every occurrence, resuming after each match, so "@Al @Al" gets two spans and
        // matches never overlap.
        for (int at = text.indexOf(word); at >= 0; at = text.indexOf(word, at + word.length())) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The callback is read at click time, so it may be set after the text.
                    if (user != null && atUserCallBack != null) {
                        atUserCallBack.onClick(widget, user);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Not calling super drops ClickableSpan's default link colour and underline;
                    // atColor is read at draw time, so setAtColor applies on the next redraw.
                    ds.setColor(atColor);
                }
            }, at, at + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
