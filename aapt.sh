#!/bin/bash
# Makes R for the app and for every library package, and the linked resources that Robolectric reads.
# The AARs (copied by Maven into $1) give their classes to the build's output and their res to aapt.
set -e
aars="$1"; target="$2"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(); packages=()
for aar in $(find "$aars" -name '*.aar' | sort); do
    dir="${aar%.aar}"
    manifest="$dir/AndroidManifest.xml"
    if [ ! -e "$manifest" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            # unzip exits 11 when a jar has no META-INF to leave out
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # AndroidX repeats the support library's resources under new packages: only its R is made.
        case "$aar" in "$aars"/androidx/*) ;; *) res+=(-S "$dir/res") ;; esac
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1))
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$target/resources.ap_
android_custom_package=by.fennozo.magicretouch
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
END
