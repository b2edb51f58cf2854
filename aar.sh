#!/bin/bash
# Run by the pom: unpacks the AARs into target/classes, then makes R and target/res.apk with aapt.
set -e
cd target
mkdir -p classes gen aar
for f in $(grep -o '=.*\.aar$' deps.properties | cut -c2-); do
  d=aar/$(basename $f .aar)
  unzip -qo $f -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes -x 'META-INF/*'
  sed -i 's|<id name=|<item type="id" name=|' $d/res/values/*.xml 2>/dev/null || true
  [ ! -d $d/res ] || res+=" -S $d/res"
  pkgs+=:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
aapt p -f -m --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F res.apk --extra-packages ${pkgs#:}
