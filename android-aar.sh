#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, from the project directory, after
# maven-dependency-plugin copied every AAR to target/aar/{main,all}/<group path>/<artifact>/<version>/.
#  0. src/main/java less the files named in kept-out.txt -> target/main-src (the build's source folder).
#  1. classes.jar (+ libs/*.jar) of compile-scope AARs -> target/classes, of test-only AARs ->
#     target/test-classes (both folders are on Maven's class paths, ahead of the jars).
#  2. aapt2 compiles src/main/res and every AAR's res/, links them against Debian's
#     framework-res.apk into target/resources.ap_ with the ids of the checked-in R.java files
#     (--stable-ids), and writes R.java for every AAR package into target/generated-sources/aar-r.
#  3. target/test-classes/com/android/tools/test_config.properties points Robolectric at the
#     manifest and the resource APK.
#  4. protoc (Debian's protobuf-compiler) makes the Java lite code of src/main/proto/*.proto in
#     target/generated-sources/proto; gcc builds the JNI stand-in stubs/jni/*.c into
#     target/native/libyr_app_analysis.so (on java.library.path in the tests).
set -euo pipefail
FR=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
command -v aapt2 >/dev/null && [ -f "$FR" ] || {
  echo "need aapt2 and $FR: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v protoc >/dev/null && command -v gcc >/dev/null || {
  echo "need protoc and gcc: apt-get install -y protobuf-compiler gcc" >&2; exit 1; }

# Every build starts from empty class folders: kapt sees target/classes, and stale Dagger/Room
# output there would stop it from generating sources again (kotlinc and javac rebuild all anyway).
rm -rf $T/classes $T/test-classes $T/kotlin-classes $T/generated-sources/annotations
rm -rf $T/aar-res $T/aar-x $T/generated-sources/aar-r $T/aar-r-tmp
mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/aar-r

# ---- 0. sources: src/main/java less the files that kept-out.txt names (a path a line, # comments) --
rm -rf $T/main-src && mkdir -p $T/main-src && cp -r src/main/java/. $T/main-src/
sed 's/#.*//; s/[[:space:]]*$//; /^$/d; s|^src/main/java/||' kept-out.txt | (cd $T/main-src && xargs -r rm -f --)

