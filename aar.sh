#!/bin/sh
# Run by maven-antrun-plugin (generate-sources) after maven-dependency-plugin copied every AAR
# (all scopes) to target/aar: put each AAR's classes into target/classes, make its res/ digestible
# for Debian's aapt 1 linking against API 29, write target/AndroidManifest.xml (app manifest + the
# libraries' <meta-data>), run aapt, and write R classes for every package.
set -eu
T=${1:-target}; A=$T/aar; R=$T/generated-sources/r; M=src/main/AndroidManifest.xml
mkdir -p $T/classes $R
# R packages of modules whose resources live in src/main/res here (the real app's billing module)
X="com.dornetro.billing"
S=""; P="$X"
for f in $A/*.aar; do
  d=${f%.aar}
  # Kotlin-multiplatform AndroidX (lifecycle 2.8+, savedstate 1.3+, tracing 2+...) moved X's classes to
  # X-android; an old X AAR that some old POM still pulls in would bring stale duplicates: skip it
  if [ -f "$d-android.aar" ]; then echo "aar.sh: skipping $f (superseded by $d-android.aar)"; continue; fi
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # qualifiers for API 30+ reference attrs/colors aapt's API 29 framework lacks; older defaults remain
  find "$d/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
  v=$(find "$d/res" -path '*/values*/*.xml')
  # (some AARs, e.g. billing 8.0.0, have res/raw + res/xml only: no values to fix)
  if [ -n "$v" ]; then
    # aapt 1 knows no <macro> (an aapt2 feature): inline every @macro/name
    sed -n 's#^ *<macro name="\([^"]*\)">\([^<]*\)</macro>.*#\1\t\2#p' $v > "$d/macros"
    if [ -s "$d/macros" ]; then
      grep -rl '@macro/' "$d/res" | while read -r x; do
        awk -F'\t' 'NR==FNR { m[$1] = $2; next }
          { s = $0; o = ""
            while (match(s, /@macro\/[A-Za-z0-9_]+/)) {
              n = substr(s, RSTART + 7, RLENGTH - 7)
              o = o substr(s, 1, RSTART - 1) ((n in m) ? m[n] : substr(s, RSTART, RLENGTH)); s = substr(s, RSTART + RLENGTH) }
            print o s }' "$d/macros" "$x" > "$x.tmp" && mv "$x.tmp" "$x"
      done
    fi
    # nor <id name=x/>, formats on android: attrs, nor fraction dimens; android:lStar is API 31
    sed -i -e '/<macro /d' -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"/>#<attr name="\1"/>#g' \
      -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      -e '/<attr name="android:lStar"\/>/d' $v
  fi
  # aapt 1 wants an id declared before "@id/x" uses it: let layouts declare on first use
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  S="$S -S $d/res"
  P="$P $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -f $T/classes/module-info.class
# Library manifests are not merged: only the app manifest reaches aapt and Robolectric. Libraries find
# things through <meta-data> in the merged manifest: Firebase its components (on ComponentDiscoveryService;
# else "FirebaseCrashlytics component is not present"), datatransport its backends (TransportBackendDiscovery),
# play-services-basement's com.google.android.gms.version on <application> (else
# GooglePlayServicesMissingManifestValue, e.g. from CastContext). Copy every library <meta-data> that sits
# on <application> or on a <service> into target/AndroidManifest.xml (unless the app declares that name).
for f in $A/*/AndroidManifest.xml; do tr '\r\n\t' '   ' < "$f"; echo; done |
  awk -v app="$(tr '\r\n\t' '   ' < $M)" '
    function attr(t, a,  v) { if (!match(t, a "=\"[^\"]*\"")) return ""; v = substr(t, RSTART, RLENGTH); sub(/^[^"]*"/, "", v); return substr(v, 1, length(v) - 1) }
    { n = split($0, tok, "<"); in_c = ""
      for (i = 2; i <= n; i++) { t = tok[i]; tag = substr(t, 1, index(t, ">"))
        if (t ~ /^(service|activity|activity-alias|receiver|provider)[ >]/) {
          if (tag !~ /\/ *>$/) in_c = (t ~ /^service/) ? attr(tag, "android:name") : "-" }
        else if (t ~ /^\/(service|activity|activity-alias|receiver|provider)[ >]/) in_c = ""
        else if (t ~ /^meta-data / && in_c != "-") {
          k = attr(tag, "android:name"); v = attr(tag, "android:value"); if (k == "" || v == "") continue
          if (index(app, "\"" k "\"") || (in_c != "" && index(app, "\"" in_c "\""))) continue
          if (!((in_c, k) in seen)) { seen[in_c, k] = 1
            out[in_c] = out[in_c] (in_c == "" ? "    " : "      ") "<meta-data android:name=\"" k "\" android:value=\"" v "\"/>\n" } } } }
    END { printf "%s", out[""]
      for (c in out) if (c != "") printf "    <service android:name=\"%s\" android:exported=\"false\">\n%s    </service>\n", c, out[c] }' \
  > $T/merged-meta-data.xml
awk -v f=$T/merged-meta-data.xml '/<\/application>/ { while ((getline l < f) > 0) print l } { print }' $M > $T/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $R -F $T/app.ap_
# One R for the app package holds every id; each library package gets an R whose nested
# classes extend it (library bytecode reads R fields with getstatic, which finds inherited ones).
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $M | head -1); ar=$R/$(echo $app | tr . /)/R.java
sed -i -e 's/public static final class/public static class/' \
  -e 's/^\( *public static final int ColorStateListItem\)_lStar = \([0-9]*\);/&\n\1_android_lStar = \2;/' $ar
for p in $P; do
  mkdir -p $R/$(echo $p | tr . /)
  { echo "package $p; public final class R {"
    sed -n "s/^    public static class \([a-z_]*\) {/public static final class \1 extends $app.R.\1 {}/p" $ar
    echo "}"; } > $R/$(echo $p | tr . /)/R.java
done
