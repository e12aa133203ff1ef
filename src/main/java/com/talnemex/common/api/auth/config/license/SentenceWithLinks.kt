package com.talnemex.common.api.auth.config.license

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import androidx.annotation.StringRes

/**
 * A sentence template (a string resource with one %N$s placeholder per link) and the links that
 * fill it: each link's text is put in its placeholder and points at its href.
 */
data class SentenceWithLinks(
    @StringRes val sentenceResId: Int,
    val links: List<Link>
) {
    data class Link(@StringRes val textResId: Int, val href: String)

    /**
     * Returns the sentence with every link text marked by a URLSpan, or null when the template
     * does not take the links.
     */
    fun buildSentenceText(context: Context): CharSequence? {
        val linkTexts = links.map { context.getString(it.textResId) }
        val text = buildSentenceTextString(context) ?: return null
        val spannable = SpannableString(text)
        links.forEachIndexed { index, link ->
            var start = text.indexOf(linkTexts[index])
            while (start >= 0 &&
                spannable.getSpans(start, start + linkTexts[index].length, URLSpan::class.java).isNotEmpty()
            ) {
                start = text.indexOf(linkTexts[index], start + 1)
            }
            if (start >= 0) {
                val end = start + linkTexts[index].length
                spannable.setSpan(URLSpan(link.href), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }

    /**
     * Returns the plain sentence with the link texts put in, or null when the template does not
     * take the links.
     */
    fun buildSentenceTextString(context: Context): String? {
        val linkTexts = links.map { context.getString(it.textResId) }
        return runCatching { context.getString(sentenceResId, *linkTexts.toTypedArray()) }.getOrNull()
    }

    class Builder(@StringRes private val sentenceResId: Int) {
        private val links = ArrayList<Link>()

        fun addLink(@StringRes stringResId: Int, hrefString: String): Builder {
            links.add(Link(stringResId, hrefString))
            return this
        }

        fun build(): SentenceWithLinks = SentenceWithLinks(sentenceResId, links.toList())
    }
}
