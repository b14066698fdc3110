#!/bin/bash
# usage: aapt-package.sh main <basedir> <builddir>   |   aapt-package.sh test <builddir>
set -euo pipefail
unpack() {  # unpack <dir of .aar files> <dest root> <classes dir>
  local src=$1 dest=$2 classes=$3
  mkdir -p "$dest" "$classes"
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    local d="$dest/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && jar xf "$j")
    done
  done
  rm -rf "$classes/META-INF/MANIFEST.MF"
}
if [ "$1" = test ]; then out=$2; unpack "$out/test-aar-files" "$out/test-aars" "$out/test-classes"; exit 0; fi
base=$2; out=$3
unpack "$out/aar-files" "$out/aars" "$out/classes"
# aapt (v1) fix-ups for resources written for aapt2:
#  <id name="x"/>                       -> <item type="id" name="x"/>  (aapt1: "Found tag id where item is expected")
#  <attr format=".." name="android:x"/> -> <attr name="android:x"/>    (aapt1: "Attribute "android:alpha" has already been defined")
find "$out"/aars/*/res -path '*/values*' -name '*.xml' -print0 2>/dev/null | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
#  "@id/x" used before its "@+id/x" in a layout -> "@+id/x"    (aapt1: "No resource found that matches the given name")
find "$out"/aars/*/res -path '*/layout*' -name '*.xml' -print0 2>/dev/null | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
mkdir -p "$out/aapt" "$out/generated-sources/aapt"
sargs=(-S "$base/src/main/res")          # app first: with aapt1 the first -S wins
pkgs=()
for d in "$out"/aars/*/; do
  d=${d%/}
  [ -d "$d/res" ] && sargs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then               # AAR has (own or inherited) resources -> needs an R class
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
aargs=()
[ -d "$base/src/main/assets" ] && aargs=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
cp "$base/src/main/AndroidManifest.xml" "$out/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${sargs[@]}" "${aargs[@]}" \
  --extra-packages "$extra" \
  -J "$out/generated-sources/aapt" \
  -F "$out/aapt/resources.ap_"
