#!/usr/bin/env bash
# Unpacks the support AARs (classes into target/classes) and makes R (com.garrivan.erp, com.dortatix.library and each AAR package that has resources) and
# target/resources.ap_ with Debian's aapt, from src/main/res and the unpacked support AARs.
set -euo pipefail
base=${1:-$(pwd)}
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S "$base/src/main/res")
mkdir -p "$target/classes"
for file in "$target"/aar/*.aar; do
  dir=${file%.aar}
  if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$file" -d "$dir"
  fi
  # androidx.test AARs come with Robolectric and belong to the tests only (the pom puts the monitor
  # into target/test-classes).
  case "$(basename "$dir")" in androidx.test.*) continue ;; esac
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
done
packages=com.dortatix.library
for aar in "$target"/aar/*/; do
  case "$(basename "$aar")" in androidx.test.*) continue ;; esac
  if [ -d "$aar/res" ]; then
    res+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ] && [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$packages"
