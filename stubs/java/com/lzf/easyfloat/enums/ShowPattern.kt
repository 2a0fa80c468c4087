// Stand-in for EasyFloat's ShowPattern (com.lzf.easyfloat, no registry serves it): when a float
// shows; ALL_TIME is a system-wide overlay, over every app.
package com.lzf.easyfloat.enums

enum class ShowPattern {
    ALL_TIME
}
