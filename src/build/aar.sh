#!/usr/bin/env bash
# Run by Maven from the project root: puts the AARs' classes into target/classes and makes, with
# Debian's aapt, their R classes and the resource apk that Robolectric reads (target/res.ap_).
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes
res=() packages=()
for aar in dependency/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
# aapt v1 rejects <id name="x"/>; it reads <item type="id" name="x"/>.
sed -i 's/<id name=/<item type="id" name=/' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J gen -F res.ap_
javac -nowarn -d classes $(find gen -name R.java)
