// Stand-in for Anko (org.jetbrains.anko), which no registry serves: the members this app calls.
package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat

const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

var View.backgroundColorResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(colorId) = setBackgroundColor(ContextCompat.getColor(context, colorId))

var TextView.textColorResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(colorId) = setTextColor(ContextCompat.getColor(context, colorId))
