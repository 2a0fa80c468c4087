// Stand-in for EasyFloat's OnDisplayHeight (com.lzf.easyfloat, no registry serves it): the height
// a float that matches its parent's height takes.
package com.lzf.easyfloat.interfaces;

import android.content.Context;

public interface OnDisplayHeight {
    int getDisplayRealHeight(Context context);
}
