#!/bin/bash
# Runs at generate-sources (exec-maven-plugin). Args: <target dir> <app's extra R packages, colon-separated>
# Needs: bash, unzip, aapt (Debian: aapt, android-framework-res).
#  1. unpacks every AAR listed in target/aar.classpath (written by dependency:build-classpath) to target/aar/<name>/,
#     rewriting the few aapt2-only spellings that aapt v1 rejects
#  2. unzips each AAR's classes.jar and libs/*.jar into target/classes (so javac, kotlinc, surefire and exec see them)
#  3. aapt v1 against API 29's framework-res.apk: the resources APK (target/resources.ap_), a full R.java for the
#     manifest package and the extra packages, and for each AAR an R.java with just the symbols of its R.txt
#  4. writes target/test-classes/com/android/tools/test_config.properties, which Robolectric reads
set -euo pipefail
T=$(realpath "$1"); EXTRA=${2:-}; B=$(dirname "$T")
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$B/src/main/AndroidManifest.xml; RES=$B/src/main/res; ASSETS=$B/src/main/assets
GEN=$T/generated-sources/r; APK=$T/resources.ap_; STAMP=$T/aar/.done
mkdir -p "$T/aar" "$T/classes/META-INF" "$GEN" "$T/test-classes/com/android/tools"
IFS=: read -r -a AARS < "$T/aar.classpath" || true  # no trailing newline: read exits 1

# skip all work when nothing changed since the last run (offline repeats stay fast)
PROPS=$T/test-classes/com/android/tools/test_config.properties
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -f "$PROPS" ] && [ -f "$T/classes/META-INF/.aar-classes" ] && [ -z "$(find "$T/aar.classpath" "$MANIFEST" "$RES" $( [ -d "$ASSETS" ] && echo "$ASSETS") -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android resources up to date"; exit 0
fi

SDIRS=(); LIBS=()
for a in "${AARS[@]}"; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    # aapt2-only spellings in AAR values that aapt v1 rejects: <id name=x/>, and format= on android: attrs
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # resources for API 30+ only (values-v31 etc.) may name framework resources API 29 lacks: drop them
    [ -d "$d/res" ] && find "$d/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9]\(-.*\)?' -exec rm -rf {} +
    # ... and forward references to ids declared later in the same layout (@id/x before @+id/x)
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && SDIRS+=(-S "$d/res")
  [ -s "$d/R.txt" ] && LIBS+=("$d")
done
rm -f "$T/classes/module-info.class"   # would turn the app into a named module for javac
touch "$T/classes/META-INF/.aar-classes"

# R.java (full) for the manifest package and the app's extra packages; resources APK for Robolectric
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$RES" "${SDIRS[@]}" $( [ -d "$ASSETS" ] && echo -A "$ASSETS") \
  -I "$FW" -J "$GEN" -F "$APK" --output-text-symbols "$T" ${EXTRA:+--extra-packages "$EXTRA"}

# each AAR's R class: only the symbols in its R.txt, with the ids aapt gave them (what AGP does)
for d in "${LIBS[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  out=$GEN/${pkg//.//}/R.java; [ -f "$out" ] && continue; mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    NR==FNR { app[$2" "$3]=$0; next }
    !(($2" "$3) in app) { next }
    { split(app[$2" "$3], f, " "); ty=$2
      if (ty!=cur) { if (cur!="") print "  }"; print "  public static final class " ty " {"; cur=ty }
      if (f[1]=="int[]") { v=app[$2" "$3]; sub(/^[^{]*/, "", v); print "    public static final int[] " f[3] " = " v ";" }
      else print "    public static final int " f[3] " = " f[4] ";" }
    BEGIN { print "package " pkg ";\npublic final class R {" }
    END { if (cur!="") print "  }"; print "}" }' "$T/R.txt" <(sort -k2,2 -s "$d/R.txt") > "$out"
done

cat > "$PROPS" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_merged_assets=$( [ -d "$ASSETS" ] && echo "$ASSETS" || echo "$T/no-assets")
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
PROPS
touch "$STAMP"
echo "android resources: $(( ${#SDIRS[@]} / 2 )) AAR res folders, R classes for ${#LIBS[@]} AARs"
