#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied and runs aapt once over the app's and the AARs' resources.

Writes R.java for the app package and every extra package (same ids) under
<build>/generated-sources/r, the resource APK <build>/resources.ap_ that Robolectric reads,
and puts the AARs' classes into <build>/classes.
"""
import glob, os, re, subprocess, sys, zipfile

build = sys.argv[1]
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
classes = os.path.join(build, 'classes')
unpacked = os.path.join(build, 'aar-unpacked')
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(build, 'aars', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(unpacked, name)
    marker = os.path.join(out, '.done')
    if not os.path.exists(marker) or os.path.getmtime(marker) < os.path.getmtime(aar):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.startswith('META-INF/'):
                            z.extract(member, classes)
        open(marker, 'w').close()
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and any(os.scandir(res)):
        res_dirs.append(res)
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

packages.append('com.elrebex.eshop')
gen = os.path.join(build, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen,
       '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
       '-S', os.path.join(base, 'src/main/res')]
if os.path.isdir(os.path.join(base, 'stubs/res')):
    cmd += ['-S', os.path.join(base, 'stubs/res')]
for res in res_dirs:
    cmd += ['-S', res]
if os.path.isdir(os.path.join(base, 'src/main/assets')):
    cmd += ['-A', os.path.join(base, 'src/main/assets')]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk',
        '--extra-packages', ':'.join(packages), '-F', os.path.join(build, 'resources.ap_')]
sys.exit(subprocess.call(cmd))
