#!/usr/bin/env bash
# Android resources and AARs for a Maven build without the Android SDK (run by exec-maven-plugin).
# usage: android-prep.sh <project.build.directory> [extra R packages, colon separated]
#  - unzips each AAR that maven-dependency-plugin copied to <target>/aars/{main,test}; puts the classes
#    (classes.jar + libs/*.jar) of main AARs into <target>/classes, of test AARs into <target>/test-classes
#  - runs Debian's aapt over src/main/AndroidManifest.xml, src/main/res, stubs/res, src/main/assets and the
#    AARs' res: R.java for the app, the extra packages and every AAR package with a non-empty R.txt
#    -> <target>/generated-sources/r ; resource apk -> <target>/resources.ap_
#  - does nothing when no input is newer than its last run
set -euo pipefail
T="$1"; EXTRA="${2:-}"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
GEN="$T/generated-sources/r"
STAMP="$T/android-prep.stamp"
command -v aapt >/dev/null || { echo "android-prep: aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

INPUTS=("$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$T/aars" "$0")
[ -d "$BASE/src/main/assets" ] && INPUTS+=("$BASE/src/main/assets")
[ -d "$BASE/stubs/res" ] && INPUTS+=("$BASE/stubs/res")
if [ -f "$STAMP" ] && [ -f "$T/resources.ap_" ] && [ -d "$GEN" ] && \
   [ -z "$(find "${INPUTS[@]}" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "android-prep: up to date"; exit 0
fi

mkdir -p "$T/classes" "$T/test-classes"
# unzip a jar's classes; exit 11 = nothing but META-INF in it (support-v4's empty classes.jar)
unjar() { unzip -qo "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }

RES=(-S "$BASE/src/main/res")
[ -d "$BASE/stubs/res" ] && RES+=(-S "$BASE/stubs/res")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS+=(-A "$BASE/src/main/assets")
PKGS="$EXTRA"
for kind in main test; do
  out="$T/classes"; [ "$kind" = test ] && out="$T/test-classes"
  for a in "$T"/aars/"$kind"/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}"
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$out"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$out"; done
    [ "$kind" = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
      case ":$PKGS:" in *":$pkg:"*) ;; *) [ -n "$pkg" ] && PKGS="${PKGS:+$PKGS:}$pkg";; esac
    fi
  done
done

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" \
  ${PKGS:+--extra-packages "$PKGS"} \
  -F "$T/resources.ap_"
# the app keeps its own cn.ixtato.app.ipanda.Manifest; no code reads the other generated ones
find "$GEN" -name Manifest.java -delete
touch "$STAMP"
echo "android-prep: $(( ${#RES[@]} / 2 )) res dirs, R packages: app + ${PKGS//:/ }"
