#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin in generate-sources.
#
#  1. Unpacks the AARs listed by maven-dependency-plugin:build-classpath (in pom declaration order)
#     into <build>/aar/{main,test}/NNN-<artifact>-<version>/ and extracts each AAR's classes.jar
#     (and libs/*.jar) into <build>/classes (main AARs) or <build>/test-classes (test AARs): that
#     puts them on the compile and test classpaths of kotlinc, javac and surefire.
#  2. Runs Debian's aapt (aapt1) over src/main/res + the main AARs' res (overlays in pom order: the
#     first -S has the highest priority) against Debian's framework-res.apk (API 29):
#       <build>/aapt/resources.ap_   compiled resources + binary manifest (read by Robolectric)
#       <build>/aapt/R.txt
#       <build>/generated-sources/aapt/**/R.java  for the app and every library package whose code
#                                                 references its own R class
#  3. Compiles those R.java files straight into <build>/classes (javac --release), so Maven's
#     kotlinc/javac see R as classes and don't re-parse ~40k-line R files on every build
#     (then forces maven-compiler-plugin to recompile the module's Java sources).
#  Each step is skipped when its inputs haven't changed since the last run.
#
# Usage: tools/android-res.sh <project basedir> <build dir> <java.home>
set -euo pipefail

BASEDIR=${1:?basedir}
BUILD=${2:?build dir}
JAVA_HOME_=${3:-${JAVA_HOME:-}}
JAVAC=${JAVA_HOME_:+$JAVA_HOME_/bin/}javac
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AAR=$BUILD/aar
OUT=$BUILD/aapt
GEN=$BUILD/generated-sources/aapt
CLASSES=$BUILD/classes
TEST_CLASSES=$BUILD/test-classes

