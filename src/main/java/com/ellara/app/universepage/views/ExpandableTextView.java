/*
 * Shows text cut to a line limit, ending in an ellipsis and a clickable open suffix, and can
 * toggle to the full text followed by a clickable close suffix. setOriginalText measures the text
 * with StaticLayout at the width given to initWidth. For that reason initWidth, setMaxLines and
 * the suffix setters must run before it for their values to take effect. Tapping either suffix
 * calls switchOpenClose. That method either swaps the text directly or, after
 * setHasAnimation(true), animates the layout height between collapsedHeight and expandedHeight
 * using ExpandAnimation. Listeners hear about changes through OnOpenListener, called from refresh,
 * and through OpenCloseCallback on the non-animated paths.
 */
package com.ellara.app.universepage.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;

import java.lang.reflect.Field;

public class ExpandableTextView extends AppCompatTextView {
    private static final String TAG = "ExpandableTextView";

    /**
     * Default line limit; setMaxLines overrides it, and -1 turns truncation off.
     */
    private static final int DEFAULT_MAX_LINES = 3;

    private static final String DEFAULT_OPEN_SUFFIX = " 显示全文";

    private static final String DEFAULT_CLOSE_SUFFIX = " 收起";

    /**
     * A single horizontal ellipsis character, placed between the cut text and the open suffix.
     */
    public static final String ELLIPSIS_STRING = new String(new char[]{'\u2026'});

    /**
     * Last text passed to setOriginalText; every cut of collapsedText is taken from it.
     */
    private CharSequence originalText;
    /**
     * The full text, plus an optional newline and the close suffix when it overflows.
     */
    private SpannableStringBuilder expandedText;
    /**
     * The cut text plus ellipsis and open suffix; left empty when the text fits.
     */
    private SpannableStringBuilder collapsedText;

    /**
     * True when the unconstrained layout needs more than maxLines lines; switchOpenClose does
     * nothing while it is false.
     */
    private boolean overflow;
    /**
     * When true, a newline is added before the close suffix, and its first character gets
     * ALIGN_OPPOSITE.
     */
    private boolean closeInNewLine;
    @Nullable
    private SpannableString openSuffixSpan;
    @Nullable
    private SpannableString closeSuffixSpan;

    private View.OnClickListener clickListener;
    private SpannableConverter spannableConverter;
    /**
     * Set while an expand or collapse animation runs; both start methods return early while it is
     * true, so a tap during an animation starts nothing new.
     */
    volatile boolean animating = false;
    /**
     * Starts equal to overflow: it is true while the collapsed form is shown or being shown, and
     * false once switchOpenClose has expanded.
     */
    boolean expanded = false;
    private OnOpenListener onOpenListener;
    public OpenCloseCallback mOpenCloseCallback;


    private int maxLines = DEFAULT_MAX_LINES;
    /**
     * Pixel width used by every measuring layout; it stays 0 until initWidth is called.
     */
    private int width = 0;
    /**
     * Both heights include vertical padding plus dip2px(5). expandedHeight is computed only by the
     * animated expand; collapsedHeight is computed in setOriginalText.
     */
    private int expandedHeight;
    private int collapsedHeight;
    private int openSuffixColor;
    private int closeSuffixColor;
    private boolean hasAnimation = false;
    private String openSuffix = DEFAULT_OPEN_SUFFIX;
    private String closeSuffix = DEFAULT_CLOSE_SUFFIX;

