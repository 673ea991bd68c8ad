#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the library AARs, compiles the resources with
# Debian's aapt into R.java and a resources APK, copies the sources that are in the build (all of
# src/main/java but the files the README lists under "Out of the build"), and tells Robolectric
# where the resources are.
# $1 = target dir
set -e
T=$(realpath $1)
for a in $T/aar-files/*.aar; do d=$T/aars/$(basename $a .aar); mkdir -p $d; (cd $d && unzip -qo $a); done
mkdir -p $T/classes
find $T/aars -path "*/res/values*/*.xml" -exec sed -i -E "s/<id name=\"([^\"]*)\"\s*\/>/<item type=\"id\" name=\"\1\"\/>/g" {} +
S=""; for d in $T/aars/*/res; do [ -d "$d" ] && S="$S -S $d"; done
pk=$(for m in $T/aars/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' $m | head -1 | cut -d'"' -f2; done | sort -u | tr '\n' ':' | sed 's/:$//')
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages $pk -F $T/resources.ap_
for j in $T/aars/*/classes.jar; do (cd $T/classes && unzip -qo $j); done
rm -rf $T/app-src && mkdir -p $T/app-src
sed -n '/^## Out of the build/,/^## [^O]/p' README.md | grep -o '^- `src/main/java/[^`]*`' | sed 's/^- `src\/main\/java\///; s/`$//' > $T/out-of-build.txt
(cd src/main/java && find . -type f | sed 's/^\.\///' | grep -vxF -f $T/out-of-build.txt | tar -cf - -T - | tar -xf - -C $T/app-src)
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.renrania.videodownloaderfor.tiktoknowatermark\n' "$(realpath $T/resources.ap_)" "$(realpath src/main/AndroidManifest.xml)" > $T/test-classes/com/android/tools/test_config.properties
