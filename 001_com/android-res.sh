#!/usr/bin/env bash
# Build step (called by Maven in generate-sources): unpacks each AAR's classes into target/classes,
# then links the app's and the AARs' resources with Debian's aapt into R.java files and
# target/resources.ap_, and writes the config that points Robolectric at them.
set -eu
module=$(cd "$(dirname "$0")" && pwd)
target=${1:-$module/target}
fwres=${2:-/usr/share/android-framework-res/framework-res.apk}
# Class path holding ASM (asm, asm-commons), for the AARs that need Jetify (jetify.txt).
asmcp=${3:-}
aars=$target/aars
classes=$target/classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$gen" "$target/test-classes/com/android/tools"
# R packages that the code imports and that are not the manifest package or an AAR's own.
extra=$(sed '/^$/d' "$module/r-packages.txt" | tr '\n' ':')
res_args=(-S "$module/src/main/res")
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ] || [ ! -e "$classes/.aars" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar")
    if [ -f "$dir/classes.jar" ] && grep -qx "$(basename "$aar" .aar | sed 's/-[0-9][0-9.]*$//')" "$module/jetify.txt"; then
      java -cp "$asmcp" "$module/jetify/Jetify.java" "$dir/classes.jar"
    fi
    if [ -f "$dir/classes.jar" ]; then (cd "$classes" && unzip -qo "$dir/classes.jar"); fi
  fi
  if [ -d "$dir/res" ]; then
    # aapt v1 takes no <id name="x"/> in values files.
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ] && [ -d "$dir/res" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && extra="$extra$pkg:"
  fi
done
touch "$classes/.aars"
assets=()
[ -d "$module/src/main/assets" ] && assets=(-A "$module/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$module/src/main/AndroidManifest.xml" "${res_args[@]}" \
  "${assets[@]}" -I "$fwres" -J "$gen" -F "$target/resources.ap_" --extra-packages "${extra%:}"
{
  echo "android_merged_manifest=$module/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$target/resources.ap_"
  echo "android_custom_package=com.huawei.genexcloud.speedtest"
  if [ -d "$module/src/main/assets" ]; then echo "android_merged_assets=$module/src/main/assets"; fi
} > "$target/test-classes/com/android/tools/test_config.properties"
