#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, links the app's and the
# AARs' resources with Debian's aapt (R classes and resources.ap_ for Robolectric) and builds the
# native library stand-in. Usage: android-prepare.sh <target dir> <java.home>
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
jhome=$2
main=$root/src/main

unpack() { # <aar dir> <classes dir>
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            resdirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
}

resdirs=()
packages=()
mkdir -p "$target/classes" "$target/aar-test-classes"
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/aar-test-classes"

gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${resdirs[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

props=$target/generated-test-resources/com/android/tools
mkdir -p "$props"
cat > "$props/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$main/assets
android_custom_package=com.aldeto.hazari
PROPS

mkdir -p "$target/native"
gcc -shared -fPIC -I"$jhome/include" -I"$jhome/include/linux" \
    -o "$target/native/libnative-lib.so" "$root/stubs/native-lib/native-lib.c"

# the lobby stand-in's packages, for the tests and the start
[ -d "$root/stubs/lobby/node_modules" ] || (cd "$root/stubs/lobby" && npm ci --no-audit --no-fund --loglevel=error)
