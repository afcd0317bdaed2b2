#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, and makes R and
# target/resources.ap_ from the app's resources and theirs with aapt.
# Usage: aapt.sh AAR_DIR TARGET_DIR FRAMEWORK_RES_APK   (run from the project's root)
set -e
aar=$1 out=$2 framework=$3
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=(-S src/main/res)
pkgs=
for f in "$aar"/main/*.aar "$aar"/test/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  case $f in "$aar"/test/*) cls=$out/test-classes ;; *) cls=$out/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$cls"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  -I "$framework" "${res[@]}" -A src/main/assets --extra-packages "${pkgs#:}" -F "$out/resources.ap_"
