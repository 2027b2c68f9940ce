#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run from the pom.
#   res FRAMEWORK_APK : unpacks the AARs that Maven copied, puts their classes.jar into target/classes, then Debian's aapt makes
#                       R.java (app and library packages) and the resource APK that Robolectric reads.
#   twins             : drops ButterKnife's twins of the first commit's own *_ViewBinding.java files.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
case "$1" in
res)
  fw=$2
  mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
  rm -rf $T/generated-sources/butterknife
  res=(-S src/main/res)
  [ -d src/main/assets ] && res+=(-A src/main/assets)
  pkgs=()
  for f in $T/aars/*.aar; do
    aar=$PWD/${f%.aar}
    [ -d "$aar" ] && [ "$aar" -nt "$f" ] || { rm -rf "$aar"; mkdir -p "$aar"; unzip -qo "$f" -d "$aar"; }
    [ -f "$aar/classes.jar" ] && (cd $T/classes && unzip -qo "$aar/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  done
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" -I "$fw" \
    -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
  # the first commit keeps its own com.telvalin.easyslidingtabs.R
  rm -f $T/generated-sources/r/com/telvalin/easyslidingtabs/R.java
  cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.kk.studio.locksmith
PROPS
  ;;
twins)
  gen=$T/generated-sources/butterknife
  [ -d $gen ] || exit 0
  (cd $gen && find . -name '*_ViewBinding.java') | while read -r f; do
    if [ -f "src/main/java/$f" ]; then rm -f "$gen/$f"; fi
  done
  ;;
esac
