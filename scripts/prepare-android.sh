#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: AAR classes onto the class path, R and the
# resources apk from Debian's aapt, and the native stand-ins (Security's and Fresco's).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$target/native"

for dir in aars test-aars; do
  for file in "$target/$dir"/*.aar; do
    [ -e "$file" ] || continue
    out="$target/$dir/$(basename "$file" .aar)"
    [ -d "$out" ] || unzip -qo "$file" -d "$out"
  done
done

res_args=() packages=()
for aar in "$target"/aars/*/; do
  if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$target/classes" || [ $? -eq 11 ]; fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/test-aars/*/; do
  if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$target/test-aar-classes" || [ $? -eq 11 ]; fi
done

extra=$(IFS=:; echo "com.bravirel.app.common:${packages[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.apk" --extra-packages "$extra"

java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for stub in "$root"/stubs/native/*.c; do
  gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/lib$(basename "$stub" .c).so" "$stub" -lcrypto
done
