#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aar (their classes go to
# TARGET/classes; TARGET is the build directory, target/ unless given), then has Debian's aapt
# make R and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes $t/generated-sources/r
res=()
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    case $(basename "$d") in monitor-*|espresso-*) continue ;; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    case $(basename "$d") in permission-*) res+=(-S "$d/res") ;; esac
done
aapt package -f -m --auto-add-overlay \
    --extra-packages com.yanzhenjie.permission:uk.co.senab.photoview \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
