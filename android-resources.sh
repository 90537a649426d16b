#!/usr/bin/env bash
# Build step called by Maven (generate-sources): unpacks the AAR libraries that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path,
# runs aapt over the app's and the libraries' resources to make R and the resource apk,
# and writes Robolectric's test_config.properties.
set -eu
target=$1
base=$(cd "$(dirname "$0")" && pwd)
exploded=$target/aar-exploded
gen=$target/generated-sources/r
mkdir -p "$exploded" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=() packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$exploded/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # An empty classes.jar makes unzip exit 1: nothing to take from it then.
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$target/classes" || true; }
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not take <id name=""/> nor the API 31 attribute android:lStar.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.tradepointinv
EOF
