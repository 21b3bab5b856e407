#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that it copied to target/aar, puts their
# classes on the class path and makes R and target/res.apk with Debian's aapt.
set -eu
t=target
rm -rf $t/aar-x $t/r
mkdir -p $t/aar-x $t/r $t/classes $t/test-classes
res=()
for a in $(find $t/aar -name '*.aar' | sort); do
  d=$t/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  case "$a" in */androidx/test/*) c=$t/test-classes ;; *) c=$t/classes ;; esac
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$c"; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages com.brilezo.view:com.brilezo.web_core:android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -J $t/r -F $t/res.apk
