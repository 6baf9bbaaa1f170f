#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts each AAR's classes on the class path
# (target/classes) and makes the R classes and the resource table with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars; out=target/aar-res; gen=target/generated-sources/r
rm -rf "$out"; mkdir -p target/classes "$out" "$gen"
res_dirs=(); packages=()
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir="$out/$name"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*' 2>/dev/null
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*' 2>/dev/null; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # This aapt knows <item type="id"/> but not the newer <id/> tag.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # ... nor a layout's @id/x that refers to an id declared further down the file.
    find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "$@" "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_dirs[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ -A src/main/assets \
  ${extra:+--extra-packages "$extra"}
