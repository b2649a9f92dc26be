#!/bin/sh
# Puts the AARs' classes in target/classes; aapt makes R (app and AARs) and app.apk.
set -e
cd target
mkdir -p classes r aars
for aar in aar/*.aar; do
    dir=aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M ../src/main/AndroidManifest.xml -S ../src/main/res \
    $res -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk
