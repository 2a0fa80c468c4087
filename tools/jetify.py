#!/usr/bin/env python3
"""Rewrites, in place, a jar's class files from the old Android support library to AndroidX
(what Gradle's Jetifier does), for the support classes this project's AARs name. Used by gen-r.sh
on SmartRefreshLayout's kernel, header, footer and progress drawable, which are published compiled against the support library.

Only constant-pool strings change (class names and descriptors); class files refer to constants
by index, so their lengths may change freely."""
import re
import struct
import sys
import zipfile

# Most specific first: the first prefix that matches a class name is replaced.
MAPPING = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
]
NAME = re.compile(rb"android/support/[A-Za-z0-9_/$]+")
# constant-pool tag -> size of its body in bytes (Utf8 is handled apart)
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rename(match):
    name = match.group(0).decode()
    for old, new in MAPPING:
        if name.startswith(old):
            return (new + name[len(old):]).encode()
    sys.exit("jetify: no AndroidX name for " + name)


def rewrite(data):
    count = struct.unpack_from(">H", data, 8)[0]
    out = bytearray(data[:10])
    pos, index = 10, 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack_from(">H", data, pos + 1)[0]
            text = NAME.sub(rename, data[pos + 3:pos + 3 + length])
            out += bytes([1]) + struct.pack(">H", len(text)) + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + SIZES[tag]]
            pos += 1 + SIZES[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def main(jar):
    with zipfile.ZipFile(jar) as zin:
        entries = [(info, zin.read(info)) for info in zin.infolist()]
    with zipfile.ZipFile(jar, "w", zipfile.ZIP_DEFLATED) as zout:
        for info, data in entries:
            zout.writestr(info, rewrite(data) if info.filename.endswith(".class") else data)


if __name__ == "__main__":
    main(sys.argv[1])
