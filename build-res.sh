#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that target/aar holds (classes into
# target/classes, test-only ones into target/test-libs), makes them readable to Debian's aapt
# (API 29), and has aapt make R for the app and each library and the resources for Robolectric.
set -euo pipefail
T=target; mkdir -p $T/classes $T/test-libs $T/test-classes/com/android/tools $T/generated-sources/r
S=(-S src/main/res); P=()
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
  n=$(basename "$aar" .aar); out=$T/classes
  case $aar in */test/*) [ -e $T/aar/main/$n.aar ] && continue; out=$T/test-libs;; esac
  d=$T/aar/x/$n; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  find "$d/res" -maxdepth 1 -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  for f in $(grep -rhoE '<dimen name="[^"]*">[0-9.]+%' "$d/res" | cut -d'"' -f2); do
    grep -rl "@dimen/$f\b" "$d/res" | xargs -r sed -i "s#@dimen/$f\b#@fraction/$f#g"; done
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name=("[^"]*")[^/]*/>#<item type="id" name=\1/>#g' \
    -e 's#<attr format="[^"]*" name="android:([^"]*)"#<attr name="android:\1"#g' \
    -e 's#<dimen name=("[^"]*")>([0-9.]+%)</dimen>#<item type="fraction" name=\1>\2</item>#g' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  S+=(-S "$d/res"); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.evveza.androidmatkaa
P