# ---- 1. AAR classes ---------------------------------------------------------------------------
pkgs=() res_args=()
while read -r aar; do
  rel=${aar#$T/aar/all/}
  d=$T/aar-x/${rel%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
  if [ -f "$T/aar/main/$rel" ]; then dest=$T/classes; else dest=$T/test-classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/MANIFEST.MF' -d "$dest"
  done
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  [ -s "$d/R.txt" ] && [ -n "$pkg" ] && pkgs+=("$pkg")
  # framework-res.apk is API 29: drop AAR resource folders for API 30 and newer (values-v31, ...)
  rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v[4-9][0-9]
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    out=$T/aar-res/$(echo "$rel" | tr / _).zip
    aapt2 compile --dir "$d/res" -o "$out"
    res_args+=(-R "$out")
    echo "$d/res $out" >> $T/aar-res/list
  fi
done < <(find $T/aar/all -name '*.aar' | sort)

# ---- 2. resources -----------------------------------------------------------------------------
aapt2 compile --dir src/main/res -o $T/aar-res/app.zip
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
link() { # $@: extra aapt2 link options
  rm -rf $T/aar-r-tmp && mkdir -p $T/aar-r-tmp
  aapt2 link -I "$FR" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${res_args[@]}" -R $T/aar-res/app.zip \
    --java $T/aar-r-tmp --extra-packages "$extra" -o $T/resources.ap_ "$@"
}
# framework-res.apk is API 29: drop AAR lines that use newer framework attributes
# (android:lStar of API 31 in androidx.core, ...), recompile those AARs, link again
for try in 1 2 3 4 5 6 7 8; do
  link --emit-ids $T/ids-pass1.txt 2> $T/link.err && break
  attrs=$(sed -n 's/.*resource android:attr\/\([A-Za-z0-9_]*\) not found.*/\1/p' $T/link.err | sort -u)
  [ -n "$attrs" ] || { cat $T/link.err >&2; exit 1; }
  for a in $attrs; do
    echo "android-aar.sh: android:attr/$a is not in $FR; dropping its uses from AAR resources" >&2
    while read -r res out; do
      files=$(grep -rl "android:$a\"" "$res" || true)
      [ -n "$files" ] || continue
      sed -i "/android:$a\"/d" $files && aapt2 compile --dir "$res" -o "$out"
    done < $T/aar-res/list
  done
done

# checked-in R.java files fix the ids: type/field -> id
checked_in=$(grep -rlE '^public final class R \{' src/main/java --include=R.java || true)
awk 'function h2d(s,  i,n){s=tolower(s); sub(/^0x/,"",s); n=0; for(i=1;i<=length(s);i++) n=n*16+index("0123456789abcdef",substr(s,i,1))-1; return n}
     /^package /{gsub(/[ ;]/,"",$2); next}
     /static final class [a-z_]+/{for(i=1;i<=NF;i++) if($i=="class") t=$(i+1); next}
     t!="styleable" && /static (final )?int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+);/ {
       match($0,/int [A-Za-z0-9_]+/); n=substr($0,RSTART+4,RLENGTH-4)
       match($0,/= *(0x[0-9a-fA-F]+|[0-9]+)/); v=substr($0,RSTART+1,RLENGTH-1); gsub(/ /,"",v)
       if (v ~ /^0x/) v=h2d(v)
       print t "/" n, v+0 }' $checked_in /dev/null | sort -u > $T/checked-in-ids.txt
if [ -s $T/checked-in-ids.txt ]; then
  # map aapt2 resource names (Theme.Go) to R field names (Theme_Go)
  awk 'NR==FNR{want[$1]=$2; next}
       { split($1,a,":"); key=a[2]; gsub(/[.:-]/,"_",key)
         if (key in want) printf "%s = 0x%08x\n", $1, want[key] }' \
      $T/checked-in-ids.txt $T/ids-pass1.txt > $T/stable-ids.txt
  link --stable-ids $T/stable-ids.txt --emit-ids $T/ids.txt
  # every checked-in id whose resource exists must now be what aapt2 assigned
  awk 'function h2d(s,  i,n){s=tolower(s); sub(/^0x/,"",s); n=0; for(i=1;i<=length(s);i++) n=n*16+index("0123456789abcdef",substr(s,i,1))-1; return n}
     { split($1,a,":"); key=a[2]; gsub(/[.:-]/,"_",key); printf "%s %d\n", key, h2d($3) }' \
      $T/ids.txt | sort -u > $T/linked-ids.txt
  wrong=$(join <(sort -k1,1 $T/checked-in-ids.txt) <(sort -k1,1 $T/linked-ids.txt) | awk '$2 != $3')
  if [ -n "$wrong" ]; then
    echo "checked-in R ids that the linked resources do not keep (name, checked in, linked; first 20):" >&2
    echo "$wrong" | head -20 >&2; exit 1
  fi
fi
# keep the generated R only for packages that have no checked-in R.java
for f in $(find $T/aar-r-tmp -name R.java); do
  p=$(sed -n 's/^package \(.*\);/\1/p' "$f" | head -1)
  grep -qx "$p" <(for c in $checked_in; do sed -n 's/^package \(.*\);/\1/p' "$c"; done) && continue
  mkdir -p "$T/generated-sources/aar-r/${p//.//}" && cp "$f" "$T/generated-sources/aar-r/${p//.//}/R.java"
done

# ---- 3. Robolectric ---------------------------------------------------------------------------
app_pkg=$(tr '\n' ' ' < src/main/AndroidManifest.xml | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$app_pkg
EOF

# ---- 4. protobuf lite code and the JNI stand-in -----------------------------------------------
rm -rf $T/generated-sources/proto && mkdir -p $T/generated-sources/proto
protoc --java_out=lite:$T/generated-sources/proto -Isrc/main/proto src/main/proto/*.proto
JH=${JAVA_HOME:-}
[ -f "$JH/include/jni.h" ] || JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $T/native
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $T/native/libyr_app_analysis.so stubs/jni/yr_app_analysis.c -lm

echo "android-aar.sh: $(find $T/aar/all -name '*.aar' | wc -l) AARs, ${#pkgs[@]} R packages, $(wc -l < $T/checked-in-ids.txt) checked-in ids kept"
