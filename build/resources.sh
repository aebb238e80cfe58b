#!/usr/bin/env bash
# Links the app's resources with the AARs' ones through Debian's aapt2 (see README): writes R for the
# app and each library, the resource apk and Robolectric's test_config.properties, and puts each
# AAR's classes.jar on the class path. Run by Maven in generate-sources, after the AARs are unpacked.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
cd "$top"
AAPT2=${AAPT2:-/usr/lib/android-sdk/build-tools/debian/aapt2}
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
out=$top/target/res-build
rm -rf "$out" target/generated-sources/r
mkdir -p "$out/lib" target/classes target/generated-sources/r
overlays=()
packages=()
for file in target/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar=$out/aar/$name
    mkdir -p "$aar"
    (cd "$aar" && jar xf "$top/$file")
    if [ -f "$aar/classes.jar" ]; then
        (cd target/classes && jar xf "$aar/classes.jar")
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        "$AAPT2" compile --dir "$aar/res" -o "$out/lib/$name.zip"
        overlays+=(-R "$out/lib/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
"$AAPT2" compile --dir src/main/res -o "$out/app.zip"
cat build/ids/*.txt > "$out/stable-ids.txt"
"$AAPT2" link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
    --stable-ids "$out/stable-ids.txt" -o target/app.apk --java target/generated-sources/r \
    "${overlays[@]}" "$out/app.zip" --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p target/classes/com/android/tools
cat > target/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/app.apk
android_custom_package=com.yw.acsh.ats
PROPS
