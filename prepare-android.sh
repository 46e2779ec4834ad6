#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, with the build directory (target/) as $1.
# In : $1/aar/*.aar, $1/aar-test/*.aar   copied there by maven-dependency-plugin:copy (initialize)
# Out: $1/aar*/<name>/                   each AAR unzipped
#      $1/classes/, $1/test-classes/     the AARs' classes.jar (and libs/*.jar) unzipped: Maven puts
#                                        the output directories on the class paths, never an AAR
#      $1/generated-sources/r/           R.java for the app and for each AAR's package
#      $1/app.ap_                        resources.arsc + compiled res + manifest + assets, for Robolectric
set -euo pipefail
cd "$(dirname "$0")"
OUT=$1
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/generated-sources/r" "$OUT/classes" "$OUT/test-classes"
res=(-S src/main/res) assets=() pkgs=(com.netease.nim.uikit)
[ -d stubs/res ] && res+=(-S stubs/res)
[ -d src/main/assets ] && assets+=(-A src/main/assets)
shopt -s nullglob
for aar in "$OUT"/aar/*.aar "$OUT"/aar-test/*.aar; do
  d=${aar%.aar}
  classes=$OUT/classes; [[ $aar == "$OUT/aar-test/"* ]] && classes=$OUT/test-classes
  rm -rf "$d" && mkdir -p "$d"
  (cd "$d" && "$JAR" xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    (cd "$classes" && "$JAR" xf "$j")
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  pkgs+=("$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$d/AndroidManifest.xml")")
done
rm -rf "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$OUT/generated-sources/r" -F "$OUT/app.ap_"
