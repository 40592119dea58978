package cn.zenrevik.jx.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import cn.zenrevik.jx.R;
import cn.zenrevik.jx.chat.utils.ChatUrlUtils;
import cn.zenrevik.jx.chat.widget.span.UrlImageSpan;
import cn.zenrevik.jx.chat.widget.span.VerticalImageSpan;
import cn.zenrevik.show.base.bean.Emoticon;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat emoticons. In text an emoticon is its code "[/name]"; the bundled ones are the drawables
 * "emoticon_01", "emoticon_02" ... in the order of NAMES, any other code is drawn from the face
 * image server.
 */
public class EmoticonParser {

    /** Code of the delete key of the emoticon panel. */
    public static final String DELETE_CODE = "emotionDel";

    private static final Pattern CODE_PATTERN = Pattern.compile("\\[/[^\\[\\]/]{1,8}\\]");

    private static final String[] NAMES = {
            "微笑", "大笑", "害羞", "调皮", "偷笑", "可爱", "得意", "酷",
            "惊讶", "疑问", "发呆", "睡", "流泪", "大哭", "尴尬", "发怒",
            "再见", "鼓掌", "握手", "强", "爱心", "玫瑰", "亲亲", "飞吻"
    };

    private static EmoticonParser instance;

    public static synchronized EmoticonParser getInstance() {
        if (instance == null) {
            instance = new EmoticonParser();
        }
        return instance;
    }

    private static String codeOf(String name) {
        return "[/" + name + "]";
    }

    /** The bundled emoticons that have a drawable, in panel order. */
    public List<Emoticon> getEmoticons(Context context) {
        List<Emoticon> list = new ArrayList<Emoticon>();
        for (int i = 0; i < NAMES.length; i++) {
            int resId = getResId(context, i);
            if (resId > 0) {
                list.add(new Emoticon(codeOf(NAMES[i]), resId));
            }
        }
        return list;
    }

    /** Drawable id of a bundled code, 0 when the code is not bundled. */
    private int getResId(Context context, String code) {
        for (int i = 0; i < NAMES.length; i++) {
            if (codeOf(NAMES[i]).equals(code)) {
                return getResId(context, i);
            }
        }
        return 0;
    }

    private int getResId(Context context, int index) {
        String name = String.format("emoticon_%02d", index + 1);
        return KwResourceUtils.getInstance().getResourceId(name, context, R.drawable.class);
    }

    /**
     * text with each bundled code shown as its image, size px high (the drawable's own size when
     * size is 0); other codes stay text.
     */
    public SpannableString buildEmoticonSpans(CharSequence text, Context context, int size) {
        return buildSpans(text, context, size, null);
    }

    /**
     * Like buildEmoticonSpans, but codes that aren't bundled are loaded from the face image server
     * into textView.
     */
    public SpannableString buildSpansWithUrls(CharSequence text, Context context, int size, TextView textView) {
        return buildSpans(text, context, size, textView);
    }

    private SpannableString buildSpans(CharSequence text, Context context, int size, TextView textView) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = CODE_PATTERN.matcher(spannable);
        while (matcher.find()) {
            String code = matcher.group();
            int resId = getResId(context, code);
            Object span = null;
            if (resId > 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                if (drawable != null) {
                    int w = size > 0 ? size : drawable.getIntrinsicWidth();
                    int h = size > 0 ? size : drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, w, h);
                    span = new VerticalImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                }
            } else if (textView != null) {
                UrlImageSpan urlSpan = new UrlImageSpan(context, ChatUrlUtils.faceImageUrl(code), textView);
                urlSpan.setSize(size, size);
                span = urlSpan;
            }
            if (span != null) {
                spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** Length of text with every emoticon code left out. */
    public int countCharsWithoutEmoticons(String text) {
        if (text == null) {
            return 0;
        }
        return CODE_PATTERN.matcher(text).replaceAll("").length();
    }
}
