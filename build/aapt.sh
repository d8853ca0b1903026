#!/usr/bin/env bash
# Android build step that Maven runs before javac (there is no Gradle or Android SDK here):
# unpacks the AARs Maven resolved, puts their classes where javac and the tests find them, and
# runs Debian's aapt over the app's and the libraries' resources. It writes the R classes, the
# resources APK with the assets, and Robolectric's test_config.properties.
# Usage: build/aapt.sh <build directory> <framework-res.apk>
set -euo pipefail
out=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aapt-ids/values"

# Unpacks one AAR once and copies its classes into the given folder.
unpack() {
    local aar=$1 classes=$2 dir
    dir="$out/aar/$(basename "$aar" .aar)"
    if [ ! -f "$dir/.unpacked" ]; then
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 reads neither aapt2's <id name=""/> nor format= on android: attributes in a styleable.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} + 2>/dev/null || true
        touch "$dir/.unpacked"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
    done
    echo "$dir"
}

res_args=()
packages=()
ids=()
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
    dir=$(unpack "$aar" "$out/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -f "$dir/R.txt" ] && ids+=($(awk '$2 == "id" { print $3 }' "$dir/R.txt"))
done
for aar in $(tr ':' ' ' < "$out/test-aars.txt"); do
    unpack "$aar" "$out/test-classes" > /dev/null
done

# Ids that library resources use before they define them.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    printf '%s\n' "${ids[@]}" | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > "$out/aapt-ids/values/ids.xml"

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.it.bankinformation$' | sort -u | paste -sd ':' -)
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I "$framework" \
    -S "$root/src/main/res" "${res_args[@]}" -S "$out/aapt-ids" \
    -A "$root/src/main/assets" \
    -J "$out/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.it.bankinformation
EOF
