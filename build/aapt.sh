#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of every AAR in target/aar on the
# class path, lets Debian's aapt make R (for this library and each AAR's package) and the resource
# package, and writes the config that tells Robolectric where the manifest and that package are.
# Usage: build/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1 framework=$2
cd "$(dirname "$0")/.."
res=()
[ -d src/test/res ] && res+=(-S src/test/res)   # the app's own resources under test: first wins
res+=(-S src/main/res)
packages=""
rm -rf "$target/aar-x"
mkdir -p "$target/aar-x" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1):
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=mobile.lib.kalapilibrary
CONFIG
