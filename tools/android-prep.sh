#!/usr/bin/env bash
# Does the part of an Android build that Maven can't: unpacks the AAR dependencies (their classes go
# into target/classes), compiles the app's and the libraries' resources with Debian's aapt v1 into
# target/resources.ap_ with final R ids, builds the database asset, and writes the Robolectric
# test_config.properties that points at them. Run by the pom from the project root, with the build
# folder (target) as its argument.
set -euo pipefail
ROOT=$(pwd)
T=${1:-$ROOT/target}
A=$T/aar
rm -rf "$A" "$T/generated-sources/r" "$T/assets"
mkdir -p "$A" "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/assets"

RES_ARGS=(-S "$ROOT/src/main/res")
PACKAGES=()
for f in "$T"/aars/*.aar; do
    n=$(basename "$f" .aar)
    unzip -qo "$f" -d "$A/$n"
    for j in "$A/$n/classes.jar" "$A/$n"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
    done
    if [ -d "$A/$n/res" ]; then
        # aapt v1 (API 29) does not take <id name=".."/>, format= on android: attributes in a
        # declare-styleable, or forward @id/ references in layouts: rewrite the unpacked copies.
        find "$A/$n/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]+"#\1#g' \
            -e 's#<attr format="[^"]+"[[:space:]]+(name="android:)#<attr \1#g' {} +
        find "$A/$n/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        RES_ARGS+=(-S "$A/$n/res")
        PACKAGES+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$A/$n/AndroidManifest.xml" | head -1)")
    fi
done

cp -r "$ROOT/src/main/assets/." "$T/assets/" 2>/dev/null || true
bash "$ROOT/tools/make-db.sh" "$T/assets"

aapt package -f -m --auto-add-overlay \
    -M "$ROOT/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$T/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_resources=$ROOT/src/main/res
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.torvalin.emicalculator
PROPS
