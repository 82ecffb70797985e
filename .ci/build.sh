#!/bin/bash
# Lays out the sources to build (src/main/java and stubs/*, less the pom's exclude list) in target/src,
# unpacks the AARs' classes onto the class path, and makes the R classes and the resource package.
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
rm -rf $t/src; mkdir -p $t/src; cp -as "$PWD/src/main/java/." $t/src/
for s in $(ls -d stubs/*/ 2>/dev/null); do [ "$s" = stubs/server/ ] || cp -as "$PWD/$s." $t/src/; done
for f in $1; do rm -f "$t/src/$f"; done
res=(); pkgs=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $t/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $t/classes; done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); sed -i 's/<id name=/<item type="id" name=/g' $(grep -rl "<id name=" "$d/res" || echo /dev/null) 2>/dev/null || true; fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && pkgs+=("$p")
done
for a in $t/aar-test/*.aar; do
  [ -f "$t/aar/$(basename $a)" ] || { unzip -qo "$a" classes.jar -d $t/aar-test/x && unzip -qo $t/aar-test/x/classes.jar -x 'META-INF/*' -d $t/test-classes; }
done
pkgs+=(com.umeng.umzid androidx.work com.m7.imkfsdk com.moor.imkf com.dradavel.ciara com.evneto.tabview)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dradavel.boss
P
