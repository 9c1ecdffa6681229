#!/bin/bash
# Unpacks each AAR that Maven copied to target/aar, puts its classes into target/classes, links
# the app's resources with the AARs' into one resource APK and generates R for every package:
# the manifest's, the app's other R packages (one src/main/res serves them all) and each AAR's.
set -e
T=target
res=(-S src/main/res)
pkgs=(com.ralrotix.base com.ralrotix.web com.ralrevio.ad)
mkdir -p $T/classes
for a in $T/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../../$d/classes.jar")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# Some AARs (SmartRefreshLayout 2.0.5, ARouter 1.5.2) are built on the support library: point them at AndroidX.
java Jetify.java $T/classes
# ARouter's annotation processor too (pom.xml puts target/processors/arouter-compiler on the processor path).
rm -rf $T/processors/arouter-compiler; mkdir -p $T/processors/arouter-compiler
(cd $T/processors/arouter-compiler && jar xf ../arouter-compiler.jar)
java Jetify.java $T/processors/arouter-compiler
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r ${extra:+--extra-packages $extra} \
  -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralrotix.lotterycat
P
