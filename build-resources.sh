#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources):
# puts each AAR's classes on the class path (target/classes), links the AARs' res/ with
# src/main/res by Debian's aapt into R classes and the resource APK that Robolectric reads.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/classes/com/android/tools

res_args=(-S src/main/res)
packages=(com.belvenex.appnew.fiveonehl)
for file in $T/aar-files/*.aar; do
    aar=$T/aar/$(basename "$file" .aar)/
    [ -d "$aar" ] || { mkdir -p "$aar" && unzip -qo "$file" -d "$aar"; }
    [ -f "$aar"res/values/values.xml ] && python3 - "$aar"res/values/values.xml <<'PY'
# Debian's aapt (v1) reads neither <id> tags nor an attribute named twice in one styleable
import re, sys
path = sys.argv[1]
text = re.sub(r'<id name=', '<item type="id" name=', open(path, encoding='utf-8').read())
text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
def dedupe(m):
    seen = set()
    def one(a):
        name = a.group(1)
        if name in seen:
            return ''
        seen.add(name)
        return a.group(0)
    return re.sub(r'<attr name="([^"]+)"\s*/>', one, m.group(0))
text = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)
open(path, 'w', encoding='utf-8').write(text)
PY
    [ -d "$aar"res/layout ] && sed -i 's|"@id/|"@+id/|g' "$aar"res/layout/*.xml
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res_args+=(-S "${aar}res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK_RES" \
    -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fktv.app
EOF
