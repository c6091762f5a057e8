#!/usr/bin/env bash
# Prepares what Maven can't: each AAR's classes.jar as a class-path jar, and the app's and the
# libraries' resources compiled by Debian's aapt (R classes of the libraries, the resource APK and
# Robolectric's test_config.properties). Run by build/run.sh before Maven's own build.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mvn -B -q initialize
rm -rf $T/lib-res $T/r.tmp && mkdir -p $T/aar $T/lib-res $T/r.tmp $T/robolectric/com/android/tools
res=(-S src/main/res)
pkgs=()
for f in $T/aar-files/*.aar; do
  a=$(basename "$f" .aar)
  [ $T/aar/$a/.done -nt "$f" ] || { mkdir -p $T/aar/$a && unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d $T/aar/$a 2>/dev/null || true
  [ -f $T/aar/$a/classes.jar ] || (cd $T/aar/$a && zip -q classes.jar AndroidManifest.xml); touch $T/aar/$a/.done; }
  if [ -d $T/aar/$a/res ]; then
    # framework-res here is API 29: attributes the libraries take from newer APIs are dropped.
    cp -r $T/aar/$a/res $T/lib-res/$a
    find $T/lib-res/$a -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g; /<item name="android:lStar"/d; /<attr name="android:lStar"\/>/d; s/ android:lStar="[^"]*"//g' {} +
    res+=(-S $T/lib-res/$a)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$a/AndroidManifest.xml | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I $FW -J $T/r.tmp -F $T/resources.ap_ --extra-packages "$extra"
# R.java of the app is kept in the sources with its own values (pinned by res/values/public.xml).
rm -f $T/r.tmp/com/zenmefen/vpn/R.java
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources && mv $T/r.tmp $T/generated-sources/r
P=$(pwd)
cat > $T/robolectric/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_merged_assets=$P/src/main/assets
android_resource_apk=$P/$T/resources.ap_
android_custom_package=com.zenmefen.vpn
EOP