for tool in aapt unzip perl; do
  command -v $tool >/dev/null 2>&1 || { echo "ERROR: '$tool' not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "ERROR: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
for l in main test; do
  [ -f "$AAR/$l.list" ] || { echo "ERROR: $AAR/$l.list missing (dependency:build-classpath did not run?)" >&2; exit 1; }
done

# ---- 1. unpack AARs (skipped if the AAR lists and this script are unchanged) --------------------
key=$(cat "$AAR/main.list" "$AAR/test.list" "$0" "$(dirname "$0")/aapt1-compat.pl" | cksum)
unpacked=false
if [ "$(cat "$CLASSES/.aar-unpacked" 2>/dev/null)" != "$key" ] || \
   [ "$(cat "$TEST_CLASSES/.aar-unpacked" 2>/dev/null)" != "$key" ]; then
  unpack() {  # <list file> <dest dir> <classes dir>
    local list=$1 dest=$2 classes=$3 files=() i=0 f d j
    IFS=: read -r -a files < "$list" || true
    # forget the library classes extracted last time (a removed/downgraded AAR leaves nothing behind)
    if [ -f "$dest.files" ]; then
      (cd "$classes" 2>/dev/null && xargs -r -d '\n' rm -f < "$dest.files") || true
    fi
    rm -rf "$dest" "$dest.files"; mkdir -p "$dest" "$classes"
    for f in "${files[@]}"; do
      [ -n "$f" ] || continue
      i=$((i + 1))
      d=$dest/$(printf %03d $i)-$(basename "$f" .aar)
      mkdir -p "$d"
      unzip -q -o "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -q -o "$j" -d "$classes"
        unzip -Z1 "$j" | grep -v '/$' >> "$dest.files" || true
      done
    done
    # keep the output dir a plain class dir (no manifest/multi-release/module descriptor of a library)
    rm -rf "$classes/META-INF/MANIFEST.MF" "$classes/META-INF/versions" "$classes/module-info.class"
    echo "android-res: unpacked $i AARs ($(basename "$list")) into $classes"
  }
  unpack "$AAR/main.list" "$AAR/main" "$CLASSES"
  unpack "$AAR/test.list" "$AAR/test" "$TEST_CLASSES"

  # aapt1 compatibility fixes for library resources made by newer tools (see tools/aapt1-compat.pl)
  aapt dump resources "$FRAMEWORK_RES" 2>/dev/null | grep -oE 'android:attr/[A-Za-z0-9_]+' \
    | sed 's#android:attr/##' | sort -u > "$AAR/framework-attrs.txt"
  find "$AAR/main" -path '*/res/*' -name '*.xml' -print0 \
    | xargs -0 -r perl "$(dirname "$0")/aapt1-compat.pl" "$AAR/framework-attrs.txt"
  echo "$key" > "$CLASSES/.aar-unpacked"
  echo "$key" > "$TEST_CLASSES/.aar-unpacked"
  unpacked=true
fi

# ---- 2. aapt (skipped if nothing changed since the last resources.ap_) ------------------------
AP=$OUT/resources.ap_
if ! $unpacked && [ -f "$AP" ] && [ -f "$CLASSES/.r-compiled" ] && \
   [ -z "$(find "$MANIFEST" "$APP_RES" $( [ -d "$APP_ASSETS" ] && echo "$APP_ASSETS") -newer "$AP" -print -quit 2>/dev/null)" ]; then
  echo "android-res: resources up to date"
  exit 0
fi

rm -rf "$GEN" "$OUT" "$CLASSES/.r-compiled"
mkdir -p "$GEN" "$OUT"

# --non-constant-id: R fields are not final (AGP 8's default, android.nonFinalResIds=true), so no
# compiled class ever inlines a resource id that a later aapt run renumbers.
args=(package -f -m --auto-add-overlay --non-constant-id
      -M "$MANIFEST" -I "$FRAMEWORK_RES"
      -J "$GEN" -F "$AP" --output-text-symbols "$OUT")
[ -d "$APP_RES" ] && args+=(-S "$APP_RES")
[ -d "$APP_ASSETS" ] && args+=(-A "$APP_ASSETS")

pkgs=()
nlibs=0
for lib in "$AAR"/main/*/; do
  lib=${lib%/}
  [ -f "$lib/AndroidManifest.xml" ] || continue
  nlibs=$((nlibs + 1))
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
  [ -d "$lib/res" ] && args+=(-S "$lib/res")
  [ -d "$lib/assets" ] && args+=(-A "$lib/assets")
  # an R class is generated for a library only if its code references <pkg>.R
  # (subshell without pipefail: grep -q closing the pipe early must not count as a failure)
  if [ -f "$lib/classes.jar" ] && (set +o pipefail; unzip -p "$lib/classes.jar" | LC_ALL=C grep -aqF "${pkg//.//}/R\$"); then
    pkgs+=("$pkg")
  fi
done

# aapt1 can't resolve a forward reference "@id/x" to an id created later by "@+id/x" (aapt2 can):
# declare every @+id of the app and of the libraries up front, in the lowest-priority overlay.
mkdir -p "$OUT/ids-res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' --include='*.xml' "$APP_RES" "$AAR"/main/*/res 2>/dev/null \
    | sed 's#@+id/##' | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$OUT/ids-res/values/ids.xml"
args+=(-S "$OUT/ids-res")
# com.module is the app's library module whose R the code imports (com.module.R.id.tbMain, ...)
pkgs+=(com.module)
args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")

echo "android-res: aapt over app + $nlibs AARs; R classes for the app and ${#pkgs[@]} library packages"
aapt "${args[@]}"

# ---- 3. compile the R classes into target/classes ---------------------------------------------
if [ -f "$AAR/r-packages.txt" ]; then   # drop R classes of the previous run (packages may be gone)
  while read -r p; do rm -f "$CLASSES/$p"/R.class "$CLASSES/$p"/R\$*.class; done < "$AAR/r-packages.txt"
fi
find "$GEN" -name R.java > "$OUT/r-sources.txt"
sed "s#^$GEN/##; s#/R.java\$##" "$OUT/r-sources.txt" > "$AAR/r-packages.txt"
"$JAVAC" --release 17 -nowarn -encoding UTF-8 -d "$CLASSES" @"$OUT/r-sources.txt"
touch "$CLASSES/.r-compiled"
# resources changed: make maven-compiler-plugin recompile all Java (main + test), so a Java reference
# to a resource that no longer exists fails at compile time, not at run time (kotlinc always recompiles)
rm -rf "$BUILD/maven-status/maven-compiler-plugin"
echo "android-res: compiled $(wc -l < "$OUT/r-sources.txt") R classes"
