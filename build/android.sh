#!/bin/bash
# Unpacks the AARs' classes onto the class path and links all resources with aapt2.
set -euo pipefail
T=target
for a in $T/aars/*.aar; do mkdir -p $T/aar/$(basename $a .aar); unzip -qo $a -d $T/aar/$(basename $a .aar) classes.jar "res/*" AndroidManifest.xml || true; done
# A library built against the old support library gets its class names pointed at AndroidX.
for j in $T/aar/*/classes.jar; do if grep -qa "android/support/v4/" <(unzip -p "$j"); then "${JAVA_HOME:-/usr}/bin/java" build/Jetify.java "$j"; fi; done
mkdir -p $T/classes $T/res-flat $T/generated-sources/r $T/test-classes/com/android/tools
for d in $T/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' && { unzip -qo "../../$d/classes.jar" 'META-INF/*.kotlin_module' >/dev/null 2>&1 || true; })
  [ -d "$d/res" ] && aapt2 compile --dir "$d/res" -o "$T/res-flat/$(basename $d).zip"
done
aapt2 compile --dir src/main/res -o $T/res-flat/zz-app.zip
pk=""; for m in $T/aar/*/AndroidManifest.xml; do p=$(grep -o 'package="[^"]*"' $m | cut -d'"' -f2); [ -d "$(dirname $m)/res" ] && pk="$pk:$p"; done
aapt2 link -o $T/app.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml -A src/main/assets --auto-add-overlay $(for z in $T/res-flat/*.zip; do printf -- '-R %s ' $z; done) --java $T/generated-sources/r --extra-packages "${pk#:}:de.talnolor.common:de.talnolor:de.talnolor.style:de.talnolor.android.tooltips:de.talnolor.android.map:de.tickeos.mobile.android" --output-text-symbols $T/R.txt
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/app.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=de.talnolor.android
P
