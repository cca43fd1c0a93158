#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run at generate-sources (see pom.xml):
#  1. unzip every AAR (target/aar-files/{main,test}) and put its classes on the class path (target/classes or target/test-classes);
#  2. one aapt run over src/main/res and every AAR's res (fixed for aapt1 by ResFix.java) that writes R for the app and
#     each library package, and the resource apk that Robolectric loads;
#  3. target/app-src: the sources that kotlinc and javac compile (src/main/java and stubs/java, less the excluded files);
#  4. Robolectric's test_config.properties.
# Argument 2: the android-all version. Argument 1: the files to leave out (paths under src/main/java or stubs/java), separated by white space.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v zip >/dev/null && [ -f "$FW" ] || { echo "aapt, zip and $FW are needed: apt-get install -y aapt android-framework-res zip" >&2; exit 1; }
PKG=com.torsaza.xianghuihui

# 1. AARs
rm -rf $T/aar $T/aar-res && mkdir -p $T/aar $T/aar-res $T/classes $T/test-classes
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for f in $T/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $dest -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null
    done
  done
done
# 2. resources: androidx first (its abc_* files are a superset of the support library's), then the rest
resdirs=(); pkgs=()
for d in $(ls -d $T/aar/androidx.* 2>/dev/null) $(ls -d $T/aar/* | grep -v '/androidx\.'); do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ]; then resdirs+=("$d"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [[ " ${pkgs[*]-} " != *" $p "* ]] && pkgs+=("$p")
  fi
done
java build-tools/ResFix.java $T/aar-res "${resdirs[@]}"
sargs=(-S src/main/res)
for d in "${resdirs[@]}"; do sargs+=(-S "$T/aar-res/$(basename "$d")"); done
rm -rf $T/generated-sources/aapt && mkdir -p $T/generated-sources/aapt $T/android
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -I $FW -M src/main/AndroidManifest.xml "${sargs[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/aapt -F $T/android/resources.ap_
# the app keeps its own checked-in Manifest.java
find $T/generated-sources/aapt -name Manifest.java -delete
find $T/generated-sources/aapt -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*\*.*?\*/\s*}{}gs'
cp src/main/AndroidManifest.xml $T/android/AndroidManifest.xml

# 3. the compiled tree
rm -rf $T/app-src && mkdir -p $T/app-src
excluded=" $(echo ${1-}) "
for root in src/main/java stubs/java; do
  [ -d $root ] || continue
  (cd $root && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
    [[ "$excluded" == *" $f "* ]] && continue
    mkdir -p "$T/app-src/$(dirname "$f")"; ln -sf "$PWD/$root/$f" "$T/app-src/$f"
  done
done

# 4. Robolectric. Its sandbox loads android-all itself; the tests' class path gets a copy without android.os.Build, so
#    that code asking the system class loader for it (RxJava 1's PlatformDependent) learns it is not on Android rather
#    than meet an android.os.Build that cannot start outside the sandbox.
ALL=$HOME/.m2/repository/org/robolectric/android-all/$2/android-all-$2.jar
if [ ! -f $T/android-all-test.jar ] || [ "$ALL" -nt $T/android-all-test.jar ]; then
  cp "$ALL" $T/android-all-test.jar && zip -qd $T/android-all-test.jar 'android/os/Build.class' 'android/os/Build$*'
fi
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/android/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=$PKG
PROPS
