#!/usr/bin/env bash
# Makes com.syrino.android.R and the resources apk with Debian's aapt v1 from the app's res/ and
# AndroidManifest.xml, with the libraries' res/ as overlays; then writes each library's R class
# (only the symbols of its R.txt, with the final ids), since libraries read their own R at run time.
# usage: gen-r.sh MAIN_DIR AARS_DIR TARGET_DIR
set -euo pipefail
main="$1"; aars="$2"; target="$3"
out="$target/generated-sources/r"; work="$target/aapt"
stamp="$work/.stamp"
if [ -f "$stamp" ] && [ -z "$(find "$main/res" "$main/AndroidManifest.xml" "$aars/.done" -newer "$stamp" 2>/dev/null | head -1)" ]; then
    exit 0
fi
rm -rf "$out" "$work"; mkdir -p "$out" "$work/lstar/res/values"
framework=/usr/share/android-framework-res/framework-res.apk
# framework-res here is API 29; androidx.core reads android:lStar (API 31): a one-attribute "android"
# package at its real id stands beside it.
cat > "$work/lstar/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$work/lstar/res/values/lstar.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$work/lstar/AndroidManifest.xml" -S "$work/lstar/res" -I "$framework" -F "$work/lstar.apk"
args=(); pkgs=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
    -I "$framework" -I "$work/lstar.apk" \
    -J "$out" --output-text-symbols "$work" -F "$target/resources.ap_"
python3 - "$work/R.txt" "$aars" "$out" <<'PY'
import os, re, sys
final = {}
for line in open(sys.argv[1]):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    final[(typ, name)] = (kind, value)
done = set()
for name in sorted(os.listdir(sys.argv[2])):
    d = os.path.join(sys.argv[2], name)
    rtxt, man = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if not (os.path.isfile(rtxt) and os.path.isfile(man)) or os.path.getsize(rtxt) == 0:
        continue
    pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
    if pkg in done or pkg == 'com.syrino.android':
        continue
    done.add(pkg)
    classes = {}
    for line in open(rtxt):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) < 4 or (parts[1], parts[2]) not in final:
            continue
        kind, value = final[(parts[1], parts[2])]
        jtype = 'int[]' if kind == 'int[]' else 'int'
        value = 'new int[] ' + value if kind == 'int[]' else value
        classes.setdefault(parts[1], []).append('        public static final %s %s = %s;' % (jtype, parts[2], value))
    path = os.path.join(sys.argv[3], *pkg.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for typ, fields in sorted(classes.items()):
            f.write('    public static final class %s {\n%s\n    }\n' % (typ, '\n'.join(fields)))
        f.write('}\n')
PY
touch "$stamp"
