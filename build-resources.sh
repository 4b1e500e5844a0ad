#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (target/classes) and runs aapt once for the app's and the AARs' resources.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
RES="-S src/main/res"
PKGS="com.prisario.photoeditor"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "../../../$aar")
  fi
  [ -f "$dir/classes.jar" ] && (cd $T/classes && jar xf "../aar-x/$name/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.ap_ \
  --extra-packages "$PKGS"
