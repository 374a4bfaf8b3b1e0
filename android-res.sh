#!/bin/bash
# Android resource step of the Maven build (exec-maven-plugin, generate-sources, after
# dependency:build-classpath wrote target/aars-{main,test}.txt, the ':'-separated AARs in Maven's order):
#  - unzips every AAR; its classes.jar goes into target/classes (test-only AARs: target/test-classes)
#  - Debian's aapt compiles src/main/res and every AAR's res/ (the app's first) against the API 29
#    framework-res.apk, writing R.java for the app and for each library whose classes use their own R,
#    and the resources apk that Robolectric reads
#  - writes Robolectric's com/android/tools/test_config.properties
set -euo pipefail
cd "$(dirname "$0")"
T=target/android
APK=$T/resources.ap_
CFG=target/test-classes/com/android/tools/test_config.properties

if [ -f "$APK" ] && [ -f "$CFG" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml \
     target/aars-*.txt "$0" -newer "$APK" -print -quit)" ]; then
  echo "android-res.sh: up to date"; exit 0
fi
rm -rf "$T" target/generated-sources/r "$CFG"
mkdir -p "$T/aar" "$T/r" target/generated-sources/r target/classes "$(dirname "$CFG")"

res=(-S src/main/res)
pkgs=()
for aar in $(tr ':' ' ' < target/aars-main.txt); do
  d=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -q "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d target/classes; fi
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # R.java for this library's package only if its classes use their own R
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then
    pkgs+=("$pkg")
  fi
done
# test-only AARs (androidx.test, for Robolectric): their classes only
for aar in $(tr ':' '\n' < target/aars-test.txt | grep -vxF -f <(tr ':' '\n' < target/aars-main.txt)); do
  unzip -qo -p "$aar" classes.jar > "$T/test.jar" && unzip -qo "$T/test.jar" -d target/test-classes
done
rm -f target/classes/module-info.class target/test-classes/module-info.class

app_pkg=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/r" \
  -F "$APK"
# the app's R is compiled with the app; the libraries' R classes here (the repo's own decompiled
# src/main/java/androidx/cardview/R.java is excluded from the build and must not shadow the real one)
app_r=${app_pkg//.//}/R.java
mkdir -p "target/generated-sources/r/$(dirname "$app_r")"
cp "$T/r/$app_r" "target/generated-sources/r/$app_r"
javac -nowarn -d target/classes $(find "$T/r" -name R.java ! -path "$T/r/$app_r")

# Robolectric 4.18.1 reads only these three keys
cat > "$CFG" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$APK
android_custom_package=$app_pkg
PROPS
echo "android-res.sh: $(( ${#res[@]} / 2 )) res dirs; R.java for $app_pkg ${pkgs[*]}"
