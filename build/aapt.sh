#!/usr/bin/env bash
# Unpacks the AARs into the build's classes and links the resources with Debian's aapt:
# R.java for the app and its libraries, and the resources apk that Robolectric reads.
set -euo pipefail
T=$1; B=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(); pkgs=com.garnotia.core
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
for aar in "$T"/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > "$T/test-aar.jar"; unzip -qo "$T/test-aar.jar" -d "$T/test-aar-classes"
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" -A "$B/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.apk"
# aapt writes Manifest classes for the declared permissions; the sources already hold them.
find "$T/generated-sources/r" -name Manifest.java -delete
printf 'android_resource_apk=%s\nandroid_custom_package=pelbedex.mobiceliacreader\n' "$T/resources.apk" \
  > "$T/test-classes/com/android/tools/test_config.properties"
