// Stand-in for EasyFloat's OnInvokeView (com.lzf.easyfloat, no registry serves it): handed the
// float's view once its layout is inflated.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
