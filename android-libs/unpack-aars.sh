#!/usr/bin/env bash
# Unpacks each copied AAR: classes.jar and libs/*.jar into target/classes, the rest (res/, R.txt,
# AndroidManifest.xml) into target/aars/<name>/ for aapt; then makes the library values XML readable
# by Debian's aapt v1 (shorthand <id/> items, format= on android: attributes in declare-styleable).
set -euo pipefail
target="$1"
cd "$target"
[ -f aars/.done ] && [ aars/.done -nt aar-files ] && exit 0
rm -rf aars && mkdir -p aars classes
for aar in aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="aars/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir" -x 'jni/*' 'lint.jar' 'proguard.txt'
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class' 'META-INF/versions/*'
    done
    rm -rf "$dir"/classes.jar "$dir"/libs
    if [ -d "$dir/res" ]; then
        # Resources for API 30+ name framework resources that API-29 framework-res lacks.
        find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?' -exec rm -rf {} +
        # aapt v1 wants every id a layout names to be declared: declare it where it is named.
        find "$dir/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
        find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e \
            's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g; s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g'
        # aapt v1 has no <macro>: put each macro's value where it is used.
        if grep -rqs '<macro ' "$dir/res"; then
            python3 - "$dir/res" <<'PY'
import os, re, sys
files = [os.path.join(d, f) for d, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith('.xml')]
macro = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)
values = {}
for f in files:
    values.update(dict(macro.findall(open(f).read())))
for f in files:
    text = open(f).read()
    new = macro.sub('', text)
    while '@macro/' in new:
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: values[m.group(1)], new)
    if new != text:
        open(f, 'w').write(new)
PY
        fi
    fi
done
touch aars/.done
