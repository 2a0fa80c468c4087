/*
 * Adds clickable spans to a copy of the text. Each range includes start and excludes end, and text
 * typed at either edge does not join the span.
 */
package cn.sinata.xldutils.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan

class SpanBuilder(content: CharSequence) {
    private val builder = SpannableStringBuilder(content)

    fun clickSpan(start: Int, end: Int, span: ClickableSpan): SpanBuilder {
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): CharSequence = builder
}
