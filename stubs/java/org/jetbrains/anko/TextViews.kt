// Stand-in for Anko (org.jetbrains.anko), which no registry serves: the members this app calls.
package org.jetbrains.anko

import android.widget.TextView

fun TextView.setTextColorResource(colorId: Int) {
    textColorResource = colorId
}
