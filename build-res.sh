#!/usr/bin/env bash
# Build step run by pom.xml: unpacks each AAR (classes.jar and libs/*.jar into one class folder, res/
# and package into aapt), then aapt makes R for the app, the packages the code imports and each
# library, and the resource package that Robolectric loads; the R classes are compiled here.
set -euo pipefail
aars=$1 classes=$2 target=$3 framework=$4
res=(-S src/main/res)
packages=cn.zenrevik.kwmusiccas:cn.zenrevik.jx
for aar in "$aars"/*.aar; do
  dir="$aars/x/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ ! -f "$jar" ] || unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$framework" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/app.ap_"
# Apart from the sources: the first commit's own cn/zenrevik/kwmusiccar/R*.java stay in the tree,
# excluded from the source compile.
mkdir -p "$target/classes"
javac -nowarn -Xlint:-options -source 8 -target 8 -d "$target/classes" $(find "$target/generated-sources/r" -name R.java)
