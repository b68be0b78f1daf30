#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, then links the resources with Debian's aapt:
# target/resources.ap_, the app's R and one R per AAR package, and Robolectric's test_config.
set -euo pipefail
T=target; A=$T/aar; G=$T/generated-sources/r; P=$T/res-pass
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$A" "$G" "$P" && mkdir -p "$A" "$G" "$P/values" "$T/classes" "$T/test-classes" "$T/assets"
res=(); dirs=(); declare -A rt
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$A/$n; unzip -qo "$f" -d "$d"
  out=$T/classes; [[ $n == androidx.test.* ]] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  [[ $n == androidx.test.* ]] && continue
  if [[ $n != com.android.support.* ]] && [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    # aapt1 quirks: <id name>, format= on android: attrs inside declare-styleable.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    res+=(-S "$d/res"); dirs+=("$d/res")
  fi
  pk=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -f "$d/R.txt" ] && [ "$pk" != androidx.cardview ] && rt[$pk]+=" $d/R.txt"
done
# Ids that are only referenced as @id/x somewhere get declared.
{ echo '<resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' src/main/res "${dirs[@]}" | sort -u | sed -E 's#@id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > "$P/values/ids.xml"
link() { aapt package -M src/main/AndroidManifest.xml -I $FW --auto-add-overlay -S "$app" -S "$P" "${res[@]}" \
  -A "$T/assets" -f -F $T/resources.ap_ --output-text-symbols "$1" "${@:2}"; }
# First pass lists the types; the second pins each type that public.xml leaves free to a free type id.
app=$T/pass1/res; mkdir -p $app && cp -r src/main/res/. $app && rm $app/values/public.xml && link $T/pass1 -J $T/pass1 >/dev/null
pinned=$(grep -o 'type="[a-z]*"' src/main/res/values/public.xml | cut -d'"' -f2 | sort -u)
used=$(grep -o 'id="0x7f[0-9a-f]\{2\}' src/main/res/values/public.xml | cut -c9-10 | sort -u)
tid=2
{ echo '<resources>'
  for t in $(awk '{print $2}' $T/pass1/R.txt | grep -v styleable | sort -u); do
    echo "$pinned" | grep -qx "$t" && continue
    while echo "$used" | grep -qx "$(printf %02x $tid)"; do tid=$((tid+1)); done
    name=$(awk -v t="$t" '$2==t{print $3; exit}' $T/pass1/R.txt)
    printf '<public type="%s" name="%s" id="0x7f%02x0000"/>\n' "$t" "$name" $tid; tid=$((tid+1))
  done
  echo '</resources>'; } > "$P/values/public_types.xml"
app=src/main/res; link $T -m -J "$G"
# The committed androidx.cardview.R keeps its ids: fail when the table disagrees.
grep -oE 'int [A-Za-z_]+ = [0-9]+;' src/main/java/androidx/cardview/R.java | while read -r _ name _ val; do
  val=${val%;}; [[ $val -lt 256 ]] && continue
  got=$(awk -v n="$name" '$3==n && $1=="int" && $2!="styleable"{print $4; exit}' $T/R.txt)
  [[ $((got)) == "$val" ]] || { echo "androidx.cardview.R.$name is $val, aapt gave $got" >&2; exit 1; }
done
# One R per library package, with the table's values for the names in its own R.txt.
for pk in "${!rt[@]}"; do
  mkdir -p "$G/${pk//.//}"
  # Names the table lacks (old support libraries) keep a field: id 0, an empty array, their own index.
  cat ${rt[$pk]} | awk 'NR==FNR{v[$2" "$3]=$0; next} !s[$2" "$3]++ {k=$2" "$3
    print (k in v ? v[k] : $1=="int[]" ? "int[] " k " { }" : $2=="styleable" ? $0 : "int " k " 0")}' $T/R.txt - | sort -k2,2 -s |
  awk -v pk="$pk" 'BEGIN{print "package " pk ";\npublic final class R {"}
    $2!=t{if(t!="")print "}"; t=$2; print "public static final class " t " {"}
    {ty=$1; n=$3; $1=$2=$3=""; sub(/^ +/,""); gsub(/[{}]/,"")
     print (ty=="int[]" ? "public static int[] " n " = {" $0 "};" : "public static int " n " = " $0 ";")}
    END{if(t!="")print "}"; print "}"}' > "$G/${pk//.//}/R.java"
done
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.talbezo.customer\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
