#!/bin/bash
# Makes R.java (app and library packages) and the resource package that Robolectric loads. SmartRefreshLayout's
# kernel, header, footer and their progress drawable are published for the old support library: tools/jetify.py moves them to AndroidX. Debian's aapt
# reads ids declared as <item type="id">, not as the newer <id>.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/generated-sources/r
mkdir -p "$out" target/test-classes/com/android/tools
mkdir -p target/classes
for f in target/aars/*.aar; do d=target/aar/$(basename "$f" .aar); [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$f" -d "$d"; case "$d" in *refresh-layout-kernel*|*refresh-header-classics*|*refresh-footer-classics*|*refresh-drawable-paint*) python3 tools/jetify.py "$d/classes.jar";; esac; sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values/values.xml 2>/dev/null || true; [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes; unzip -q -o "$d/classes.jar" -d target/aar-classes; }; done
for f in target/aars-test/*.aar; do [ -f "target/aars/${f##*/}" ] || { unzip -q -o -d target/tmp-aar "$f" classes.jar && unzip -q -o target/tmp-aar/classes.jar -d target/test-classes; }; done
args=(-S src/main/res)
[ -d stubs/res ] && args+=(-S stubs/res)
[ -d src/main/assets ] && args+=(-A src/main/assets)
# com.tencent.qcloud.ugckit: app classes import that R by mistake; it gets the app's ids.
pkgs=(com.tencent.qcloud.ugckit)
for d in target/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out" -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.garbenor.laidian
EOT
