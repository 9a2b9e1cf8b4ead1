#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied, puts their
# classes into the class folders, and runs Debian's aapt over the app's and the AARs' resources to
# make R.java and the resource package Robolectric loads. Also remaps the Kotlin Android Extensions
# plugin jar for the plain Kotlin compiler (build-tools/RemapPlugin.java).
set -euo pipefail
base=$1; target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-x" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/generated-sources/r" "$target/classes" "$target/test-classes"
packages=(); resdirs=()
for scope in main test; do
  dest=$target/classes; [ "$scope" = test ] && dest=$target/test-classes
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$target/aar-x/$name
    mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$j" ] && (cd "$dest" && jar xf "$j")
    done
    rm -rf "$dest/META-INF"
    if [ "$scope" = main ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); packages+=("$pkg"); fi
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors ${extra:+--extra-packages "$extra"} \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# Kotlin Android Extensions for the plain compiler
if [ ! -e "$target/kotlin-android-extensions.jar" ]; then
  java -cp "$target/tools/asm.jar:$target/tools/asm-commons.jar" "$base/build-tools/RemapPlugin.java" \
    "$target/tools/kotlin-android-extensions.jar" "$target/kotlin-android-extensions.jar"
fi
