#!/bin/bash
# Run by Maven in generate-sources, after copy-dependencies has put every AAR into $T/aar.
# 1. unpacks each AAR and puts its classes.jar (and libs/*.jar) into $T/classes (compile and test class path);
# 2. aapt: src/main/res + the support AARs' res -> R.java (final ids) for our package, each AAR's package and
#    the stand-ins' packages, and $T/resources.ap_, the binary resources Robolectric loads.
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
pkgs=cn.bar          # R classes that stand-in libraries under stubs/ use
res=(-S src/main/res)
if [ -d src/main/assets ]; then res+=(-A src/main/assets); fi
mkdir -p "$T/classes"
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
  done
  case "$(basename "$d")" in androidx.*) continue ;; esac   # AndroidX classes only: their res clash with support 28
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$FRAMEWORK" --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