    private Animation expandAnimation;
    private Animation collapseAnimation;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * ClickableSpan taps reach onClick only through a movement method, which is why one is set
     * here. Font padding is turned off here too, and buildLayout reads the same setting, so
     * measurements match what is drawn. Both suffix spans are built now so setOriginalText has
     * them even if no setter runs.
     */
    private void init() {
        try {
            openSuffixColor = closeSuffixColor = Color.parseColor("#e89b00");

            setMovementMethod(TouchMovementMethod.getInstance());
            setIncludeFontPadding(false);

            buildOpenSuffix();
            buildCloseSuffix();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void setOriginalText(CharSequence originalText) {
        try {
            this.originalText = originalText;
            // All state is reset on each call, so calling again redoes the whole measurement with
            // the current settings.
            this.overflow = false;

            this.collapsedText = new SpannableStringBuilder();
            int maxLines = this.maxLines;

            // text is only used to measure overflow; expandedText comes from a separate call
            // because it later receives the close suffix.
            SpannableStringBuilder text = toSpannable(originalText);
            //初始化展开时的文字
            expandedText = toSpannable(originalText);

            // -1 skips measuring: overflow stays false and the full text is shown with no suffix.
            if (maxLines != -1) {
                Layout layout = buildLayout(text);
                overflow = layout.getLineCount() > maxLines;

                if (overflow) {
                    if (closeInNewLine) expandedText.append("\n");
                    if (closeSuffixSpan != null) expandedText.append(closeSuffixSpan);

                    // Offset just past the last character that fits in maxLines lines; with
                    // maxLines 3 this is the end of the third line.
                    int lineEndIndex = layout.getLineEnd(maxLines - 1);
                    if (originalText.length() <= lineEndIndex) {//文本长度不超过该行结束位置时直接使用全文
                        collapsedText = toSpannable(originalText);
                    } else {

                        collapsedText = toSpannable(originalText.subSequence(0, lineEndIndex));
                    }
                    // The ellipsis and suffix can push the cut text past maxLines, so the loop
                    // below measures the combination.
                    SpannableStringBuilder collapsedTextWithSuffix = toSpannable((CharSequence) this.collapsedText).append(ELLIPSIS_STRING);
                    if (openSuffixSpan != null) collapsedTextWithSuffix.append(openSuffixSpan);


                    layout = buildLayout(collapsedTextWithSuffix);
                    // Each pass drops one trailing character and re-measures text + ellipsis +
                    // suffix, until it fits in maxLines or collapsedText is empty. For example, if
                    // "abcd" plus ellipsis and suffix needs 4 lines with maxLines 3, the next pass
                    // tries "abc".
                    while (layout.getLineCount() > maxLines) {
                        int lastSpace = this.collapsedText.length() - 1;

                        if (lastSpace == -1) {
                            break;
                        }

                        if (originalText.length() <= lastSpace) {

                            collapsedText = toSpannable(originalText);
                        } else {

                            collapsedText = toSpannable(originalText.subSequence(0, lastSpace));
                        }
                        collapsedTextWithSuffix = toSpannable((CharSequence) this.collapsedText).append(ELLIPSIS_STRING);
                        if (openSuffixSpan != null) collapsedTextWithSuffix.append(openSuffixSpan);

                        layout = buildLayout(collapsedTextWithSuffix);
                    }

                    //按可打印ASCII字符数回退，为后缀多留出位置
                    if (openSuffixSpan != null) {
                        // Takes the slice of the original text that has the suffix's length and
                        // ends at the current cut, and compares its printable-ASCII count with the
                        // suffix's. Example: " 显示全文" has length 5 with 1 printable character. A
                        // cut of 60 gives index 55; if original[55..60) holds 3 ASCII characters,
                        // addCount = 3 - 1 + 1 = 3 and the cut moves to 52. With no ASCII in the
                        // slice, addCount is 0 and the cut stays at 55.
                        int suffixCountIndex = this.collapsedText.length() - openSuffixSpan.length();
                        if (suffixCountIndex >= 0 && originalText.length() > suffixCountIndex) {

                            CharSequence expandText = originalText.subSequence(suffixCountIndex, suffixCountIndex + openSuffixSpan.length());
                            int runCount = countPrintableChars(expandText);
                            int openCount = countPrintableChars(openSuffixSpan);


                            //多预留一个字符
                            int addCount = runCount - openCount + 1;
                            if (addCount > 0) {
                                // Math.max keeps the index from going below 0.
                                suffixCountIndex = Math.max(0, suffixCountIndex - addCount);
                            }
                            collapsedText = toSpannable(originalText.subSequence(0, suffixCountIndex));
                        }
                    }


                    /**
                     * 收起时的高度，额外加5dp
                     */
                    collapsedHeight = layout.getHeight() + getPaddingTop() + getPaddingBottom()
                            + DensityUtils.dip2px(getContext(), 5);

                    // The ellipsis and open suffix are appended after the final cut, so the
                    // displayed collapsed text ends with them.
                    collapsedText.append(ELLIPSIS_STRING);
                    if (openSuffixSpan != null) collapsedText.append(openSuffixSpan);
                }
            }

            // When the collapsed text is shown this starts true, so the first flip in
            // switchOpenClose, to false, leads to expand.
            expanded = overflow;
            applyText(text);

            // Text that fits is shown in full with no suffix, because expandedText gets the close
            // suffix only on overflow.
            if (overflow) {
                setText(collapsedText);
            } else {
                setText(expandedText);
            }


        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }

    /**
     * Counts characters in 32..126, the printable ASCII range; null or empty input gives 0, and "
     * 显示全文" gives 1.
     */
    private int countPrintableChars(CharSequence str) {
        int charCount = 0; // 有效字符数
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) >= 32 && str.charAt(i) <= 126) {
                    charCount++;
                }
            }
        }
        return charCount;
    }

    /**
     * After the flip, false means expand and true means collapse; refresh then reports the new
     * state to onOpenListener.
     */
    public void switchOpenClose() {//展开/收起 切换
        if (overflow) {
            expanded = !expanded;
            if (expanded) {
                collapse();
                refresh(false);
            } else {
                expand();
                refresh(true);
            }
        }
    }


    /**
     * Public, so callers can resend a state to onOpenListener; nothing happens when no listener is
     * set.
     */
    public void refresh(boolean isExpanded) {
        if (onOpenListener != null) onOpenListener.onOpen(isExpanded);
    }

    /**
     * 设置是否需要动画
     */
    public void setHasAnimation(boolean hasAnimation) {

        this.hasAnimation = hasAnimation;

    }


    /****
     * 展开
     */
    private void expand() {


        try {
            // The animated expand measures the full text with the close suffix here, since
            // expandedHeight is computed nowhere else.
            if (hasAnimation) {

                /**展开时候的高度，也需要算出，预留5dp
                 */
                this.expandedHeight = this.buildLayout(expandedText).getHeight() + getPaddingTop() + getPaddingBottom()
                        + DensityUtils.dip2px(getContext(), 5);

                startExpandAnimation();


            } else {
                //没有动画的情况，直接设置最大值
                super.setMaxLines(Integer.MAX_VALUE);
                // The unbounded limit above goes through super, which leaves the maxLines field
                // intact for collapse. Of the expand paths, only this non-animated one calls
                // mOpenCloseCallback.onOpen.
                setText(expandedText);
                if(mOpenCloseCallback!=null){
                    mOpenCloseCallback.onOpen();
                }
            }
        } catch (Exception e) {

            CommonUtils.getException(e);

        }


    }

    /****
     * 收起
     */
    private void collapse() {

        try {


            // The animated collapse uses collapsedHeight from setOriginalText and expandedHeight
            // from the last animated expand.
            if (hasAnimation) {
                startCollapseAnimation();

            } else {
                // Restores the stored limit through super, so the field is not rewritten.
                super.setMaxLines(maxLines);
                setText(collapsedText);
                if(mOpenCloseCallback!=null){
                    mOpenCloseCallback.onClose();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /***
     * 开始展开动画
     */
    private void startExpandAnimation() {

        try {


            // The animation is rebuilt whenever expandedHeight or collapsedHeight differs from the
            // heights it was built with. The same holds for the collapse animation.
            if (expandAnimation == null
                    || ((ExpandAnimation) expandAnimation).startHeight != collapsedHeight
                    || ((ExpandAnimation) expandAnimation).endHeight != expandedHeight) {

                // Runs from collapsedHeight to expandedHeight; fill-after keeps the final
                // transformation applied.
                expandAnimation = new ExpandAnimation(this, collapsedHeight, expandedHeight);
                expandAnimation.setFillAfter(true);

                expandAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        // Lines and full text are set when the animation starts, so the content is
                        // already there and is revealed as the height grows.
                        ExpandableTextView.super.setMaxLines(Integer.MAX_VALUE);

                        ExpandableTextView.this.setText(expandedText);


                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        //动画执行结束，设置为展开后的高度
                        ExpandableTextView.this.getLayoutParams().height = expandedHeight;

                        ExpandableTextView.this.requestLayout();
                        animating = false;

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            // The animation object may have been rebuilt above even when this returns, but it is
            // not started while another animation runs.
            if (animating) {
                return;
            }

            animating = true;
            clearAnimation();
            this.startAnimation(expandAnimation);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }


    /**
     * 开始收起动画
     */
    private void startCollapseAnimation() {

        try {
            if (collapseAnimation == null
                    || ((ExpandAnimation) collapseAnimation).startHeight != expandedHeight
                    || ((ExpandAnimation) collapseAnimation).endHeight != collapsedHeight) {

                // Runs from expandedHeight down to collapsedHeight.
                collapseAnimation = new ExpandAnimation(ExpandableTextView.this, expandedHeight, collapsedHeight);
                collapseAnimation.setFillAfter(true);

                collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Text and line limit change only after the shrink finishes, so the full
                        // text stays visible while the height falls.
                        animating = false;
                        ExpandableTextView.super.setMaxLines(maxLines);
                        ExpandableTextView.this.setText(collapsedText);
                        ExpandableTextView.this.getLayoutParams().height = collapsedHeight;

                        ExpandableTextView.this.requestLayout();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            if (animating) {
                return;
            }
            animating = true;
            clearAnimation();
            this.startAnimation(collapseAnimation);
        } catch (Exception e) {

            CommonUtils.getException(e);

        }


    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha without an offscreen buffer.
        return false;

    }

    /**
     * 创建文本布局
     */
    private Layout buildLayout(SpannableStringBuilder text) {

        // Available width is the initWidth value minus horizontal padding, e.g. 1080 - 24 - 24 =
        // 1032 px.
        int w = width - getPaddingLeft() - getPaddingRight();
        // Three paths by API level: StaticLayout.Builder from M, the constructor with TextView's
        // spacing getters from 16, and reflective field reads with defaults 1 and 0 below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(),
                    getPaint(), w);
            builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
            builder.setIncludePad(getIncludeFontPadding());
            builder.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
            return builder.build();
        } else if (Build.VERSION.SDK_INT >= 16) {
            return new StaticLayout(text, getPaint(), w, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        } else {
            return new StaticLayout(text, getPaint(), w, Layout.Alignment.ALIGN_NORMAL,
                    getFloatField("mSpacingMult", 1), getFloatField("mSpacingAdd", 0), getIncludeFontPadding());
        }
    }

    /**
     * Searches only the fields declared by the runtime class, and returns def_value when the name
     * is empty, nothing matches or access is refused.
     */
    private float getFloatField(String name, float def_value) {
        if (TextUtils.isEmpty(name)) {
            return def_value;
        }
        try {
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                if (TextUtils.equals(name, field.getName())) {
                    return field.getFloat(this);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return def_value;
    }


    /**
     * 转换为SpannableStringBuilder，设置了转换器时优先使用转换器
     */
    private SpannableStringBuilder toSpannable(@NonNull CharSequence text) {
        // Falls back to a plain builder when no converter is set or the converter returns null.
        SpannableStringBuilder result = null;
        if (spannableConverter != null)
            result = spannableConverter.charSequenceToSpannable(text);
        return result == null ? new SpannableStringBuilder(text) : result;
    }


    /***
     * 初始化宽度
     */
    public void initWidth(int w) {
        // Pixel value read by buildLayout; a new value has no effect until setOriginalText runs
        // again.
        this.width = w;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Stored so setOriginalText truncates to it and collapse can restore it; call it before
        // setOriginalText.
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * Suffix setters rebuild the span but do not re-measure; call setOriginalText afterwards to
     * apply them.
     */
    public void setOpenSuffix(String suffix) {
        openSuffix = suffix;
        buildOpenSuffix();
    }

    public void setOpenSuffixColor(@ColorInt int color) {
        openSuffixColor = color;
        buildOpenSuffix();
    }

    public void setCloseSuffix(String suffix) {
        closeSuffix = suffix;
        buildCloseSuffix();
    }

    public void setCloseSuffixColor(@ColorInt int color) {
        closeSuffixColor = color;
        buildCloseSuffix();
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
        buildCloseSuffix();
    }

    /**
     * 创建“展开”后缀
     */
    private void buildOpenSuffix() {
        // An empty suffix yields no span, and setOriginalText then appends only the ellipsis.
        if (TextUtils.isEmpty(openSuffix)) {
            openSuffixSpan = null;
            return;
        }
        openSuffixSpan = new SpannableString(openSuffix);
        openSuffixSpan.setSpan(
                new StyleSpan(Typeface.BOLD), 0, openSuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole suffix is clickable; updateDrawState reads openSuffixColor when drawing and
        // removes the underline.
        openSuffixSpan.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {

                        switchOpenClose();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(openSuffixColor);
                        ds.setUnderlineText(false);
                    }
                }, 0, openSuffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * 创建“收起”后缀
     */
    private void buildCloseSuffix() {
        if (TextUtils.isEmpty(closeSuffix)) {
            closeSuffixSpan = null;
            return;
        }
        closeSuffixSpan = new SpannableString(closeSuffix);
        closeSuffixSpan.setSpan(
                new StyleSpan(Typeface.BOLD), 0, closeSuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ALIGN_OPPOSITE on the first character aligns the suffix's line opposite to the normal
        // side.
        if (closeInNewLine) {
            AlignmentSpan.Standard span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
            closeSuffixSpan.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The clickable range starts at index 1, so the first character (e.g. the leading space of
        // " 收起") does not toggle.
        closeSuffixSpan.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {


                        switchOpenClose();


                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(closeSuffixColor);
                        ds.setUnderlineText(false);
                    }
                }, 1, closeSuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * 行增删动画
     */
    class ExpandAnimation extends Animation {
        private final View target;  //执行动画的view
        /**
         * Read by the start methods to decide whether a cached animation still matches the current
         * heights.
         */
        private final int startHeight; //开始高度
        private final int endHeight; //结束高度

        ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            // 300 ms per run, in both directions.
            setDuration(300);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            try {
                // Keeps the text scrolled to its top while the height changes.
                target.setScrollY(0);
                // Linear in interpolatedTime: from 100 to 300 px at 0.5 gives 100 + 200 * 0.5 =
                // 200.
                target.getLayoutParams().height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
                target.requestLayout();
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

        }
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }


    public void setOpenAndCloseCallback(OpenCloseCallback before) {
        // Only the non-animated expand and collapse paths call this callback.
        mOpenCloseCallback = before;
    }

    public void setCharSequenceToSpannableHandler(SpannableConverter handler) {
        spannableConverter = handler;
    }

    public void setItemListner(OnOpenListener listener) {
        this.onOpenListener = listener;
    }

    /**
     * 字节转换接口，设置后，会对文本内容进行字节转换处理，<br>例如emoji处理等
     */
    public interface SpannableConverter {
        /**
         * Annotated non-null, though toSpannable also handles a null result.
         */
        @NonNull
        SpannableStringBuilder charSequenceToSpannable(CharSequence po_CharSeq);

    }

    public interface OnOpenListener {//“展开”“收起”状态改变时的回调接口

        /**
         * @param isExpanded true：改变后是展开状态。 false:改变后是收起状态
         */
        void onOpen(boolean isExpanded);

    }

    public interface OpenCloseCallback {//“展开”“收起”状态改变时的回调接口

        void onOpen();
        void onClose();

    }


    private void applyText(SpannableStringBuilder text) {
    }
}
