#!/usr/bin/env bash
# Does the Android build steps that Maven has no plugin for: unpacks the AARs that Maven resolved
# (lists written by maven-dependency-plugin), puts their classes on the class path, compiles the
# app's resources with theirs through Debian's aapt, compiles the library R classes and writes the
# test_config.properties that Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools
rm -rf $T/r-src && mkdir -p $T/r-src

res_dirs=()
packages=()
# $1: a list of AAR paths joined by ':'; $2: where their classes go; $3: "res" to compile their res.
unpack() {
    local aar dir
    for aar in $(tr ':' ' ' < "$1"); do
        dir=$T/aar/$(basename "$aar" .aar)
        if [ "$3" != res ] && [ -d "$dir" ]; then continue; fi
        if [ ! -d "$dir" ]; then
            unzip -qo "$aar" -d "$dir"
            [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
            # Kotlin finds a library's top-level functions through its module file.
            [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
            if [ -d "$dir/res" ]; then
                # What Debian's aapt (Android 10) rejects in these libraries' res, rewritten.
                find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
                    -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
                    -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
                    -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' {} +
                find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
            fi
        fi
        if [ "$3" = res ] && [ -d "$dir/res" ]; then
            res_dirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
}
unpack $T/aars.txt $T/classes res
unpack $T/aars-test.txt $T/test-classes no

extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${res_dirs[@]}" -J $T/r-src -F $T/resources.ap_ \
    --custom-package "${packages[0]}" --extra-packages "$extra"
javac -nowarn -d $T/classes $(find $T/r-src -name R.java)

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
EOF
