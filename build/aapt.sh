#!/usr/bin/env bash
# Unpacks each AAR that Maven copied, links the app's resources with every unpacked AAR's through Debian's aapt, writes R.java for the
# app and each library package, puts each AAR's classes on the class path (target/classes) and
# tells Robolectric where the linked resources are.
set -euo pipefail
aars=$1; rdir=$2; target=$3
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
classes=$target/classes
mkdir -p "$rdir" "$classes" "$target/test-config/com/android/tools"
args=(); pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$aar" -nt "$dir" ] && rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
done
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$classes"; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
done < <(find "$aars" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" -J "$rdir" -F "$target/resources.ap_" --extra-packages "$extra"
# The app keeps its own com.melvorix.driver.Manifest (the custom permission's name): aapt's copy would repeat it.
rm -f "$rdir/com/melvorix/driver/Manifest.java"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.melvorix.driver
PROPS
