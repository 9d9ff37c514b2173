#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips the AARs that build/pom copied to
# target/aars onto the class paths, and runs Debian's aapt over the app's resources and the
# AARs' resources, giving the R classes (target/generated-sources/r) and the resource apk that
# Robolectric reads (target/resources.ap_).
set -euo pipefail
framework=$1
t=target
stamp=$t/aar/.stamp
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml $t/aars build/prepare.sh -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
classes() { unzip -q -o "$1" -d "$2" && rm -f "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA; }
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar/test $t/classes $t/test-classes $t/generated-sources/r
packages=com.weldatia.yuecoolchat:com.yk.shopping:butterknife
resdirs=()
for aar in $t/aars/main/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && classes "$dir/classes.jar" $t/classes
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && classes "$jar" $t/classes
  done
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case ":$packages:" in *":$package:"*) ;; *) packages=$packages:$package ;; esac
  if [ -d "$dir/res" ]; then
    # aapt1 reads some AAR resources only in their older spelling
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=("[^"]*")[[:space:]]*/>#<item type="id" name=\1/>#g' \
      -e 's#<id name=("[^"]*")[[:space:]]*></id>#<item type="id" name=\1/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$dir/res")
  fi
done
for aar in $t/aars/test/*.aar; do
  dir=$t/aar/test/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && classes "$dir/classes.jar" $t/test-classes
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -A src/main/assets -S src/main/res "${resdirs[@]}" --extra-packages "$packages" \
  -J $t/generated-sources/r -F $t/resources.ap_
touch "$stamp"
