#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs, puts their classes where javac
# and surefire see them, links src/main/res with the AARs' res by aapt2, writes the R classes of the
# app and of each AAR package, and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}; A=$T/aar; W=$T/aapt; G=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$W/lib" "$G" "$T/classes" "$T/test-classes/com/android/tools"

libs=()
for f in "$A"/*.aar; do
  d=${f%.aar}/
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  n=$(basename "$d")
  dest=$T/classes
  case $n in monitor-*|espresso-*) dest=$T/test-classes ;; esac
  if [ ! -f "$dest/.aar/$n" ]; then
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$dest" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -le 11 ]
    done
    mkdir -p "$dest/.aar" && touch "$dest/.aar/$n"
  fi
  if [ ! -f "$W/lib/$n.done" ]; then
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      aapt2 compile --dir "$d/res" -o "$W/lib/$n.zip"
    fi
    touch "$W/lib/$n.done"
  fi
  [ -f "$W/lib/$n.zip" ] && libs+=(-R "$W/lib/$n.zip")
done

rm -f "$W/app.zip"
aapt2 compile --dir src/main/res -o "$W/app.zip"
aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay -A src/main/assets \
  "${libs[@]}" -R "$W/app.zip" --java "$G" --output-text-symbols "$W/R.txt" -o "$T/resources.ap_"

# An R class for each AAR package: the symbols of its R.txt, with the values linked above.
for d in "$A"/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != com.galmerio.servicenavigation ] || continue
  out="$G/${pkg//.//}/R.java"
  [ -f "$out" ] && [ "$out" -nt "$W/R.txt" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    NR == FNR { key = $2 " " $3; line[key] = $0; next }
    { key = $2 " " $3; if (key in line && !(key in seen)) { seen[key] = 1; byType[$2] = byType[$2] line[key] "\n" } }
    END {
      print "package " pkg ";\npublic final class R {"
      for (t in byType) {
        print "  public static final class " t " {"
        n = split(byType[t], ls, "\n")
        for (i = 1; i <= n; i++) {
          if (ls[i] == "") continue
          split(ls[i], f, " ")
          v = ls[i]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
          print "    public static final " f[1] " " f[3] " = " v ";"
        }
        print "  }"
      }
      print "}"
    }' "$W/R.txt" "$d/R.txt" > "$out"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.galmerio.servicenavigation
PROPS
