#!/bin/sh
# Usage: sh aapt.sh AAR1:AAR2:...  (antrun passes the AARs)
# Unpacks each AAR (classes into target/classes) and makes R for the app and the AARs with resources.
set -e
rm -rf target/aar target/r && mkdir -p target/aar target/r target/classes
S= P= n=0
for a in $(echo "$1" | tr ':' ' '); do
  n=$((n + 1)) && d=target/aar/$n && unzip -qo "$a" -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d target/classes
  [ -n "$(ls -A $d/res 2>/dev/null)" ] || continue
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" \
  -J target/r -F target/resources.ap_
